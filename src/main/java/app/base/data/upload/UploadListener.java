package app.base.data.upload;

import java.util.Map;

/**
 * @description 上传监听器
 */
public interface UploadListener {
    /** 开始上传 */
    void onStart();

    /** 上传失败 */
    void onError(String srCode, String message);

    /**
     * 上传成功
     */
    void onSuccess(Map<String, String> object);

    /**
     * 上传进度
     */
    void onProgress(long progress);
}
