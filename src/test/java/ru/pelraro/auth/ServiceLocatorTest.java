/*
 * Registers an AccountService in the AuthServiceKey scope of a DependencyLocator and installs that
 * locator as the static fallback. It then expects ServiceLocator.getAccountService(null) to return
 * the same instance.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

import ru.pelraro.utils.dependency.DependencyLocator;

public class ServiceLocatorTest {

    /**
     * The fallback is static, so it is cleared after each test to keep it from reaching other
     * tests.
     */
    @After
    public void dropFallback() {
        DependencyLocator.setFallback(null);
    }

    @Test
    public void theAccountServiceComesFromTheAuthScope() {
        DependencyLocator locator = new DependencyLocator(new AuthServiceKey());
        AccountService service = new AccountService() {
            @Override
            public void loginView(String from) {
            }

            @Override
            public void accountManagerDialogOpened(String accountsJson) {
            }
        };
        locator.getLocator(AuthServiceKey.class).register(AccountService.class, service);
        DependencyLocator.setFallback(() -> locator);

        assertSame(service, ServiceLocator.getAccountService(null));
    }
}
