// Stand-in for JPush's core (cn.jiguang.api.JCoreInterface), an outside push service no registry
// serves: its report time is the device clock, in seconds.
package cn.jiguang.api;

public class JCoreInterface {
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
