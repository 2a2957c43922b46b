/*
 * Adds a snippet to the snippet plate that can be read, set, cut by from and to, and refreshed;
 * its listeners are also formatters.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet;

public interface SnippetPlateController extends SnippetPlate {

    interface SnippetPlateListener extends SnippetPlate.SnippetFormatter {

    void onSnippetChanged(String snippet);
    }

    String getSnippetText(int from, int to);

    String getSnippet();

    void setSnippet(String snippet);

    void refresh();

}
