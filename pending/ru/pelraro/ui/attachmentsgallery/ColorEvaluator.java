package ru.pelraro.ui.attachmentsgallery;

import android.animation.ArgbEvaluator;

/**
 * Animates a colour through its packed ARGB channels, each channel on its own.
 */
class ColorEvaluator extends ArgbEvaluator {
}
