/*
 * Declares a Highlight implementation built from an Android Context.
 */
package ru.pelraro.portal.kit.calls

import android.content.Context
import ru.pelraro.portal.kit.adapters.markers.Highlight

class ContactsNavigatorImpl(appContext: Context) : Highlight
