/*
 * Stand-in for the media file host the app downloads sections from (https://files.media-host.example/,
 * not reachable here): FileDownloader's connections go to the backend stand-in at the same path, which
 * answers the file's bytes from a "file" entry of stubs/data.
 */
package backend;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.net.URL;

public class MediaHost {
    static void install(String baseUrl) {
        CustomComponentHolder.getImpl().setInitCustomMaker(new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(url -> new FileDownloadUrlConnection(baseUrl + new URL(url).getFile().substring(1))));
    }
}
