package ru.pelraro.ui.fragments.adapter;

/**
 * Where an item of a composite list stands: its position inside its own adapter, the index of
 * that adapter and the item's data. Items are ordered by their data.
 */
public class PositionInfo<T extends Comparable<T>> implements Comparable<PositionInfo<T>> {

    private final int localPosition;
    private final int adapterIndex;
    private final T data;

    public PositionInfo(int localPosition, int adapterIndex, T data) {
        this.localPosition = localPosition;
        this.adapterIndex = adapterIndex;
        this.data = data;
    }

    public int getLocalPosition() {
        return localPosition;
    }

    public int getAdapterIndex() {
        return adapterIndex;
    }

    public T getData() {
        return data;
    }

    @Override
    public int compareTo(PositionInfo<T> other) {
        return data.compareTo(other.data);
    }
}
