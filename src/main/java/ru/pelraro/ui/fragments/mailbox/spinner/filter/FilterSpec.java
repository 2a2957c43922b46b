/*
 * Declares what a mailbox filter supplies: resource ids for its title, icon and empty message, a
 * spinner item source and a search factory.
 */
package ru.pelraro.ui.fragments.mailbox.spinner.filter;

import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;
import ru.pelraro.ui.fragments.mailbox.v3.spinner.SpinnerItemFactory;

public interface FilterSpec {

    int getTitleResId();

    SpinnerItemFactory getSource();

    SearchFactory getSearchFactory();

    int getEmptyMessageResId();

    int getIconResId();
}
