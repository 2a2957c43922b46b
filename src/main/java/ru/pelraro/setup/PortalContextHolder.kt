/*
 * Declares a holder, built from a context and the SessionCallbacks, that the portal receives as
 * both its Trackable and its MarusiaHostResolver.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.portal.kit.adapters.MarusiaHostResolver
import ru.pelraro.portal.kit.adapters.Trackable

class PortalContextHolder(context: Context,
                          portalManager: SessionCallbacks) : Trackable, MarusiaHostResolver
