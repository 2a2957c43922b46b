package ru.pelraro.ui.fragments.mailbox;

/**
 * One folder the server suggests for a search term; the search suggestions show the larger
 * distance first.
 */
public class FolderItem {

    private final int distance;

    public FolderItem(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
