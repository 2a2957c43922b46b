package ru.pelraro.logic.markdown.entity;

/**
 * A group of nested markup, kept as its source text.
 */
public class InlineEntity implements Entity {
    private final String text;

    public InlineEntity(String text) {
        this.text = text;
    }

    @Override
    public String format() {
        return "<s>" + text + "</s>";
    }
}
