/*
 * Measures how many bytes this app has received and sent over mobile and Wi-Fi, and reports the
 * change since the previous reading. The last totals are kept in a private preferences file. Each
 * delta call queries NetworkStatsManager summaries, keeps the buckets for the app's uid, sums
 * them, compares the sum with the stored total and then stores the new sum. The query window
 * starts at 0 and ends at the moment the tracker was constructed, so only a new tracker sees newer
 * traffic.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.text.StringCharacterIterator
import kotlin.math.abs
import ru.pelraro.logic.content.Permission
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NetworkStatsHelper")
class TrafficStatsTracker(private val context: Context) {

    private val uid = context.applicationInfo.uid
    private val networkStatsManager = context.getSystemService(NetworkStatsManager::class.java)
    private val prefs = context.getSharedPreferences("network_stats", Context.MODE_PRIVATE)
    private val rxKey = "app_rx"
    private val txKey = "app_tx"
    /**
     * This end time is fixed when the tracker is built, and every query on this instance ends at
     * it.
     */
    private val endTime = System.currentTimeMillis()
    private var startTime = 0L

    /**
     * Mobile queries pass the subscriber id when it can be read, and null otherwise.
     */
    private fun getMobileRxBytes(): Long = querySummary(ConnectivityManager.TYPE_MOBILE, getSubscriberId2())
        .filter { it.uid == uid }
        .sumOf { it.rxBytes }

    private fun getMobileTxBytes(): Long = querySummary(ConnectivityManager.TYPE_MOBILE, getSubscriberId2())
        .filter { it.uid == uid }
        .sumOf { it.txBytes }

    private fun getWifiRxBytes(): Long = querySummary(ConnectivityManager.TYPE_WIFI, subscriberId = "")
        .filter { it.uid == uid }
        .sumOf { it.rxBytes }

    private fun getWifiTxBytes(): Long = querySummary(ConnectivityManager.TYPE_WIFI, subscriberId = "")
        .filter { it.uid == uid }
        .sumOf { it.txBytes }

    /**
     * Drains the NetworkStats cursor into a list, one Bucket per step, then closes it; when the
     * manager is unavailable the list is empty.
     */
    private fun querySummary(type: Int, subscriberId: String?): List<NetworkStats.Bucket> {
        val rawNetworkStats = networkStatsManager?.querySummary(type, subscriberId, startTime, endTime)
        return generateSequence {
            if (rawNetworkStats?.hasNextBucket() == true) {
                // A new Bucket is needed for each element because getNextBucket fills the object
                // it is given.
                NetworkStats.Bucket().apply { rawNetworkStats.getNextBucket(this) }
            } else {
                null
            }
        }.toList().also {
            rawNetworkStats?.close()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getSubscriberId2(): String? {
        // Returns null without the phone-state permission, or when DeviceUtils reports the
        // subscriber id as restricted, before TelephonyManager is touched.
        if (!Permission.READ_PHONE_STATE.isGranted(context) || DeviceUtils.isSubscriberIdRestricted()) return null
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId
    }

    fun getRxDelta(): Long {
        val newRxBytesValue = getMobileRxBytes() + getWifiRxBytes()

        // On the first call the current total is stored first, so the delta is 0 instead of the
        // whole history.
        if (!prefs.contains(rxKey)) {
            prefs.edit().putLong(rxKey, newRxBytesValue).apply()
        }
        val oldRxBytesValue = prefs.getLong(rxKey, 0)
        // Example: stored total 10000 and new total 12500 give a delta of 2500, and 12500 is then
        // stored; a new total below the stored one gives a negative delta.
        val delta = newRxBytesValue - oldRxBytesValue

        LOG.d("RX Bytes values are: oldRxBytesValue=%s, newRxBytesValue=%s, delta=%s".format(
            formatBytes(oldRxBytesValue), formatBytes(newRxBytesValue), formatBytes(delta)
        ))
        prefs.edit().putLong(rxKey, newRxBytesValue).apply()
        return delta
    }

    /**
     * Follows the same steps as getRxDelta but uses sent bytes and its own key, so the two deltas
     * advance independently.
     */
    fun getTxDelta(): Long {
        val newTxBytesValue = getMobileTxBytes() + getWifiTxBytes()

        if (!prefs.contains(txKey)) {
            prefs.edit().putLong(txKey, newTxBytesValue).apply()
        }
        val oldTxBytesValue = prefs.getLong(txKey, 0)
        val delta = newTxBytesValue - oldTxBytesValue

        LOG.d(
            "TX Bytes values are: oldTxBytesValue=%s, newTxBytesValue=%s, delta=%s\",".format(
                formatBytes(oldTxBytesValue), formatBytes(newTxBytesValue), formatBytes(delta)
            )
        )
        prefs.edit().putLong(txKey, newTxBytesValue).apply()
        return delta
    }

    /**
     * Formats a byte count with binary prefixes (KiB, MiB, ...).
     */
    private fun formatBytes(absBytesValue: Long): String {
        // Works on the magnitude; Long.MIN_VALUE has no positive counterpart, so it is mapped to
        // Long.MAX_VALUE.
        val invertedBytes = if (absBytesValue == Long.MIN_VALUE) Long.MAX_VALUE else abs(absBytesValue)

        // Magnitudes under 1024 are printed as plain bytes, keeping their sign.
        if (invertedBytes < 1024) return "$absBytesValue B"

        var remainedBytesCount: Long = invertedBytes
        val ci = StringCharacterIterator("KMGTPE")
        var i = 40
        // Each pass shifts the count down by 10 bits and moves to the next prefix letter; the
        // iterator starts at K because the final division by 1024 supplies one more step.
        while (i >= 0 && invertedBytes > 0xfffccccccccccccL shr i) {
            remainedBytesCount = remainedBytesCount shr 10
            ci.next()
            i -= 10
        }
        // The sign is restored after shifting, so a negative delta prints with a leading minus.
        remainedBytesCount *= java.lang.Long.signum(absBytesValue).toLong()
        // Example: prefix K with a count of 1536 prints "1.5 KiB"; the decimal separator follows
        // the default locale.
        return java.lang.String.format("%.1f %ciB", remainedBytesCount / 1024.0, ci.current())
    }

    companion object {
        private val LOG = Log.getLog(TrafficStatsTracker::class.java)
    }
}
