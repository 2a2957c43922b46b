/*
 * Checks with Robolectric activities how InteractorObtainerProvider ties interactors to an
 * activity. One test expects two obtain calls for one class to share an instance that is started
 * on each call and destroyed once with the activity. The other builds an image viewer interactor
 * on dynamic proxies and expects the thread on which it asks for the active login to have ended
 * once the activity is destroyed.
 */
package ru.pelraro.arch.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arch.presenter.BasePresenter;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.permissions.PermissionComponent;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.photos.ImageViewerInteractorImpl;
import ru.pelraro.util.DirectoryRepository;

@RunWith(RobolectricTestRunner.class)
public class InteractorObtainerProviderTest {

    /**
     * Counts lifecycle callbacks so the test can check how often the provider starts and destroys
     * the shared instance.
     */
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
        // The test expects this second call to hand back the instance made by the first.
        Counting second = InteractorObtainerProvider.from(activity).obtain(Counting.class, Counting::new);
        controller.pause().stop().destroy();

        assertSame(first, second);
        // Both starts come from the two obtain calls, since setup() has already resumed the
        // activity and it only moves down afterwards; the single destroy comes from destroy().
        assertEquals(2, first.started);
        assertEquals(1, first.destroyed);
    }

    /** The image viewer's thread that saves the loaded picture ends when the viewer's screen is destroyed. */
    @Test
    @SuppressWarnings("unchecked")
    public void imageViewerSaveThreadEndsWithItsScreen() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        BlockingQueue<Thread> saveThreads = new LinkedBlockingQueue<>();
        // Every data manager call returns null; a call to getActiveLogin records its calling
        // thread, which the test takes to be the viewer's save thread.
        MailContentManager dataManager = stand(MailContentManager.class, (proxy, method, args) -> {
            if (method.getName().equals("getActiveLogin")) {
                saveThreads.add(Thread.currentThread());
            }
            return null;
        });
        // loadBitmap calls the listener in its third argument at once with a 4x4 bitmap and the
        // requested model, so the viewer has a loaded picture without any network.
        ImageLoader imageLoader = stand(ImageLoader.class, (proxy, method, args) -> {
            if (method.getName().equals("loadBitmap")) {
                ((RequestListener<Bitmap>) args[2]).onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                        args[0], null, DataSource.REMOTE, true);
            }
            return null;
        });
        ImageViewerInteractorImpl viewer = InteractorObtainerProvider.from(controller.get()).obtain(ImageViewerInteractorImpl.class,
                () -> new ImageViewerInteractorImpl(new InteractorAccessor(dataManager), "https://example.com/beach.jpg", dataManager,
                        stand(DirectoryRepository.class, (proxy, method, args) -> null), imageLoader,
                        stand(PermissionComponent.class, (proxy, method, args) -> null)));

        viewer.release();
        // Waits up to five seconds for getActiveLogin to be called; if it never is, poll yields
        // null and the join below throws NullPointerException.
        Thread saveThread = saveThreads.poll(5, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        saveThread.join(5000);

        assertFalse("the viewer's save thread still runs after its screen is destroyed", saveThread.isAlive());
    }

    /**
     * Proxy can only implement interfaces, and a handler that returns null for a method with a
     * primitive return type makes that call throw NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stand(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
