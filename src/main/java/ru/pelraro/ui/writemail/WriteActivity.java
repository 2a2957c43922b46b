/*
 * Base screen for composing a letter. It hosts one NewMailFragment in the fragment container and
 * relays snackbar, date-range, address, text and back-press callbacks to it, or drops them when no
 * fragment is attached. On a fresh start, onCreate hands a CreateFragmentEvent to the access
 * processor; after checking auth, that event calls the overridable createNewMailFragment with the
 * opened-from value read from the intent. Static factories add document-launch flags, and
 * finishing passes through the interstitial first.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.util.Date;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.navigation.ContactFilterNavigator;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateRangePicker;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WriteActivity")
public class WriteActivity extends AccessActivity implements InterstitialsFragment.InterstitialsListener,
    NewMailFragment.ActivityFinisher, DateRangePicker.DatePickerListener, SnackbarController, ToolbarHost {

  private static final Log LOG = Log.getLog(WriteActivity.class);

  /**
   * Set by setupToolbar during onCreate, so getToolbarManager returns null before that.
   */
  private ToolbarManager toolbarHelper;

  /**
   * NEW_DOCUMENT together with MULTIPLE_TASK opens each launch of these intents in a new task
   * instead of reusing an existing one.
   */
  private static void addLaunchFlags(Intent intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
  }

  /**
   * Stores the constant's name, which getOpenedFrom maps back; for example, REPLY is stored as
   * "REPLY" and read back as REPLY.
   */
  public static void putOpenedFrom(Intent intent, WayToOpenNewEmail wayToOpenNewEmail) {
    intent.putExtra("opened_from_extra", wayToOpenNewEmail.name());
  }

  /**
   * Falls back to OTHER when the intent or extra is missing, the string is empty, or
   * WayToOpenNewEmail.from returns null for it.
   */
  private WayToOpenNewEmail getOpenedFrom() {
    Intent intent = getIntent();
    if (intent != null) {
      String openedFrom = intent.getStringExtra("opened_from_extra");
      if (!TextUtils.isEmpty(openedFrom)) {
        WayToOpenNewEmail wayToOpenNewEmail = WayToOpenNewEmail.from(openedFrom);
        return wayToOpenNewEmail == null ? WayToOpenNewEmail.OTHER : wayToOpenNewEmail;
      }
    }
    return WayToOpenNewEmail.OTHER;
  }

  /**
   * Null until CreateFragmentEvent has added the fragment. The cast expects the container to hold
   * a NewMailFragment.
   */
  private NewMailFragment getCurrentFragment() {
    return (NewMailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private void applyTheme() {
    StatusBarHelper.applyLeelooStyle(this);
  }

  /**
   * Must run after setContentView, because it finds the toolbar and shadow views in the layout;
   * the toolbar configuration supplies the up icon and the shadow visibility.
   */
  private void setupToolbar() {
    CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ToolbarConfiguration toolbarTheme = new ToolbarThemeProvider3(getApplicationContext()).createConfiguration();
    toolbarHelper = new ToolbarBinder().bind(this, toolbarTheme, toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setElevation(0);
    getSupportActionBar().setHomeAsUpIndicator(toolbarTheme.getNavigationIcon());
    findViewById(R.id.action_bar_shadow).setVisibility(toolbarTheme.getShadowVisibility());
  }

  public static Intent createIntentFromResource(Context context, int resourceId) {
    return createIntentFromUrl(context, context.getString(resourceId));
  }

  public static Intent createIntent(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    addLaunchFlags(intent);
    return intent;
  }

  /**
   * The intent itself comes from the located ContactFilterNavigator; only the launch flags are
   * added here.
   */
  public static Intent createIntentFromUrl(Context context, String url) {
    Intent intent = Locator.from(context).locate(ContactFilterNavigator.class).createIntent(url);
    addLaunchFlags(intent);
    return intent;
  }

  @Keep
  private String getSendMessageType() {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      return currentFragment.getSendMessageType().getAnalyticsName();
    }
    return "unknown";
  }

  /**
   * Returns false, so nothing is queued, when no fragment is attached.
   */
  @Override
  public boolean enqueue(SnackbarParams snackbarParams) {
    NewMailFragment currentFragment = getCurrentFragment();
    return currentFragment != null && currentFragment.enqueue(snackbarParams);
  }

  /**
   * Finishes at once, without the interstitial step that finishEditing goes through.
   */
  @Override
  public void closeScreen() {
    finish();
  }

  /**
   * The letter is done with (sent or saved): the interstitial is shown if it can be, then the
   * screen finishes.
   */
  @Override
  public void finishEditing() {
    onInterstitialsDismissed();
  }

  /**
   * An intent of the write screen for the action named by the string resource.
   */
  public static Intent createIntent(Context context, int actionResId) {
    return createIntentFromResource(context, actionResId);
  }

  /**
   * Gives the same intent as createIntent(Context, int); both go through createIntentFromResource.
   */
  public static Intent makeIntent(Context context, int actionResId) {
    return createIntentFromResource(context, actionResId);
  }

  /**
   * Default fragment for a blank letter; subclasses override this to choose their own fragment.
   */
  protected NewMailFragment createNewMailFragment(WayToOpenNewEmail openedFrom) {
    return NewMailFragment.newInstance(openedFrom);
  }

  @Override
  public void dismiss2(SnackbarParams params) {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.dismiss2(params);
    }
  }

  /**
   * The fragment under tag "INTERSTITIAL" gets the first chance to show. The activity finishes at
   * once when that fragment is missing, not added, or tryShow returns false; it stays open only
   * while tryShow succeeds.
   */
  @Override
  public void onInterstitialsDismissed() {
    InterstitialsFragment advertisingFragment = (InterstitialsFragment) findFragmentByTag2("INTERSTITIAL");
    if (advertisingFragment != null && advertisingFragment.isAdded()) {
      if (!advertisingFragment.tryShow()) {
        finish();
      }
    } else {
      finish();
    }
  }

  @Override
  public ToolbarManager getToolbarManager() {
    return toolbarHelper;
  }

  @Override
  public void onDateRangeSelected(Date begin, Date end, String rangeOrder) {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.onDateRangeSelected(begin, end, rangeOrder);
    }
  }

  @Override
  public void onEmailAddressPicked(String address) {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.onEmailAddressPicked(address);
    }
  }

  @Override
  public void replace2(SnackbarParams replaceParams, SnackbarParams newParams) {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.replace2(replaceParams, newParams);
    }
  }

  @Override
  public void onTextReceived(String text) {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null) {
      currentFragment.onTextReceived(text);
    }
  }

  /**
   * Always uses the storage-permission request code, whatever the list holds.
   */
  @Override
  public void showPermissions(List<Permission> permissions) {
    requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
  }

  /**
   * The fragment handles back first; the default handling runs only when no fragment is added or
   * the fragment returns false.
   */
  @Override
  public void onBackPressed() {
    NewMailFragment currentFragment = getCurrentFragment();
    if (currentFragment != null && currentFragment.isAdded()) {
      if (!currentFragment.onBackPressed()) {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(R.color.window_background);
    setContentView(R.layout.activity_write_message);
    // Needs the layout set just above, because it looks up views in it.
    setupToolbar();
    applyTheme();
    // Only on a fresh start: after recreation the fragment manager restores the existing fragment,
    // and adding another would put two fragments in the container.
    if (savedInstanceState == null) {
      AccessFragment fragment = getFragment();
      fragment.getAccessProcessor().process(new CreateFragmentEvent(fragment));
    }
    // Runs on every create; getSendMessageType in the analytics call below gives "unknown" if no
    // fragment has been added by then.
    InterstitialsFragment.attach(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SEND)), false);
    MailAppDependencies.analytics(this).editMessageViewInfo(hasSmartReplies(), isPushLaunch(),
        isLaunchFromPushSmartReplyChoice(), hasSmartReplyStage(), hasDefaultSmartReply(), getSendMessageType());
  }

  /**
   * Cancelling the folder login closes the write screen.
   */
  @Override
  public void onFolderLoginCancelled(MailBoxFolder folder) {
    finish();
  }

  /**
   * Builds and adds the compose fragment through the access processor, so the work happens inside
   * the event's access step.
   */
  private static class CreateFragmentEvent extends FragmentAccessEvent<AccessFragment, AccessCallHandler> {

    private static final long serialVersionUID = 4707381100629329795L;

    protected CreateFragmentEvent(AccessFragment ownerFragment) {
      super(ownerFragment);
    }

    /**
     * Auth is checked before anything is built. commitAllowingStateLoss lets the add go through
     * even after the state has been saved. executePendingTransactions adds the fragment at once,
     * so getCurrentFragment finds it before onEventComplete is reported.
     */
    @Override
    public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
      getDataManagerOrThrow().checkAuth();
      WriteActivity activity = (WriteActivity) getOwnerOrThrow().getActivity();
      // The runtime class's override of createNewMailFragment decides which fragment type is
      // built.
      NewMailFragment newMailFragment = activity.createNewMailFragment(activity.getOpenedFrom());
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container, newMailFragment, "write_fragment");
      transaction.commitAllowingStateLoss();
      activity.getSupportFragmentManager().executePendingTransactions();
      onEventComplete();
    }

    @Override
    protected AccessCallHandler getCallHandler(AccessFragment ownerFragment) {
      return new AccessCallHandler();
    }
  }
}
