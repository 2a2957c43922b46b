/*
 * Turns two string arrays into title-and-address pairs and shows them as one section of a
 * SectionAdapter. Every item is inflated from the same layout and reports the same height. Binding
 * sets the item's text to the pair's title and adds a click listener that starts a view intent for
 * the pair's address.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The legal links of the about screen: one item per link showing its key as the title; a tap
 * opens the link's address.
 */
public class LegalLinksSection extends ListSection {

    /**
     * The list is held as given, not copied, so the item count follows its size.
     */
    private final List<LegalLink> links;
    private final int layoutId;
    private final int itemHeight;

    /**
     * itemHeight is what getItemHeight reports for every position; no view is measured to get it.
     */
    public LegalLinksSection(List<LegalLink> links, int layoutId, int itemHeight) {
        this.links = links;
        this.layoutId = layoutId;
        this.itemHeight = itemHeight;
    }

    /**
     * Pairs the titles of one string array with the addresses of the other, in order; the list
     * can be added to.
     */
    public static List<LegalLink> createLinks(Context context, int keysArrayId, int valuesArrayId) {
        String[] keys = context.getResources().getStringArray(keysArrayId);
        String[] values = context.getResources().getStringArray(valuesArrayId);
        List<LegalLink> links = new ArrayList<>();
        // Pairs stop at the shorter array: with three titles and two addresses, the third title is
        // dropped and two links come back.
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            links.add(createLink(keys[i], values[i]));
        }
        return links;
    }

    public static LegalLink createLink(String key, String url) {
        return new LegalLink(key, Uri.parse(url));
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    @Override
    public int getItemHeight(int position) {
        return itemHeight;
    }

    @Override
    protected View createView(ViewGroup group) {
        return LayoutInflater.from(group.getContext()).inflate(layoutId, group, false);
    }

    @Override
    protected void bindView(View view, int position) {
        // The cast requires the layout's root to be a TextView. The listener is set on every bind,
        // so a recycled view opens the link of its current position rather than the one it showed
        // before.
        final LegalLink link = links.get(position);
        ((TextView) view).setText(link.getKey());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link.getUri()));
            }
        });
    }

    public static class LegalLink {

        private final String key;
        private final Uri uri;

        public LegalLink(String key, Uri uri) {
            this.key = key;
            this.uri = uri;
        }

        public String getKey() {
            return key;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
