package ru.pelraro.logic.plates;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.adapter.PlateAction;
import ru.pelraro.ui.presentation.PlateViewModelFactory;

/**
 * Asks for the runtime permission of its type (contacts or storage): the permission's label as
 * the title, its description (with the app's name) as the text, and allow / skip buttons.
 */
public class PermissionPlate extends BasePlate {

    /**
     * The allow button's action: the plate's listener asks for the plate's permission.
     */
    public static final PlateAction ALLOW = new PlateAction() {
    };

    public Permission getPermission() {
        return getType() == PlateType.PERMISSION_CONTACTS ? Permission.READ_CONTACTS : Permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    public PlateAction getSecondAction() {
        return ALLOW;
    }

    @Override
    public PlateViewModelFactory getViewFactory() {
        return new PlateViewModelFactory.AppLabelPlateFactory();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(getPermission().getPermissionLabel());
    }

    @Override
    public int getDescriptionRes() {
        return getPermission().getDescription();
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(getDescriptionRes(), context.getString(R.string.app_label_mail));
    }

    @Override
    public String getMessage(Context context) {
        return getDescription(context);
    }

    @Override
    public int getPrimaryButtonTitleRes() {
        return R.string.permission_grant;
    }

    @Override
    public String getPrimaryButtonTitle(Context context) {
        return context.getString(getPrimaryButtonTitleRes());
    }

    @Override
    public String getButtonText(Context context) {
        return getPrimaryButtonTitle(context);
    }

    @Override
    public String getSecondaryButtonTitle(Context context) {
        return context.getString(R.string.permission_skip);
    }

    @Override
    public int getDrawableRes() {
        return getType() == PlateType.PERMISSION_CONTACTS ? R.drawable.ic_contact_action_save_contact : R.drawable.attach_ic_folder;
    }
}
