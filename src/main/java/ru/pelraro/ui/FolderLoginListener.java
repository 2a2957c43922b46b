/*
 * Outcome callbacks of a folder login: completed or cancelled for a given folder, or denied.
 */
package ru.pelraro.ui;

import ru.pelraro.data.entities.MailBoxFolder;

public interface FolderLoginListener
{
	void onFolderLoginCompleted(MailBoxFolder folder);
	void onFolderLoginDenied();
	void onFolderLoginCancelled(MailBoxFolder folder);
}
