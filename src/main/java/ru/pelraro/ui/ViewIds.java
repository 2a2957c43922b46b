package ru.pelraro.ui;

/**
 * View and layer ids that the ui package looks up, as static constants.
 */
public final class ViewIds {
    public final static int topLayer = R.id.topLayer;
    public final static int middleLayer = R.id.middleLayer;
    public final static int bottomLayer = R.id.bottomLayer;
    public final static int backdrop = R.id.backdrop;
    public final static int bottomDrawer = R.id.bottom_drawer;
    public final static int coordinator = R.id.coordinator;
    public final static int bottomSheet = R.id.design_bottom_sheet;
    public final static int themeMainImage = R.id.themeMainImage;
    public final static int themePreviousImage = R.id.themePreviousImage;
}
