/*
 * Registers an HtmlFormatter under its own class. The formatter is built from the application
 * context and FormatterParams made from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.HtmlFormatter;

public class HtmlFormatterSetUp extends SetUpServiceBase<HtmlFormatter> {

    protected HtmlFormatterSetUp() {
        super(HtmlFormatter.class);
    }

    @Override
    public HtmlFormatter create(MailApplication application) {
        return new HtmlFormatter(application.getApplicationContext(), new HtmlFormatter.FormatterParams(application));
    }
}
