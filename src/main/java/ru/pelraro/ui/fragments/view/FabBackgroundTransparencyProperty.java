package ru.pelraro.ui.fragments.view;

import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;

/**
 * The opacity (1 opaque, 0 clear) of a view's background alone, so that the buttons on it stay
 * opaque while the background fades behind the reply menu.
 */
public class FabBackgroundTransparencyProperty extends Property<View, Float> {

    public FabBackgroundTransparencyProperty() {
        super(Float.class, "backgroundTransparency");
    }

    @Override
    public Float get(View view) {
        Drawable background = view.getBackground();
        return background != null ? background.getAlpha() / 255f : 1f;
    }

    @Override
    public void set(View view, Float value) {
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, value)) * 255));
        }
    }
}
