/*
 * Supplies a sectioned contact list's item count, its section count, the section of each position
 * and an icon for each section.
 */
package ru.pelraro.ui.addressbook.adapter;

import android.graphics.drawable.Drawable;

public interface ContactSectionProvider<C> {
    Drawable getSectionIcon(int section);

    int getItemCount();

    int getSectionCount();

    int getSectionIndex(int position);
}
