/*
 * Holds one course bundle parsed from JSON, with Gson mapping wire keys onto fields through
 * SerializedName, and lets it travel between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the same ten fields in the same order. countItem, oldPrice,
 * firstPosition and lastPosition are not in the parcel, so they come back as 0 after unparceling.
 */
package com.torlavex.module.college.core.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 套餐
 */
public class BundleBean implements Parcelable {

  @SerializedName("package_id")
  private String id;

  @SerializedName("package_title")
  private String title;

  @SerializedName("package_summary")
  private String summary;

  @SerializedName("highlight_summary")
  private String highlightSummary;

  @SerializedName("count_item")
  private int countItem;

  @SerializedName("count_subject")
  private int amountOfSubject;

  @SerializedName("count_course")
  private int totalCourse;

  @SerializedName("package_poster")
  private String coverUrl;

  /**
   * No SerializedName, so Gson fills it only from a JSON key literally named tag.
   */
  private String tag;

  @SerializedName("price_old")
  private double oldPrice;

  @SerializedName("price_new")
  private double price;

  @SerializedName("count_sale")
  private int saleCount;

  /**
   * Public and unannotated, so Gson sets these only from keys named exactly like the fields;
   * otherwise they hold what callers assign.
   */
  public int firstPosition;
  public int lastPosition;

  public BundleBean() {
  }

  public int getAmountOfSubject() {
    return amountOfSubject;
  }

  public int getCountItem() {
    return countItem;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getHighlightSummary() {
    return highlightSummary;
  }

  public String getId() {
    return id;
  }

  public double getOldPrice() {
    return oldPrice;
  }

  public double getPrice() {
    return price;
  }

  public int getSaleCount() {
    return saleCount;
  }

  public String getSummary() {
    return summary;
  }

  public String getTag() {
    return tag;
  }

  public String getTitle() {
    return title;
  }

  public int getTotalCourse() {
    return totalCourse;
  }

  /**
   * Sum of courses and subjects; for example, 3 courses and 2 subjects give 5.
   */
  public int getTotalContent() {
    return totalCourse + amountOfSubject;
  }

  public void setAmountOfSubject(int amountOfSubject) {
    this.amountOfSubject = amountOfSubject;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.title);
    dest.writeString(this.summary);
    dest.writeString(this.coverUrl);
    dest.writeInt(this.totalCourse);
    dest.writeInt(this.amountOfSubject);
    dest.writeDouble(this.price);
    dest.writeInt(this.saleCount);
    dest.writeString(this.tag);
    dest.writeString(this.highlightSummary);
  }

  /**
   * Mirrors writeToParcel field for field; fields it does not read stay at their Java defaults.
   */
  public BundleBean(Parcel in) {
    this.id = in.readString();
    this.title = in.readString();
    this.summary = in.readString();
    this.coverUrl = in.readString();
    this.totalCourse = in.readInt();
    this.amountOfSubject = in.readInt();
    this.price = in.readDouble();
    this.saleCount = in.readInt();
    this.tag = in.readString();
    this.highlightSummary = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<BundleBean> CREATOR = new Parcelable.Creator<BundleBean>() {
    @Override
    public BundleBean createFromParcel(Parcel source) {
      return new BundleBean(source);
    }

    @Override
    public BundleBean[] newArray(int size) {
      return new BundleBean[size];
    }
  };
}
