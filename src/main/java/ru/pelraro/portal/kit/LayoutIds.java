/*
 * Holds seven layout resource ids as static int constants: the bar's title, text and image items,
 * the chooser's app and category rows, and the single-app and chooser screens.
 */
package ru.pelraro.portal.kit;

/**
 * Layouts of the portal kit screens.
 */
public final class LayoutIds {
    public static final int titleItem = R.layout.super_app_title_item;

    public static final int textItem = R.layout.super_app_text_item;

    public static final int imageItem = R.layout.super_app_image_item;

    public static final int item_app = R.layout.apps_chooser_item_app;

    public static final int item_category = R.layout.apps_chooser_item_category;

    public static final int activity_single_app = R.layout.activity_single_app;

    public static final int fragment_apps_chooser = R.layout.fragment_apps_chooser;
}
