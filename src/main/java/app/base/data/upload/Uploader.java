package app.base.data.upload;

import java.util.Map;

/**
 * @description 上传的接口
 */
public interface Uploader {

    /** 上传 */
    void upload(Map<String, String> result);

    /** 监听上传的状态 */
    void setListener(UploadListener listener);

    /** 取消上传 */
    void cancel();
}
