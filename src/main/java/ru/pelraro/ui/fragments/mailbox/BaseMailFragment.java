package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.lifecycle.AccessEventDispatcherImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;

/**
 * Base of the mail screens' fragments: asks for runtime permissions on their behalf and explains a
 * permission that the system will no longer ask for.
 */
public class BaseMailFragment extends Fragment {

    private static final String STATE_PICK_FILES_CALLBACK = "pick_files_callback";

    /**
     * Hears the files picked through pickFiles. It is kept in the fragment's state while the
     * picker is open, so it gets the fragment as it is when the answer comes.
     */
    public interface PickFilesCallback extends Serializable {
        void onFilesPicked(BaseMailFragment fragment, int resultCode, Intent data);
    }

    private PickFilesCallback pickFilesCallback;
    private final AccessEventDispatcherImpl accessProcessor = new AccessEventDispatcherImpl(getClass());
    private ScreenComponentFactory presenterFactory;

    /**
     * Runs the screen's access events (loads, saves) once the host activity's access state lets
     * them: bound to the activity's dispatcher while attached to an AccessorHolder.
     */
    public AccessEventDispatcherImpl getAccessProcessor() {
        return accessProcessor;
    }

    /**
     * The access events of the screen's content, run through its access processor.
     */
    public AbstractWebViewHandlerFragment.AccessExecutor getContentAccessor() {
        return accessProcessor::process;
    }

    /**
     * The screen's presenters, made once from the host activity and its interactor accessor.
     */
    public ScreenComponentFactory getPresenterFactory() {
        if (presenterFactory == null) {
            presenterFactory = FragmentPresenterFactoryKt.getPresenterFactory(this);
        }
        return presenterFactory;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AccessorHolder) {
            accessProcessor.attach(((AccessorHolder) activity).getAccessDispatcher());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accessProcessor.detach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accessProcessor.destroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pickFilesCallback = (PickFilesCallback) savedInstanceState.getSerializable(STATE_PICK_FILES_CALLBACK);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_PICK_FILES_CALLBACK, pickFilesCallback);
    }

    /**
     * Opens the system's document picker for one or more files of the given MIME types (null: any
     * file); its answer goes to the callback instead of onActivityResult.
     */
    public void pickFiles(@Nullable String[] mimeTypes, PickFilesCallback callback) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        pickFilesCallback = callback;
        startActivityForResult(intent, RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id());
    }

    /**
     * Starts the activity for a result under the request code's id.
     */
    public void startActivityForResult(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id() && pickFilesCallback != null) {
            PickFilesCallback callback = pickFilesCallback;
            pickFilesCallback = null;
            callback.onFilesPicked(this, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        handleRequestResult(RequestCode.from(requestCode), resultCode, data);
    }

    /**
     * The answer of a screen or dialog started for a result, under its request code.
     */
    public void onActivityResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
    }

    /**
     * A result of this fragment's own request, or one that the host activity received and hands
     * on to this fragment.
     */
    public void handleRequestResult(RequestCode requestCode, int resultCode, @Nullable Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system for the given permissions; each is recorded as requested. The answer comes
     * to onRequestPermissionsResult with the request code's id.
     */
    protected void askPermissions(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(requireContext(), permissions), requestCode.id());
    }

    protected void requestAppPermissions(List<Permission> permissions, RequestCode requestCode) {
        askPermissions(permissions, requestCode);
    }

    /**
     * The permission was refused for good (no rationale any more): the user can only grant it in
     * the app settings, so its description is shown.
     */
    protected void onPermissionBlocked(Permission permission) {
        showPermissionDescription(permission);
    }

    protected void showPermissionDescription(Permission permission) {
        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.permissions_dialog_title);
        builder.setMessage(getString(permission.getDescription(), getString(R.string.about_dialog_app_name)));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /**
     * Tells that the action needs a connection: a snackbar on the given host, else a toast.
     */
    protected void showNoConnectionMessage(SnackbarController snackbarHost) {
        ToastFeedback.obtain(requireContext()).createBuilder()
                .setSnackbarHost(snackbarHost)
                .setTextResource(R.string.network_error_no_connection)
                .show();
    }
}
