/*
 * Lists account addresses passed in the "emails" argument, reusing the account picker layout with
 * a different logo. Tapping an entry sends an AUTHENTICATE message for that account. The message
 * carries the password from the arguments, the SMS auth type and the MYCOM service, with the full
 * arguments bundle nested as extras.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseAuthFragment2;
import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MycomAccountPicker", logLevel = Level.V)
public class MycomAccountPickerFragment extends BaseAuthFragment2 {

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter holds Strings, so the cast matches the list built in setupAccountList.
			String selectedAccount = (String) parent.getItemAtPosition(position);
			final Bundle bundle = new Bundle();
			bundle.putString("authAccount", selectedAccount);
			// Every entry uses the same password, taken from the arguments.
			bundle.putString("password", getArguments().getString("BUNDLE_PARAM_PASSWORD"));
			bundle.putString("mailru_accountType", Authenticator.Type.SMS.toString());
			bundle.putString("EMAIL_SERVICE_TYPE", MailServiceResources.MYCOM.getService());
			// The whole arguments bundle, including the email list and the password, travels
			// nested as extras.
			bundle.putBundle("extra_bundle", getArguments());
			getAuthHost().onMessageHandle(new Message(Message.Id.AUTHENTICATE, bundle));
		}
	};

	private void setupAccountList(View rootView) {
		// The list order from the arguments is the order shown on screen.
		ArrayList<String> items = getArguments().getStringArrayList("emails");
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				R.layout.google_accounts_list_item,
				R.id.google_account_name, items);
		ListView list = (ListView) rootView.findViewById(R.id.google_accounts_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void showDefaultError() {
		// Each call both shows the invalid-code message and records an analytics event, so
		// repeated errors are counted each time.
		showErrorMessage(getString(R.string.sms_auth_invalid_code));
		MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.google_account_picker_activity, container, false);
		ImageView logo = (ImageView) result.findViewById(R.id.button_login_google);
		logo.setImageResource(R.drawable.logo_mycom);
		// The list is wired after the logo is set, and before the view is returned to the
		// framework.
		setupAccountList(result);
		return result;
	}
}
