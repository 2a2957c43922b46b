/*
 * Drives the whole app from the main screen: a letter opened as alice, with its first file tapped
 * while storage permission is missing, makes the gallery start VitalPermissionsActivity for a
 * result. The first test grants through the app's settings after a denial, the second skips and
 * uses the gallery's own Allow panel, and the third cancels at once and grants from Allow before
 * viewing the picture page. openFileWithoutStorage supplies the common opening, and
 * answerPermissions plays the system dialog's reply to the gallery. The server that
 * ShadowStandInServerApplication runs is stopped after each test.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import ru.pelraro.config.ConfiguredPlatesTest;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.ImageFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The permissions page that a screen needing a permission the app lacks opens: the letter's file
 * opened without storage access.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class VitalPermissionsPageTest {

    /**
     * Stops the server behind the shadowed application once each test ends.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * The page lists the missing storage permission; Allow asks the system, which refuses for good, so the
     * permission's details lead to the app's settings; granted there, the page answers granted.
     */
    @Test
    public void fileOpenedWithoutStorageShowsThePermissionsPage() throws Exception {
        AttachmentGalleryActivity gallery = openFileWithoutStorage();
        // A one-element array lets the polling lambda store the request it finds, since a lambda
        // may only capture effectively final locals.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Polls until the gallery has started an activity for a result, which is the permissions
        // page's request.
        SlideStackActivityTest.idleUntil(() -> (asked[0] = shadowOf(gallery).getNextStartedActivityForResult()) != null);

        // The page is built from the exact intent the gallery sent, as the system would start it,
        // and the controller is kept for the later pause and resume.
        ActivityController<VitalPermissionsActivity> controller = Robolectric.buildActivity(VitalPermissionsActivity.class, asked[0].intent).setup();
        VitalPermissionsActivity page = controller.get();
        // Waits for the page to list its first numbered entry and the Storage permission.
        Waiting.until(() -> Screens.shows(page, "1.") && Screens.shows(page, "Storage"));
        // grand_permission asks the system, which shows up as a started REQUEST_PERMISSIONS
        // action.
        page.findViewById(R.id.grand_permission).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The denial is delivered straight to the page's permission callback, using the request's
        // own code and names.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // A settings app that shows the app's details.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT).setData(android.net.Uri.parse("package:" + page.getPackageName()));
        // Registers an activity for the details-settings intent so that it resolves on the test
        // device.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new android.content.pm.ActivityInfo();
        settingsApp.activityInfo.packageName = "test.settings";
        settingsApp.activityInfo.name = "AppDetails";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(settings, settingsApp);
        // The details button opens a dialog, and its positive button must lead to the app's
        // details settings.
        page.findViewById(R.id.message_desc_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        // Grants the very permissions the page asked for, then pauses and resumes the page as a
        // return from settings would; after that the page must be finishing with RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause().resume();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The OK result goes back to the gallery, which must then load the file until its progress
        // line reaches 33 B / 33 B.
        shadowOf(gallery).receiveResult(asked[0].intent, Activity.RESULT_OK, null);
        TextView progress = gallery.findViewById(R.id.progress_message);
        SlideStackActivityTest.idleUntil(() -> progress.getText().toString().startsWith("33 B / 33 B"));
        assertTrue(progress.getText().toString(), progress.getText().toString().startsWith("33 B / 33 B"));
    }

    /**
     * Skipped after the system refused, the page leaves the file's page on its permission-denied panel,
     * whose Allow asks the system again: refused, the panel stays; granted, the file loads and its shown Open opens it.
     */
    @Test
    public void skippedPermissionsPageLeavesTheFilesAllowPanel() throws Exception {
        AttachmentGalleryActivity gallery = openFileWithoutStorage();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        SlideStackActivityTest.idleUntil(() -> (asked[0] = shadowOf(gallery).getNextStartedActivityForResult()) != null);
        // The page is built from the gallery's intent as before, but no controller is needed since
        // it is never resumed again.
        VitalPermissionsActivity page = Robolectric.buildActivity(VitalPermissionsActivity.class, asked[0].intent).setup().get();
        page.findViewById(R.id.grand_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Skip after the denial must end the page with RESULT_CANCELED, which is then handed back
        // to the gallery.
        page.findViewById(R.id.button_skip).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(gallery).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        // The canceled result must leave the gallery showing its permission-denied panel with an
        // Allow button.
        View panel = gallery.findViewById(R.id.permission_denied_container);
        SlideStackActivityTest.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView allow = gallery.findViewById(R.id.request_permission_btn);
        assertEquals("Allow", allow.getText().toString());

        allow.performClick();
        // A denial from the system keeps the panel visible.
        answerPermissions(gallery, PackageManager.PERMISSION_DENIED);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, panel.getVisibility());

        allow.performClick();
        // Grants the permissions the gallery last requested before answering granted, so that the
        // gallery's own check agrees with the reply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        answerPermissions(gallery, PackageManager.PERMISSION_GRANTED);
        TextView progress = gallery.findViewById(R.id.progress_message);
        SlideStackActivityTest.idleUntil(() -> progress.getText().toString().startsWith("33 B / 33 B"));
        assertTrue(progress.getText().toString(), progress.getText().toString().startsWith("33 B / 33 B"));
        // Once loaded, the Open button must show and start an ACTION_VIEW activity for a result.
        View open = gallery.findViewById(R.id.open_btn);
        SlideStackActivityTest.idleUntil(() -> open.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(gallery).getNextStartedActivityForResult().intent.getAction());
    }

    /** Granted from the file page's Allow, the letter's picture page shows its picture without the panel's file name and Retry. */
    @Test
    public void grantFromAllowLeavesThePicturePageWithoutThePanel() throws Exception {
        AttachmentGalleryActivity gallery = openFileWithoutStorage();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        SlideStackActivityTest.idleUntil(() -> (asked[0] = shadowOf(gallery).getNextStartedActivityForResult()) != null);
        // Cancels the permissions page's request at once, without opening the page, so the gallery
        // goes straight to its panel.
        shadowOf(gallery).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        View panel = gallery.findViewById(R.id.permission_denied_container);
        SlideStackActivityTest.idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        gallery.findViewById(R.id.request_permission_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        answerPermissions(gallery, PackageManager.PERMISSION_GRANTED);

        ((ViewPager) gallery.findViewById(R.id.attachments_gallery_pager)).setCurrentItem(1);
        View page = gallery.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageFragment).findFirst().get().getView();
        // Waits until the picture's ImageView has a drawable, then checks that the panel's file
        // name and Retry are absent from this page.
        Waiting.until(() -> ((ImageView) page.findViewById(R.id.image)).getDrawable() != null);
        assertNull(Screens.find(page, "beach.png"));
        assertNull(Screens.find(page, "Retry"));
    }

    /** The system's answer to the gallery's last permission request, as its dialog hands it back. */
    private static void answerPermissions(AttachmentGalleryActivity gallery, int result) {
        // The gallery's permission request appears as an activity started for a result; reading it
        // here takes it off the shadow's queue of started intents.
        Intent asked = shadowOf(gallery).getNextStartedActivityForResult().intent;
        String[] names = shadowOf(gallery).getLastRequestedPermission().requestedPermissions;
        // One result per requested name, all the same value: for a single name and
        // PERMISSION_GRANTED this gives {PERMISSION_GRANTED}.
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        // Answers RESULT_OK with the platform's request-permissions name and result extras, the
        // form in which the system dialog's reply reaches the activity.
        shadowOf(gallery).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The letter "Photos from the weekend" opened from the main screen and its first file tapped. */
    private static AttachmentGalleryActivity openFileWithoutStorage() throws Exception {
        // Alice's main screen, already showing the letter; the row tap makes it start the letter
        // screen.
        SlideStackActivity main = ConfiguredPlatesTest.aliceMainScreenShowing("Photos from the weekend");
        SlideStackActivityTest.rowShowing(main.findViewById(R.id.recycler_view), "Photos from the weekend").performClick();
        // The letter screen is built from the intent the main screen started.
        CommonReadActivity letter = Robolectric.buildActivity(CommonReadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the mail view has rendered and its file list includes photos.txt.
        SlideStackActivityTest.idleUntil(() -> letter.getMailView() != null && letter.getMailView().getContentState() == MailViewFragment.State.RENDERED
                && SlideStackActivityTest.texts(letter.getMailView().getView()).contains("photos.txt"));
        // The letter's first file tapped, with room on the device to store it.
        ShadowStatFs.registerStats(new File("/"), 1000, 1000, 1000);
        RecyclerView files = letter.getMailView().getView().findViewById(R.id.attachments_gallery);
        // An explicit measure and layout at 480x200 makes the RecyclerView lay out its rows, so
        // that child 0 exists to be tapped.
        files.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 480, 200);
        files.getChildAt(0).performClick();
        // The gallery is built from the intent the tap started on the letter screen.
        return Robolectric.buildActivity(AttachmentGalleryActivity.class, shadowOf(letter).getNextStartedActivity()).setup().get();
    }
}
