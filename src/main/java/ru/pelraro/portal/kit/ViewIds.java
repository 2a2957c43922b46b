/*
 * Each constant here equals an R.id value, so the portal kit's code can refer to its screen views
 * through this class. Several constants rename their id into camel case or a new word, e.g.
 * fragmentContainer for fragment_container and frontLayout for portal_content_container.
 */
package ru.pelraro.portal.kit;

/**
 * View ids of the portal kit screens.
 */
public final class ViewIds {
    public static final int app_title = R.id.app_title;

    public static final int app_to_choose_icon = R.id.app_to_choose_icon;

    public static final int fragmentContainer = R.id.fragment_container;

    public static final int app_toggler = R.id.app_toggler;

    public static final int reorder_app = R.id.reorder_app;

    public static final int title = R.id.title;

    public static final int single_app_fragment_holder = R.id.single_app_fragment_holder;

    public static final int apps = R.id.apps;

    public static final int toolbar = R.id.toolbar;

    public static final int toolbarContainer = R.id.toolbar_container;

    public static final int appsBar = R.id.apps_bar;

    /** The front sheet of the portal screen: the apps' content. */
    public static final int frontLayout = R.id.portal_content_container;

    /**
     * backLayout has no separate comment; like its neighbours, it only repeats its id.
     */
    public static final int backLayout = R.id.back_layout;

    public static final int loadingSpinner = R.id.loading_spinner;

    public static final int curtain = R.id.curtain;

    public static final int backdropHeader = R.id.backdrop_header;
}
