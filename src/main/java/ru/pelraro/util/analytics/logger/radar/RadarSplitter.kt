/*
 * Packs radar events into JSON array strings, each of which stays within 60 KiB once URL-encoded
 * as UTF-8, unless it holds only one event. Each event becomes an object with its name under "t",
 * a fixed "v" of "1", and its params serialized as a JSON string under "dwh". When adding an event
 * pushes a multi-event array past the limit, that event is removed, the array is emitted, and a
 * new array starts with that event.
 */
package ru.pelraro.util.analytics.logger.radar

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

@LogConfig(logLevel = Level.D, logTag = "RadarSplitter")
object RadarSplitter {
    private val log: Log

    init {
        this.log = Log.getLog(RadarSplitter::class.java)
    }

    private fun toJson(event: RadarEvent): JSONObject {
        val result = JSONObject()
        try {
            result.put("t", event.name)
            result.put("v", "1")
            val param = JSONObject()

            for ((key, value) in event.params.entries) {
                param.put(key, value)
            }
            result.put("dwh", param.toString())

        } catch (ex: Exception) {
            // A failed put is only logged, and the partly filled object is still returned and
            // added to the batch.
            log.e("Radar splitting failed!", ex)
        }

        return result
    }


    private fun utf8Size(array: JSONArray): Int {
        try {
            // Size is measured after URL encoding, so escaped characters count as several bytes: a
            // quote becomes "%22" and counts as 3.
            val arrayString = URLEncoder.encode(array.toString(), "UTF-8")

            val charset = Charset.forName("UTF-8")
            return arrayString.toByteArray(charset).size

        } catch (ex: UnsupportedEncodingException) {
            RadarSplitter.log.e("Encoding failed", ex)
            // Returning 0 makes the array look under the limit, so it keeps growing.
            return 0
        }

    }

    @JvmStatic
    fun split(events: Collection<RadarEvent>): List<String> {
        if (events.isEmpty()) {
            return emptyList()
        }

        val result = ArrayList<String>()
        var current = JSONArray()

        for (event in events) {
            val eventJson = toJson(event)
            current.put(eventJson)

            // Requiring more than one element keeps a single oversized event alone in its own
            // array instead of looping. The limit 60 * 1024 is 61440 bytes, and the whole array is
            // re-encoded for every event added.
            if (current.length() > 1 && utf8Size(current) > 60 * 1024) {
                current.remove(current.length() - 1)
                result.add(current.toString())

                current = JSONArray()
                current.put(eventJson)
            }
        }

        if (current.length() > 0) {
            result.add(current.toString())
        }

        return result
    }
}
