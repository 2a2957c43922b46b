/*
 * Moves items to a folder behind a progress message and closes itself when done. setUpDialog
 * submits a MoveWithMetaThreadsEvent to the access processor. The event moves the items chosen by
 * the EditorFactory to the folder id from the arguments. When the factory has meta threads and
 * also edits other items, it issues a second move for the meta threads. On completion the event
 * plays a sound, dismisses the dialog and finishes the event.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.util.sound.SoundCatalog;
import ru.pelraro.util.sound.SoundService;

public class MoveWithMetaThreadsCompleteDialog extends BaseEditorDialog {

	/**
	 * Takes the base editor arguments and adds the target folder under "extra_folder_id", which
	 * getFolderId reads.
	 */
	public static MoveWithMetaThreadsCompleteDialog newInstance(EditorFactory editor, long folderId) {
		Bundle arguments = createEditorArguments(editor);
		arguments.putLong("extra_folder_id", folderId);
		MoveWithMetaThreadsCompleteDialog dialog = new MoveWithMetaThreadsCompleteDialog();
		dialog.setArguments(arguments);
		return dialog;
	}

	private long getFolderId() {
		return getArguments().getLong("extra_folder_id");
	}

	@Override
	protected void setUpDialog() {
		getAccessProcessor().process(new MoveWithMetaThreadsEvent(this));
	}

	private static class MoveWithMetaThreadsEvent extends FragmentAccessEvent<MoveWithMetaThreadsCompleteDialog, MailContentManager.CompletionListener> {
		private static final long serialVersionUID = 7047625379900899878L;

		MoveWithMetaThreadsEvent(MoveWithMetaThreadsCompleteDialog dialog) {
			super(dialog);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			MoveWithMetaThreadsCompleteDialog owner = getOwnerOrThrow();
			EditorFactory factory = owner.getEditorFactory();
			factory.edit(getDataManagerOrThrow()).withAccessEvent(this).moveToFolder(owner.getFolderId());
			// The meta-thread move runs only when both checks are true. Otherwise the single edit
			// above is the whole operation.
			if (factory.hasMetaThreads() && factory.editsItemsBesideMetaThreads()) {
				factory.editMetaThreads(getDataManagerOrThrow()).withAccessEvent(this).moveToFolder(owner.getFolderId());
			}
		}

		@Override
		public boolean onCancelled() {
			// The owner may be gone by the time of cancellation, so it is null-checked. The method
			// returns true in every case.
			MoveWithMetaThreadsCompleteDialog dialog = getOwner();
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			return true;
		}

		@Override
		protected MailContentManager.CompletionListener getCallHandler(MoveWithMetaThreadsCompleteDialog owner) {
			return new MailContentManager.CompletionListener() {

				@Override
				public void onCompleted() {
					// The sound and the dismissal happen before onEventComplete marks the event
					// finished.
					SoundService.from(owner.getContext()).play(SoundCatalog.completion());
					owner.dismissAllowingStateLoss();
					onEventComplete();
				}

			};
		}

	}
}
