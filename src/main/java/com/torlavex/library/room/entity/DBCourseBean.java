/*
 * Stores one cached course as a Room row that can also travel in a Parcel. The Parcel constructor
 * and writeToParcel must handle the four fields in the same order: id, title, coverUrl,
 * childCount. Room only sees the public three-argument constructor, because the Parcel one is
 * marked @Ignore, so childCount is filled through its setter.
 */
package com.torlavex.library.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 已缓存的课程：childCount 为已下载的小节数
 */
@Entity(tableName = "db_course_bean")
public class DBCourseBean implements Parcelable {

    /**
     * Room requires this primary key to be non-null, so every row needs an id.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String coverUrl;
    private int childCount;

    public DBCourseBean(@NonNull String id, String title, String coverUrl) {
        this.id = id;
        this.title = title;
        this.coverUrl = coverUrl;
    }

    @Ignore
    protected DBCourseBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        childCount = in.readInt();
    }

    public static final Creator<DBCourseBean> CREATOR = new Creator<DBCourseBean>() {
        @Override
        public DBCourseBean createFromParcel(Parcel in) {
            return new DBCourseBean(in);
        }

        @Override
        public DBCourseBean[] newArray(int size) {
            return new DBCourseBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, because reads and writes are
        // matched by position, not by name.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeInt(childCount);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
