package ru.pelraro.logic.markdown.entity;

/**
 * A body of nested markup, kept as its source text.
 */
public class TextBlockEntity implements Entity {
    private final String text;

    public TextBlockEntity(String text) {
        this.text = text;
    }

    @Override
    public String format() {
        return "<i>" + text + "</i>";
    }
}
