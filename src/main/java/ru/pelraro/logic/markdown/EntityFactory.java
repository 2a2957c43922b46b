/*
 * Turns parse-tree nodes into entity objects by node id, following the id scheme in the parser's
 * header comment. Markup and root nodes get the raw source text, while text and variable nodes
 * need a String value on the node. The one VariableParser given at construction is handed to every
 * variable entity made.
 */
package ru.pelraro.logic.markdown;

import ru.pelraro.logic.markdown.entity.BlockEntity;
import ru.pelraro.logic.markdown.entity.Entity;
import ru.pelraro.logic.markdown.entity.InlineEntity;
import ru.pelraro.logic.markdown.entity.PrepareEntityException;
import ru.pelraro.logic.markdown.entity.TextBlockEntity;
import ru.pelraro.logic.markdown.entity.TextEntity;
import ru.pelraro.logic.markdown.entity.VariableEntity;
import ru.pelraro.logic.markdown.providers.VariableParser;

public class EntityFactory {
    private final VariableParser variables;

    public EntityFactory(VariableParser variables) {
        this.variables = variables;
    }

    /**
     * The node's value holds the token text set by the parser; anything other than a String,
     * including null, is rejected.
     */
    private Entity createPlainText(ElementNode node) throws PrepareEntityException {
        if (node.value instanceof String) {
            return new TextEntity((String)node.value);
        }

        throw new PrepareEntityException("PlainText node should contain string value");
    }

    /**
     * The value is the slash-joined path built by the parser, for example "/a/b", and each
     * variable entity shares this factory's parser.
     */
    private Entity createVariable(ElementNode node) throws PrepareEntityException {
        if (node.value instanceof String) {
            return new VariableEntity((String)node.value, variables);
        }
        throw new PrepareEntityException("Variable node should contain string value");
    }

    /**
     * Returns null, not an exception, for anything that is not an ElementNode, so callers must
     * check; an unknown id throws instead.
     */
    public Entity createEntity(Node n, String source) throws PrepareEntityException {
        if (!(n instanceof ElementNode)) {
            return null;
        }

        ElementNode node = (ElementNode)n;

        switch (node.id) {
            case 2:
                return new BlockEntity(source);
            case 3:
                return new TextBlockEntity(source);
            case 5:
                // root node
                return new TextEntity(source);
            case 1:
                return createPlainText(node);
            case 0:
                return createVariable(node);
            case 4:
                return new InlineEntity(source);
            default:
                throw new PrepareEntityException("Unable to create entity for node with id " + node.id);
        }
    }
}
