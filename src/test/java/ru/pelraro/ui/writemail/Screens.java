package ru.pelraro.ui.writemail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;

/**
 * The write screens as the user meets them: started as Android would start them for an intent the
 * program builds (the manifest's activity resolved for it), typed into and looked at.
 */
public final class Screens {

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Context context, Intent intent) throws Exception {
        ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            throw new AssertionError("No activity of the manifest takes " + intent);
        }
        Class<T> screen = (Class<T>) Class.forName(resolved.activityInfo.name);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** From the launcher: the intent of the app's "write" shortcut, made for the signed-in account. */
    public static Intent composeShortcut(Context context) {
        Intent intent = null;
        for (ShortcutInfo shortcut : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (context.getString(R.string.compose).contentEquals(shortcut.getShortLabel())) {
                intent = shortcut.getIntent();
            }
        }
        return intent;
    }

    /**
     * The write screen opened by sharing the file (written with that text) to the app, once it
     * shows the file, with bob, the subject "Plan" and a body typed.
     */
    public static WriteActivity shareFileAndAddress(Context context, File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, MailFileProvider.getUri(context, file));
        WriteActivity activity = start(context, share);
        Waiting.until(() -> shows(activity, file.getName()));
        type(activity, "bob@example.org", "Plan", "Here it is");
        return activity;
    }

    /** Types into the write screen's fields. */
    public static void type(Activity activity, String to, String subject, String body) {
        ((CompoundLetterView) activity.findViewById(R.id.to)).getInputView().setText(to);
        ((EditText) activity.findViewById(R.id.subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.mailbox_create_new_body)).setText(body);
    }

    /** The write screen's letter fragment. */
    public static NewMailFragment letterOf(FragmentActivity activity) {
        return (NewMailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the toolbar's send action. */
    public static void pressSend(FragmentActivity activity) {
        letterOf(activity).onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_action_send));
    }

    /** Whether a view of the screen shows that text (a snackbar's message, a field). */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown view under root that shows that text; null for none. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view that takes the tap on this one: itself or the nearest clickable parent. */
    public static View clickableAbove(View view) {
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
