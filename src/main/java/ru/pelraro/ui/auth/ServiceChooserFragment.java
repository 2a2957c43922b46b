/*
 * Service chooser that switches to a location-independent layout when the configuration enables
 * it. On dismiss, it pops the back stack if the host can find its welcome fragment and a fragment
 * manager is available. Otherwise it finishes the activity.
 */
package ru.pelraro.ui.auth;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.auth.AccountSearchHost;
import ru.pelraro.auth.AuthNavigator;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logTag = "MailRuServiceChooserFragment", logLevel = Level.D)
public class ServiceChooserFragment extends AuthNavigator {

	private static final Log log = Log.getLog(ServiceChooserFragment.class);

	@Override
	protected int getLayoutResId() {
		return ConfigurationRepository.getInstance(getContext()).getConfiguration().isLocationIndependent() ?
				R.xml.authorization_services_loc_indep : super.getLayoutResId();
	}

	@Override
	protected void dismiss() {
		Activity activity = getActivity();
		if (activity != null) {
			// The host must implement AccountSearchHost; the checked cast runs before the plain
			// cast below.
			CastUtils.checkedCastTo(activity, AccountSearchHost.class);
			AccountSearchHost host = (AccountSearchHost) activity;
			Fragment welcome = host.findWelcomeFragment();
			if (welcome != null) {
				FragmentManager fragmentManager = getFragmentManager();
				if (fragmentManager != null) {
					// The keyboard is hidden before the pop so it does not stay open over the
					// welcome screen.
					BaseToolbarActivity.hideKeyboard(activity);
					fragmentManager.popBackStack();
					return;
				}
			}
			// Reached when there is no welcome fragment or no fragment manager.
			activity.finish();
		} else {
			log.d("Activity is null Object");
		}
	}
}
