package ru.pelraro.ui.auth.welcome;

/**
 * The welcome screen's icon: its drawable and whether it sits on a filled container.
 */
public final class IconType {
    private final int resId;
    private final boolean needContainerIconBg;

    public IconType(int resId, boolean needContainerIconBg) {
        this.resId = resId;
        this.needContainerIconBg = needContainerIconBg;
    }

    public int getResId() {
        return resId;
    }

    public boolean isNeedContainerIconBg() {
        return needContainerIconBg;
    }
}
