/*
 * Checks which markdown entity the factory creates for each element node id, and which messages it
 * fails with. Also checks how the node builder opens, closes, ends and resets scopes. The factory
 * here resolves no variable names, since its lookup always returns null.
 */
package ru.pelraro.logic.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.pelraro.logic.markdown.entity.BlockEntity;
import ru.pelraro.logic.markdown.entity.InlineEntity;
import ru.pelraro.logic.markdown.entity.PrepareEntityException;
import ru.pelraro.logic.markdown.entity.TextBlockEntity;
import ru.pelraro.logic.markdown.entity.TextEntity;
import ru.pelraro.logic.markdown.entity.VariableEntity;

public class EntityFactoryTest {

    private final EntityFactory factory = new EntityFactory(name -> null);

    /**
     * Sets the value field directly after construction, so any id can be paired with any value.
     */
    private static ElementNode node(int id, Object value) {
        ElementNode node = new ElementNode(id);
        node.value = value;
        return node;
    }

    @Test
    public void nodeIdsChooseEntities() throws Exception {
        assertTrue(factory.createEntity(node(0, "/a/b"), "src") instanceof VariableEntity);
        assertTrue(factory.createEntity(node(1, "text"), "src") instanceof TextEntity);
        assertTrue(factory.createEntity(node(2, null), "src") instanceof BlockEntity);
        assertTrue(factory.createEntity(node(3, null), "src") instanceof TextBlockEntity);
        assertTrue(factory.createEntity(node(4, null), "src") instanceof InlineEntity);
        assertTrue(factory.createEntity(node(5, null), "src") instanceof TextEntity);
    }

    @Test
    public void otherNodeTypesGiveNull() throws Exception {
        // A null node gives null rather than an exception.
        assertNull(factory.createEntity(null, "src"));
    }

    @Test
    public void textAndVariableNeedStringValues() {
        // A non-string value on a text node, a null value on a variable node, and the unknown id 6
        // each throw PrepareEntityException with exactly the message shown.
        assertFails(node(1, 7), "PlainText node should contain string value");
        assertFails(node(0, null), "Variable node should contain string value");
        assertFails(node(6, "x"), "Unable to create entity for node with id 6");
    }

    /**
     * Fails the test when no exception is thrown; otherwise checks the exact message.
     */
    private void assertFails(ElementNode node, String message) {
        try {
            factory.createEntity(node, "src");
            fail();
        } catch (PrepareEntityException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void endScopeMakesNodeRootAndCloseScopeDropsChildren() {
        NodeBuilder builder = new NodeBuilder();
        ElementNode root = new ElementNode(5);
        builder.openScope(root);
        ElementNode dropped = new ElementNode(2);
        builder.openScope(dropped);
        builder.pushNode(new ElementNode(1));
        assertEquals(1, builder.getSize());
        builder.closeScope(dropped);
        assertEquals(0, builder.getSize());

        builder.pushNode(new ElementNode(1));
        builder.pushNode(new ElementNode(0));
        builder.endScope(root, true);

        assertEquals(1, builder.getSize());
        assertSame(root, builder.getRoot());
        builder.reset();
        assertEquals(0, builder.getSize());
    }
}
