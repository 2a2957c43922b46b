package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

/**
 * One recipient of a letter field: an address with an optional display name.
 */
public class RecipientEntry {

    private final String address;
    private final String name;

    public RecipientEntry(String address) {
        this(address, null);
    }

    public RecipientEntry(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The name when there is one, else the address.
     */
    public String getLabel() {
        return TextUtils.isEmpty(name) ? address : name;
    }

    public String getName() {
        return name;
    }
}
