// Stand-in for the video banner's FileTypeUtil (com.zk.banner, a Youth-Banner fork), which no
// registry serves: tells a video URL by the extension of its path.
package com.zk.banner.utils;

import java.util.Locale;

public class FileTypeUtil {

    private static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".rmvb", ".webm", ".m3u8", ".ts", ".mpg", ".mpeg"};

    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("[?#]", 2)[0].toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
