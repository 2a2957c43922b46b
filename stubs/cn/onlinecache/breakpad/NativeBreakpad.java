// Stand-in for the native Breakpad crash handler library, which no registry serves: a(path) installs nothing, so b() (init failed) answers true.
package cn.onlinecache.breakpad;

public class NativeBreakpad {

    public static void a(String minidumpPath) {
    }

    public static boolean b() {
        return true;
    }
}
