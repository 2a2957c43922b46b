/*
 * Sets the content authority, the account type and the contacts authority from fixed strings. It
 * is a static call, not a SetupStep, so SetUpRegistry does not run it.
 */
package ru.pelraro.setup;

import ru.pelraro.contacts.ContactsAuthority;
import ru.pelraro.contentprovider.ContentAuthority;
import ru.pelraro.systemaddressbook.AccountTypeHolder;

public class ProviderAuthoritiesSetUp {

    public static void registerAuthorities() {
        ContentAuthority.setAuthority("com.my.mailbox.content");
        AccountTypeHolder.setAccountType("com.my.mail");
        ContactsAuthority.setAuthority("com.my.mailbox.contacts");
    }

}
