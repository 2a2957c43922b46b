/*
 * Tests AccountManagerPinStorage against a fake PinAccountRepository registered in Locator, backed
 * by a map keyed by account name joined with the user-data key. Saving a PIN writes the same
 * encrypted value under "mail_pin_code" to both listed accounts and sets "encrypt_strategy" to
 * "PIN". A new storage instance then checks PINs against that stored value, and clearPin removes
 * it. DataEncrypt is tested on its own: the same alias and key store round-trip, another key store
 * does not give the plaintext, and text that is not base64 decrypts to null.
 */
package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.pin.check.CheckPinStatus;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerPinStorageTest {

    private final Map<String, String> data = new HashMap<>();
    private final Account first = new Account("a@pelraro.ru", "com.my.mail");
    private final Account second = new Account("b@pelraro.ru", "com.my.mail");
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registers the fake so that the storage reads and writes this map instead of real
        // accounts.
        Locator.from(context).register(PinAccountRepository.class, new PinAccountRepository() {
            public String getUserData(Account account, String key) {
                return data.get(account.name + key);
            }

            public void setUserData(Account account, String key, String value) {
                data.put(account.name + key, value);
            }

            public List<Account> getAccounts() {
                return Arrays.asList(first, second);
            }
        });
    }

    @Test
    public void savedPinIsStoredEncryptedAndCheckedBack() {
        AccountManagerPinStorage storage = new AccountManagerPinStorage(context);
        assertFalse(storage.hasPin());
        assertTrue(storage.savePin(new PinCode("1234")));

        // The key is the account name joined directly with "mail_pin_code".
        String stored = data.get(first.name + "mail_pin_code");
        assertNotEquals("1234", stored);
        // Both accounts hold the same ciphertext.
        assertEquals(stored, data.get(second.name + "mail_pin_code"));
        assertEquals("PIN", data.get(first.name + "encrypt_strategy"));

        // A fresh instance checks correctly, so the PIN is read from the stored data and not only
        // held in the first instance's memory.
        AccountManagerPinStorage reopened = new AccountManagerPinStorage(context);
        assertEquals(CheckPinStatus.VALID, reopened.checkPin(new PinCode("1234")));
        assertEquals(CheckPinStatus.INVALID, reopened.checkPin(new PinCode("4321")));

        reopened.clearPin();
        assertFalse(reopened.hasPin());
    }

    @Test
    public void dataEncryptedUnderOneKeyIsNotReadUnderAnother() {
        String encrypted = new DataEncrypt(context, "alias", KeyStore.PIN).encrypt("1234");
        assertEquals("1234", new DataEncrypt(context, "alias", KeyStore.PIN).decrypt(encrypted));
        // Decrypting with the LEGACY key store does not give back "1234".
        assertNotEquals("1234", new DataEncrypt(context, "alias", KeyStore.LEGACY).decrypt(encrypted));
        // Input that is not base64 makes decrypt return null instead of throwing.
        assertNull(new DataEncrypt(context, "alias", KeyStore.PIN).decrypt("not base64!"));
    }
}
