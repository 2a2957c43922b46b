/*
 * Empty final class whose only role is to implement the Marker interface.
 */
package ru.pelraro.ui.base;

import ru.pelraro.markers.Marker;

public final class BaseFragmentCallbacks implements Marker {
}
