package ru.pelraro.ui.fragments.mailbox;

/**
 * One folder the server suggests for a search term (the query); the search suggestions show the
 * larger distance first.
 */
public class FolderItem {

    private final int distance;
    private final String name;
    private final String query;

    public FolderItem(int distance, String name, String query) {
        this.distance = distance;
        this.name = name;
        this.query = query;
    }

    public int getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }
}
