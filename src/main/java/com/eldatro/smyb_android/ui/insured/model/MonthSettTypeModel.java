/*
 * Implements SettTypeItem with two final strings that are set once in the constructor. There are
 * no setters, so changing a label needs a new instance.
 */
package com.eldatro.smyb_android.ui.insured.model;

import model.SettTypeItem;

/**
 * Describe: 标签项(编号, 标题)
 */
public class MonthSettTypeModel implements SettTypeItem {
    private final String id;
    private final String title;

    public MonthSettTypeModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
