/*
 * Builds the LetterDrawable shown for a contact from the contact's name.
 */
package ru.pelraro.ui.addressbook.adapter;

import ru.pelraro.ui.fragments.view.LetterDrawable;

public interface ViewFactory {
    LetterDrawable createLetterDrawable(String name);
}
