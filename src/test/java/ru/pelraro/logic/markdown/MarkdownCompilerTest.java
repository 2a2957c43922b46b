/*
 * Compiles markdown through the parser and entity factory into tagged text, with one known
 * variable: /storage/free_mb resolves to 42. Checks that ** gives <b>, ~~ gives <s> and __ gives
 * <i>, that they nest, and that an unknown variable fails with its name in the message.
 */
package ru.pelraro.logic.markdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.pelraro.logic.markdown.entity.PrepareEntityException;
import ru.pelraro.logic.markdown.variable.IntVariable;

public class MarkdownCompilerTest {

    private final MarkdownCompiler compiler = new MarkdownCompiler(new MarkdownParser(),
            new EntityFactory(name -> "/storage/free_mb".equals(name) ? new IntVariable(42) : null));

    @Test
    public void variablesAreResolvedAndMarkupNests() throws Exception {
        assertEquals("Free: 42 MB <b>left <s>now</s></b>", compiler.compile("Free: ${/storage/free_mb} MB **left ~~now~~**"));
        assertEquals("<i>plain</i>", compiler.compile("__plain__"));
    }

    @Test
    public void unknownVariableFails() throws Exception {
        try {
            compiler.compile("${/unknown}");
            fail();
        } catch (PrepareEntityException e) {
            assertEquals("Unknown variable /unknown", e.getMessage());
        }
    }
}
