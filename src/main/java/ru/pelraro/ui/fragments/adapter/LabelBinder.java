package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.StringRes;

/**
 * Puts the banner's advertising label (the text its presenter names) into a labelled row.
 */
public class LabelBinder implements BannerItemBinder<BannersAdapter.LabelBannerHolder> {

    @StringRes
    private int labelRes;

    public static LabelBinder create() {
        return new LabelBinder();
    }

    public void setLabelConfig(@StringRes int labelRes) {
        this.labelRes = labelRes;
    }

    @Override
    public void bind(BannersAdapter.LabelBannerHolder holder) {
        if (labelRes != 0 && holder.label != null) {
            holder.label.setText(labelRes);
        }
    }
}
