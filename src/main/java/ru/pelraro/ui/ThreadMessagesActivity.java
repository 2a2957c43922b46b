/*
 * Shows one mail conversation: the thread's letters sit in a tagged list fragment, with a themed
 * toolbar, a reply menu and snackbars on the same screen. A thread model is mapped from the
 * launching intent's parcelable and the active login, and the list fragment is added only on a
 * fresh start. Reply and forward build an intent description and send an access event, which
 * checks the letter's folder before starting the editor. A data observer is registered in
 * onResumeFragments and removed in onPause; while registered, it refreshes the toolbar when the
 * list turns empty or stops being empty. The toolbar animator and callback are built lazily on
 * first request.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RepresentationToThreadModelMapper;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.FastReplyHeaderSource;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesHost;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyActions;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.AppearanceHolder;
import ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarBinder;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHeightProvider;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.toolbar.animation.ToolBarAnimatorFactory;
import ru.pelraro.widget.toolbar.ToolbarViewAnimation;

/**
 * Hosts the thread list and the reply menu: most host, provider and listener calls are answered by
 * the list fragment found by tag, the toolbar manager or the toolbar animator.
 */
@LogConfig(logTag = "ThreadMessagesActivity", logLevel = Level.D)
public class ThreadMessagesActivity
		extends TwoPanelActivity
		implements
		TextListener,
		BaseReplyMenuFragment.ReplyMenuHost,
		MailViewProvider,
		ViewTreeObserver.OnGlobalLayoutListener,
		SnackbarController,
        ToolbarHost,
        DrawableListener,
        ToolbarHeightProvider, FastReplyHeaderSource, ThreadMessagesHost, AppearanceHolder, FastReplyResolver {

    /**
     * Set in initToolbar, so getToolbarConfiguration and getToolbarManager need onCreate to have
     * run first.
     */
    private ToolbarManager toolbarThemeHelper;
    private CustomToolbar toolbar;
    /**
     * Fallback for snackbar calls while no thread fragment is attached.
     */
    private QueuedSnackBarUpdater snackbarHandler;
    /**
     * Kept from onCreate, either the new instance or the one restored by tag; most other methods
     * look the fragment up by tag on each call instead.
     */
    private ThreadMessagesFragment threadFragment;
    /**
     * A single instance, so the same object is registered and unregistered, and its last seen size
     * lasts across pause and resume.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new MessagesDataObserver();
    private ToolbarCallback layoutListener;
    private ToolBarAnimator toolbarController;

    /**
     * The result is stored as a Serializable extra under "extra_new_mail_params", so the editor
     * gets the targeted letter's header.
     */
    private NewMailParameters buildNewMailParameters(HeaderInfo headerInfo) {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        builder.setHeaderInfo(headerInfo);
        return builder.build();
    }

    /**
     * Holds the editor action string and its extras until the access check passes. It is
     * Serializable so the access event that holds it can be serialized too.
     */
    private static class ActionIntentBuilder implements Serializable {

        private static final long serialVersionUID = -4253441806827110403L;
        private final String mAction;
        /**
         * Keyed by extra name; adding a key twice keeps only the last value.
         */
        private final Map<String, Serializable> mExtras = new HashMap<>();

        private ActionIntentBuilder(String action) {
            mAction = action;
        }

        public void addExtra(String key, Serializable data) {
            mExtras.put(key, data);
        }

        /**
         * Starts from WriteActivity.createIntentFromUrl with the stored action, then copies every
         * stored extra into the intent. Keys are distinct, so the HashMap's iteration order does
         * not matter.
         */
        public Intent build(Context context) {
            Intent intent = WriteActivity.createIntentFromUrl(context, mAction);
            for (Map.Entry<String, Serializable> extra : mExtras.entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
            return intent;
        }

        public String getAction() {
            return mAction;
        }

        public Map<String, Serializable> getExtras() {
            return mExtras;
        }
    }

	/**
	 * An access event bound to a mail fragment: when run, it checks access to the target letter's
	 * folder and only then opens the editor with the intent the builder makes.
	 */
	private static class StartActionAccessEvent extends FragmentAccessEvent<BaseMailFragment, AccessCallHandler> {

		private static final long serialVersionUID = 2072031423763589698L;
		private HeaderInfo mHeaderInfo;
		private ActionIntentBuilder mIntentBuilder;

		protected StartActionAccessEvent(BaseMailFragment fragment, HeaderInfo headerInfo, ActionIntentBuilder intentBuilder) {
			super(fragment);
			mHeaderInfo = headerInfo;
			mIntentBuilder = intentBuilder;
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			// The context and data manager come from the owning fragment at run time, and the
			// folder checked is the one of the letter the action targets.
			new AccessCheckedAction<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(callBackHolder)
					.withFolderAccessCheck(mHeaderInfo.getFolderId())
                    .doAction(new EditorRequest.AccessAction() {
				@Override
				public void run() {
					// The activity is read only when the action runs; a fragment no longer
					// attached returns null here, and then nothing is started.
					Activity activity = getOwnerOrThrow().getActivity();
					if (activity != null) {
						activity.startActivity(mIntentBuilder.build(activity));
					}
				}
			});
			// Marks the event done right after the action has been handed to the checked-action
			// chain.
			onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(BaseMailFragment fragment) {
			return new AccessCallHandler();
		}

		@Override
		public boolean onCancelled() {
			return false;
		}

	}

    /**
     * Needs setContentView to have run, since it looks up the toolbar and its shadow. It assigns
     * the toolbar field, binds the theme configuration to get the manager, and sets the shadow's
     * visibility from that configuration.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar = (CustomToolbar) findViewById(R.id.toolbar));
        ToolbarConfiguration config = new ToolbarThemeProvider3(getApplicationContext()).createConfiguration();
        toolbarThemeHelper = new ToolbarBinder().bind(this, config, toolbar);
        View toolBarShadow = findViewById(R.id.toolbar_shadow);
        toolBarShadow.setVisibility(config.getShadowVisibility());
    }

	/**
	 * Uses the selected letter, else the first displayed one; null when neither exists, and
	 * callers then do nothing.
	 */
	private HeaderInfo getCurrentHeaderInfo() {
        HeaderInfo info = getSelectedHeaderInfo();
        return info == null ? getFirstMessageHeaderInfo() : info;
    }

    private void startAction(HeaderInfo headerInfo, ActionIntentBuilder intentBuilder) {
        // The event is sent against getFragment(), whose context and activity the access check and
        // the editor launch use.
        sendEvent(new StartActionAccessEvent(getFragment(), headerInfo, intentBuilder));
    }

	private MailThreadRepresentation getThreadRepresentation() {
		Intent intent = getIntent();
		// Reads the parcelable the launching intent carries under "thread_representation".
		return (MailThreadRepresentation) intent.getExtras().getParcelable("thread_representation");
	}

	private SnackbarController getSnackbarHandler() {
        // Decided per call, so snackbars move to the thread fragment as soon as it can be found by
        // tag.
        return getThreadFragment() != null ? getThreadFragment() : snackbarHandler;
    }

    /**
     * Can return null right after onCreate, because a commitAllowingStateLoss transaction runs
     * later, not at once.
     */
    private ThreadMessagesFragment getThreadFragment() {
        return (ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");
    }

    private ThreadModel buildThreadModel() {
        return RepresentationToThreadModelMapper.mapToThreadModel(getThreadRepresentation(), CommonDataManager.from(this).getActiveLogin());
    }

	// Refreshes the toolbar when the message list becomes empty or stops being empty.
	private class MessagesDataObserver extends RecyclerView.AdapterDataObserver {

		/**
		 * Starts at 0, so the first change that shows any letters counts as a transition.
		 */
		private int lastSize = 0;

		@Override
		public void onChanged() {
			int newSize = getThreadFragment().getDisplayedMessages().size();
			// Only crossings of zero trigger a refresh: sizes 0 to 3 or 5 to 0 refresh the toolbar
			// and views, while 3 to 5 does not.
			if((lastSize == 0 && newSize > 0)
					|| (lastSize > 0 && newSize == 0)) {
                refreshToolbar();
                updateViews();
			}
			// Updated on every change, so the next comparison starts from the latest size.
			lastSize = newSize;
		}
	}

    /**
     * Null both when no thread fragment exists and when it shows no letters.
     */
    private HeaderInfo getFirstMessageHeaderInfo() {
        ThreadMessagesFragment threadFragment = getThreadFragment();
        if (threadFragment != null) {
            List<MailMessage> displayedMessages = threadFragment.getDisplayedMessages();
            return !displayedMessages.isEmpty() ? HeaderFactory.createMailHeader(displayedMessages.get(0)) : null;
        } else {
            return null;
        }
    }

    private void applyStatusBarTheme() {
        StatusBarHelper.applyLeelooStyle(this);
    }

	@Override
	public boolean isFastReplyAvailable() {
        // Fast reply is offered only in single-panel mode and only when the data manager's
        // FAST_REPLY condition holds.
        return getDataManager().check(ConditionChecker.FAST_REPLY, getApplicationContext())
				&& !isTwoPanelMode();
	}

	/**
	 * The thread's list asks it of its host (FastReplyResolver): as isFastReplyAvailable.
	 */
	@Override
	public boolean isFastReplyEnabled() {
		return isFastReplyAvailable();
	}

	/**
	 * The fast-reply panel the smart-reply bubbles send through: the list's rows are built before
	 * the reply menu is added, so they get a proxy that passes each call to the reply menu while
	 * the screen has one.
	 */
	@Override
	public FastReplyActions getFastReplyActions() {
		return replyMenuProxy;
	}

	/**
	 * Created once per activity, so the list's rows can keep this reference while reply menus come
	 * and go.
	 */
	private final FastReplyActions replyMenuProxy = new ReplyMenuProxy();

	/**
	 * Every call looks up the reply menu by tag again, so it follows that menu being added,
	 * replaced or removed. With no menu, calls are dropped and isSendEnabled reports false.
	 */
	private class ReplyMenuProxy implements FastReplyActions {

		private FastReplyActions replyMenu() {
			Fragment replyMenu = getSupportFragmentManager().findFragmentByTag("reply_menu_fragment");
			// The instanceof test is false both for a missing fragment and for one that does not
			// implement FastReplyActions.
			return replyMenu instanceof FastReplyActions ? (FastReplyActions) replyMenu : null;
		}

		@Override
		public void onSendStarted() {
			if (replyMenu() != null) {
				replyMenu().onSendStarted();
			}
		}

		@Override
		public void reloadData() {
			if (replyMenu() != null) {
				replyMenu().reloadData();
			}
		}

		@Override
		public void onFastReplyStart() {
			if (replyMenu() != null) {
				replyMenu().onFastReplyStart();
			}
		}

		@Override
		public void setReplyText(String reply) {
			if (replyMenu() != null) {
				replyMenu().setReplyText(reply);
			}
		}

		@Override
		public void onSendClicked() {
			if (replyMenu() != null) {
				replyMenu().onSendClicked();
			}
		}

		@Override
		public void setEnabled(boolean enabled) {
			if (replyMenu() != null) {
				replyMenu().setEnabled(enabled);
			}
		}

		@Override
		public boolean isSendEnabled() {
			return replyMenu() != null && replyMenu().isSendEnabled();
		}

		@Override
		public void onFastReplyStop() {
			if (replyMenu() != null) {
				replyMenu().onFastReplyStop();
			}
		}

		@Override
		public void updateHeaderInfo() {
			if (replyMenu() != null) {
				replyMenu().updateHeaderInfo();
			}
		}
	}

	@Override
	public boolean hasNextMessage() {
		return isMailViewOpened();
	}

    @Override
	public boolean enqueue(SnackbarParams params) {
        // The target is chosen per call, the same way for enqueue, dismiss2 and replace2.
        return getSnackbarHandler().enqueue(params);
    }

	@Override
	public void dismiss2(SnackbarParams params) {
        getSnackbarHandler().dismiss2(params);
    }

	@Override
	public void replace2(SnackbarParams element, SnackbarParams replaceWith) {
        getSnackbarHandler().replace2(element, replaceWith);
    }

	/**
	 * The result of an action the conversation's own list ran: taken by the screen, not handed back
	 * to that list. Only an action on the whole conversation closes it; one on a letter leaves it to
	 * the list, which closes it once no letter is left.
	 */
	@Override
	public void handleResult(RequestCode requestCode, int resultCode, Intent data) {
		// Conversation-wide codes go to the parent's handler directly, skipping this class's
		// override, so the list is not handed its own result again; other codes are dropped here.
		if (ThreadMessagesFragment.isThreadActionCode(requestCode)) {
			super.onRequestResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRequestResult(RequestCode requestCode, int result, Intent data) {
        // The thread fragment sees each result before the parent's handling runs.
        ThreadMessagesFragment threadMessagesFragment = getThreadFragment();
        if (threadMessagesFragment != null) {
            threadMessagesFragment.handleRequestResult(requestCode, result, data);
        }
        super.onRequestResult(requestCode, result, data);
    }

	@Override
	protected boolean isEntityActionResult(RequestCode requestCode, int result, Intent data) {
		// Only RESULT_OK counts. A move counts only when the destination folder does not show
		// threads; moving into a folder that does leaves the conversation open. Any other action
		// EntityAction recognizes counts, and an unrecognized code does not.
		if (result == Activity.RESULT_OK) {
			EntityAction action = EntityAction.from(requestCode);
			if(action == EntityAction.MOVE) {
				// When the extra is missing, -1 is the folder id checked.
				long newFolderId = data.getLongExtra("destination_folder_id", -1);
				return !MailBoxFolder.isThreadEnabled(newFolderId);
			} else {
				return action != null;
			}
		}
		return false;
	}

    @Override
	protected ViewGroup getMailViewContainer() {
        View viewById = findViewById(R.id.message_fragment_container);
        return (ViewGroup) viewById;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        // When enabled, the toolbar animator is updated with true, true, and selection mode is
        // switched on, with a flag telling whether the selected letter's folder is the outbox.
        if (enabled) {
            getToolBarAnimator().update(true, true);
            ActionModeCallbacks selectionModeHelper = getActionModeCallbacks();
            if (selectionModeHelper != null) {
                HeaderInfo headerInfo = getSelectedHeaderInfo();
                boolean isOutboxFolder = headerInfo != null && FolderTypes.isOutbox(headerInfo.getFolderId());
                selectionModeHelper.setSelectionMode(enabled, isOutboxFolder);
            }
        }
        // The reply menu is hidden while enabled and shown again when disabled.
        setReplyMenuVisible(!enabled);
    }

    @Override
    public void refreshToolbar() {
        ThreadMessagesFragment fragment = getThreadFragment();

        boolean isEmpty = fragment.getDisplayedMessages().isEmpty();
        // Edit state or a ready selection keeps the toolbar shown even when the list is empty.
        boolean isInEditState = fragment.isEditState() || fragment.isSelectionReady();
        ActionModeCallbacks selectionModeHelper = getActionModeCallbacks();
        if (selectionModeHelper != null) {
            selectionModeHelper.refreshItems();
        }

        // Keeps the current expanded state; the second flag is false only for an empty list
        // outside edit and selection.
        getToolBarAnimator().update(getToolBarAnimator().isExpanded(), !isEmpty || isInEditState);
    }

    @Override
    public void onForwardClicked() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext())
                    .messageInThreadAction(headerInfo.getMailMessageId(), "Forward",
                            headerInfo.getAccountName());
            // Forward carries only the header parameters, unlike the reply actions, which also
            // pass reply_all and previous_folder.
            ActionIntentBuilder builder = new ActionIntentBuilder(getString(R.string.action_forward));
            builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
            startAction(headerInfo, builder);
        }
    }

    public long getFirstMessageFolderId() {
        HeaderInfo headerInfo = getFirstMessageHeaderInfo();
        // -1 when the conversation shows no letters.
        return headerInfo != null ? headerInfo.getFolderId() : -1;
    }

    @Override
    public void onReplyAllClicked() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext())
                    .messageInThreadAction(headerInfo.getMailMessageId(), "ReplyAll",
                            headerInfo.getAccountName());
            ActionIntentBuilder builder = new ActionIntentBuilder(getString(R.string.action_reply));
            // Reply-all and reply differ only in this flag; both also pass the first letter's
            // folder.
            builder.addExtra("reply_all", Boolean.TRUE);
            builder.addExtra("previous_folder", getFirstMessageFolderId());
            builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
            startAction(headerInfo, builder);
        }
    }

    @Override
    public void onReplyToSenderClicked() {
        // Reply uses the selected message or falls back to the first one, as reply-all does.
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            MailAppDependencies.analytics(getApplicationContext())
                    .messageInThreadAction(headerInfo.getMailMessageId(), "Reply",
                            headerInfo.getAccountName());
            ActionIntentBuilder builder = new ActionIntentBuilder(getString(R.string.action_reply));
            builder.addExtra("reply_all", Boolean.FALSE);
            builder.addExtra("previous_folder", getFirstMessageFolderId());
            builder.addExtra("extra_new_mail_params", buildNewMailParameters(headerInfo));
            startAction(headerInfo, builder);
        }
    }

    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        // Two-panel layouts get the bottom-line menu, single-panel ones the floating action
        // button; createReplyMenuFragment follows this choice.
        return isTwoPanelMode() ? BaseReplyMenuFragment.Mode.BOTTOM_LINE : BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    public FastReplyMode getFastReplyMode() {
        if (isTwoPanelMode()) {
            return getTwoPanelFastReplyMode();
        } else {
            // Single-panel fast reply is EDIT_ONLY when the FAST_REPLY condition holds, otherwise
            // NONE.
            return getDataManager().check(ConditionChecker.FAST_REPLY, getApplicationContext()) ? FastReplyMode.EDIT_ONLY : FastReplyMode.NONE;
        }
    }

	@Override
	protected BaseReplyMenuFragment createReplyMenuFragment() {
        if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
            return new BottomLineReplyMenuFragment();
        } else {
            return new ReplyMenuFragment();
        }
    }

	@Override
	public HeaderInfo getHeaderInfo() {
		// In two-panel mode only the selected letter is used, which may be null; single-panel mode
		// falls back to the first letter.
		if (isTwoPanelMode()) {
			return getSelectedHeaderInfo();
		} else {
			return getCurrentHeaderInfo();
		}
	}

	@Override
	protected HeaderInfo prepareHeaderInfo(HeaderInfo headerInfo) {
		// Header info is rebuilt through HeaderFactory.fromHeaderInfo before the parent stores it.
		return HeaderFactory.fromHeaderInfo(headerInfo);
	}

    @Override
    protected void onHeaderInfoChanged(HeaderInfo headerInfo) {
        super.onHeaderInfoChanged(headerInfo);
        // Uses the kept field, so the new header reaches the fragment even before a by-tag lookup
        // would find it.
        if (threadFragment != null) {
            threadFragment.setHeaderInfo(headerInfo);
        }
    }

	@Override
	protected ViewGroup getFloatingMenuContainer() {
		return (ViewGroup) findViewById(R.id.floating_menu_fragment);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from the intent before the layout is set, since only the fragment needs it.
        ThreadModel threadModel = buildThreadModel();

        // Must precede initToolbar and every findViewById below.
        setContentView(R.layout.thread_messages_activity);

        initToolbar();

        applyStatusBarTheme();

        ViewGroup container = (ViewGroup) findViewById(R.id.thread_messages_fragment_container);
        snackbarHandler = new SnackbarPresenter(container, LayoutInflater.from(this), this);

        ActionModeCallbacks mode = getActionModeCallbacks();
        if (mode != null) {
            mode.onCreate();
        }

        // After recreation the fragment manager restores the fragment under the same tag, so
        // adding it again would duplicate it.
        if(savedInstanceState == null) {
            // Kept in the field because the by-tag lookup returns null until the transaction has
            // run.
            threadFragment = ThreadMessagesFragment.newInstance(threadModel);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.thread_messages_fragment_container, threadFragment, "thread_messages_fragment");
            // Does not throw if state was already saved; the transaction may then be lost.
            ft.commitAllowingStateLoss();
        } else {
            threadFragment = getThreadFragment();
        }

        // Removed again in onGlobalLayout once the container has a size.
        getFragmentRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);

        sendEvent(new ChangeAccountAccessEvent(getFragment()));

        MailAppDependencies.analytics(this)
                .threadMessagesView(isPushLaunch());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResumeFragments, so the observer is attached only
        // between those two calls.
        getThreadFragment().unregisterDataObserver(adapterObserver);
    }

    @Override
    protected void onResumeFragments() {
        // Fragments are resumed here, so the fragment committed in onCreate can be found by tag.
        super.onResumeFragments();
        getThreadFragment().registerDataObserver(adapterObserver);
        refreshToolbar();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the animator's state before the views are updated.
		getToolBarAnimator().restore();

        updateViews();
	}

	@Override
	public void onClosed() {
		// A push launch goes through onBackPressed, which may open the mailbox screen; other
		// launches just finish.
		if(isPushLaunch()) {
			onBackPressed();
		} else {
			finish();
		}
	}

    protected View getFragmentRootView() {
        return findViewById(R.id.fragment_root_view);
    }

	@Override
	public void onTextEntered(String text) {
		View view = findViewById(R.id.toolbar);
		if (view != null) {
			// The entered text is stored as the toolbar view's tag.
			view.setTag(text);
		}
	}

	@Override
	protected void handleIntentAccount() throws AccessibilityException {
		// Only a push launch switches the account and folder, to those of the conversation in the
		// intent.
		if (isPushLaunch()) {
			MailThreadRepresentation mailThreadRepresentation = getThreadRepresentation();
			if (mailThreadRepresentation != null) {
				selectProfileAndFolder(mailThreadRepresentation.getMailThread().getAccountName(), mailThreadRepresentation.getFolderId());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A selection of the thread's letters is ended first, as the main screen's list does.
		if (getThreadFragment() != null && getThreadFragment().onBackPressed()) {
			return;
		}
		ActionModeCallbacks mode = getActionModeCallbacks();
		if (mode != null && mode.onBackPressed()) {
			return;
		}
		// A thread opened from a push goes back to the mailbox screen instead of closing the task.
		if (mode != null && isPushLaunch()) {
			Intent intent = new Intent();
			// With the portal enabled the mailbox screen is MailPortalActivity, otherwise
			// SlideStackActivity; CLEAR_TOP reuses an instance already in the task.
			if (getLocatedHelper().isPortalEnabled()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
			// Replaces the default exit animation with a fade-out.
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	@Override
	public void onGlobalLayout() {
		ActionModeCallbacks mode = getActionModeCallbacks();
		View view = findViewById(R.id.thread_messages_fragment_container);
		// Waits until the list container is measured with a non-zero size. The listener then
		// removes itself, so the action view is set once; without action mode callbacks it stays
		// registered.
		if (mode != null && view != null && view.getHeight() > 0 && view.getWidth() > 0) {
			getFragmentRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			mode.setActionView(view);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent sends a fresh account-change access event for the current fragment.
		sendEvent(new ChangeAccountAccessEvent(getFragment()));
	}

	@Override
	public int getToolbarHeight() {
		return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
	    // Built on first call from the root and toolbar layout views, with the tablet flag; the
	    // view animation is added once, at creation.
	    if(toolbarController == null) {
	        View view = findViewById(R.id.toolbar_layout);
	        toolbarController = ToolBarAnimatorFactory.create(findViewById(R.id.fragment_root_view), view, BaseSettingsActivity.isTablet(this));
	        toolbarController.addAnimator(new ToolbarViewAnimation(view));
	    }
		return toolbarController;
	}

	@Override
	public View getAnchorView() {
		// The snackbar anchor is the mail view container when a letter is open, else the list's
		// recycler view; null when the fragment or its view is missing.
		if(isMailViewOpened()) {
			return getMailViewContainer();
		} else {
			Fragment fragment = getThreadFragment();
			View view = fragment == null ? null : fragment.getView();
			return view == null ? null : view.findViewById(R.id.recycler_view);
		}
	}

    @Override
	public void setBackground(Drawable background) {
        // The drawable becomes the toolbar's navigation icon.
        toolbar.setNavigationIcon(background);
    }

    @Override
	public ToolbarConfiguration getToolbarConfiguration() {
        return toolbarThemeHelper.getToolbarConfiguration();
    }

    /**
     * The thread's fragment draws its bars with this screen's toolbar theme.
     */
    @Override
    public Appearance getAppearance() {
        // The method reference reads the configuration on each call instead of capturing it once.
        return this::getToolbarConfiguration;
    }

    @Override
	public CustomToolbar getCustomToolbar() {
		return (CustomToolbar) findViewById(R.id.toolbar);
	}

    @Override
	public ToolbarManager getToolbarManager() {
        return toolbarThemeHelper;
    }

	@Override
	public ToolBarAnimator.Listener getToolbarCallback() {
		// Created once and reused, so the animator always gets the same listener.
		if (layoutListener == null) {
            layoutListener = new ToolbarCallback();
        }
		return layoutListener;
	}

	public class ToolbarCallback extends ToolBarAnimator.SimpleCallback {

		@Override
		public void onLayoutChanged(boolean isPortrait) {
			ToolBarAnimator animator = getToolBarAnimator();
			// Expands only in portrait, and shows the toolbar only in portrait with letters:
			// landscape gives update(false, false).
			animator.update(isPortrait, isPortrait && !getThreadFragment().getDisplayedMessages().isEmpty());
		}
	}

    @Override
	protected boolean hasContent() {
        // True while a letter view is open or the list shows at least one letter.
        return getMailView() != null || !getThreadFragment().getDisplayedMessages().isEmpty();
    }

	@Override
	protected MailsAbstractFragment getMailsListFragment() {
		// Returns the kept field rather than a by-tag lookup.
		return threadFragment;
	}

	@Override
	protected RelativeLayoutPosition getRootContainer() {
	    View view = findViewById(R.id.fragment_root_view);
	    // Null when the root view is not a RelativeLayoutPosition.
	    return view instanceof RelativeLayoutPosition ? (RelativeLayoutPosition)view : null;
	}

    @Override
    protected boolean isReplyMenuAllowed() {
	    // The reply menu is also withheld while the list is in edit state.
	    return super.isReplyMenuAllowed() && !threadFragment.isEditState();
    }
}
