/*
 * Owns one feature instance created by reflection from a class name, and asks the Play Core split
 * install manager to download the module that holds it. When the class cannot be loaded, the
 * feature stays null. After installation, reload builds it again, and the before and after hooks
 * are left empty for subclasses.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import ru.pelraro.util.log.Log

abstract class DynamicFeatureProvider<T : DynamicFeature>(protected val applicationContext: Context) : FeatureProvider<T> {

    private val splitInstallManager = SplitInstallManagerFactory.create(applicationContext)

    /**
     * Built during construction, so getFeatureClassName must not depend on subclass properties,
     * which are not initialized yet.
     */
    private var feature: T? = createFeature()

    override fun onBeforeReload() {
    }

    override fun onAfterReload() {
    }

    protected abstract fun getFeatureClassName(): String

    open fun getFeature(): T? = feature

    private fun createFeature(): T? {
        return try {
            @Suppress("UNCHECKED_CAST")
            return Class.forName(getFeatureClassName()).newInstance() as T
        } catch (throwable: Throwable) {
            LOG.d("Failed to instantiate class ${getFeatureClassName()}", throwable)
            null
        }
    }

    override fun reload() {
        feature = createFeature()
    }

    /**
     * installedModules may be null, and the comparison with true then yields false.
     */
    override fun isInstalled(): Boolean = splitInstallManager.installedModules?.contains(getFeatureName()) == true

    override fun requestInstall(failureListener: OnFailureListener,
                                successListener: OnSuccessListener<Int>) {
        val request = SplitInstallRequest.newBuilder()
            .addModule(getFeatureName())
            .build()

        splitInstallManager.startInstall(request).run {
            addOnFailureListener(failureListener)
            addOnSuccessListener(successListener)
        }
    }

    companion object {
        private val LOG = Log.getLog(DynamicFeatureProvider::class.java)
    }
}
