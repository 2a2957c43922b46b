package ru.pelraro.utils

import android.os.Bundle
import android.os.Parcel

/**
 * How many bytes a bundle takes when parcelled: [size] for all its entries, [name] and [maxSize]
 * for its largest entry ("none" and 0 for an empty bundle).
 */
class BundleStats(val size: Int, val name: String, val maxSize: Int) {

    companion object {
        /**
         * Measures each entry alone; entries under a forbidden key are left out.
         */
        @JvmStatic
        fun collect(bundle: Bundle, forbiddenKeys: Collection<String>): BundleStats {
            var total = 0
            var maxName = "none"
            var maxSize = 0
            for (key in bundle.keySet()) {
                if (key in forbiddenKeys) {
                    continue
                }
                val entry = Bundle(bundle)
                entry.keySet().retainAll(setOf(key))
                val entrySize = parcelledSize(entry)
                total += entrySize
                if (entrySize > maxSize) {
                    maxSize = entrySize
                    maxName = key
                }
            }
            return BundleStats(total, maxName, maxSize)
        }

        private fun parcelledSize(bundle: Bundle): Int {
            val parcel = Parcel.obtain()
            return try {
                parcel.writeBundle(bundle)
                parcel.dataSize()
            } finally {
                parcel.recycle()
            }
        }
    }
}
