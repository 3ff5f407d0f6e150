/*
 * Holds a course's detail data as parsed by Gson, with most keys mapped through SerializedName,
 * and exposes it through getters and setters. Two getters derive their result instead of returning
 * a field. getIsBuy turns the numeric ownership flag into a boolean. getShareUrl builds a share
 * link at call time from the cached tenant website, the course id and the cached user's invitation
 * code.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.annotations.SerializedName;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;

import java.util.List;

public class CourseDetailsBean {

  @SerializedName("course_id")
  private String id;
  @SerializedName("course_title")
  private String title;
  @SerializedName("price_new")
  private double price;
  @SerializedName("price_old")
  private double oldPrice;
  @SerializedName("course_teacher")
  private String teacherIds;
  @SerializedName("course_poster")
  private String coverUrl;
  /**
   * Raw flag, read through getIsBuy, which treats only 1 as bought.
   */
  @SerializedName("have_status")
  private int isBuy;
  @SerializedName("count_section")
  private int sectionCount;
  @SerializedName("count_sale")
  private int totalBoughtPeople;
  @SerializedName("course_newst")
  private int isLatest;
  @SerializedName("course_summary")
  private String summary;
  @SerializedName("course_description")
  private String desc;
  @SerializedName("section_audition")
  private int audition;
  @SerializedName("give_id")
  private String giveId;
  @SerializedName("give_status")
  private int gaveStatus;
  @SerializedName("share_url")
  private String shareUrl;//分享链接
  @SerializedName("teacher_list")
  private List<TeacherBean> teacherList; //课程老师列表
  /**
   * No SerializedName, so Gson reads it from a key named attachment_path, matching the field name.
   */
  private String attachment_path; //课程资料
  @SerializedName("issue_status")
  private int issueStatus; //课程状态
  /**
   * Also unannotated, so it is filled from a key named duration.
   */
  private int duration;

  public String getAttachment_path() {
    return attachment_path;
  }

  public int getAudition() {
    return audition;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getDesc() {
    return desc;
  }

  public int getDuration() {
    return duration;
  }

  public int getGaveStatus() {
    return gaveStatus;
  }

  public String getGiveId() {
    return giveId;
  }

  public String getId() {
    return id;
  }

  /**
   * Only 1 means bought; for example, 0 or 2 both give false.
   */
  public boolean getIsBuy() {
    return isBuy == 1;
  }

  public int getIsLatest() {
    return isLatest;
  }

  public int getIssueStatus() {
    return issueStatus;
  }

  public double getOldPrice() {
    return oldPrice;
  }

  public double getPrice() {
    return price;
  }

  public int getSectionCount() {
    return sectionCount;
  }

  public String getShareUrl() {
    // Reads the cached tenant and user on each call and uses both results directly, so both caches
    // must be populated before a share link is requested.
    TenantInfoBean tenantInfoBean = TenantInfoBean.getCacheData();
    UserBean userBean = UserCache.getInstance(BaseApp.getAppContext()).getUserCache();
    // The stored shareUrl field is not read here; for example, site S, id 12 and code AB give
    // S/h5/pages/details/course?courseId=12&invitation_code=AB.
    return String
        .format("%s/h5/pages/details/course?courseId=%s&invitation_code=%s",
            tenantInfoBean.getWebSite(), id, userBean.getInvitationCode());
  }

  public String getSummary() {
    return summary;
  }

  public String getTeacherIds() {
    return teacherIds;
  }

  public List<TeacherBean> getTeacherList() {
    return teacherList;
  }

  public String getTitle() {
    return title;
  }

  public int getTotalBoughtPeople() {
    return totalBoughtPeople;
  }

  public void setAttachment_path(String attachment_path) {
    this.attachment_path = attachment_path;
  }

  public void setAudition(int audition) {
    this.audition = audition;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Takes the raw flag; pass 1 for getIsBuy to report true.
   */
  public void setIsBuy(int isBuy) {
    this.isBuy = isBuy;
  }

  public void setIsLatest(int isLatest) {
    this.isLatest = isLatest;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setSectionCount(int sectionCount) {
    this.sectionCount = sectionCount;
  }

  /**
   * Stores a value that getShareUrl does not read.
   */
  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setTeacherList(List<TeacherBean> teacherList) {
    this.teacherList = teacherList;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTotalBoughtPeople(int totalBoughtPeople) {
    this.totalBoughtPeople = totalBoughtPeople;
  }
}
