/*
 * Inflates the closed spinner's folder view: the folder name tinted with the toolbar's title
 * color, with the subtitle row hidden. The subclass reuses this view and then fills in and shows
 * the subtitle.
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
 * The toolbar spinner item of a folder: the folder name, styled by the toolbar configuration.
 */
public class FolderSpinnerItem implements SpinnerItemFactory {

    private final ToolbarConfiguration host;

    public FolderSpinnerItem(ToolbarConfiguration host) {
        this.host = host;
    }

    /**
     * Lets subclasses reach the toolbar colors, such as the subtitle color, without their own copy
     * of the configuration.
     */
    protected ToolbarConfiguration getHost() {
        return host;
    }

    @Override
    public View createFolderView(Context context, LayoutInflater inflater, ViewGroup parent, MailBoxFolder folder, FilterSpec spec) {
        // Each call inflates a fresh view, because this factory gets no recycled view to reuse.
        View view = inflater.inflate(R.layout.filter_folder_item, parent, false);
        TextView title = view.findViewById(R.id.folder_name);
        // A null folder gives an empty title instead of a crash.
        title.setText(folder == null ? "" : folder.getName(context));
        title.setTextColor(host.getTitleColor());
        // The subtitle is hidden by default, so it is shown only where a subclass fills it in.
        view.findViewById(R.id.filter_folder_subtitle).setVisibility(View.GONE);
        return view;
    }
}
