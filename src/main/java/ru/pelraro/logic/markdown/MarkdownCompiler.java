package ru.pelraro.logic.markdown;

import ru.pelraro.logic.markdown.entity.Entity;
import ru.pelraro.logic.markdown.entity.PrepareEntityException;

/**
 * Turns plate markup into text: the parse tree is compiled from the leaves up, each node's entity
 * formatting the compiled text of its children (plain text and variables their own value).
 */
public class MarkdownCompiler {
    private final MarkdownParser parser;
    private final EntityFactory factory;

    public MarkdownCompiler(MarkdownParser parser, EntityFactory factory) {
        this.parser = parser;
        this.factory = factory;
    }

    public String compile(String markup) throws ParseException, PrepareEntityException {
        // The parser keeps its state between inputs, so one compile runs at a time.
        synchronized (parser) {
            return compileNode(parser.parseString(markup));
        }
    }

    private String compileNode(Node node) throws PrepareEntityException {
        StringBuilder source = new StringBuilder();
        if (node instanceof ElementNode) {
            for (Node child : ((ElementNode) node).getChildren()) {
                source.append(compileNode(child));
            }
        }
        Entity entity = factory.createEntity(node, source.toString());
        return entity != null ? entity.format() : "";
    }
}
