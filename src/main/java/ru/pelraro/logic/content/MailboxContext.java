/*
 * Per-screen view of one mailbox: its profile, its transport, the current folder id and login,
 * whether it is syncing, folder lookup by id, and a condition check over a set of parameters.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

public interface MailboxContext {

	MailboxProfile getProfile();

	ru.pelraro.data.transport.TransportApi getTransport();

	void clear();

	void setFolderId(long folderId);

	void setFolderAndLogin(long folderId, String login);

	long getFolderId();

	boolean isSyncing();

	FolderAccess2 getFolder(long folderId);

	<P> boolean matchesAny(ConditionChecker<P> conditionChecker, P... param);

	/**
	 * The names the screens check a condition of this mailbox by; each is matchesAny.
	 */
	@SuppressWarnings("unchecked")
	default <P> boolean runWithParams(ConditionChecker<P> conditionChecker, P... param) {
		// Passes the varargs array through unchanged, so no new generic array is created here.
		return matchesAny(conditionChecker, param);
	}

	@SuppressWarnings("unchecked")
	default <P> boolean isFeatureEnabled(ConditionChecker<P> conditionChecker, P... param) {
		return matchesAny(conditionChecker, param);
	}

	@SuppressWarnings("unchecked")
	default <P> boolean isSatisfied(ConditionChecker<P> conditionChecker, P... param) {
		return matchesAny(conditionChecker, param);
	}
}
