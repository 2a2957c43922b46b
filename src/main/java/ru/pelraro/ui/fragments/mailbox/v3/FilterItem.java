package ru.pelraro.ui.fragments.mailbox.v3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;
import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpec;

/**
 * One filter of the mail list spinner. The drop-down row shows the filter's icon and title; the
 * closed spinner shows the folder as the spec's spinner item draws it. toString gives the name the
 * analytics report.
 */
public class FilterItem {

    private final String name;
    private final FilterSpec spec;

    public FilterItem(String name, FilterSpec spec) {
        this.name = name;
        this.spec = spec;
    }

    /**
     * Null for the filter that shows every mail.
     */
    public SearchFactory getSearchFactory() {
        return spec.getSearchFactory();
    }

    public int getEmptyTextResId() {
        return spec.getEmptyMessageResId();
    }

    public View inflateSpinnerView(LayoutInflater inflater, boolean selected, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.filter_spinner_item, parent, false);
        ImageView icon = view.findViewById(R.id.filter_icon);
        TextView title = view.findViewById(R.id.filter_title);
        icon.setImageResource(spec.getIconResId());
        title.setText(spec.getTitleResId());
        view.setSelected(selected);
        return view;
    }

    public View inflateFolderView(Context context, LayoutInflater inflater, ViewGroup parent, MailBoxFolder folder) {
        return spec.getSource().createFolderView(context, inflater, parent, folder, spec);
    }

    @Override
    public String toString() {
        return name;
    }
}
