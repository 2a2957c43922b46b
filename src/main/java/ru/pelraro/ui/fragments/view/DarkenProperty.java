package ru.pelraro.ui.fragments.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Property;
import android.view.View;

import com.my.mail.R;

/**
 * The brightness of a view, animated from 1 (as it is) down to 0 (black): a black foreground whose
 * opacity is one less the value lies over the view.
 */
public class DarkenProperty extends Property<View, Float> {

    public DarkenProperty() {
        super(Float.class, "darken");
    }

    @Override
    public Float get(View view) {
        Object value = view.getTag(R.id.darken_property_value);
        return value instanceof Float ? (Float) value : 1f;
    }

    @Override
    public void set(View view, Float value) {
        float brightness = Math.max(0f, Math.min(1f, value));
        view.setTag(R.id.darken_property_value, brightness);
        if (brightness >= 1f) {
            view.setForeground(null);
        } else {
            ColorDrawable shade = new ColorDrawable(Color.BLACK);
            shade.setAlpha(Math.round((1f - brightness) * 255));
            view.setForeground(shade);
        }
    }
}
