package ru.pelraro.ui.fragments.settings;

/**
 * Gets the picture chosen for an avatar: a file (a camera photo or a gallery file) or a content
 * address of another app; before the camera opens it is told where the photo will be written.
 */
public interface AvatarSourceListener extends PhotoPathListener {

    void onFileSelected(String fullAttachPath);

    void onUriSelected(String contentUrl, long sizeInBytes);
}
