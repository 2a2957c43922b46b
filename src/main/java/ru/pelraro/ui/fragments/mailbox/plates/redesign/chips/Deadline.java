/*
 * A plate chip that shows the discount deadline as a date. It uses the deadline icon and takes its
 * text and background colors from RedesignPlateStyleDefaults, as the other chips do.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chips;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle;

public class Deadline implements RedesignPlateStyle {

    /**
     * The discount deadline in seconds, as the payment meta holds it.
     */
    private final long deadline;

    public Deadline(long deadline) {
        this.deadline = deadline;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_plate_chip_deadline;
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
        // The stored seconds are multiplied by 1000 because Date takes milliseconds (86400 becomes
        // 86400000), and the result is shown as day.month.year in the device's default locale and
        // time zone.
        return context.getString(R.string.plate_chip_deadline,
                new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(deadline * 1000)));
    }
}
