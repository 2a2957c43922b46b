package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;

/**
 * Merges a chunk of items into the stored items between the chunk's first and last item: a new
 * item is added, one already stored is updated, a stored one in that range that the chunk no
 * longer holds is removed.
 */
public class ContentMerger {

    public static abstract class MergerBase<Key extends Comparable<Key>, T extends Identifier<Key>> {

        private final Comparator<T> comparator;
        private final List<T> items = new ArrayList<>();
        private boolean changed;

        public MergerBase() {
            this((a, b) -> a.getId().compareTo(b.getId()));
        }

        public MergerBase(Comparator<T> comparator) {
            this.comparator = comparator;
        }

        public abstract List<T> queryMergeRange(T lowerBound, T upperBound, List<T> mergeList);

        /**
         * Returns whether the stored items changed.
         */
        public boolean merge(List<T> chunk) {
            return merge(chunk, false);
        }

        /**
         * With removeOther the chunk stands for every item: the range queried is the whole stored
         * list (null bounds), so stored items outside the chunk's span are removed too.
         */
        public boolean merge(List<T> chunk, boolean removeOther) {
            changed = false;
            items.clear();
            List<T> merge = new ArrayList<>(chunk);
            Collections.sort(merge, comparator);
            if (removeOther) {
                items.addAll(queryMergeRange(null, null, merge));
                Collections.sort(items, comparator);
            } else if (!merge.isEmpty()) {
                items.addAll(queryMergeRange(merge.get(0), merge.get(merge.size() - 1), merge));
                Collections.sort(items, comparator);
            }
            List<T> skipped = new ArrayList<>();
            int position = 0;
            for (T item : merge) {
                while (position < items.size() && comparator.compare(items.get(position), item) < 0) {
                    removeItems(new ArrayList<>(Collections.singletonList(items.get(position))), position);
                }
                if (position < items.size() && comparator.compare(items.get(position), item) == 0) {
                    if (item.equals(items.get(position))) {
                        skipped.add(item);
                    } else {
                        updateItem(item, items.get(position), position);
                    }
                } else {
                    addItem(item, position);
                }
                position++;
            }
            if (position < items.size()) {
                removeItems(new ArrayList<>(items.subList(position, items.size())), position);
            }
            if (!skipped.isEmpty()) {
                onItemsSkipped(skipped);
            }
            onMergeFinished();
            return changed;
        }

        public void addItem(T item, int position) {
            items.add(position, item);
            changed = true;
        }

        public void updateItem(T targetItem, T item, int position) {
            items.set(position, item);
            changed = true;
        }

        public void removeItems(List<T> removed, int position) {
            items.subList(position, position + removed.size()).clear();
            changed = true;
        }

        public void onItemsSkipped(List<T> skippedItems) {
        }

        public void onMergeFinished() {
        }
    }
}
