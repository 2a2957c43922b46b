package ru.pelraro.ui.fragments.settings;

/**
 * Told where the camera will write the photo it is asked for, before the camera opens, so the
 * screen can attach the file when the camera returns.
 */
public interface PhotoPathListener {

    void setPhotoFilePath(String path);
}
