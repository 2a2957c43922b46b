/*
 * Extends the plain folder item so the closed spinner also names the active filter under the
 * folder name. It takes the parent's view, puts the spec's title in the subtitle and colors it
 * with the toolbar's subtitle color.
 */
package ru.pelraro.ui.fragments.mailbox.v3.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpec;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * The toolbar spinner item of a filtered folder: the folder name with the filter as a subtitle.
 */
public class FolderWithSubtitleSpinnerItem extends FolderSpinnerItem {

    public FolderWithSubtitleSpinnerItem(ToolbarConfiguration host) {
        super(host);
    }

    @Override
    public View createFolderView(Context context, LayoutInflater inflater, ViewGroup parent, MailBoxFolder folder, FilterSpec spec) {
        // The parent inflates the view, sets the folder title and hides the subtitle, so this
        // method only has to fill in the subtitle and show it.
        View view = super.createFolderView(context, inflater, parent, folder, spec);
        TextView subtitle = view.findViewById(R.id.filter_folder_subtitle);
        subtitle.setText(spec.getTitleResId());
        subtitle.setTextColor(getHost().getSubtitleColor());
        // This undoes the GONE that the parent set, so it must come after the super call.
        subtitle.setVisibility(View.VISIBLE);
        return view;
    }
}
