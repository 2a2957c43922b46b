package ru.pelraro.logic.markdown.entity;

/**
 * Plain text, or the whole source of the root node.
 */
public class TextEntity implements Entity {
    private final String text;

    public TextEntity(String text) {
        this.text = text;
    }

    @Override
    public String format() {
        return text;
    }
}
