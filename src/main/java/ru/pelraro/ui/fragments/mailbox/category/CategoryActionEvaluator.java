/*
 * Turns the held category view model's type into an analytics label: "change" for transaction and
 * meta-thread categories, "add" for no category, and an empty string otherwise. The data argument
 * is ignored.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import ru.pelraro.analytics.LogEvaluator;

public class CategoryActionEvaluator implements LogEvaluator<String> {

    private CategoryViewModel category;

    public CategoryActionEvaluator(CategoryViewModel category) {
        this.category = category;
    }

    @Override
    public String evaluate(String data) {
        switch (category.getType()) {
            case TRANSACTION:
            case METATHREAD:
                return "change";
            case NO_CATEGORY:
                return "add";
        }
        return "";
    }
}
