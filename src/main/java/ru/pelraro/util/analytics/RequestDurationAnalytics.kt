/*
 * Reports how long network requests took to analytics, turning each duration into a ten-unit
 * bucket label that is sent along with the request name. Reporting starts enabled, and each time
 * the configuration repository reports a load, the flag is refreshed from the loaded
 * configuration's request-duration setting. Durations logged before the first load are therefore
 * still sent.
 */
package ru.pelraro.util.analytics

import android.content.Context
import ru.pelraro.analytics.LogEvaluator
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.network.RequestDurationListener

class RequestDurationAnalytics(context: Context) : RequestDurationListener {
	private val applicationContext: Context = context.getApplicationContext()
	private var enabled: Boolean = true

	init {
		InitConfigurationRepoManager.getInstance(context)
				.addListener(object : InitConfigurationRepoManager.ConfigLoadListener {
					override fun onLoaded() {
						val configuration: Configuration = ConfigurationRepository.from(applicationContext).getConfiguration()
						enabled = configuration.isRequestDurationEnabled
					}
				})
	}

	override fun logRequestDuration(duration: Long, requestName: String) {
		if (enabled) {
			sendDuration(applicationContext, duration, requestName)
		}
	}

	private fun sendDuration(context: Context, duration: Long, requestName: String) {
		MailAppDependencies.analytics(context)
				.sendRequestDurationAnalytics(DurationBucketEvaluator().bucketOf(duration),
						requestName)
	}

	class DurationBucketEvaluator : LogEvaluator<Any> {
		override fun evaluate(o: Any): String {
			// Any Number is accepted and truncated by toLong, so 12.9 becomes 12 and gives
			// "10_20". Input that is not a Number throws ClassCastException.
			return bucketOf((o as Number).toLong())
		}

		/**
		 * Anything above 10000 shares one label. Otherwise integer division floors to a multiple
		 * of 10: for example, 1234 gives "1230_1240", 10000 itself gives "10000_10010", and -5
		 * truncates to 0, giving "0_10".
		 */
		fun bucketOf(duration: Long): String {
			if (duration > 10000) {
				return "10000+"
			}

			val bucketSize: Long = 10
			val bucketStart: Long = duration / bucketSize * bucketSize

			return bucketStart.toString() + "_" + (bucketStart + bucketSize)
		}
	}
}
