/*
 * Key names under which upload data such as the OSS token, local path, callback URL, MD5, name,
 * size and suffix are stored or passed.
 */
package app.base.data.upload;

public interface OssKeys {
    String OSS_TOKEN_KEY = "aliYun_oss_token";

    String LOCAL_FILE_PATH_KEY = "local_file_path";

    String CALLBACK_URL_KEY = "callback_url";

    String CALLBACK_HOST_KEY = "callback_host";

    String MD5_KEY = "md5";

    String NAME_KEY = "name";

    String PATH_KEY = "path";

    String SIZE_KEY = "size";

    String SUFFIX_KEY = "suffix";
}
