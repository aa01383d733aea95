/*
 * Describes one cell of a picture grid that a multi-type list adapter lays out by getItemType. The
 * img and itemType fields are fixed at construction, while id is set only by the three-argument
 * constructor and stays null otherwise.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Describe: 图片列表项, itemType 1为图片, 2为添加按钮
 */
public class FreeBackPicModel implements MultiItemEntity {
    private String id;
    private final String img;
    private final int itemType;

    public FreeBackPicModel(String img, int itemType) {
        this.img = img;
        this.itemType = itemType;
    }

    public FreeBackPicModel(String id, String img, int itemType) {
        this(img, itemType);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
