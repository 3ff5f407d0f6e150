/*
 * Describes one course chapter parsed by Gson and turns its stored media paths into playable
 * sources. buildSuperPlayerModel and getDefinitionList both list the non-empty HD, SD and LD
 * stream paths, in that order, and fall back to the original media path when none is present.
 * getMediaUrl, RecordInfo and VideoDefinitionBean prepend a fixed media-host prefix to relative
 * paths. The raw stream getters return the relative path with no prefix.
 */
package com.torlavex.module.college.core.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程章节详情
 */
public class ChapterDetailsBean {

  @SerializedName("teaser_id")
  private String teaserId;
  @SerializedName("section_id")
  private String sectionId;
  @SerializedName("section_title")
  private String title;
  @SerializedName("media_length")
  private int videoDuration;
  @SerializedName("media_text")
  private String desc;
  @SerializedName("study_status")
  private int learningStatus;
  @SerializedName("media_poster")
  private String coverUrl;
  @SerializedName("media_path")
  private String mediaUrl;

  @SerializedName("media_m3u8_hd")
  private String videoUrlHD;
  @SerializedName("media_m3u8_sd")
  private String videoUrlSD;
  @SerializedName("media_m3u8_ld")
  private String videoUrlLD;

  /**
   * Not read from JSON; getDefinitionList builds it on first use and then reuses it.
   */
  private List<VideoDefinitionBean> definitionList;

  @SerializedName("media_info")
  private List<RecordInfo> recordInfoList;

  public SuperPlayerModel buildSuperPlayerModel() {
    SuperPlayerModel superPlayerModel = new SuperPlayerModel();
    superPlayerModel.multiURLs = new ArrayList<>();
    // Adds a source only for a non-empty path; with only SD and LD set, the list has two entries,
    // SD first.
    if (!TextUtils.isEmpty(videoUrlHD)) {
      superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(
          "https://m3u8.video-cdn.example/" + videoUrlHD, "超清"));
    }
    if (!TextUtils.isEmpty(videoUrlSD)) {
      superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(
          "https://m3u8.video-cdn.example/" + videoUrlSD, "高清"));
    }
    if (!TextUtils.isEmpty(videoUrlLD)) {
      superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(
          "https://m3u8.video-cdn.example/" + videoUrlLD, "流畅"));
    }
    // Falls back to the original media path under the media host, so the list handed to the player
    // always has at least one entry.
    if (superPlayerModel.multiURLs.isEmpty()) {
      superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(
          "https://media.video-cdn.example/" + mediaUrl, "原画"));
    }
    return superPlayerModel;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public List<VideoDefinitionBean> getDefinitionList() {
    // Built once, so the stream paths are read only on the first call.
    if (definitionList == null) {
      definitionList = new ArrayList<>();
      if (!TextUtils.isEmpty(videoUrlHD)) {
        definitionList.add(new VideoDefinitionBean("超清", videoUrlHD));
      }
      if (!TextUtils.isEmpty(videoUrlSD)) {
        definitionList.add(new VideoDefinitionBean("高清", videoUrlSD));
      }
      if (!TextUtils.isEmpty(videoUrlLD)) {
        definitionList.add(new VideoDefinitionBean("流畅", videoUrlLD));
      }
    }
    // Checked on every call: when no stream path exists, one entry holding mediaUrl is added, and
    // VideoDefinitionBean.getPath applies the prefix later.
    if (definitionList.isEmpty()) {
      definitionList.add(new VideoDefinitionBean("超清", mediaUrl));
    }
    return definitionList;
  }

  public String getDesc() {
    return desc;
  }

  public int getLearningStatus() {
    return learningStatus;
  }

  public String getMediaUrl() {
    return "https://media.video-cdn.example/" + mediaUrl;
  }

  public List<RecordInfo> getRecordInfoList() {
    return recordInfoList;
  }

  public String getSectionId() {
    return sectionId;
  }

  public String getTeaserId() {
    return teaserId;
  }

  public String getTitle() {
    // Null or empty titles are replaced by, and stored as, an empty string, so this getter never
    // returns null.
    if (TextUtils.isEmpty(title)) {
      title = "";
    }
    return title;
  }

  public int getVideoDuration() {
    return videoDuration;
  }

  public String getVideoUrlHD() {
    return videoUrlHD;
  }

  public String getVideoUrlLD() {
    return videoUrlLD;
  }

  public String getVideoUrlSD() {
    return videoUrlSD;
  }

  /**
   * One recorded media entry from media_info; its link is stored relative, and getMediaUrl
   * prefixes the media host.
   */
  public class RecordInfo {

    @SerializedName("mediaLength")
    private long mediaLength;
    @SerializedName("mediaLink")
    private String mediaUrl;

    public long getMediaLength() {
      return mediaLength;
    }

    public String getMediaUrl() {
      return "https://media.video-cdn.example/" + mediaUrl;
    }
  }

  @Deprecated
  public static class VideoDefinitionBean {

    private String name;
    private String path;

    public VideoDefinitionBean(String name, String path) {
      this.name = name;
      this.path = path;
    }

    public String getName() {
      return name;
    }

    /**
     * Prefixes the media host to the stored path, whether that path came from a stream field or
     * from mediaUrl.
     */
    public String getPath() {
      return "https://media.video-cdn.example/" + path;
    }
  }
}
