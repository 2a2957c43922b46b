package ru.pelraro.utils.resize;

import java.io.Serializable;

/**
 * Where the picture to crop is read from; it travels in an intent extra and in a serialized
 * access event, so it is Serializable.
 */
public interface InputStreamWrapper extends Serializable {
}
