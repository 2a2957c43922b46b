package ru.pelraro.ui;

/**
 * The container a bottom drawer is built in: a coordinator holding the backdrop and the drawer.
 */
public final class LayoutIds {
    public final static int bottomDrawerContainer = R.layout.bottom_drawer_container;
}
