package ru.pelraro.ui.bottomsheet;

/**
 * Drives the letter screen's bottom sheet; the letter screen keeps one and calls nothing on it yet.
 */
public interface BottomSheetController {
}
