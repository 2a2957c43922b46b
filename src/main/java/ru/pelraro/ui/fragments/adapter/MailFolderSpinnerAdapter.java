/*
 * Supplies the entries of a folder filter spinner. The filter items come from a
 * DefaultFilterItemSource, read once in the constructor, and the with-attachments entry is dropped
 * unless the current profile passes the profile flag check. The closed spinner view renders the
 * chosen item for the current folder, while each drop-down row is marked when it equals the
 * selected item. Selection is kept as an index; changing it redraws the spinner and reports the
 * new filter to analytics.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.v3.DefaultFilterItemSource;
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem;
import ru.pelraro.ui.fragments.mailbox.v3.FilterItemSource;
import ru.pelraro.ui.fragments.mailbox.filter.FilterTypes;
import ru.pelraro.ui.fragments.mailbox.v3.FilterViewFactory;
import ru.pelraro.ui.fragments.mailbox.filter.builder.FilterItemsBuilder;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.utils.Locator;

public class MailFolderSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context context;
    private MailBoxFolder folder;
    private final FilterItemSource folderFilterProvider;
    private final List<FilterItem> items;
    /**
     * Index into items; getSelectedItem reads it directly, so an empty list makes get(0) throw.
     */
    private int selectedIndex = 0;
    private final LayoutInflater inflater;
    private ToolbarConfiguration fragmentCallbacks;

    public MailFolderSpinnerAdapter(Context context, MailBoxFolder folder, ToolbarConfiguration fragmentCallbacks) {
        this.context = context;
        // Assigned before the next line runs createFilterLocator, which passes it to the
        // FilterViewFactory.
        this.fragmentCallbacks = fragmentCallbacks;
        folderFilterProvider = new DefaultFilterItemSource(createFilterLocator());
        inflater = LayoutInflater.from(context);
        this.folder = folder;
        // Built once; later profile or folder changes do not refilter the list.
        this.items = buildVisibleItems();
    }

    private List<FilterItem> buildVisibleItems() {
        boolean filterAvailable = isFilterAvailable();
        List<FilterItem> filterState = new ArrayList<>();
        for (FilterItem filterItem : folderFilterProvider.getItems()) {
            // Every item is kept except the with-attachments filter, which stays only when the
            // profile passes the check.
            if (!FilterTypes.isWithAttachments(filterItem) || filterAvailable) {
                filterState.add(filterItem);
            }
        }
        return filterState;
    }

    private FilterItemsBuilder createFilterLocator() {
        return new FilterViewFactory(fragmentCallbacks).createBuilder();
    }

    private boolean isFilterAvailable() {
        CommonDataManager dataManager = Locator.from(context).locate(CommonDataManager.class);
        return dataManager.getCurrentProfile().matchesAny(ConditionChecker.profileFlagCAuthChecker);
    }

    private void onFilterChanged() {
        notifyDataSetChanged();
        // Analytics receives the filter's toString and the folder id; a to-myself folder also gets
        // its own event.
        FilterItem selectedItem = getSelectedItem();
        MailBoxFolder folder = getFolder();
        if (selectedItem != null && folder != null) {
            MailAppDependencies.analytics(getContext())
                    .onCurrentFilterChanged(selectedItem.toString(), folder.getId());
            if (FolderTypes.isToMyself(folder)) {
                MailAppDependencies.analytics(getContext())
                        .onToMyselfMetaThreadFilterApplied(selectedItem.toString());
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public FilterItem getSelectedItem() {
        return items.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Takes the widest of every item measured both as the closed view and as a drop-down row, so a
     * spinner sized to this value fits either form.
     */
    public int getMaxItemWidth() {
        int maxSize = 0;
        for (FilterItem item : items) {
            maxSize = Math.max(maxSize, measureItemWidth(item, false));
            maxSize = Math.max(maxSize, measureItemWidth(item, true));
        }
        return maxSize;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        FilterItem filterItem = getItem(position);
        // A row is marked selected when its item equals the currently selected item.
        boolean selected = filterItem.equals(getSelectedItem());
        return filterItem.inflateSpinnerView(inflater, selected, v, parent);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        FilterItem item = items.get(position);
        // The closed view shows the item in the context of the current folder, which setFolder
        // changes.
        return item.inflateFolderView(context, inflater, parent, folder);
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    @Override
    public FilterItem getItem(int position) {
        return items.get(position);
    }

    public int measureItemWidth(FilterItem item, boolean dropDownItem) {
        // The view is inflated with no convert view and no parent, so layout params are set by
        // hand and both dimensions are measured UNSPECIFIED to get its natural width.
        View view = item.inflateSpinnerView(inflater, dropDownItem, null, null);
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(measureSpec, measureSpec);
        return view.getMeasuredWidth();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Selecting the index that is already current does nothing, so no redraw or analytics
        // event fires.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            onFilterChanged();
        }
    }

    public void setFolder(MailBoxFolder folder) {
        // Only the closed view depends on the folder, so the item list is not rebuilt.
        this.folder = folder;
        notifyDataSetChanged();
    }
}
