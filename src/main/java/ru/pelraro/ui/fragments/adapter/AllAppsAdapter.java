/*
 * Shows app-wall banners in a plain two-line list row and reports each bound row to the ads
 * manager. The banners are copied into the adapter's own list at construction and in setItems, so
 * later changes to the caller's list are not seen until setItems is called again.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ads.manager.AdsManagerFactory;

/**
 * The app-wall list of the all-apps screen: one row a banner (its title, its description below),
 * a highlighted banner in bold. Each bound row is reported to the ads manager under the screen's
 * slot.
 */
public class AllAppsAdapter extends BaseAdapter {

    private final List<NativeAppwallBanner> items = new ArrayList<>();

    private final Context context;

    private final int slot;

    public AllAppsAdapter(List<NativeAppwallBanner> items, Context context, int slot) {
        this.items.addAll(items);
        this.context = context;
        this.slot = slot;
    }

    public void setItems(List<NativeAppwallBanner> banners) {
        items.clear();
        items.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NativeAppwallBanner getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row's place in the list rather than its banner.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; simple_list_item_2 supplies the text1 and text2 views read
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        NativeAppwallBanner banner = getItem(position);
        TextView title = view.findViewById(android.R.id.text1);
        TextView description = view.findViewById(android.R.id.text2);
        title.setText(banner.getTitle());
        title.setTypeface(null, banner.isItemHighlight() ? Typeface.BOLD : Typeface.NORMAL);
        description.setText(banner.getDescription());
        // This runs on every bind, so a row scrolled away and back is reported again. The slot is
        // passed as decimal text, e.g. 5 as "5".
        AdsManagerFactory.from(context).onBannerBound(String.valueOf(slot), banner);
        return view;
    }
}
