/*
 * Checks a cached file on disk by its path.
 */
package app.ui.util;

import java.io.File;

/**
 * 缓存文件检查
 */
public class CacheFileHelper {

    /**
     * Whether the downloaded file at the path is there to play.
     */
    public static boolean checkCache(String path) {
        File file = new File(path);
        // A missing path, a directory or an empty file gives false. A null path makes the File
        // constructor throw.
        return file.isFile() && file.length() > 0;
    }

    /**
     * The state of a freshly downloaded file, for the log.
     */
    public static boolean getEncryptionResult(String path) {
        return checkCache(path);
    }
}
