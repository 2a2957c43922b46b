/*
 * The paid chip of a redesigned payment plate: its own icon and label, with text and background
 * colours taken from the shared defaults for plate styles.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle;

public class Paid implements RedesignPlateStyle {

    @Override
    public int getIcon() {
        return R.drawable.ic_plate_chip_paid;
    }

    @Override
    public int getTextColor() {
        // Both colours follow RedesignPlateStyleDefaults for this style.
        return RedesignPlateStyleDefaults.getDefaultTextColor(this);
    }

    @Override
    public int getBackgroundColor() {
        return RedesignPlateStyleDefaults.getDefaultBackgroundColor(this);
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.plate_chip_paid);
    }
}
