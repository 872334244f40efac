/*
 * Messages appear only where the java.util.logging logger named by tag, or a parent, lets FINE
 * through.
 */
package cn.jiguang.jmrtc.log;

/**
 * Debug log of the RTC signaling: one line a call, at FINE, under the caller's tag.
 */
public class Logger {
    public static void log(String tag, String msg) {
        java.util.logging.Logger.getLogger(tag).fine(msg);
    }
}
