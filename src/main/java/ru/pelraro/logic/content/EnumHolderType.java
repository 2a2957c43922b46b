package ru.pelraro.logic.content;

/**
 * Kind of row in the folder list; the view type of a row is the ordinal of its kind.
 */
public enum EnumHolderType {
    HEADER,
    FOLDER,
    FOOTER;

    public static EnumHolderType from(int viewType) {
        return values()[viewType];
    }
}
