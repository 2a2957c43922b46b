package ru.pelraro.ui.fragments.mailbox;

/**
 * One folder the server suggests for a search term (the query); the search suggestions show the
 * larger distance first.
 */
public class FolderItem {

    private final int distance;
    private final long id;
    private final String name;
    private final String query;

    public FolderItem(int distance, long id, String name, String query) {
        this.distance = distance;
        this.id = id;
        this.name = name;
        this.query = query;
    }

    public long getId() {
        return id;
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

    /**
     * The text the search field takes when the suggestion is chosen.
     */
    @Override
    public String toString() {
        return query;
    }
}
