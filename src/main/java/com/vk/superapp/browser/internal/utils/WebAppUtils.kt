/*
 * Opens another installed app by package name, or falls back to its store page.
 * openPackageOrPlayMarket asks the package manager for a launch intent and, when none exists and
 * fallback is allowed, delegates to openPlayMarket. That function tries the market scheme first
 * and then the web store address; each function returns whether an activity was started.
 */
package com.vk.superapp.browser.internal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

internal object WebAppUtils {

    fun openPackageOrPlayMarket(
        context: Context,
        packageName: String,
        openPlayMarket: Boolean
    ): Boolean {
        val appContext = context.applicationContext
        // Blank names and this app's own package are refused with false before the package manager
        // is queried.
        if (packageName.isBlank()) return false
        if (packageName == appContext.packageName) return false

        val packageManager = appContext.packageManager

        val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
        return if (intent != null) {
            appContext.startActivity(intent)
            true
        } else if (openPlayMarket) {
            openPlayMarket(
                context = appContext,
                packageName = packageName
            )
        } else {
            false
        }
    }

    /**
     * Открыть [packageName] в Google Play
     */
    fun openPlayMarket(context: Context, packageName: String): Boolean {
        val appContext = context.applicationContext
        try {
            appContext.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return true
        } catch (e: ActivityNotFoundException) {
            // If no app handles the market scheme, the web address is tried; for example,
            // com.example.app becomes the store details page with id=com.example.app.
            try {
                appContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                return true
            } catch (ignored: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught, so any other failure from
                // startActivity propagates to the caller.
                return false
            }
        }
    }
}
