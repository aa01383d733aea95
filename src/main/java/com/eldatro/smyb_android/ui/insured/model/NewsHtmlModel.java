/*
 * Carries a news item's title, HTML body and time between Android components as a Parcelable. It
 * has three final strings and no setters.
 */
package com.eldatro.smyb_android.ui.insured.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 资讯详情页的内容(标题, HTML正文, 时间)
 */
public class NewsHtmlModel implements Parcelable {
    private final String newsTitle;
    private final String newsContent;
    private final String createTime;

    public NewsHtmlModel(String newsTitle, String newsContent, String createTime) {
        this.newsTitle = newsTitle;
        this.newsContent = newsContent;
        this.createTime = createTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel. Swapping two writes would
        // silently swap those fields on the receiving side.
        dest.writeString(newsTitle);
        dest.writeString(newsContent);
        dest.writeString(createTime);
    }

    public static final Creator<NewsHtmlModel> CREATOR = new Creator<NewsHtmlModel>() {
        @Override
        public NewsHtmlModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these three reads take title, content and
            // time in the same order they were written.
            return new NewsHtmlModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public NewsHtmlModel[] newArray(int size) {
            return new NewsHtmlModel[size];
        }
    };
}
