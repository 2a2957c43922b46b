package ru.pelraro.logic.markdown.entity;

/**
 * A block of nested markup, kept as its source text.
 */
public class BlockEntity implements Entity {
    private final String text;

    public BlockEntity(String text) {
        this.text = text;
    }

    @Override
    public String format() {
        return "<b>" + text + "</b>";
    }
}
