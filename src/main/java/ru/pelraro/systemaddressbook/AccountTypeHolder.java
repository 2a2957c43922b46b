/*
 * Keeps one static, process-wide account type; SystemAddressBookManager's account filter excludes
 * contacts of that type.
 */
package ru.pelraro.systemaddressbook;

public class AccountTypeHolder {

    private static String accountType;

    public static String getAccountType() {
        return accountType;
    }

    public static void setAccountType(String type) {
        accountType = type;
    }
}
