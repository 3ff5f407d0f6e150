/*
 * Describes one navigation tab from the server, stored as a Room row keyed by its title and passed
 * between components as a Parcelable. Visibility is held in isShow, which show and hide switch
 * between 1 and 0. equals and hashCode leave it out, so a tab keeps the same identity whether it
 * is shown or hidden. getMoreBean builds a local extra tab marked with target type -1. The Parcel
 * constructor and readFromParcel both read the seven fields in writeToParcel's order.
 */
package com.torlavex.library.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * With no tableName set, Room names the table after the class. Because title is the primary key,
 * two tabs with the same name share one row.
 */
@Entity
public class FuncTabBean implements Parcelable {

    // 导航名称
    @SerializedName("menu_name")
    @NonNull
    @PrimaryKey
    private String title;

    @SerializedName("id")
    private String id;

    // 导航图标
    @SerializedName("menu_logo")
    private String icon;

    // 装修类型
    @SerializedName("target_type")
    private int targetType;

    @SerializedName("target_position")
    private int targetPosition;

    // 跳转id
    @SerializedName("position_id")
    private String positionId;

    // 是否显示，0 隐藏，1 显示
    private int isShow;

    public FuncTabBean(Parcel parcel) {
        title = parcel.readString();
        id = parcel.readString();
        icon = parcel.readString();
        targetType = parcel.readInt();
        targetPosition = parcel.readInt();
        positionId = parcel.readString();
        isShow = parcel.readInt();
    }

    public static final Creator<FuncTabBean> CREATOR = new Creator<FuncTabBean>() {
        @Override
        public FuncTabBean createFromParcel(Parcel in) {
            return new FuncTabBean(in);
        }

        @Override
        public FuncTabBean[] newArray(int size) {
            return new FuncTabBean[size];
        }
    };

    /**
     * Builds a tab that exists only on the client. Its target type of -1 lets callers tell it
     * apart from server tabs, its icon is an empty string, and its other fields keep their
     * defaults (null strings and position 0).
     */
    public static FuncTabBean getMoreBean() {
        FuncTabBean moreBean = new FuncTabBean();
        moreBean.setTargetType(-1);
        moreBean.setTitle("更多");
        moreBean.setIcon("");
        moreBean.show();
        return moreBean;
    }

    /**
     * Every field but isShow takes part, so the server's copy of a tab equals the cached one
     * whether the user shows or hides it. title is compared directly because it is the non-null key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FuncTabBean that = (FuncTabBean) o;
        return targetType == that.targetType &&
                targetPosition == that.targetPosition &&
                title.equals(that.title) &&
                Objects.equals(id, that.id) &&
                Objects.equals(icon, that.icon) &&
                Objects.equals(positionId, that.positionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getTargetType() {
        return targetType;
    }

    // 获取标题
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal tabs get equal hashes, and a
        // set or map keeps a shown copy and a hidden copy as one entry.
        return Objects.hash(title, id, icon, targetType, targetPosition, positionId);
    }

    public void hide() {
        isShow = 0;
    }

    public int isShow() {
        return isShow;
    }

    /**
     * Refills an existing object instead of making a new one. It must list the fields in the same
     * order as writeToParcel and the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        title = parcel.readString();
        id = parcel.readString();
        icon = parcel.readString();
        targetType = parcel.readInt();
        targetPosition = parcel.readInt();
        positionId = parcel.readString();
        isShow = parcel.readInt();
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores any int as given, while show and hide only ever write 1 and 0.
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        isShow = 1;
    }

    @Override
    public String toString() {
        return "FuncTabBean{" +
                "title='" + title + '\'' +
                ", id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", targetType=" + targetType +
                ", targetPosition=" + targetPosition +
                ", positionId=" + positionId +
                ", isShow=" + isShow +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(id);
        parcel.writeString(icon);
        parcel.writeInt(targetType);
        parcel.writeInt(targetPosition);
        parcel.writeString(positionId);
        parcel.writeInt(isShow);
    }

    /**
     * Used by getMoreBean, and gives Room and Gson a no-argument way to create a tab.
     */
    public FuncTabBean() {
    }
}
