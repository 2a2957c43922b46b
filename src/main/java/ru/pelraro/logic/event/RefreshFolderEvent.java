/*
 * Refreshes one mailbox folder in the background by loading its first page through a repository
 * chosen when access runs, then tells the receiver's activity about the folder once the load
 * reports back. The thread repository is used when the HTTP sync condition holds; otherwise the
 * meta-thread repository when threads are enabled both in settings and for this folder, else the
 * plain folder repository. Success and error lead to the same activity update, so the activity is
 * told about the folder whatever the outcome.
 */
package ru.pelraro.logic.event;

import ru.pelraro.loader.ContentRepository;
import ru.pelraro.loader.RepositoryFactory;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, MailContentManager.HeaderEventListener>
{
	private static final long serialVersionUID = 5620501164534738590L;
	/**
	 * The folder whose id drives both the repository choice and the page load, and which is passed
	 * to the activity afterwards.
	 */
	private final MailBoxFolder mFolder;

	public RefreshFolderEvent(AccessFragment receiver, MailBoxFolder folder)
	{
		super(receiver);
		mFolder = folder;
	}

	// Picks the repository that matches the sync feature and the thread mode of the folder
	private ContentRepository<Long, ?> selectRefresh(CommonDataManager accessManager)
	{
		RepositoryFactory repositoryFactory = accessManager.getRepositoryFactory();
		if (isSyncEnabled(accessManager))
		{
			return repositoryFactory.createThreadRepository();
		}
		return isThreadModeEnabled(mFolder.getId()) ? repositoryFactory.createMetaThreadRepository() : repositoryFactory.createFolderRepository();
	}

	private boolean isSyncEnabled(CommonDataManager dataManager)
	{
		return dataManager.runWithParams(ConditionChecker.HTTP_SYNC);
	}

	private boolean isThreadModeEnabled(long folderId)
	{
		// Both the app-wide setting and the per-folder check must pass; if either fails the folder
		// repository is used.
		return BaseSettingsActivity.isThreadsEnabled(getAppContext()) && MailBoxFolder.isThreadEnabled(folderId);
	}

	@Override
	public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException
	{
		// The repository is chosen anew on each access, so a change in sync or thread settings
		// takes effect on the next refresh.
		selectRefresh(getDataManagerOrThrow()).loadFirstPage(callBackHolder, mFolder.getId(), RequestInitiator.BACKGROUND, 0, this);
	}

	@Override
	protected MailContentManager.HeaderEventListener getCallHandler(final AccessFragment fragment)
	{
		return new MailContentManager.HeaderEventListener()
		{
			private void updateActivityFolder()
			{
				BaseMailActivity baseMailActivity = fragment.getAccessActivity();
				// getAccessActivity can return null, in which case no update is made.
				if (baseMailActivity != null)
				{
					baseMailActivity.updateFolder(mFolder);
				}
			}

			@Override
			public void onSuccess(long jobId)
			{
				updateActivityFolder();
			}

			@Override
			public void onError(HeaderEventError error, boolean contentEqual)
			{
				// Errors update the activity too; the error and contentEqual values are not used.
				updateActivityFolder();
			}
		};
	}
}
