/*
 * Rewrites a replay page's image URL in place, using the app id, room id and key given at
 * construction. Null pages are ignored.
 */
package com.bokecc.sdk.mobile.live.replay.watermark;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.util.DocUtils;

/**
 * 图片URL水印处理器
 */
public class ImageUrlWatermarker {
  private final int signType;
  private final String appId;
  private final String roomId;
  private final String watermarkKey;

  public ImageUrlWatermarker(int signType, String appId, String roomId, String watermarkKey) {
    this.signType = signType;
    this.appId = appId;
    this.roomId = roomId;
    this.watermarkKey = watermarkKey;
  }

  /**
   * 应用水印
   * @param pageInfo 页面信息
   */
  public void applyWatermark(ReplayPageInfo pageInfo) {
    if (pageInfo == null) return;

    // 添加水印
    if (!(signType == 0 && pageInfo.getSign() == 0)) {
      // Skipped only when both signType and the page's sign are 0. The new URL is built from the
      // page's own sign, not from signType.
      pageInfo.setUrl(DocUtils.getReplayImageWaterUrl(pageInfo.getSign(), appId, roomId, pageInfo.getEncryptDocId(),
          pageInfo.getPageNum(), watermarkKey));
    }
  }
}
