/*
 * Popup listing actions for a whole thread and handing the chosen one to a ThreadActionHandler.
 * Each ThreadAction constant supplies its own label and calls one handler method in its doAction,
 * so the click listener only casts, dispatches and dismisses. The list holds every constant in
 * declaration order, minus archive when the data manager reports it unavailable.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.DialogActionItem;

public class ThreadHeaderPopupWindow extends ItemListPopupWindow<ThreadHeaderPopupWindow.ThreadAction> {

	public enum ThreadAction implements DialogActionItem {
		MOVER_THREAD(R.string.action_move_to_folder) {
			@Override
			public void doAction(ThreadActionHandler listener) {
				listener.move();
			}
		},

		MARK_SPAM_THREAD(R.string.mapp_mark_as_spam) {
			@Override
			public void doAction(ThreadActionHandler listener) {
				listener.markAsSpam();
			}
		},

		ARCHIVE_THREAD(R.string.archive) {
			@Override
			public void doAction(ThreadActionHandler listener) {
				listener.archive();
			}
		},

		DELETE_THREAD(R.string.delete) {
			@Override
			public void doAction(ThreadActionHandler listener) {
				listener.delete();
			}
		};

		private final int mStringId;

		@Override
		public int getId() {
			// Ids are ordinals, so they stay fixed when archive is removed; for example, delete
			// keeps id 3.
			return ordinal();
		}

		@Override
		public int getIconResId() {
			return 0;
		}

		@Override
		public String getTag(Context context) {
			// The tag is the same string as the label.
			return context.getResources().getString(mStringId);
		}

		@Override
		public String toString(Context context) {
			return context.getResources().getString(mStringId);
		}

		ThreadAction(int stringId) {
			mStringId = stringId;
		}

		public abstract void doAction(ThreadActionHandler listener);
	}

	private final ThreadActionHandler actionListener;

	public ThreadHeaderPopupWindow(Context context, ThreadActionHandler threadActionHandler) {
		super(context, getThreadActions(context), null);
		setItemClickListener(new ThreadItemClickListener());
		actionListener = threadActionHandler;
	}

	private static List<ThreadAction> getThreadActions(Context context) {
		// The application object is cast to MailApplication; any other application class makes
		// this cast fail.
		CommonDataManager dataManager = ((MailApplication) context.getApplicationContext()).getDataManager();

		// EnumSet iterates in declaration order, so the list reads move, spam, archive, delete, or
		// move, spam, delete without archive.
		EnumSet<ThreadAction> actions = EnumSet.allOf(ThreadAction.class);

		if (!dataManager.isArchiveAvailable()) {
			actions.remove(ThreadAction.ARCHIVE_THREAD);
		}

		return new ArrayList<>(actions);
	}

	private final class ThreadItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final ThreadAction action = (ThreadAction) parent.getItemAtPosition(position);
			action.doAction(actionListener);
			dismiss();
		}
	}
}
