// Stand-in for the native Breakpad crash handler library, which no registry serves: init(path) installs nothing, so initFailed() answers true.
package cn.onlinecache.breakpad;

public class NativeBreakpad {

    public static void init(String minidumpPath) {
    }

    public static boolean initFailed() {
        return true;
    }
}
