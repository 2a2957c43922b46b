package ru.pelraro.ui.fragments.adapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AdvertisingSettings;

/**
 * The positions of the mail list with its banners (adapter 1), meta threads (adapter 2) and
 * further inserted adapters; answers where the banners stand in the list.
 */
public class PositionMapper extends PositionMapperBase {

    private static final int BANNERS = 1;

    private AdvertisingSettings settings;

    public PositionMapper(IdProvider mailIdProvider, PositionLookup positionLookup) {
        super(mailIdProvider, positionLookup);
    }

    /**
     * Drops the positions worked out so far.
     */
    public void clear() {
        invalidate();
    }

    /**
     * Works the positions out from the adapters as they are now.
     */
    public void rebuild() {
        invalidate();
        getPositions();
    }

    public void applySettings(AdvertisingSettings settings) {
        this.settings = settings;
        rebuild();
    }

    public AdvertisingSettings getSettings() {
        return settings;
    }

    /**
     * The list position of the banner at the given position of the banners adapter, or -1 when
     * that banner is not in the list.
     */
    public int getItemKind(int bannerPosition) {
        int[] listPositions = getListPositions(BANNERS);
        return bannerPosition >= 0 && bannerPosition < listPositions.length ? listPositions[bannerPosition] : -1;
    }

    /**
     * The banners (their positions in the banners adapter) that stand at list positions from start
     * to end, both included.
     */
    public List<Integer> getIdsInRange(int start, int end) {
        List<Integer> result = new ArrayList<>();
        int[] listPositions = getListPositions(BANNERS);
        for (int banner = 0; banner < listPositions.length; banner++) {
            if (listPositions[banner] >= start && listPositions[banner] <= end) {
                result.add(banner);
            }
        }
        return result;
    }

    /**
     * A list position within the list (the last one for a position past its end).
     */
    public int mapPosition(int listPosition) {
        return Math.min(listPosition, getCount() - 1);
    }

    /**
     * The banners that stand after list position from and up to list position to.
     */
    public List<Integer> getPositionsInRange(int from, int to) {
        return getIdsInRange(from + 1, to);
    }
}
