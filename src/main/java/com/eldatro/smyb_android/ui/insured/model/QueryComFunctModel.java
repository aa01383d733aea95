/*
 * Immutable entry for one function: all three fields are final and set only in the constructor, so
 * changing an entry means building a new one.
 */
package com.eldatro.smyb_android.ui.insured.model;

/**
 * Describe: 医保专区功能入口(编号, 图标, 名称)
 */
public class QueryComFunctModel {
    private final String id;
    private final int img;
    private final String text;

    public QueryComFunctModel(String id, int img, String text) {
        this.id = id;
        this.img = img;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
}
