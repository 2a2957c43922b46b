/*
 * Holds process-wide build metadata. init fills it at startup, and the static checks then classify
 * the build by comparing type and flavor to fixed strings. Until init runs, every field keeps its
 * default, so type reads release.
 */
package com.vk.core.apps

import android.content.Context
import android.text.TextUtils
import com.vk.core.util.OsUtil
import com.vk.log.L

object BuildInfo {

    var type: String = "release"
        private set
    var version: String = ""
        private set
    var versionCode: Int = 99999
        private set
    var fileProviderAuthority: String = ""
        private set
    var standaloneMessenger: Boolean = false
        private set
    var vkme: Boolean = false
        private set
    var vkapp: Boolean = false
        private set

    @JvmStatic
    fun init(context: Context, type: String, flavor: String, version: String, fileProviderAuthority: String, standaloneMessenger: Boolean) {
        this.type = type
        this.flavor = flavor
        this.version = version
        // On Pie and later the long code is narrowed to Int. Any failure is logged, and the field
        // then gets the same fallback as its default.
        this.versionCode = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (OsUtil.isAtLeastPie()) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (ex: Exception) {
            L.e(ex)
            99999
        }
        this.fileProviderAuthority = fileProviderAuthority
        this.standaloneMessenger = standaloneMessenger
        // After init exactly one of vkme and vkapp is true, while before init both are false.
        this.vkme = standaloneMessenger
        this.vkapp = !standaloneMessenger
    }

    var flavor: String = ""
        private set

    @JvmStatic
    fun isTestApp(): Boolean {
        return isDeployApp() || isDebugApp() || isBetaApp()
    }

    @JvmStatic
    fun isBetaApp(): Boolean {
        return TextUtils.equals("beta", type)
    }

    @JvmStatic
    fun isDebugApp(): Boolean {
        return TextUtils.equals("debug", type)
    }

    @JvmStatic
    fun isReleaseApp(): Boolean {
        // beta counts as release here and as test in isTestApp, so both checks hold for a beta
        // build.
        return TextUtils.equals("release", type) || TextUtils.equals("upload", type) || isBetaApp()
    }

    @JvmStatic
    fun isAutoTestApp(): Boolean {
        return TextUtils.equals("autoTest", flavor)
    }

    @JvmStatic
    fun isDeployApp(): Boolean {
        return TextUtils.equals("deploy", type)
    }

    /**
     * Example: version 5.1 with code 1234 gives 5.1-1234.
     */
    fun appVersionAndCode(): String = "$version-$versionCode"
}
