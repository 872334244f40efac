/*
 * Serializable pair of a file path and a long time value, with a readable toString for logging.
 */
package com.j176163009.gkv.mvp.model.entity;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {

    public String path;
    public long time;

    @Override
    public String toString() {
        // The time is printed inside single quotes even though it is a number, e.g. path "a.mp4"
        // and time 1500 give VideoEditInfo{path='a.mp4', time='1500'}.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
