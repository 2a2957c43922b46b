/*
 * Immutable value holder for one address: email, name, formatted name, token string and mute flag.
 */
package ru.pelraro.ui.fragments.view

data class AddressViewModel(val email: String,
                            val name: String,
                            val formattedName: String,
                            val rfc822Token: String,
                            val isMuted: Boolean)
