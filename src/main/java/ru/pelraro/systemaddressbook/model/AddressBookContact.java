/*
 * A mutable address book contact that holds an id, names, phone, email, company, photo URI and a
 * list of typed entries. Equality and hash code depend only on email and entries. So two contacts
 * with different ids, names or phones but the same email and entries are equal, and they collide
 * in hash sets.
 */
package ru.pelraro.systemaddressbook.model;

import java.util.ArrayList;
import java.util.List;

public class AddressBookContact {
    /**
     * A boxed Long that stays null until setContactId runs; the setter takes a primitive long,
     * which is autoboxed.
     */
    private Long contactId;
    private String name;
    private String phone;
    private String email;
    private String lastName;
    private String company;
    private String photoUri;
    /**
     * Starts as an empty list and is never reassigned. getEntries returns this list itself, so
     * changes made through it alter equals and hashCode.
     */
    private List<TypedValue2> entries = new ArrayList<>();

    public String getCompany() {
        return company;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public Long getContactId() {
        return contactId;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o) {
            return false;
        }
        if (!(o instanceof AddressBookContact)) {
            return false;
        }
        AddressBookContact other = (AddressBookContact) o;
        // Two null emails count as equal; a null email and a non-null email differ.
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!email.equals(other.email)) {
            return false;
        }
        return entries.equals(other.getEntries());
    }

    public String getName() {
        return name;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<TypedValue2> getEntries() {
        return entries;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null email adds 0, which keeps hashCode consistent with equals.
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        result = prime * result + entries.hashCode();
        return result;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setContactId(final long contactId) {
        this.contactId = contactId;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPhotoUri(final String photoUri) {
        this.photoUri = photoUri;
    }
}
