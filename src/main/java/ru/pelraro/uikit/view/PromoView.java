/*
 * Pill-shaped promo label: a text view with a fixed label, text style, icon and padding, whose
 * whole area is filled with a background color and clipped to a rounded outline. Both constructors
 * run the same setup after super. Values from XML attributes for text, size, typeface, color,
 * gravity, padding and left drawable are therefore replaced by these fixed ones. onDraw paints the
 * fill first and then lets the text view draw on top.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ru.pelraro.x.ColorRes;
import ru.pelraro.x.DimenRes;
import ru.pelraro.x.DrawableRes;
import ru.pelraro.x.StringRes;

public class PromoView extends AppCompatTextView {

    /**
     * Holds the background color; onDraw uses it to fill the view bounds.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PromoView(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.PROMO_BACKGROUND));
        // Clipping to the outline is what turns the square fill from onDraw into rounded ends.
        setClipToOutline(true);

        // Pill-shaped outline: corner radius is half of the height
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the measured size, so with a 40 px tall view the radius is 20 px and both
                // ends are semicircles.
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), view.getMeasuredHeight()/2.f);
            }
        });

        setText(StringRes.PROMO_LABEL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        setTextColor(ContextCompat.getColor(getContext(), ColorRes.PROMO_TEXT));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        // Left and right padding come from separate dimens, while top and bottom share the
        // vertical one.
        setPadding(getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_START),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_VERTICAL),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_END),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_VERTICAL));

        // The icon sits to the left of the text at its intrinsic size, spaced from it by the
        // drawable padding set below.
        setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(DrawableRes.PROMO_ICON), null, null, null);

        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_DRAWABLE_PADDING));
    }

    public PromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.PROMO_BACKGROUND));
        setClipToOutline(true);

        // Pill-shaped outline: corner radius is half of the height
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), view.getMeasuredHeight()/2.f);
            }
        });

        setText(StringRes.PROMO_LABEL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        setTextColor(ContextCompat.getColor(getContext(), ColorRes.PROMO_TEXT));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        setPadding(getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_START),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_VERTICAL),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_END),
                getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_PADDING_VERTICAL));

        setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(DrawableRes.PROMO_ICON), null, null, null);

        setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(DimenRes.PROMO_DRAWABLE_PADDING));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text and icon land on top of the fill; the rectangle
        // covers the full view and is clipped by the outline.
        canvas.drawRect(0,0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }
}
