/*
 * Builds a new WelcomeFragmentChain on each call from three pages in fixed order: storage
 * permission, contacts permission, then add email.
 */
package ru.pelraro.ui.fragments.tutorial.welcome

import android.content.Context
import java.util.LinkedList
import ru.pelraro.ui.welcome.WelcomeFragmentChain
import ru.pelraro.ui.welcome.factory.AddEmailWelcomePage
import ru.pelraro.ui.welcome.factory.ContactsPermissionFactory
import ru.pelraro.ui.welcome.factory.StoragePermissionFactory
import ru.pelraro.ui.welcome.factory.WelcomePage

class WelcomePagesFactory {

    fun createPages(context: Context): WelcomeFragmentChain {
        // The LinkedList constructor copies the list, so each chain gets its own mutable queue of
        // pages.
        return WelcomeFragmentChain(LinkedList(listOf<WelcomePage>(
                StoragePermissionFactory(context),
                ContactsPermissionFactory(context),
                AddEmailWelcomePage()
        )))
    }
}
