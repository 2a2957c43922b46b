/*
 * Shows a screen that asks for permission to read contacts. The grant button starts the system
 * request, and the skip button reports a denial straight away. When the result for that single
 * permission comes back, it is sorted into granted, blocked or denied. Granted and denied are
 * passed to a contacts export controller and reported to the parent fragment, and all three
 * outcomes are recorded in analytics except blocked, which goes to the base class. The controller
 * is built in onAttach, which Android runs before any view exists or any permission result can
 * arrive.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.addressbook.backup.ContactsBackupWorker;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.addressbook.contactsexport.ContactsExportController;
import ru.pelraro.logic.addressbook.contactsexport.ContactsExportPermissionHandler;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ContactsPermissionFragment")
public class ContactsPermissionFragment extends PermissionRequestFragment {

    /**
     * Set in onAttach and used only for the granted and denied outcomes; the blocked and skipped
     * paths never reach it.
     */
    private ContactsExportController contactsController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.contacts_permission_fragment, container, false);

        view.findViewById(R.id.button_grand_permission).setOnClickListener(new GrantClickListener());
        view.findViewById(R.id.button_skip).setOnClickListener(new SkipClickListener());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ConfigurationRepository configurationRepository = ConfigurationRepository.from(activity);
        ContactsBackupWorker backupWorker = Locator.locate(activity, ContactsBackupWorker.class);
        contactsController = new ContactsExportPermissionHandler(configurationRepository, backupWorker);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a result whose single requested permission is READ_CONTACTS is handled here; an
        // empty array or a multi-permission result is ignored.
        if (permissions.length == 1 && Permission.READ_CONTACTS.getName().equals(permissions[0])) {
            // The state is read again from the activity rather than from grantResults.
            if (Permission.READ_CONTACTS.isGranted(getActivity())) {
                onContactsGranted();
            } else if (Permission.READ_CONTACTS.cannotBeRequested(getActivity())) {
                onPermissionBlocked(Permission.READ_CONTACTS);
            } else {
                onContactsDenied();
            }
        }
    }

    private void onContactsDenied() {
        Context context = getContext();
        contactsController.onPermissionDenied();
        notifyPermissionDenied();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Denied");
    }

    private void onContactsGranted() {
        Context context = getContext();
        contactsController.onPermissionGranted();
        notifyPermissionGranted();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Granted");
    }

    private class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestAppPermissions(Collections.singletonList(Permission.READ_CONTACTS), RequestCode.GET_CONTACTS_PERMISSION);
        }
    }

    private class SkipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Skipping reports a denial to the parent but, unlike a real denial, leaves
            // contactsController untouched.
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext())
                    .contactAccessViewResolutionState("Skipped");
        }
    }
}
