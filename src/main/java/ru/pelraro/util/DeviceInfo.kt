package ru.pelraro.util

/**
 * What the device is capable of.
 */
object DeviceInfo {

    /**
     * The year whose usual devices this one matches, judged by its processor cores and the memory
     * an application may use.
     */
    @JvmStatic
    fun getYearClass(): Int {
        val cores = Runtime.getRuntime().availableProcessors()
        val memoryMb = Runtime.getRuntime().maxMemory() / (1024 * 1024)
        return when {
            cores <= 1 || memoryMb < 64 -> 2010
            cores <= 2 || memoryMb < 128 -> 2012
            cores <= 4 && memoryMb < 256 -> 2013
            else -> 2015
        }
    }
}
