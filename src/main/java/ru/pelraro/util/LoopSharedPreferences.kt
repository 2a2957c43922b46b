/*
 * Wraps a private SharedPreferences file so that every value, whatever its type, is stored as an
 * encoded string. The shared editor encodes each value on put, and the getters decode it on read
 * through the same ValueCodec. The only codec shown, TimestampCodec, appends the write time to
 * each value, which lets trimOldEntries sort stored values by age and drop the oldest ones above a
 * cap. Instances come only from getInstance, which always uses TimestampCodec; the codec also
 * supplies the file name and the cap. Listener registration and contains go straight to the
 * underlying file and see raw stored data.
 */
package ru.pelraro.util

import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LoopSharedPreferences")
class LoopSharedPreferences private constructor(context: Context, private val crypt: ValueCodec) : SharedPreferences {

  /**
   * The codec's name is used as the preferences file name, so each codec has its own store.
   */
  private val prefs: SharedPreferences = context.getSharedPreferences(crypt.name, Context.MODE_PRIVATE)
  /**
   * One editor is returned by every edit() call and wraps a single underlying editor, so pending
   * changes from different callers are batched until any of them commits or applies.
   */
  private val editor = EncodingEditor()

  /**
   * Removes the oldest entries so that no more than [ValueCodec.maxEntries] remain.
   */
  fun trimOldEntries() {
    val allEntries = prefs.all
    // Example: with a cap of 500 and 503 entries, the 3 oldest entries are removed; at 500 or
    // fewer nothing happens.
    if (allEntries.size <= crypt.maxEntries) return

    // Keys are ordered by their raw stored values, because the timestamp lives in the value; the
    // underlying map is read directly since getAll on this class throws.
    val keysToTrim = allEntries.keys.sortedWith({ k1, k2 -> crypt.compareKeys("${allEntries[k1]}", "${allEntries[k2]}") })
        .take(allEntries.size - crypt.maxEntries)

    edit().run {
      keysToTrim.forEach { remove(it) }
      // commit writes synchronously, so trimming blocks until the removals are stored.
      commit()
    }
  }

  override fun edit(): SharedPreferences.Editor = editor

  override fun getAll(): Map<String, *> {
    throw UnsupportedOperationException("Getting all preferences is not supported!")
  }

  /**
   * Each typed getter reads a string because each put stores one; a missing key yields the
   * default, while stored text that does not parse throws from toFloat, toInt or toLong.
   */
  override fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs.getString(key, null)?.let { crypt.decode(it).toBoolean() }
      ?: defValue

  override fun getFloat(key: String?, defValue: Float): Float = prefs.getString(key, null)?.let { crypt.decode(it).toFloat() }
      ?: defValue

  override fun getInt(key: String?, defValue: Int): Int = prefs.getString(key, null)?.let { crypt.decode(it).toInt() }
      ?: defValue

  override fun getLong(key: String?, defValue: Long): Long = prefs.getString(key, null)?.let { crypt.decode(it).toLong() }
      ?: defValue

  override fun getString(key: String?, defValue: String?): String? {
    // Example: putString(key, null) stores "null_timestamp_<millis>", which decodes to "null" and
    // comes back as null rather than defValue.
    val value = prefs.getString(key, null) ?: return defValue
    // a stored null value is written as the text "null"
    return crypt.decode(value).takeIf { s -> s != "null" }
  }

  override fun getStringSet(key: String?, defValues: MutableSet<String>?): Set<String>? =
      prefs.getStringSet(key, defValues)?.map { crypt.decode(it) }?.toSet()

  override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    prefs.registerOnSharedPreferenceChangeListener(listener)
  }

  override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
    prefs.unregisterOnSharedPreferenceChangeListener(listener)
  }

  override fun contains(key: String?): Boolean {
    return prefs.contains(key)
  }

  /**
   * Each put converts the value to text and encodes it, so stored data must be read through the
   * decoding getters; clear and remove act on the underlying editor directly.
   */
  private inner class EncodingEditor : SharedPreferences.Editor {

    private val delegate = prefs.edit()

    override fun apply() {
      delegate.apply()
    }

    override fun clear() = delegate.clear()

    override fun commit() = delegate.commit()

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
      delegate.putString(key, crypt.encode(value.toString()))
      return this
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
      delegate.putString(key, crypt.encode(value.toString()))
      return this
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
      delegate.putString(key, crypt.encode(value.toString()))
      return this
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
      delegate.putString(key, crypt.encode(value.toString()))
      return this
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
      delegate.putString(key, crypt.encode(value.toString()))
      return this
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
      delegate.putStringSet(key, values?.map { crypt.encode(it) }?.toSet())
      return this
    }

    override fun remove(key: String?) = delegate.remove(key)
  }

  /**
   * A codec fixes the store name and the entry cap, converts values to stored text and back, and
   * orders stored values for trimming.
   */
  private sealed class ValueCodec(val name: String, val maxEntries: Int) {
    abstract fun encode(original: String): String
    abstract fun compareKeys(k1: String?, k2: String?): Int
    abstract fun decode(stringWithSuffix: String): String

    /**
     * Appends the write time to each value so that the oldest entries can be found.
     */
    class TimestampCodec : ValueCodec("mails_list_plates", 500) {

      private val suffix = "_timestamp_"

      /**
       * Example: "5" written at millis 1234 becomes "5_timestamp_1234"; decode cuts at the last
       * suffix, so a value that itself contains the suffix still decodes intact.
       */
      override fun encode(original: String): String = original + suffix + System.currentTimeMillis()

      /**
       * Compares the numbers after the last suffix, so "x_timestamp_900" sorts before
       * "y_timestamp_1000", even though "1000" comes first as text; a value without a suffix
       * counts as older and is trimmed first.
       */
      override fun compareKeys(k1: String?, k2: String?): Int {
        val ts1 = k1?.substringAfterLast(suffix, "")
        val ts2 = k2?.substringAfterLast(suffix, "")
        return when {
          ts1 == ts2 -> 0
          ts1.isNullOrBlank() && ts2.isNullOrBlank() -> 0
          ts1.isNullOrBlank() -> -1
          ts2.isNullOrBlank() -> 1
          else -> try {
            val l1 = java.lang.Long.parseLong(ts1)
            val l2 = java.lang.Long.parseLong(ts2)
            when {
              l1 < l2 -> -1
              l1 == l2 -> 0
              else -> 1
            }
          } catch (e: NumberFormatException) {
            LOG.w("It should not happen!", e)
            // When either timestamp is not a number, the texts are compared lexically instead.
            ts1!!.compareTo(ts2!!)
          }
        }
      }

      override fun decode(stringWithSuffix: String) = stringWithSuffix.substringBeforeLast(suffix)
    }
  }

  companion object {
    private val LOG = Log.getLog(LoopSharedPreferences::class.java)

    @JvmStatic
    fun getInstance(context: Context): LoopSharedPreferences = LoopSharedPreferences(context, ValueCodec.TimestampCodec())
  }
}
