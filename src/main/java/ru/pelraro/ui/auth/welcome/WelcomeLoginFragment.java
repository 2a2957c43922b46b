/*
 * Welcome screen fragment that shows a configured icon and two buttons: one restarts login through
 * the host activity and the other launches registration. A presenter is built in onCreate from the
 * MailboxComponent located through the context. Once the view exists, onViewCreated forwards to
 * the presenter, which calls back into showIcon. A hardware back press goes to the presenter,
 * which calls dismiss to finish the host activity. The host must implement ToolbarHost, for the
 * action bar hiding done in onStart and undone in onStop, and MessageRouter, for starting login.
 */
package ru.pelraro.ui.auth.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.BundleExtras;
import ru.pelraro.auth.MessageRouter;
import ru.pelraro.auth.ToolbarHost;
import ru.pelraro.ui.fragments.mailbox.MailboxComponent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailRuWelcomeLoginFragment")
public class WelcomeLoginFragment extends Fragment implements WelcomeContract.View2, BaseToolbarActivity.BackPressedCallback {
    private static final Log LOG = Log.getLog(WelcomeLoginFragment.class);

    /**
     * Set in onCreateView; showIcon writes to both, so it needs the view to have been created
     * first.
     */
    protected ImageView icon;
    protected FrameLayout iconContainer;

    /**
     * Finishing the activity closes the whole welcome screen; when the fragment is detached there
     * is no activity and nothing happens.
     */
    @Override
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null){
            activity.finish();
        }
    }

    /**
     * Created in onCreate; handleHardwareBack and onViewCreated dereference it, so both rely on
     * onCreate having run.
     */
    protected WelcomeContract presenter;

    @Override
    public void showIcon(IconType type) {
        Context context = getContext();
        if (context == null) {
            LOG.e("Context is null");
            return;
        }

        // Background color and white arc switch together: with the flag set, the container gets
        // contrast_primary and the arc is visible; otherwise the background is transparent and the
        // arc is gone.
        boolean isNeedContainerBg = type.isNeedContainerIconBg();
        iconContainer.setBackgroundColor(isNeedContainerBg
                ? ContextCompat.getColor(context, R.color.contrast_primary)
                : Color.TRANSPARENT);
        iconContainer.findViewById(R.id.white_arc).setVisibility(isNeedContainerBg ? View.VISIBLE : View.GONE);
        icon.setImageResource(type.getResId());
    }

    @Override
    public boolean handleToolbarBack() {
        // Returning false leaves the toolbar back action unhandled here.
        return false;
    }

    @Override
    public boolean handleHardwareBack() {
        // Closing is routed through the presenter, which calls dismiss; returning true marks the
        // press as consumed.
        presenter.onCloseRequested();
        return true;
    }

    /**
     * Protected so subclasses can supply another presenter; the fragment itself is passed in as
     * the View2.
     */
    protected WelcomeContract createPresenter() {
        return Locator
                .from(getContext())
                .locate(MailboxComponent.class)
                .providePresenter(this, getContext());
    }

    protected void startAuth() {
        if (getActivity() == null) {
            LOG.e("Activity is null");
            return;
        }
        FragmentActivity activity = getActivity();
        // Checks the host against MessageRouter before the cast that follows.
        CastUtils.checkedCastTo(activity, MessageRouter.class);
        ((MessageRouter) activity).restartLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here, before onCreateView and onViewCreated, so the presenter exists when the view
        // is ready.
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_login_fragment, container, false);
        iconContainer = (FrameLayout) view.findViewById(R.id.icon_container);
        icon = (ImageView) iconContainer.findViewById(R.id.icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon only reports analytics and starts no navigation.
                MailAppDependencies.analytics(getContext()).sendAnalyticOnClickByImage();
            }
        });
        view.findViewById(R.id.start_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics is sent before navigation, so it is recorded even if startAuth returns
                // early because there is no activity.
                MailAppDependencies.analytics(getContext()).sendAnalyticStartAuthScreen();
                startAuth();
            }
        });
        view.findViewById(R.id.start_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailAppDependencies.analytics(getContext()).sendAnalyticStartRegScreen();
                startRegistration();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        // The action bar stays hidden while the fragment is started; onStop shows it again, so the
        // two calls must stay paired.
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        ((ToolbarHost) activity).hideActionBar();
        MailAppDependencies.analytics(getContext()).sendAnalyticOnShownScreen();
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity activity = getActivity();
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        ((ToolbarHost) activity).showActionBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view fields are assigned, which showIcon, reached through the presenter,
        // depends on.
        presenter.onViewCreated();
    }

    protected void startRegistration() {
        if (getActivity() == null) {
            LOG.e("Activity is null");
            return;
        }
        // Implicit intent for the registration action, limited by setPackage to this app's own
        // package; the host activity's extras go along under the proxy_auth_restore_params key.
        Intent intent = new Intent();
        intent.setAction("ru.pelraro.auth.REGISTRATION");
        BundleExtras.putBundle(intent, getActivity().getIntent().getExtras(), "proxy_auth_restore_params");
        intent.setPackage(getActivity().getApplicationContext().getPackageName());
        // Started from the activity rather than the fragment, so the result with request code 3466
        // arrives in the activity's onActivityResult.
        getActivity().startActivityForResult(intent, 3466);
    }
}
