/*
 * Answers each permission change by requesting that permission through the wrapped fragment,
 * tagged with the GET_PERMISSIONS_FOR_FRAGMENT request code.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.PermissionListener;

public class FragmentPermissionRequester implements PermissionListener {

    private final Fragment fragment;

    public FragmentPermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionChanged(Permission permission) {
        permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT);
    }
}
