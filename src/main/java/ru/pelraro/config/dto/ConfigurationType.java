package ru.pelraro.config.dto;

/**
 * Where a raw configuration comes from. Merging sorts by ascending priority and keeps the first
 * value that was set, so the local settings win over the experiment config, which wins over the
 * base config.
 */
public enum ConfigurationType {
    SETTINGS("settings.json", 0),
    OMICRON("omicron.json", 1),
    RB("rb.json", 2);

    private final String fileName;
    private final int priority;

    ConfigurationType(String fileName, int priority) {
        this.fileName = fileName;
        this.priority = priority;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Only the server's configurations are downloaded; the local settings are not.
     */
    public boolean isDownloadable() {
        return this != SETTINGS;
    }
}
