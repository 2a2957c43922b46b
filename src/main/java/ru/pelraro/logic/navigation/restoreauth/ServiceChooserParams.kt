/*
 * Restore parameters for returning to the service chooser, with no extra bundle entries.
 */
package ru.pelraro.logic.navigation.restoreauth

import com.my.mail.R

internal class ServiceChooserParams(hasActiveAccounts: Boolean) : ReturnParams("ServiceChooser", R.string.auth_interrupted_title, R.string.auth_interrupted_text, hasActiveAccounts)
