/*
 * Contract for the new-mail clipboard presenter: it takes item edits, copy requests, lifecycle
 * calls and Bundle state, and the nested ClipboardView declares what a view exposes to it,
 * including the ClipboardItemProvider.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

import android.os.Bundle;

public interface NewMailClipboardPresenter {

	void addItem(String text, boolean silent);

	void removeItem(String text);

	void updateItem(String text, boolean silent);

	void copyItem(String text);

	void onStart();

	void onStop();

	void onDestroy();

	void clear();

	void saveState(Bundle state);

	void restoreState(Bundle state);

	interface ClipboardView {

		void hideItems();

		void setItemText(String text);

		void showEmpty();

		void showItem(String text);

		void openLink(String text);

		void copyToClipboard(String text);

		String  getDefaultInputMethod();

		ClipboardItemProvider getItemProvider();
	}
}
