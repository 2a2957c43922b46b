/*
 * Callbacks the address-book adapters raise for a tapped contact row, its call button and the
 * mail-to-myself row.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;

import ru.pelraro.ui.addressbook.model.ContactItem;

public interface ContactActionListener {
    void onContactSelected(ContactItem contactItem, Activity activity);
    void onCallContact(ContactItem contactItem, Activity activity);
    void onMailToMyselfClicked();
}
