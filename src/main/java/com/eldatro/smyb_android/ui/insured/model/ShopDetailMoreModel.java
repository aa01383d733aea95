/*
 * Read-only menu item with no constructor or setters, so img starts at 0 and text at null.
 */
package com.eldatro.smyb_android.ui.insured.model;

/**
 * Describe: 更多菜单项, img为-1时不显示图标
 */
public class ShopDetailMoreModel {
    private int img;
    private String text;

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
}
