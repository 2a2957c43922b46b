/*
 * Holds an immutable FilterSpec. It can be filled only through the nested Builder, because the
 * constructor is private. The Builder takes the spinner item source at construction and the other
 * four values through chaining setters. build copies the current values into a new instance, so
 * one builder can produce several specs, and later setter calls do not change specs that were
 * already built.
 */
package ru.pelraro.ui.fragments.mailbox.spinner.filter;

import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.SearchFactory;
import ru.pelraro.ui.fragments.mailbox.v3.spinner.SpinnerItemFactory;

public class FilterSpecImpl implements FilterSpec {

    private final int titleResId;
    private final SpinnerItemFactory source;
    private final SearchFactory searchFactory;
    private final int emptyMessageResId;
    private final int iconResId;

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public SpinnerItemFactory getSource() {
        return source;
    }

    @Override
    public SearchFactory getSearchFactory() {
        return searchFactory;
    }

    @Override
    public int getEmptyMessageResId() {
        return emptyMessageResId;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    /**
     * The parameter order differs from the field declaration order, and build passes its arguments
     * in this same order.
     */
    private FilterSpecImpl(SpinnerItemFactory source, SearchFactory searchFactory, int iconResId, int titleResId, int emptyMessageResId) {
        this.source = source;
        this.searchFactory = searchFactory;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.emptyMessageResId = emptyMessageResId;
    }


    public static class Builder {

        private int titleResId;
        private SpinnerItemFactory source;
        private SearchFactory searchFactory;
        /**
         * 0 means no empty message. The title and icon ids also default to 0 and the search
         * factory to null, and build checks none of them.
         */
        private int emptyMessageResId = 0;
        private int iconResId;

        /**
         * The source is the only value required up front, and it is not null-checked.
         */
        public Builder(SpinnerItemFactory source) {
            this.source = source;
        }

        /**
         * Each call returns a new instance with a snapshot of the builder's current values.
         */
        public FilterSpec build() {
            return new FilterSpecImpl(source, searchFactory, iconResId, titleResId, emptyMessageResId);
        }

        public Builder setEmptyMessageResId(int emptyMessageResId) {
            this.emptyMessageResId = emptyMessageResId;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setSearchFactory(SearchFactory searchFactory) {
            this.searchFactory = searchFactory;
            return this;
        }

        public Builder setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }
    }


}
