package ru.pelraro.ui.attachmentsgallery;

import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * Delivers {@link ImmerseEffect} to its clients.
 */
public interface ImmerseEffectProvider {

    /**
     * Returns {@link ImmerseEffect} that should be used.
     */
    ImmerseEffect getImmerseEffect();
}
