/*
 * Immutable pair of drawable ids, one for a poster's cover and one for its slogan. It is
 * Parcelable so it can be carried inside a Bundle or an Intent.
 */
package com.torlavex.module.me.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请海报的封面图与标语图（drawable 资源）
 */
public class ShareCodeBean implements Parcelable {
    private final int contentRes;
    private final int sloganRes;

    public ShareCodeBean(int contentRes, int sloganRes) {
        this.contentRes = contentRes;
        this.sloganRes = sloganRes;
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them; changing one order without
     * the other swaps the two images.
     */
    protected ShareCodeBean(Parcel in) {
        contentRes = in.readInt();
        sloganRes = in.readInt();
    }

    public static final Creator<ShareCodeBean> CREATOR = new Creator<ShareCodeBean>() {
        @Override
        public ShareCodeBean createFromParcel(Parcel in) {
            return new ShareCodeBean(in);
        }

        @Override
        public ShareCodeBean[] newArray(int size) {
            return new ShareCodeBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentRes);
        dest.writeInt(sloganRes);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public int getContentRes() {
        return contentRes;
    }

    public int getSloganRes() {
        return sloganRes;
    }
}
