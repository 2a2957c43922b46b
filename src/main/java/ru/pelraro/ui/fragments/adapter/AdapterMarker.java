/*
 * Empty marker interface with no methods for classes to implement.
 */
package ru.pelraro.ui.fragments.adapter;

public interface AdapterMarker {
}
