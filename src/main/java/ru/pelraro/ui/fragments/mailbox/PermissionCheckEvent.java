package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

/**
 * An access event of a mail screen that needs runtime permissions: access fails while one of them
 * is missing, and the owner then asks the user for the missing ones. Subclasses call super.access
 * before their work.
 */
public abstract class PermissionCheckEvent<T extends BaseMailFragment, C> extends FragmentAccessEvent<T, C> {

    private static final long serialVersionUID = 4385207386042541863L;

    private final Permission[] permissions;

    protected PermissionCheckEvent(T owner, Permission... permissions) {
        super(owner);
        this.permissions = permissions;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        getDataManagerOrThrow().checkPermissions(permissions);
    }

    @Override
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        super.onPermissionDenied(accessCallBack, permissions);
        T owner = getOwner();
        if (owner != null && owner.isAdded()) {
            owner.askPermissions(permissions, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT);
        }
    }
}
