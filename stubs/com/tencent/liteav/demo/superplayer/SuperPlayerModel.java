// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerModel (not served): the quality URL list.
package com.tencent.liteav.demo.superplayer;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {
    public List<SuperPlayerURL> multiURLs = new ArrayList<>();

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }
}
