/*
 * Registers a DefaultVariableParser as the VariableParser service, then registers a
 * MarkdownCompiler built from a new MarkdownParser and an EntityFactory.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.markdown.EntityFactory;
import ru.pelraro.logic.markdown.MarkdownCompiler;
import ru.pelraro.logic.markdown.MarkdownParser;
import ru.pelraro.logic.markdown.providers.DefaultVariableParser;
import ru.pelraro.logic.markdown.providers.VariableParser;
import ru.pelraro.utils.Locator;

public class MarkdownSetup implements SetupStep {

    @Override
    public void apply2(MailApplication app) {

        DefaultVariableParser provider = new DefaultVariableParser(app);
        Locator.from(app).register(VariableParser.class, provider);

        MarkdownParser parser = new MarkdownParser();
        // The factory receives the same parser instance that was registered, so the compiler and
        // anyone who locates VariableParser share one object.
        EntityFactory factory = new EntityFactory(provider);

        MarkdownCompiler compiler = new MarkdownCompiler(parser, factory);
        Locator.from(app).register(MarkdownCompiler.class, compiler);
    }

}
