/*
 * Spinner adapter for a list of folder labels, where the last label is the current folder. The
 * closed spinner shows the selected label. The dropdown lists every label, highlights the last
 * one, and indents each row more deeply by its position. Both views reuse recycled rows through a
 * tag-held holder.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import resources.R;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "FolderListAdapter")
public class FolderListAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

    private final int itemLayout;

    private final int dropDownLayout;

    /**
     * Both view methods read labels directly from this list by position.
     */
    private final List<String> items;

    @SuppressWarnings("unused")
    private final static Log LOG = Log.getLog(FolderListAdapter.class);

    public FolderListAdapter(Context context, int itemLayout, List<String> items, int dropDownLayout) {
        super(context, itemLayout, items);
        this.items = items;
        this.itemLayout = itemLayout;
        this.dropDownLayout = dropDownLayout;
    }


    /**
     * Only the last position counts as current: it gets highlighted text, a selected icon and the
     * current-folder colour. A null label skips all binding.
     */
    private void bindDropDownItem(DropDownItemHolder holder, int position) {
        String label = items.get(position);
        if (label != null) {
            boolean isCurrent = position == items.size() - 1;
            holder.label.setText(label);
            holder.label.setHighlighted(isCurrent);
            holder.icon.setSelected(isCurrent);
            if (isCurrent) {
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.folder_current_text));
            } else {
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.folder_text));
            }
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownItemHolder itemHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(dropDownLayout, parent, false);
            itemHolder = new DropDownItemHolder();
            itemHolder.icon = convertView.findViewById(R.id.dropdown_icon);
            itemHolder.label = convertView.findViewById(R.id.dropdown_label);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (DropDownItemHolder) convertView.getTag();
        }
        bindDropDownItem(itemHolder, position);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dropdown_padding);
        // The left padding grows with position. With a 10px padding, row 2 gets a left padding of
        // 30 and 10 on every other side.
        convertView.setPadding((position + 1) * padding, padding, padding, padding);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder itemHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(itemLayout, null);
            itemHolder = new SpinnerItemHolder();
            itemHolder.icon = convertView.findViewById(R.id.spinner_icon);
            itemHolder.label = convertView.findViewById(R.id.spinner_label);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (SpinnerItemHolder) convertView.getTag();
        }
        String label = items.get(position);
        if (label != null) {
            itemHolder.label.setText(label);
        }
        return convertView;
    }

    /**
     * Caches the closed spinner's view lookups on the row's tag.
     */
    private static class SpinnerItemHolder {

        ImageView icon;
        TextView label;
    }

    /**
     * Caches the dropdown row's view lookups; the label is a HighlightedTextView so the current
     * folder can be highlighted.
     */
    private static class DropDownItemHolder {

        ImageView icon;
        HighlightedTextView label;
    }
}
