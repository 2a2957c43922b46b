package ru.pelraro.util.bitmapfun.upgrade;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The memory of the app and of the device at one moment, for reports of a memory that ran out:
 * the heap's limit, size and free part, the native heap, and the device's free memory.
 */
public final class MemoryStats {

    private final long maxHeap;
    private final long totalHeap;
    private final long freeHeap;
    private final long nativeHeap;
    private final long availableMemory;
    private final boolean lowMemory;

    private MemoryStats(long maxHeap, long totalHeap, long freeHeap, long nativeHeap, long availableMemory,
                        boolean lowMemory) {
        this.maxHeap = maxHeap;
        this.totalHeap = totalHeap;
        this.freeHeap = freeHeap;
        this.nativeHeap = nativeHeap;
        this.availableMemory = availableMemory;
        this.lowMemory = lowMemory;
    }

    /**
     * Without a context (a screen that is gone) the device's memory is left out as -1.
     */
    public static MemoryStats collect(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long available = -1;
        boolean low = false;
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            available = info.availMem;
            low = info.lowMemory;
        }
        return new MemoryStats(runtime.maxMemory(), runtime.totalMemory(), runtime.freeMemory(),
                android.os.Debug.getNativeHeapAllocatedSize(), available, low);
    }

    @Override
    public String toString() {
        return "heap max " + maxHeap + ", total " + totalHeap + ", free " + freeHeap + ", native " + nativeHeap
                + ", device available " + availableMemory + (lowMemory ? " (low)" : "");
    }
}
