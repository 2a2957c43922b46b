package ru.pelraro.ui.drawers;

import androidx.fragment.app.FragmentActivity;

/**
 * Makes the navigation of a main screen.
 */
public class DrawerNavigatorFactory {

    public DrawerNavigatorProxy create(FragmentActivity activity) {
        return new DrawerNavigatorProxy(activity);
    }
}
