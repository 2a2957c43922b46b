/*
 * Creates a dialog and the event that does its work. newInstance puts the editor arguments and the
 * MarkOperation into one bundle, the dialog's setUpDialog hands a MarkEvent to the access
 * processor, and the event applies the operation through the editor factory. When the factory has
 * meta threads and also edits other items, the same mark is applied a second time to the meta
 * threads.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;

/**
 * Dialogs that finish a meta threads question: the mark runs as soon as the dialog is set up, and
 * the dialog dismisses itself when the mark completes or the access event is cancelled.
 */
public final class MetaThreadsDialogs {

	private MetaThreadsDialogs() {
	}

	/**
	 * The operation goes into the bundle, so it must be Serializable. The return type hides the
	 * concrete dialog class from callers.
	 */
	public static BaseDialogFragment newInstance(EditorFactory editor, MarkOperation operation) {
		Bundle arguments = BaseEditorDialog.createEditorArguments(editor);
		arguments.putSerializable("extra_operation", operation);
		MarkCompleteDialog dialog = new MarkCompleteDialog();
		dialog.setArguments(arguments);
		return dialog;
	}

	public static class MarkCompleteDialog extends BaseEditorDialog {

		private MarkOperation getOperation() {
			return (MarkOperation) getArguments().getSerializable("extra_operation");
		}

		@Override
		protected void setUpDialog() {
			getAccessProcessor().process(new MarkEvent(this));
		}
	}

	private static class MarkEvent extends FragmentAccessEvent<MarkCompleteDialog, MailContentManager.CompletionListener> {
		private static final long serialVersionUID = 1L;

		MarkEvent(MarkCompleteDialog dialog) {
			super(dialog);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			MarkCompleteDialog owner = getOwnerOrThrow();
			EditorFactory factory = owner.getEditorFactory();
			factory.edit(getDataManagerOrThrow()).withAccessEvent(this).mark(owner.getOperation());
			// Both conditions must hold; otherwise only the single edit above runs.
			if (factory.hasMetaThreads() && factory.editsItemsBesideMetaThreads()) {
				factory.editMetaThreads(getDataManagerOrThrow()).withAccessEvent(this).mark(owner.getOperation());
			}
		}

		@Override
		public boolean onCancelled() {
			MarkCompleteDialog dialog = getOwner();
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			return true;
		}

		@Override
		protected MailContentManager.CompletionListener getCallHandler(MarkCompleteDialog owner) {
			return new MailContentManager.CompletionListener() {

				@Override
				public void onCompleted() {
					// Dismisses first, then reports the event complete.
					owner.dismissAllowingStateLoss();
					onEventComplete();
				}
			};
		}
	}
}
