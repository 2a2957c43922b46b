/*
 * Shows the countries passed in through create as a dialog list of "name +code" rows, and
 * publishes the tapped one on chooseCountryBus.
 */
package com.vk.auth.enterphone.choosecountry

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A list of the countries the phone may belong to; the picked one goes out on chooseCountryBus.
 */
class ChooseCountryFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A bundle without the list gives an empty list, so the dialog has no rows. With no bundle
        // at all, requireArguments throws.
        val countries: List<Country> = requireArguments().getParcelableArrayList<Country>(KEY_COUNTRIES).orEmpty()
        // The labels come from this same list, so tapping row which publishes countries[which].
        // For example, Country("7", "RU", "Russia") reads "Russia +7".
        return AlertDialog.Builder(requireContext())
            .setItems(countries.map { "${it.name} +${it.code}" }.toTypedArray()) { _, which ->
                chooseCountryBus.publishEvent(countries[which])
            }
            .create()
    }

    companion object {
        private const val KEY_COUNTRIES = "countries"

        fun create(countries: List<Country>): ChooseCountryFragment = ChooseCountryFragment().apply {
            // putParcelableArrayList takes only an ArrayList, so the list is copied into one.
            arguments = Bundle().apply { putParcelableArrayList(KEY_COUNTRIES, ArrayList(countries)) }
        }
    }
}
