/*
 * Groups appwall banners under a title and a numeric id in two lists: banners, which
 * hasHighlightedBanner scans, and items, which hasItems checks. Both getters return the live
 * lists, so changes callers make show up in the section. equals and hashCode use the title, the
 * highlighted flag and both lists but not sectionId, so two sections with different ids and the
 * same content are equal.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Section")
public class Section {

    private String title;
    private boolean highlighted;
    private List<NativeAppwallBanner> banners;
    private ArrayList<NativeAppwallBanner> items;
    private final int sectionId;

    static {
        Log.getLog(Section.class);
    }

    /**
     * Looks at items only; a section with banners but no items returns false.
     */
    public boolean hasItems() {
        return !items.isEmpty();
    }

    public Section(int sectionId) {
        banners = new ArrayList<>();
        items = new ArrayList<>();
        this.sectionId = sectionId;
    }

    public void addItem(NativeAppwallBanner item) {
        items.add(item);
    }

    public void addBanner(NativeAppwallBanner banner) {
        banners.add(banner);
    }

    public ArrayList<NativeAppwallBanner> getItems() {
        return items;
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }

    public int getSectionId() {
        return sectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Section)) return false;

        Section section = (Section) o;

        if (highlighted != section.highlighted) return false;
        if (items != null ? !items.equals(section.items) : section.items != null) return false;
        if (banners != null ? !banners.equals(section.banners) : section.banners != null)
            return false;
        return title != null ? title.equals(section.title) : section.title == null;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when a single banner has both the item highlight and the category highlight flag;
     * the highlighted field plays no part.
     */
    public boolean hasHighlightedBanner() {
        for (NativeAppwallBanner banner : banners) {
            if (banner.isItemHighlight() && banner.isRequireCategoryHighlight()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal sections hash alike.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (highlighted ? 1 : 0);
        result = 31 * result + (banners != null ? banners.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
