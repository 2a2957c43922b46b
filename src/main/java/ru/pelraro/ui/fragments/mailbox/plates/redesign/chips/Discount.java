/*
 * A plate chip that marks a discount with a fixed icon and label. Both colors come from
 * RedesignPlateStyleDefaults for this style, so it matches the other chips.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chips;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle;

public class Discount implements RedesignPlateStyle {

    @Override
    public int getIcon() {
        return R.drawable.ic_plate_chip_discount;
    }

    @Override
    public int getTextColor() {
        return RedesignPlateStyleDefaults.getDefaultTextColor(this);
    }

    @Override
    public int getBackgroundColor() {
        return RedesignPlateStyleDefaults.getDefaultBackgroundColor(this);
    }

    @Override
    public String getLabel(Context context) {
        // The label is a plain resource string with no arguments, so unlike the deadline chip it
        // does not depend on any data.
        return context.getString(R.string.plate_chip_discount);
    }
}
