package ru.pelraro.data.cmd.database;

/**
 * The selection of a message's content from the base.
 */
public class SelectMailContent {

    /**
     * Which bodies of the content are wanted besides its headers (EMPTY: the headers alone).
     */
    public enum ContentType {
        EMPTY,
        PLAIN_TEXT,
        HTML,
        FORMATTED_HTML,
        AMP
    }
}
