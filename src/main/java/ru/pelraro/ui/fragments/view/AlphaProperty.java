package ru.pelraro.ui.fragments.view;

import android.util.Property;
import android.view.View;

/**
 * The opacity of a view as an animatable property, from 0 (transparent) to 1 (opaque).
 */
public class AlphaProperty extends Property<View, Float> {

    public AlphaProperty() {
        super(Float.class, "alpha");
    }

    @Override
    public Float get(View view) {
        return view.getAlpha();
    }

    @Override
    public void set(View view, Float value) {
        view.setAlpha(value);
    }
}
