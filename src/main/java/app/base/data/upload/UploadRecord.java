package app.base.data.upload;

/**
 * @description 上传记录
 */
public class UploadRecord {
}
