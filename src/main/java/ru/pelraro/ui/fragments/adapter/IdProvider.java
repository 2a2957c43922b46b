package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The ids that a list's controllers give the items of an adapter they insert into the composite
 * list; the position mapper keys the items by them.
 */
public interface IdProvider {

    abstract class Base<H, K extends Comparable> extends PositionMapperBase.IdProvider<H, K> {

        public Base(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        public abstract K getId(int position);

        @Override
        public K getKey(int position) {
            return getId(position);
        }

        public RecyclerView.Adapter getWrappedAdapter() {
            return getAdapter();
        }
    }
}
