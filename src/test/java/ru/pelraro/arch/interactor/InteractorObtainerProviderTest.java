package ru.pelraro.arch.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.arch.presenter.BasePresenter;

@RunWith(RobolectricTestRunner.class)
public class InteractorObtainerProviderTest {

    static class Counting extends BasePresenter {
        int started;
        int destroyed;

        @Override
        public void onStart() {
            started++;
        }

        @Override
        public void onDestroy() {
            destroyed++;
        }
    }

    @Test
    public void oneInteractorPerClassStartedWithItsScreenAndDestroyedWithIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();

        Counting first = InteractorObtainerProvider.from(activity).obtain(Counting.class, Counting::new);
        Counting second = InteractorObtainerProvider.from(activity).obtain(Counting.class, Counting::new);
        controller.pause().stop().destroy();

        assertSame(first, second);
        assertEquals(2, first.started);
        assertEquals(1, first.destroyed);
    }
}
