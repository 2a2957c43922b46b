/*
 * Animatable View property whose float value drives a color filter. Each set builds a ColorMatrix
 * through the subclass, puts it in the shared Paint and applies that Paint as the view's hardware
 * layer paint, then schedules a redraw on the next animation frame.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public abstract class LayerColorFilterProperty extends Property<View, Float> {

    private final Paint paint = new Paint();
    /**
     * Holds the last value set on any view, so get returns it no matter which view is asked.
     */
    private float currentValue;

    public LayerColorFilterProperty() {
        super(Float.class, "layerType");
    }

    private Paint applyFilter(Float value) {
        final ColorMatrix colorMatrix = createColorMatrix(value);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.reset();
        paint.setColorFilter(colorFilter);
        return paint;
    }

    @Override
    public Float get(View object) {
        return currentValue;
    }

    @Override
    public void set(View object, Float value) {
        currentValue = value;
        object.setLayerType(View.LAYER_TYPE_HARDWARE, applyFilter(value));
        ViewCompat.postInvalidateOnAnimation(object);
    }

    protected abstract ColorMatrix createColorMatrix(Float value);
}
