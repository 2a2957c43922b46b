/*
 * Lists mail filters in settings, with one row per filter showing a summary of its sender
 * conditions and its move-to action. A row's ViewHolder is built once, and its edit and delete
 * buttons get the listeners held at that moment. Each bind then tags the Filter onto the info
 * container and both buttons, so click listeners can read which filter was used. The list passed
 * to setFilters is sorted in place before it is shown.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderTypes;

public class FiltersAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setFilters is called.
     */
    private List<Filter> filters = new ArrayList<Filter>();

    private final LayoutInflater inflater;

    /**
     * These listeners are attached only when a row is first inflated. Set them before the list
     * creates rows, because a later change does not reach rows that already exist.
     */
    private View.OnClickListener editListener;
    private View.OnClickListener deleteListener;
    private final Context context;
    /**
     * Read on every getView. Changing it does not refresh existing rows by itself.
     */
    private boolean useFolderNames;
    private View.OnClickListener itemListener;

    public FiltersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only the first condition is read. With one condition its value is returned as is. With three
     * conditions whose first is "a" the result is "a, +2 " plus the filters_mass_from string. An
     * empty list gives "".
     */
    private String getFromText(int position) {
        String result = "";
        for (FilterCondition fromText : filters.get(position).getFrom()) {
            result = fromText.getValue();
            if (filters.get(position).getFrom().size() == 1) {
                break;
            } else {
                return result + ", +" + (filters.get(position).getFrom().size() - 1) + " " + context.getString(R.string.filters_mass_from);
            }
        }
        return result;
    }


    /**
     * A meta folder is shown under the name for folder id 0 unless useFolderNames is set. In every
     * other case the filter supplies its own destination folder name.
     */
    private String getDestinationName(Filter filter, Context context) {
        if (FolderTypes.isMetaFolder(filter.getDestFolder()) && !useFolderNames) {
            return MailBoxFolder.getName(context, 0L);
        } else {
            return filter.getDestFolderName(context);
        }
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.filterText = (TextView) view.findViewById(R.id.filter);
        holder.actionText = (TextView) view.findViewById(R.id.action);
        holder.editButton = view.findViewById(R.id.edit);
        holder.editButton.setOnClickListener(editListener);
        holder.deleteButton = view.findViewById(R.id.delete);
        holder.deleteButton.setOnClickListener(deleteListener);
        return holder;
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    public void setEditClickListener(View.OnClickListener listener) {
        this.editListener = listener;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent. The holder is cached in the tag, so findViewById runs
            // once per row view.
            view = inflater.inflate(R.layout.filters_settings_list_item, null);
            view.setTag(createViewHolder(view));
            view.setOnClickListener(itemListener);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.filterText.setText(getFromText(position));
        // Builds, for example, the move_to string, a space, the destination name, then ", " and
        // the mark_as_read string when the filter marks mail as read.
        holder.actionText.setText(context.getString(R.string.move_to)
                + " " + getDestinationName(filters.get(position), viewGroup.getContext())
                + (filters.get(position).isRead() ? ", " + context.getString(R.string.mark_as_read) : ""));

        Filter filter = filters.get(position);

        // The Filter is attached as a tag to the info container and to both buttons. This lets
        // shared listeners find the filter from the clicked view.
        View filterInfoContainer = view.findViewById(R.id.filter_info);
        filterInfoContainer.setTag(filter);

        holder.editButton.setTag(filter);
        holder.deleteButton.setTag(filter);
        return view;
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemListener = clickListener;
    }

    /**
     * The caller's list is sorted in place with Filter.UserComparator and then kept by reference.
     */
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        Collections.sort(filters, new Filter.UserComparator());
        notifyDataSetChanged();
    }

    public void setUseFolderNames(boolean useFolderNames) {
        this.useFolderNames = useFolderNames;
    }

    private static class ViewHolder {
        TextView filterText;
        TextView actionText;
        View editButton;
        View deleteButton;
    }
}
