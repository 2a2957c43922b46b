/*
 * Copies the four autocomplete flags from fourFlagSet into an AutocompleteConfig, passed
 * positionally in constructor order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class AutocompleteMapper {

    fun mapAutocomplete(from : AppSettings.Config): Configuration.AutocompleteConfig = with(from.fourFlagSet) {
        Configuration.AutocompleteConfig(
            isDropDownListEnabled,
            isAddressBookEnabled,
            isForceShowingEmailInDropDown,
            isShowingEmailInAddressBook
        )
    }

}
