/*
 * Checks the node tree the markdown parser builds and the errors it raises. Text with a variable
 * and nested markup yields one root, the same markup kind nested in itself is refused, and broken
 * variable syntax gives parse errors.
 */
package ru.pelraro.logic.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Test;

public class MarkdownParserTest {

    private final MarkdownParser parser = new MarkdownParser();

    /**
     * Reads a node's private children array by reflection, because the tests need the tree shape.
     */
    private static Node[] children(ElementNode node) throws Exception {
        Field field = ElementNode.class.getDeclaredField("children");
        field.setAccessible(true);
        return (Node[]) field.get(node);
    }

    @Test
    public void textVariableAndNestedMarkupBuildOneRoot() throws Exception {
        // The root has id 5. Its fourth child is the variable node, with id 0 and the path as
        // value. Its last child is the ** block with id 2, whose own last child, the ~~ part, has
        // id 4.
        ElementNode root = parser.parseString("Free: ${/storage/free_mb} MB **left ~~now~~**");
        assertEquals(5, root.id);
        Node[] top = children(root);
        ElementNode variable = (ElementNode) top[3];
        assertEquals(0, variable.id);
        assertEquals("/storage/free_mb", variable.value);
        ElementNode block = (ElementNode) top[top.length - 1];
        assertEquals(2, block.id);
        assertEquals(4, ((ElementNode) children(block)[children(block).length - 1]).id);
    }

    @Test
    public void sameKindNestedInsideItselfFails() throws Exception {
        try {
            // The inner ** opens a block while the outer ** block is still open, which the parser
            // rejects.
            parser.parseString("**a ~~b **c** d~~ e**");
            fail();
        } catch (ParseException e) {
            assertEquals("Unable to open Block node inside another Block node.", e.getMessage());
        }
        // The same parser still parses plain text to a root with id 5 after that failure.
        assertEquals(5, parser.parseString("plain text").id);
    }

    @Test
    public void unclosedVariableAndBadPathCharacterFail() {
        try {
            parser.parseString("${/storage");
            fail();
        } catch (ParseException e) {
            // An unclosed variable gives a message naming the expected closing brace, and a space
            // inside the path gives a lexical error.
            assertTrue(e.getMessage(), e.getMessage().contains("\"}\""));
        }
        try {
            parser.parseString("${/a b}");
            fail();
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Lexical error"));
        }
    }
}
