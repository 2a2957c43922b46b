/*
 * Checks how the portal settings presenter turns the session's emptiness into a start or reset
 * call with an analytics report, and that onStart publishes the portal state. Each test builds a
 * presenter over two dynamic proxies from record. Both proxies answer isEmpty from the shared
 * empty flag and log every other call into calls. The flag has to be set before the presenter
 * acts, because the proxies read it on each call rather than when they are created.
 */
package ru.pelraro.ui.fragments.settings.appearance.portal;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.portal.SessionCallbacks;

public class PortalSettingsPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private boolean empty;

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        // Calls other than isEmpty are logged as the method name, plus "=" and the first argument
        // when arguments exist, e.g. "onPortalEnableButtonInSettingsClicked=false"; they return
        // null, which suits void methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("isEmpty")) {
                return empty;
            }
            calls.add(method.getName() + (args != null ? "=" + args[0] : ""));
            return null;
        });
    }

    private PortalSettingsPresenter presenter() {
        return new PortalSettingsPresenter(record(SessionCallbacks.class), record(MailAppAnalytics.class));
    }

    @Test
    public void toggleStartsAnEmptyPortalAndReportsItOff() {
        empty = true;
        presenter().toggle();
        assertEquals(List.of("start", "onPortalEnableButtonInSettingsClicked=false"), calls);
    }

    @Test
    public void toggleResetsALoadedPortalAndReportsItOn() {
        empty = false;
        presenter().toggle();
        assertEquals(List.of("reset", "onPortalEnableButtonInSettingsClicked=true"), calls);
    }

    @Test
    public void startPublishesThePortalState() {
        empty = true;
        PortalSettingsPresenter presenter = presenter();
        presenter.onStart();
        // With empty set to true, onStart publishes TRUE into the state, as the value read back
        // here shows.
        assertEquals(Boolean.TRUE, presenter.getState().getValue());
    }
}
