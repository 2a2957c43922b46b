/*
 * Radio button whose typeface comes from a font asset named by a string attribute, combined with
 * the standard textStyle flags. Construction reads both attributes in loadAttributes, which ends
 * by calling applyTypeface. Subclasses can override applyTypeface to pick other font or style
 * values while reusing setFontTypeface.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import ru.pelraro.uikit.utils.FontLoader;
import ru.pelraro.x.Styleable;

public class FontRadioButton extends RadioButton {
    protected String fontName = null;
    protected int textStyle = Typeface.NORMAL;


    public FontRadioButton(Context context) {
        this(context, null);
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Public, so it can be called again after construction; each call rereads both attributes and
     * reapplies the typeface.
     */
    public void loadAttributes(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleable.FONT_TEXT_VIEW, android.R.attr.radioButtonStyle, 0);
        if (attributes != null) {
            fontName = attributes.getString(Styleable.FONT_TEXT_VIEW_FONT);
            attributes.recycle();
        }

        final int[] ATTR_TEXT_STYLE = { android.R.attr.textStyle };
        final TypedArray attribsTextStyle = getContext().obtainStyledAttributes(attrs, ATTR_TEXT_STYLE);
        if (attribsTextStyle != null) {
            // Typeface style flags, NORMAL when textStyle is not set.
            textStyle = attribsTextStyle.getInt(0, Typeface.NORMAL);
            attribsTextStyle.recycle();
        }

        applyTypeface();
    }

    protected void applyTypeface() {
        setFontTypeface(fontName, textStyle);
    }

    protected void setFontTypeface(String font, int textStyle) {
        // The font value is used as a file name under fonts/, so a value of x.ttf loads
        // fonts/x.ttf.
        final Typeface typeface = FontLoader.getTypeface(getContext(), "fonts/" + font);
        setTypeface(typeface, textStyle);
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Text is captured before super restores saved state and set back afterwards, so the text
        // present at restore time wins over the saved text.
        CharSequence oldText = getText();
        super.onRestoreInstanceState(state);
        setText(oldText);
    }

}
