package ru.pelraro.ui.fragments.adapter;

/**
 * What a plate's button (first, second or skip) stands for; the presenter hands it to the plate
 * listener when the user answers the plate.
 */
public interface PlateAction {
}
