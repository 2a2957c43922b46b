package ru.pelraro.ui.fragments.adapter;

/**
 * The lookup of a folder's letter list: banners, meta threads and the other inserted rows are
 * shown among its letters.
 */
public class RangeTracker extends PositionLookup {
}
