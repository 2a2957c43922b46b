package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.ui.auth.SignInJobsTest.waitFor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vk.auth.main.VkClientAuthActivity;

import com.my.mail.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.imap.ImapAuthCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.registration.RegistrationActivity;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.utils.Locator;

/**
 * The com.vk sign-in and the sign-up with VK against the stand-in, from the program's start: the VK
 * button of the sign-in screen or the welcome screen's "Create an account", then the VK sheet's phone
 * and the code the stand-in sends to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class VkConnectJobsTest {

    /** The start of the sign-in jobs: the splash that opens the sign-in screen. */
    private final SignInJobsTest start = new SignInJobsTest();

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The code of the last SMS the stand-in "sent" to the phone. */
    public static String smsCode(String phone) {
        String code = null;
        for (String line : ShadowStandInServerApplication.server().recorded()) {
            if (line.startsWith("sms?phone=" + phone + "&code=")) {
                code = line.substring(line.lastIndexOf('=') + 1);
            }
        }
        return code;
    }

    /**
     * In the VK sheet that the host shows: the phone typed (the country is the device's, +7), then
     * the code the stand-in sent to it typed on the code screen that opens.
     */
    static void signInOnTheVkSheet(FragmentActivity host, String phone) throws InterruptedException {
        View sheet = sheet(host);
        ((TextView) sheet.findViewById(com.vk.auth.client.R.id.phone_input)).setText(phone.substring(2));
        VkClientAuthActivity codeScreen = vkScreen(host, sheet.findViewById(com.vk.auth.client.R.id.continue_btn));
        typeTheCode(codeScreen, phone);
        waitFor(codeScreen::isFinishing);
        assertTrue("the VK code screen stayed open", codeScreen.isFinishing());
    }

    /** The VK sheet that the host shows, once it has loaded. */
    private static View sheet(FragmentActivity host) throws InterruptedException {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("vkc") != null
                && host.getSupportFragmentManager().findFragmentByTag("vkc").getView() != null);
        View sheet = host.getSupportFragmentManager().findFragmentByTag("vkc").requireView();
        waitFor(() -> sheet.findViewById(com.vk.auth.client.R.id.progress).getVisibility() == View.GONE);
        return sheet;
    }

    /** The VK screen that the sheet's button opens. */
    private static VkClientAuthActivity vkScreen(FragmentActivity host, View button) throws InterruptedException {
        button.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && VkClientAuthActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(VkClientAuthActivity.class, started[0]).setup().get();
    }

    /** On the VK code screen: the code the stand-in sent to the phone typed, then continue. */
    private static void typeTheCode(VkClientAuthActivity codeScreen, String phone) throws InterruptedException {
        waitFor(() -> codeScreen.findViewById(com.vk.auth.common.R.id.vk_check_code) != null && smsCode(phone) != null);
        ((TextView) codeScreen.findViewById(com.vk.auth.common.R.id.vk_check_code)).setText(smsCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        codeScreen.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
    }

    /** From the welcome screen to the sign-in screen with the VK button (the Leeloo one), the button tapped. */
    private MailRuLoginActivity tapVkButton() throws InterruptedException {
        MailRuLoginActivity login = start.startWithNoAccount();
        login.findViewById(R.id.start_auth).performClick();
        waitFor(() -> login.findServiceChooserFragment() != null);
        SignInJobsTest.service(login, "MAILRU").performClick();
        waitFor(() -> login.findViewById(R.id.vkconnect_button) != null);
        assertTrue(login.findViewById(R.id.vkconnect_button).isShown());
        login.findViewById(R.id.vkconnect_button).performClick();
        return login;
    }

    /** The sign-in screen closed with the one account, and the splash opened the main screen. */
    private void assertSignedInAndTheMainScreenOpened(MailRuLoginActivity login, String account) throws InterruptedException {
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(start.splash).getNextStartedActivity()) != null && main[0].getComponent() != null);
        assertTrue(login.isFinishing());
        assertEquals(SlideStackActivity.class.getName(), main[0].getComponent().getClassName());
        Account[] accounts = AccountManager.get(login).getAccountsByType("com.my.mail");
        assertEquals(1, accounts.length);
        assertEquals(account, accounts[0].name);
    }

    @Test
    public void vkButtonSignsInTheBoundAccountAndTheSplashOpensTheMainScreen() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        signInOnTheVkSheet(login, "+70000000001");

        assertSignedInAndTheMainScreenOpened(login, "alice@example.org");
    }

    @Test
    public void aVkUserBoundToNoMailboxIsAskedToBindOne() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        signInOnTheVkSheet(login, "+70000000003");
        waitFor(() -> login.findBindEmailFragment() != null && login.findBindEmailFragment().isVisible());

        assertTrue(login.findBindEmailFragment().isVisible());
        assertTrue(login.findBindEmailFragment().requireView().findViewById(R.id.register).isShown());
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);
    }

    /**
     * Carol's bind screen: "I have a mailbox" opens the mail sign-in form without the social buttons,
     * which refuses a wrong password and signs alice's mailbox in with hers.
     */
    @Test
    public void iHaveAMailboxOpensTheSignInFormForBindingWhereAMailboxSignsIn() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        signInOnTheVkSheet(login, "+70000000003");
        waitFor(() -> login.findBindEmailFragment() != null && login.findBindEmailFragment().isVisible());
        login.findBindEmailFragment().requireView().findViewById(R.id.sign_in).performClick();
        waitFor(() -> login.findViewById(R.id.proceed_to_pass) != null);
        assertFalse(login.findViewById(R.id.vkconnect_button).isShown());

        SignInJobsTest.signInOnTheForm(login, "alice@example.org", "wrong-pass");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.auth_default_error), ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.password)).setText("alice-pass");
        login.findViewById(R.id.sign_in).performClick();

        assertSignedInAndTheMainScreenOpened(login, "alice@example.org");
    }

    /** The sheet's "Log in with another phone", whose Continue button and legal note name the word, and alice's phone typed: the VK code screen. */
    private VkClientAuthActivity anotherPhoneOfAlice(MailRuLoginActivity login) throws InterruptedException {
        VkClientAuthActivity vk = vkScreen(login, Screens.find(sheet(login), login.getString(R.string.vk_auth_log_in_with_another_phone)));
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.phone) != null);
        String word = vk.getString(R.string.vk_auth_account_continue);
        assertEquals(word, ((com.vk.auth.ui.VkLoadingButton) vk.findViewById(com.vk.auth.common.R.id.continue_btn)).getText().toString());
        assertTrue(((TextView) vk.findViewById(com.vk.auth.common.R.id.enter_phone_legal_notes)).getText().toString().startsWith("By pressing \"" + word + "\""));
        ((TextView) ((ViewGroup) vk.findViewById(com.vk.auth.common.R.id.phone)).getChildAt(1)).setText("0000000001");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
        return vk;
    }

    /**
     * The sheet's "Log in with another phone", alice's phone and code, "Not my account" on her profile
     * and "Yes": the login and password screen, where Log in stays locked without a password, a wrong
     * one shows the error and stays, and her VK password signs her in.
     */
    @Test
    public void notMyAccountOpensTheLoginAndPasswordScreenWhoseRightPasswordSignsIn() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        VkClientAuthActivity vk = anotherPhoneOfAlice(login);
        View question = notMyAccountQuestion(vk);
        Screens.find(question, vk.getString(R.string.vk_connect_profile_exists_yes)).performClick();
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.login) != null);

        ((TextView) vk.findViewById(com.vk.auth.common.R.id.login)).setText("alice@example.org");
        assertFalse(vk.findViewById(com.vk.auth.common.R.id.continue_btn).isEnabled());
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.password)).setText("wrong");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && SlideStackActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Username or password is incorrect"));
        assertFalse(vk.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.password)).setText("vk-pass");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();

        assertSignedInAndTheMainScreenOpened(login, "alice@example.org");
    }

    /**
     * Alice's profile after her phone's code: a wrong code first is told on the code screen and opens
     * no profile; her profile asks no password, and "Log in as Alice Green" signs her in to her letters.
     */
    @Test
    public void logInAsOnTheProfileOfTheConfirmedPhoneSignsIn() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        VkClientAuthActivity vk = anotherPhoneOfAlice(login);
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.vk_check_code) != null && smsCode("+70000000001") != null);
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.vk_check_code)).setText(smsCode("+70000000001").equals("00000") ? "11111" : "00000");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && SlideStackActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Wrong code"));
        assertEquals(null, vk.findViewById(com.vk.auth.common.R.id.not_my_account));
        ShadowDialog.getLatestDialog().dismiss();
        typeTheCode(vk, "+70000000001");
        waitFor(() -> Screens.find(vk.getWindow().getDecorView(), "Log in as Alice Green") != null);
        assertFalse(vk.findViewById(com.vk.auth.common.R.id.password_container).isShown());
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();

        assertSignedInAndTheMainScreenOpened(login, "alice@example.org");
        View letters = SlideStackActivityTest.mainScreenShowing(login, "Photos from the weekend").findViewById(R.id.recycler_view);
        assertTrue(SlideStackActivityTest.texts(letters).contains("Photos from the weekend"));
    }

    /** Alice's code typed and "Not my account" tapped on her profile: the "Is this your account?" question. */
    private static View notMyAccountQuestion(VkClientAuthActivity vk) throws Exception {
        typeTheCode(vk, "+70000000001");
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.not_my_account) != null);
        vk.findViewById(com.vk.auth.common.R.id.not_my_account).performClick();
        waitFor(() -> vk.getSupportFragmentManager().findFragmentByTag("NotMyAccount") != null);
        return ((DialogFragment) vk.getSupportFragmentManager().findFragmentByTag("NotMyAccount")).requireDialog().getWindow().getDecorView();
    }

    /**
     * "Not my account" on alice's profile and "No": the name screen (Continue locked while the name is
     * empty), a birthday, the password screen (a short one told), then the new VK user made on her
     * phone is signed in: bound to no mailbox, the app asks to bind one.
     */
    @Test
    public void notMyAccountSignsUpANewVkUserWhoIsAskedToBindAMailbox() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        VkClientAuthActivity vk = anotherPhoneOfAlice(login);
        View question = notMyAccountQuestion(vk);
        Screens.find(question, vk.getString(R.string.vk_connect_profile_exists_no)).performClick();
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.first_name) != null);
        assertFalse(vk.findViewById(com.vk.auth.common.R.id.continue_btn).isEnabled());
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.first_name)).setText("Carol");
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.last_name)).setText("White");
        Screens.find(vk.getWindow().getDecorView(), "Female").performClick();
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();

        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.choose_birthday) != null);
        vk.findViewById(com.vk.auth.common.R.id.choose_birthday).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(1990, 4, 17);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) vk.findViewById(com.vk.auth.common.R.id.choose_birthday)).getText().toString().equals("17 May 1990"));
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();

        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.repeat_password) != null);
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.password)).setText("short");
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.repeat_password)).setText("short");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
        assertEquals("The password must have at least 6 characters", ((TextView) vk.findViewById(com.vk.auth.common.R.id.error)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.password)).setText("carol-new-pass");
        ((TextView) vk.findViewById(com.vk.auth.common.R.id.repeat_password)).setText("carol-new-pass");
        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();

        waitFor(() -> login.findBindEmailFragment() != null && login.findBindEmailFragment().isVisible());
        assertTrue(login.findBindEmailFragment().isVisible());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);
    }

    /** The validation page that the VK screen shows. */
    private static WebView validationPage(VkClientAuthActivity vk) throws InterruptedException {
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.web_view) != null);
        WebView page = vk.findViewById(com.vk.auth.common.R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/vk_validate?"));
        return page;
    }

    /**
     * Bob's sign-in by his phone's code asks for a URL validation: its page shows, Back leaves it
     * and signs nobody in; the code again shows it again, and his VK password confirmed there signs him in.
     */
    @Test
    public void aUrlValidationShowsItsPageWhoseConfirmationSignsIn() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        View sheet = sheet(login);
        ((TextView) sheet.findViewById(com.vk.auth.client.R.id.phone_input)).setText("0000000002");
        VkClientAuthActivity vk = vkScreen(login, sheet.findViewById(com.vk.auth.client.R.id.continue_btn));
        typeTheCode(vk, "+70000000002");
        validationPage(vk);
        vk.onBackPressed();
        waitFor(() -> vk.findViewById(com.vk.auth.common.R.id.web_view) == null);
        assertFalse(vk.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.my.mail").length);

        vk.findViewById(com.vk.auth.common.R.id.continue_btn).performClick();
        WebView page = validationPage(vk);
        String redirect = SignInJobsTest.postSignInForm(shadowOf(page).getLastLoadedUrl(), "bob@example.org", "vk-pass-bob");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));

        assertSignedInAndTheMainScreenOpened(login, "bob@example.org");
    }

    /** The sign-in screen's request for the registration screen. */
    private ShadowActivity.IntentForResult registrationAsked;

    /** The welcome screen's "Create an account", the registration screen it asks for, the form filled in and its VK button tapped. */
    private RegistrationActivity signUpWithVk(MailRuLoginActivity login, String address) throws InterruptedException {
        login.findViewById(R.id.start_registration).performClick();
        registrationAsked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistrationActivity.class.getName(),
                login.getPackageManager().resolveActivity(registrationAsked.intent, 0).activityInfo.name);
        RegistrationActivity signup = Robolectric.buildActivity(RegistrationActivity.class, new Intent(registrationAsked.intent)).setup().get();
        ((TextView) signup.findViewById(R.id.login)).setText(address);
        ((TextView) signup.findViewById(R.id.password)).setText("carol-pass");
        signup.findViewById(R.id.signup_vk).performClick();
        signInOnTheVkSheet(signup, "+70000000003");
        return signup;
    }

    @Test
    public void createAnAccountWithVkAddsTheNewMailboxWhichItsPasswordSignsIn() throws Exception {
        MailRuLoginActivity login = start.startWithNoAccount();
        RegistrationActivity signup = signUpWithVk(login, "carol.white@example.org");
        waitFor(signup::isFinishing);
        shadowOf(login).receiveResult(registrationAsked.intent, shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());

        assertSignedInAndTheMainScreenOpened(login, "carol.white@example.org");
        Object signIn = new ImapAuthCommand(login, Authenticator.Type.DEFAULT, "carol.white@example.org", "carol-pass", null, null)
                .execute(Locator.locate(login, RequestArbiter.class)).getOrThrow();
        assertTrue(signIn instanceof CommandStatus.OK);
    }

    /**
     * A VK user bound to no mailbox: the bind screen's "Create a mailbox" opens the form with his VK
     * name (its sign-up token in the extras), his address, password and Create make the mailbox, and
     * the main screen shows its empty inbox under the new address.
     */
    @Test
    public void createAMailboxOnTheBindScreenOpensTheNewMailboxsEmptyInbox() throws Exception {
        MailRuLoginActivity login = tapVkButton();
        signInOnTheVkSheet(login, "+70000000003");
        waitFor(() -> login.findBindEmailFragment() != null && login.findBindEmailFragment().isVisible());
        login.findBindEmailFragment().requireView().findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(login).getNextStartedActivityForResult()) != null && asked[0].requestCode == 3465);
        RegistrationActivity signup = Robolectric.buildActivity(RegistrationActivity.class, new Intent(asked[0].intent)).setup().get();
        assertEquals("Carol White", ((TextView) signup.findViewById(R.id.signup_name)).getText().toString());
        ((TextView) signup.findViewById(R.id.login)).setText("carol.white@example.org");
        ((TextView) signup.findViewById(R.id.password)).setText("carol-pass");
        signup.findViewById(R.id.signup_create).performClick();
        waitFor(signup::isFinishing);
        shadowOf(login).receiveResult(asked[0].intent, shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());

        assertSignedInAndTheMainScreenOpened(login, "carol.white@example.org");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class, new Intent(login, SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.tapNavigationIcon(main);
        waitFor(() -> main.findViewById(R.id.folders_list) != null
                && SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("Sent"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.folders_list)).contains("carol.white@example.org"));
        assertTrue(SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view)).isEmpty());
    }

    @Test
    public void aTakenAddressShowsTheFormsErrorAndAddsNoAccount() throws Exception {
        RegistrationActivity signup = signUpWithVk(start.startWithNoAccount(), "alice@example.org");
        waitFor(() -> signup.findViewById(R.id.signup_error).isShown());

        assertEquals(signup.getString(R.string.signup_failed), ((TextView) signup.findViewById(R.id.signup_error)).getText().toString());
        assertFalse(signup.isFinishing());
        assertEquals(0, AccountManager.get(signup).getAccountsByType("com.my.mail").length);
    }
}
