/*
 * Combines contact action callbacks with Serializable, so an implementation can be written into
 * bundles or intent extras.
 */
package ru.pelraro.ui.addressbook

import java.io.Serializable

interface SerializableAddressBookListener : ContactActionListener, Serializable
