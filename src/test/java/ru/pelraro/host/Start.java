package ru.pelraro.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mailserver.MailServer;

import ru.pelraro.MailApplication;

/**
 * The start of the program in its host, Robolectric: creates the manifest's application
 * (MailApplication itself, not the tests' subclass), whose onCreate first starts the mail server
 * stand-in of stubs/ and points the app's server hosts at it (ShadowStandInServerApplication), then
 * runs the set-up steps; then starts the launcher activity and each screen that the program starts
 * after it by itself, printing each one's visible views with their texts and writing its PNG under
 * target/ (start-N-Screen.png).
 * Run by `mvn -q test-compile exec:java` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class, shadows = ShadowStandInServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final int MAX_SCREENS = 5;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MailServer server = ShadowStandInServerApplication.server();
        System.out.println("Mail server stand-in: http://" + server.address());
        // AsyncTask runs the background set-up steps one after another: this task ends after them.
        FutureTask<Void> afterBackgroundSteps = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterBackgroundSteps);
        afterBackgroundSteps.get(30, TimeUnit.SECONDS);
        System.out.println("Application started: " + application.getClass().getName());
        try {
            showLauncher(application);
        } finally {
            ShadowStandInServerApplication.stopServer();
        }
    }

    private static void showLauncher(Application application) throws Exception {
        Intent next = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (next == null) {
            System.out.println("No launcher activity in the manifest yet.");
            return;
        }
        // Each screen that the program starts by itself comes next, until it starts none.
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            ComponentName component = next.getComponent() != null ? next.getComponent()
                    : next.resolveActivity(application.getPackageManager());
            if (component == null) {
                System.out.println("No activity handles " + next);
                return;
            }
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen " + screen + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            File png = new File("target/start-" + screen + "-" + type.getSimpleName() + ".png");
            writePng(root, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
            next = nextStarted(activity);
        }
    }

    /** The screen that the activity opens by itself within 15 s, or null. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return null;
    }

    static void writePng(View root, File png) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
