package ru.pelraro.markers;

/**
 * Marker type with no members; only its presence on a class matters.
 */
public interface Marker {
}
