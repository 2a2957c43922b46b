/*
 * Declares a class implementing Divider and SearchHostResolver, built from a Highlight and a
 * Badge.
 */
package ru.pelraro.portal.kit.calls

import ru.pelraro.portal.kit.adapters.markers.Badge
import ru.pelraro.portal.kit.adapters.markers.Divider
import ru.pelraro.portal.kit.adapters.markers.Highlight
import ru.pelraro.portal.kit.adapters.search.SearchHostResolver

class ContactsFeatureImpl(contactsNavigator: Highlight, callsDelegate: Badge) : Divider, SearchHostResolver
