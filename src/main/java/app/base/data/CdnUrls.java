/*
 * Base URLs of the CDN hosts for images, media, files and M3U8 playlists, each ending in a slash.
 */
package app.base.data;

/**
 * @description CDN主机地址
 */
public interface CdnUrls {

    String IMAGE_BASE_URL = "https://image.learnhub.example/";

    String MEDIA_BASE_URL = "https://media.learnhub.example/";

    String FILE_BASE_URL = "https://file.learnhub.example/";

    String M3U8_BASE_URL = "https://m3u8.learnhub.example/";

}
