/*
 * Checks that PresenterFactory instances built on the same fragment hand out one shared object
 * through interactorObtainer. The fragment is added to a running activity with commitNow first, so
 * it is attached before any factory uses it. Factory ignores the key and the default value and
 * obtains a Toggle by class, and the assertion shows the second call reuses the first Toggle.
 */
package ru.pelraro.preferences.items;

import static org.junit.Assert.assertSame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.arch.state.StateHolder;
import ru.pelraro.settings.checkbox.PortalSettingsView;

@RunWith(RobolectricTestRunner.class)
public class PresenterFactoryTest {

    /**
     * A do-nothing settings view; getState returns null, and no test reads it.
     */
    public static class Toggle implements PortalSettingsView {
        @Override
        public StateHolder<Boolean> getState() {
            return null;
        }

        @Override
        public void toggle() {
        }
    }

    static class Factory extends PresenterFactory {
        Factory(Fragment fragment) {
            super(fragment);
        }

        @Override
        public PortalSettingsView createPreference(String prefKey, boolean defaultValue) {
            return interactorObtainer().obtain(Toggle.class, Toggle::new);
        }
    }

    @Test
    public void factoriesOfOneFragmentShareItsPresenter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        // Two separate factories with different keys and defaults still return the same instance.
        assertSame(new Factory(fragment).createPreference("a", true), new Factory(fragment).createPreference("b", false));
    }
}
