package ru.pelraro.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The service chooser: one button per mail service listed in its services xml; a tap opens that
 * service's sign-in screen through the host. Also starts registration for the sign-in screens.
 */
@LogConfig(logLevel = Level.D, logTag = "AuthNavigator")
public class AuthNavigator extends Fragment implements BaseToolbarActivity.BackPressedCallback {

    private static final Log LOG = Log.getLog(AuthNavigator.class);

    /**
     * Opens registration for the screen named by from, with the given extras; the result comes
     * back to the activity as request 3465.
     */
    public static void navigate(Activity activity, String from, Bundle extras) {
        if (activity == null) {
            LOG.e("Activity is null");
            return;
        }
        Intent intent = new Intent("ru.pelraro.auth.REGISTRATION")
                .setPackage(activity.getPackageName())
                .putExtra("extra_registration_from", from);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 3465);
    }

    public static void showRegistration(Activity activity, String from) {
        navigate(activity, from, null);
    }

    public static void showRegistrationWithParams(Activity activity, String from, Bundle args) {
        navigate(activity, from, args);
    }

    /**
     * An xml resource listing the services as {@code <service name="MAILRU"/>} in screen order.
     */
    protected int getLayoutResId() {
        return R.xml.authorization_services;
    }

    /**
     * Back leaves the chooser: by default the whole sign-in activity closes.
     */
    @Override
    public boolean handleToolbarBack() {
        dismiss();
        return true;
    }

    @Override
    public boolean handleHardwareBack() {
        dismiss();
        return true;
    }

    protected void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (EmailServiceResources.MailServiceResources service : new ServiceXmlParser(inflater.getContext()).parse(getLayoutResId())) {
            list.addView(createServiceButton(inflater, service));
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }

    private View createServiceButton(LayoutInflater inflater, final EmailServiceResources.MailServiceResources service) {
        View button;
        if (service.showLogo()) {
            button = new ImageButton(inflater.getContext());
            ((ImageButton) button).setImageResource(service.getLogoResourceId());
        } else {
            button = new Button(inflater.getContext());
            ((Button) button).setText(service.getDefaultDomain().isEmpty() ? getString(R.string.leeloo_other_mail) : service.getDefaultDomain());
        }
        button.setContentDescription(service.name());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity instanceof LoginSuggestFragment.ServiceListener) {
                    ((LoginSuggestFragment.ServiceListener) activity).loginWithResources(service);
                }
            }
        });
        return button;
    }
}
