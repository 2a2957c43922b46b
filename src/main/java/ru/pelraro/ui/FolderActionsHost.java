package ru.pelraro.ui;

/**
 * A screen whose content is tagged by the folder actions shown in it.
 */
public interface FolderActionsHost {
    void setContentTag(String tag);
}
