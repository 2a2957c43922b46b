package ru.pelraro.ui.fragments.mailbox.newmail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import github.ankushsachdeva.emojicon.EmojiEditText;
import github.ankushsachdeva.emojicon.TabType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.attach.AttachSourceHandler;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translation.TranslationHelper;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.addressbook.AutoCompleteListener;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.logic.content.AttachMetadataProvider;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.ContentResponse;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.attach.AttachEntryFactory;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.category.TransactionMapper;
import ru.pelraro.ui.BackPressHandler;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.ContactsAutoCompleteAdapter;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AttachScaleDialog;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.ConfirmDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ScaleProgressDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.ShowCounterFactory;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;
import ru.pelraro.ui.fragments.adapter.AttachItemDecoration;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.MailAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SenderAdapter;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.AnimatedViewSwitcher;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoPathListener;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.uikit.view.ErrorTextView;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.util.ContextUtils;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.Locator;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

/**
 * Фрагмент для написания нового письма
 */
@LogConfig(logLevel = Level.D, logTag = "NewMailFragment")
public class NewMailFragment extends AbstractWebViewHandlerFragment
		implements BackPressHandler, PhotoPathListener, DateTimePickerDialog.Listener, CompoundLetterView.Listener,
		SnackbarUpdater, SnackbarController, NewMailClipboardDelegate.ClipboardCallback, AttachSourceHandler.Callback {
	protected EditText subjectField;
	protected EmojiEditText bodyField;
	protected CompoundLetterView toField;
	protected CompoundLetterView ccField;
	protected CompoundLetterView bccField;
	/**
	 * Combined copy/blind-copy field. Unlike the other three recipient fields, it is set up
	 * collapsed and gets no focus listener, but it is still saved, restored and given an
	 * autocomplete adapter like the rest.
	 */
	protected CompoundLetterView ccBccField;
	private boolean firstRun = true;
	private RecyclerView attachmentsGallery;

	private ErrorTextView attachmentsCountLabel;

	private RelativeLayout rootLayout;
	protected NewMailSenderDelegate senderDelegate;
	protected Spinner senderSpinner;
	protected SenderAdapter senderAdapter;
	protected CommonDataManager dataManager;
	private ScaleProgressDialog scaleProgressDialog;
	/**
	 * Path the camera writes the new photo to. setPhotoFilePath sets it before the camera opens.
	 * It is kept across recreation under "new_photo_file_path" so that TakePhotoAccessEvent can
	 * attach the file after the camera returns.
	 */
	private String newPhotoFilePath;
	private AttachmentsAdapter attachmentsAdapter;
	/**
	 * Aliases of every account, as last delivered by AliasesLoadAccessEvent. If the list is not
	 * empty, hasMultipleAccounts returns true, so the toolbar shows the sender spinner instead of
	 * a plain title.
	 */
	protected final List<Alias> aliases = new ArrayList<>();
	private ImageButton emojiToggleButton;
	private AnimatedViewSwitcher emojiSwitcher;
	private final github.ankushsachdeva.emojicon.EmojiPanelController emojiPanelController = new github.ankushsachdeva.emojicon.EmojiPanelController();
	private String stickerPackName;
	private MailMessageContainer messageContainer;
	/**
	 * One autocomplete adapter per recipient field that currently has one. attachAddressAdapter
	 * removes a field's old adapter before adding its new one, so the list does not grow each time
	 * the adapters are rebuilt.
	 */
	private List<AutoCompleteListener> addressBookSources = new ArrayList<>();
	private ShowCounter shownCounter;
	/**
	 * Set only at the end of createView. onResume and onDestroyView test it so they never touch
	 * fields that a failed or skipped view creation left null.
	 */
	private boolean viewReady = false;
	private AppAlertDialog validationDialog;
	/**
	 * Set after the message is handed to persistence and cleared when the persistence listener
	 * reports success or error. While it is set, onSendClicked ignores further taps.
	 */
	private boolean sendingInProgress = false;
	/**
	 * Chosen scheduled time, or null for immediate sending. It counts only while scheduleEnabled
	 * is true, as isScheduled shows, and it is cleared whenever schedule availability flips.
	 */
	private Date sendDate;
	private NewMailClipboardDelegate clipboardHandler;
	private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
	private LayoutProvider layoutProvider;
	private QueuedSnackBarUpdater snackbarManager;
	private AttachmentsEditor attachmentsEditor;
	private AttachSourceHandler attachmentsSelector;
	/**
	 * Body text placed in the field at view creation: the signature block from getSubscriptText,
	 * or an empty string.
	 */
	protected String defaultBody;

	/**
	 * Limit on attachments that upload the ordinary (DEFAULT) way. trySend checks it,
	 * updateUploadTypes uses it to move extra entries to CLOUD, and it is passed to the scale
	 * limiter and to saveAttachmentsEditorState.
	 */
	private static final int USER_MAX_ATTACHMENTS = 100;

	/**
	 * Stores how the screen was opened in the arguments bundle, so that getOpenedFrom can read it
	 * back for send analytics.
	 */
	public static NewMailFragment newInstance(WayToOpenNewEmail opened_from) {
		NewMailFragment fragment = new NewMailFragment();
		Bundle args = new Bundle();
		putOpenedFrom(args, opened_from);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the enum constant's name. getOpenedFrom turns it back through WayToOpenNewEmail.from
	 * and falls back to OTHER when the key is missing or the name is unknown.
	 */
	static void putOpenedFrom(Bundle args, WayToOpenNewEmail opened_from) {
		args.putString("opened_from", opened_from.name());
	}

	/**
	 * Moves focus to the view named by the field's nextFocusDown id. Nothing happens if no id is
	 * set or the id is not found in this fragment's view.
	 */
	private EditableLetterView.FocusDownListener nextFocusListener = new EditableLetterView.FocusDownListener() {
		@Override
		public void onFocusDown(View view) {
			final int id = view.getNextFocusDownId();
			if (id != View.NO_ID) {
				final View next = getView().findViewById(id);
				if (next != null) {
					// Posts the request instead of calling it straight away, so the focus change
					// runs after the event that is being handled now has finished.
					next.post(new Runnable() {
						@Override
						public void run() {
							next.requestFocus();
						}
					});
				}
			}
		}
	};

	/**
	 * Scrolls the message container so that the recipient field's input line is at the top, then
	 * picks the suggestion drop-down height for the space left below the field.
	 */
	@Override
	public void onScrollRequested(CompoundLetterView recipientView) {
		messageContainer.scrollTo(0, (int)recipientView.getY()  + recipientView.getInputOffset());
		scrollToRecipient(recipientView);
	}

	/**
	 * Each of the four recipient fields opens the address book with its own request code. That
	 * code comes back in onActivityResult and decides which field gets the chosen contact.
	 */
	private CompoundLetterView.ActionListener toRecipientListener = new CompoundLetterView.ActionListener() {

		@Override
		public void onAddressBookRequested() {
			openAddressBook(RequestCode.SELECT_ADDRESS_FOR_TO_FIELD);
		}
	};

	private CompoundLetterView.ActionListener ccRecipientListener = new CompoundLetterView.ActionListener() {

		@Override
		public void onAddressBookRequested() {
			openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_FIELD);
		}
	};

	private CompoundLetterView.ActionListener bccRecipientListener = new CompoundLetterView.ActionListener() {

		@Override
		public void onAddressBookRequested() {
			openAddressBook(RequestCode.SELECT_ADDRESS_FOR_BCC_FIELD);
		}
	};

	private CompoundLetterView.ActionListener ccBccRecipientListener = new CompoundLetterView.ActionListener() {

		@Override
		public void onAddressBookRequested() {
			openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_BCC_FIELD);
		}
	};

	/**
	 * Keeps the text cursor of the body visible inside the scrolling message container after every
	 * edit. It is removed again in onDestroyView.
	 */
	private TextWatcher bodyTextWatcher = new CursorScrollWatcher();

	private LinearLayout scheduleLayout;
	private TextView scheduleTimeLabel;
	/**
	 * Time the date picker opened on, whether the current schedule or now plus the configured
	 * delay. onDateTimeSet compares it with the choice to report whether the user kept the
	 * default.
	 */
	private long scheduleTimeMillis;
	/**
	 * Whether scheduled sending is available: the feature is on for the account and no money is
	 * attached. It is first computed in onCreate and recomputed by refreshScheduleState.
	 */
	private boolean scheduleEnabled;
	private View scheduleButton;

	protected ToolbarManager themeProvider;

	/**
	 * Runs after createView has set bodyField and the layout, because the emoji panel and the body
	 * focus listener both need those views.
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		bodyField.setOnFocusChangeListener(new BodyFocusListener());
		CastUtils.checkedCastTo(v, ViewGroup.class);
		setupEmojiPanel((ViewGroup) v);
	}

	private static final Log log = Log.getLog(NewMailFragment.class);

	/**
	 * layoutProvider is only set inside createView, so this must not be called before that method
	 * has created it.
	 */
	protected int getLayoutResource() {
		return layoutProvider.getLayoutId();
	}

	/**
	 * Applies the toolbar theme first, so that the shadow line's visibility and the title are set
	 * on the themed toolbar.
	 */
	private void hideShadowLineAndInit() {
		themeProvider.applyTheme();
		rootLayout.findViewById(R.id.shadow_line).setVisibility(themeProvider.getToolbarConfiguration().getShadowVisibility());

		updateActionBarTitle();
	}

	/**
	 * When isOpened is true, setupRecipientFocus collapses the field at once and adds a listener
	 * that expands it while focused. When it is false, the field only stays collapsed.
	 */
	private void setupRecipientField(CompoundLetterView field, CompoundLetterView.ActionListener listener,
									 boolean isOpened) {
		// No adapter yet: refreshRecipientAdapters attaches the real ones in onResume, once
		// shownCounter exists.
		field.setAutoCompleteAdapter(null);
		field.setActionListener(listener);
		field.setFocusDownListener(nextFocusListener);
		field.setListener(this);
		field.setExpanded(isOpened);
		if (isOpened) {
			setupRecipientFocus(field);
		}
	}

	private boolean containsAddress(CompoundLetterView field, String address) {
		List<Rfc822Token> tokens = field.getTokens();
		for (Rfc822Token token : tokens) {
			if (TextUtils.equals(token.getAddress(), address)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds an empty editor and the adapter before the first updateAttachmentsViews. restoreState
	 * later replaces the editor when saved attachments exist.
	 */
	private void setupAttachments() {
		attachmentsGallery = rootLayout.findViewById(R.id.attachments_gallery);
		attachmentsEditor = new AttachmentsEditor();
		attachmentsCountLabel = rootLayout.findViewById(R.id.mailbox_attach_count_label);
		attachmentsAdapter = createAttachmentsAdapter();
		attachmentsEditor.setListener(attachmentsEditorCallback);
		updateAttachmentsViews();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

		attachmentsGallery.setItemAnimator(new SimpleAnimation());
		attachmentsGallery.addItemDecoration(new AttachItemDecoration(getActivity()));
		attachmentsGallery.setLayoutManager(linearLayoutManager);
		attachmentsGallery.setAdapter(attachmentsAdapter);
	}

	private void setupHeader() {
		NewMailHeaderView header = rootLayout.findViewById(R.id.header);
		setupHeaderButtons(header);
	}

	/**
	 * The new adapter starts from the text already typed in the field (an empty filter when there
	 * is no input view) and gets the current sender address, so rebuilding it after a sender
	 * change picks up the new sender.
	 */
	private AutoCompleteListener createRecipientAdapter(CompoundLetterView field) {
		AutoCompleteTextView view = field.getInputView();
		String filter = view != null ? view.getText().toString() : "";
		return ContactsAutoCompleteAdapter.createAutoCompleteWithDefault(getActivity(),
				shownCounter, senderDelegate.getSenderAddress(), filter);
	}

	private void initClipboardHandler(Bundle savedInstanceState) {
		clipboardHandler = new NewMailClipboardDelegate(this, requireContext(), this, rootLayout, savedInstanceState);
	}

	/**
	 * Always reports that the snackbar was accepted. Queueing and display are left to
	 * snackbarManager.
	 */
	@Override
	public boolean enqueue(SnackbarParams params) {
		snackbarManager.enqueue(params);
		return true;
	}

	public void setSender(String aSender) {
		senderDelegate.setAccountLogin(aSender);
	}

	/**
	 * Resets the sender to the default account when there is no login, or when the number of
	 * profiles no longer matches the accounts in the spinner adapter (for example, after an
	 * account was added or removed while the screen was paused).
	 */
	private void checkLoginChanged() {
		if (TextUtils.isEmpty(getLogin()) || dataManager.getProfiles().size() != senderAdapter.getAccountsCount()) {
			setSender(getDefaultLogin());
			updateActionBarTitle();
		}
	}

	/**
	 * Every change to attachments or money in the editor triggers a full refreshAttachments, which
	 * recomputes upload types, the gallery, the size error and schedule availability.
	 */
	private final AttachmentsEditor.Listener attachmentsEditorCallback = new AttachmentsEditor.Listener() {
		@Override
		public void onChanged() {
			refreshAttachments();
		}
	};

	/**
	 * The message shows USER_MAX_ATTACHMENTS as the limit. The positive button runs the caller's
	 * action, and cancel only closes the dialog.
	 */
	private AppAlertDialog createTooManyAttachmentsDialog(DialogInterface.OnClickListener onSendClicked) {
		AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getActivity());
		builder.setTitle(R.string.error);
		builder.setMessage(getString(R.string.new_letter_too_many_attachments, String.valueOf(USER_MAX_ATTACHMENTS)));
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.new_letter_send, onSendClicked);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

	protected AttachmentsEditor getAttachmentsEditor() {
		return attachmentsEditor;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	/**
	 * The order of steps matters: layoutProvider before the layout is inflated, themeProvider
	 * before hideShadowLineAndInit, attachments and schedule views before restoreState (which
	 * fills them), and viewReady only after everything is built.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setSoftInputAdjustResize();
		// Must come before getLayoutResource, which reads layoutProvider.
		layoutProvider = new LayoutProviderFactory().create();
		View actualLayout = inflater.inflate(getLayoutResource(), container, false);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.new_mail_fragment, container, false);
		messageContainer = rootLayout.findViewById(R.id.mailbox_mailmessage_content_view);
		messageContainer.setHeader(actualLayout);
		messageContainer.getWebView().setVisibility(View.GONE);
		setupHeader();
		FragmentActivity activity = getActivity();
		// Throws if the host activity is not a ToolbarHost. Theme, sender layouts and menus all
		// come from its toolbar manager.
		CastUtils.checkedCastTo(activity, ToolbarHost.class);
		themeProvider = ((ToolbarHost) activity).getToolbarManager();
		senderAdapter = new SenderAdapter(getActivity(), themeProvider.getToolbarConfiguration().getSenderItemLayout());
		// Also sets the action bar title or sender spinner, so senderAdapter must already exist.
		hideShadowLineAndInit();
		// Gets savedInstanceState so the clipboard helper can restore its own state, which
		// onSaveInstanceState stores through clipboardHandler.saveState.
		initClipboardHandler(savedInstanceState);
		ViewGroup coordinatorLayout = rootLayout.findViewById(R.id.coordinator_layout);
		snackbarManager = new SnackbarPresenter(coordinatorLayout, inflater, getContext());
		toField = rootLayout.findViewById(R.id.to);
		// To, Cc and Bcc are set up as opened fields with focus-driven expansion. The combined
		// Cc/Bcc field is set up collapsed.
		setupRecipientField(toField, toRecipientListener, true);
		ccField = rootLayout.findViewById(R.id.copy);
		setupRecipientField(ccField, ccRecipientListener, true);
		bccField = rootLayout.findViewById(R.id.blind_copy);
		setupRecipientField(bccField, bccRecipientListener, true);
		ccBccField = rootLayout.findViewById(R.id.copy_blind_copy);
		setupRecipientField(ccBccField, ccBccRecipientListener, false);
		setupAttachments();
		// Must come after onCreate has computed scheduleEnabled, because the schedule button's
		// first visibility depends on it.
		setupScheduleViews();
		subjectField = rootLayout.findViewById(R.id.subject);
		View subjectLabel = rootLayout.findViewById(R.id.subject_label);
		subjectLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subjectField.requestFocus();
			}
		});
		// The subject watcher is added only when the toolbar shows a plain title at this point. It
		// mirrors the subject into the title and task description while the subject field has
		// focus.
		if (!hasMultipleAccounts()) {
			final SubjectWatcher subjectWatcher = new SubjectWatcher();
			subjectField.addTextChangedListener(subjectWatcher);
			subjectField.setOnFocusChangeListener(subjectWatcher);
		}
		bodyField = rootLayout.findViewById(R.id.mailbox_create_new_body);
		bodyField.setImageLoader(new EmojiImageLoaderAdapter(getContext()));
		bodyField.addTextChangedListener(bodyTextWatcher);
		bodyField.setFilters(new InputFilter[]{new SmileInsertFilter()});
		// Saved so that isEmptyDraft can treat a body equal to the signature as empty.
		defaultBody = getSubscriptText();
		bodyField.setText(defaultBody);

		if (isTouchExplorationEnabled()) {
			// восстанавливаем позицию курсора после озвучивания текста в режиме TalkBack
			bodyField.setAccessibilityDelegate(new View.AccessibilityDelegate() {
				// hasFocus starts true. A focus event clears it and records the cursor, a text
				// change sets it back, and only the first selection change after a focus event
				// without a text change in between moves the cursor back.
				private boolean hasFocus = true;
				private int lastCursorLocation = -1;

				@Override
				public void onPopulateAccessibilityEvent(View host,
														 AccessibilityEvent event) {
					if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
						hasFocus = false;
						lastCursorLocation = bodyField.getSelectionStart();
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
						hasFocus = true;
					} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
						if (!hasFocus) {
							hasFocus = true;
							if (bodyField.length() > 0 && lastCursorLocation >= 0) {
								// Clamped to the text length: with 10 characters, a remembered
								// 12 becomes 10.
								int position = Math.min(lastCursorLocation, bodyField.length());
								bodyField.setSelection(position);
							}
						}
					}
					super.onPopulateAccessibilityEvent(host, event);
				}
			});
		}
		// The touch listener returns false, so it handles no touch and the scroll view keeps its
		// normal scrolling.
		if (rootLayout.findViewById(R.id.scrollview) != null) {
			rootLayout.findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
		rootLayout.findViewById(R.id.add_attach_btn).setOnClickListener(new AddAttachClickListener());
		// With a saved state it rebuilds recipients, attachments and schedule. On a fresh start it
		// adds self copies and handles photo and sticker intents.
		restoreState(savedInstanceState);
		viewReady = true;
		// Initial focus goes to the To field only on a fresh start. After recreation the restored
		// focus stays.
		if (savedInstanceState == null) {
			toField.requestFocus();
		}
		ViewTreeObserver observer = rootLayout.getViewTreeObserver();
		// When the window gets focus back, the clipboard helper may offer a suggestion, and it
		// offers a text suggestion only while the body has focus. The listener is removed in
		// onDestroyView.
		windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if (hasFocus) {
					clipboardHandler.requestSuggest();
					if (bodyField.hasFocus()) {
						clipboardHandler.requestTextSuggest();
					}
				}
			}
		};
		observer.addOnWindowFocusChangeListener(windowFocusListener);
		// Aliases load asynchronously. applyAliases later updates the spinner and title, so the
		// title set above may change once they arrive.
		getAccessExecutor().execute(new AliasesLoadAccessEvent(this));
		return rootLayout;
	}

	/**
	 * Three separate checks run one after another: results with RESULT_OK, then the money
	 * network-error code, then the save-draft refusal. Scaled-attachment results are handled last,
	 * whatever the result code.
	 */
	@Override
	public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SELECT_ADDRESS_FOR_TO_FIELD:
				case SELECT_ADDRESS_FOR_CC_FIELD:
				case SELECT_ADDRESS_FOR_BCC_FIELD:
				case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
					handleAddressResult(requestCode, data);
					break;
				// The file browser returns its paths as a string list under "EXT_FILE_SET". A
				// missing list is ignored.
				case GET_ATTACH_FROM_FILE_BROWSER:
					ArrayList<String> fileUris = data.getStringArrayListExtra("EXT_FILE_SET");
					if (fileUris != null) {
						attachmentsSelector.addFromFiles(fileUris);
					}
					break;
				case GET_ATTACH_FROM_ANOTHER_APP:
					attachmentsSelector.addFromIntent(data);
					break;
				// This code is also the target of FilePickerFragment, which returns a serialized
				// LinkedHashSet. It is copied into a list in iteration order before being handed
				// to attachmentsSelector.
				case GET_ATTACH_FROM_GALLERY_BROWSER:
					LinkedHashSet<?> fileSet = (LinkedHashSet<?>) data.getSerializableExtra("EXT_FILE_SET");
					if (fileSet != null && !fileSet.isEmpty()) {
						ArrayList fileList = new ArrayList<>(fileSet);
						attachmentsSelector.addFromGallery(fileList);
					}
					break;
				// RESULT_OK from the save-draft confirmation means the user chose to save. Any
				// other result for this code is handled in the switch below, which discards the
				// draft and exits.
				case SAVE_DRAFT:
					saveDraftWithScale();
					break;
				case TAKE_PHOTO:
					getAccessExecutor().execute(new TakePhotoAccessEvent(this));
					break;
				case GET_ATTACH_FROM_CLOUD:
					attachFromCloud(data);
					break;
				// Adding money can turn off scheduled sending and change which sender aliases are
				// offered, so both are refreshed right after.
				case ATTACH_MONEY:
					addMoney((AttachMoney) data.getParcelableExtra("money_result"));
					refreshScheduleState();
					refreshSenderAliases();
					break;
				// A confirmed cancellation from CancelMoneyTransactionDialog removes all money
				// from the editor.
				case CANCEL_TRANSACTION:
					clearAttachments();
					break;
				default:
					break;
			}
		}

		// -2: не удалось прикрепить деньги из-за ошибки сети
		if (resultCode == -2 && requestCode == RequestCode.ATTACH_MONEY) {
			FragmentActivity activity = getActivity();
			SnackbarUpdater lastController =
					activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null;
			ToastFeedback.obtain(getContext())
					.createBuilder()
					.withSnackbarUpdater(lastController)
					.withMessageRes(R.string.network_error)
					.build()
					.show();
		}

		// Only the save-draft request reacts to a result other than RESULT_OK here: declining the
		// save discards the draft and finishes the activity.
		switch (resultCode) {
			case Activity.RESULT_OK: {}
			break;
			default:
				switch (requestCode) {
					case SAVE_DRAFT: {
						discardAndExit();
					}
				}
		}

		// The scale dialog returns the chosen scaled attachments. The editor takes them, then
		// sending or draft saving continues, depending on which request code started the scale
		// step.
		if(data != null && data.hasExtra("extra_scaled_attachments")){
			switch (requestCode) {
				case SELECT_SCALE: {
					List scaledAttaches = (List) data.getSerializableExtra("extra_scaled_attachments");
					attachmentsEditor.applyScaledAttachments(scaledAttaches);
					sendMessage();
					break;
				}
				case SELECT_DRAFT_SCALE: {
					List scaledAttaches = (List) data.getSerializableExtra("extra_scaled_attachments");
					attachmentsEditor.applyScaledAttachments(scaledAttaches);
					saveDraftAndReturn();
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Saves the draft through the same access-event path as sending, with draft validation and the
	 * DRAFT reason.
	 */
	private void saveDraftAndReturn() {
		getAccessExecutor().execute(new SaveDraftAccessEvent(this));
		MailAppDependencies.analytics(getContext()).editMessageAction("SaveInDrafts");
	}

	/**
	 * Adds recipient type, message type and opening route, and fires the extra funnel event when a
	 * message opened from the "email to myself" popup went only to the sender's own address.
	 */
	protected void addAnalyticsParams(Map<String, String> analyticsParams, FragmentDetachEvent sendParams) {
		String recipientsType = getRecipientsType(sendParams);
		analyticsParams.put("recipients_type", recipientsType);
		analyticsParams.put("type", getSendMessageType().getAnalyticsName());
		WayToOpenNewEmail openedFrom = getOpenedFrom();
		analyticsParams.put("opened_from", openedFrom.getAnalyticsName());

		if (isCurrentOnlyToMyself(recipientsType, openedFrom)) {
			MailAppDependencies.analytics(getContext()).newEmailPopupEmailToMyselfFunnelEvent();
		}
		MailAppDependencies.analytics(getContext()).messageSendEnqueue(analyticsParams);
	}

	/**
	 * True only for the combination "current_only" recipients and the
	 * NEW_EMAIL_POPUP_EMAIL_TO_MYSELF opening route.
	 */
	private boolean isCurrentOnlyToMyself(String recipientsType, WayToOpenNewEmail openedFrom) {
		return "current_only".equals(recipientsType) && openedFrom == WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;
	}

	/**
	 * Opens the camera straight away when the activity was started with the new-mail-photo action
	 * string.
	 */
	private void handleNewPhotoAction() {
		Activity activity = getActivity();
		Intent intent = activity.getIntent();
		String action = intent.getAction();
		if (TextUtils.equals(action, getString(R.string.action_new_mail_photo))) {
			getAccessExecutor().execute(new PhotoAccessEvent(this));
		}
	}

	/**
	 * Opens the camera after a camera permission check, on systems that have runtime permissions.
	 */
	private static class PhotoAccessEvent extends FragmentAccessEvent<NewMailFragment, AccessCallHandler> {

		protected PhotoAccessEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			// If the permission is missing and can no longer be requested, only a toast with the
			// permission description is shown. Otherwise the permission is marked as requested and
			// the camera is opened.
			if (DeviceUtils.isRuntimePermissionsSupported()) {
				if (!Permission.CAMERA.isGranted(getOwnerOrThrow().getContext())
						&& Permission.CAMERA.cannotBeRequested(getOwnerOrThrow().getActivity())) {
					Toast.makeText(getOwnerOrThrow().getContext(),
							Permission.CAMERA.getDescription(),
							Toast.LENGTH_SHORT)
							.show();
				} else {
					getDataManagerOrThrow().markPermissionRequested(Permission.CAMERA);
					showCameraPicker();
				}
			} else {
				showCameraPicker();
			}
			// Completes the event on every path, including the toast-only path, so no event stays
			// pending.
			onEventComplete();
		}

		private void showCameraPicker() {
			createCameraRequest()
					.getPhoto(getOwnerOrThrow(), getOwnerOrThrow());
			MailAppDependencies.analytics(getAppContextOrThrow()).editMessageAttachActionCamera();
		}

		/**
		 * Passes whether a front camera exists to the camera request.
		 */
		private GetPhotoFromCamera createCameraRequest() {
			final boolean hasFrontCamera = AccountAvatarAndNameFragment.hasFrontCamera(getAppContextOrThrow());
			return new GetPhotoFromCamera(hasFrontCamera);
		}

		/**
		 * Returning true accepts cancellation with no clean-up of its own.
		 */
		@Override
		public boolean onCancelled() {
			return true;
		}

		@Override
		protected AccessCallHandler getCallHandler(NewMailFragment newMailFragment) {
			return new AccessCallHandler();
		}
	}

	/**
	 * Checked per sender account, so switching senders can change upload types and the size
	 * validation.
	 */
	protected boolean isLargeAttachmentsAllowed() {
		return dataManager.isFeatureEnabledForAccount(senderDelegate.getLogin(), ConditionChecker.LARGE_ATTACHMENTS,
				new Context[]{getContext()});
	}

	/**
	 * The field list is replaced even with an empty result, but the spinner and title change only
	 * when aliases exist. refreshAliasesIfNeeded runs in both cases.
	 */
	private void applyAliases(List<Alias> aliases) {
		this.aliases.clear();
		this.aliases.addAll(aliases);
		if (!aliases.isEmpty()) {
			senderAdapter.addAll(ArrayAdapterEntityMapper.INSTANCE.mapAliases(aliases));
			updateActionBarTitle();
		}
		refreshAliasesIfNeeded();
	}

	/**
	 * Runs only on a fresh start. When the setting to send a copy to self is on, it adds the
	 * current profile's login to both the Bcc and combined Cc/Bcc fields. Without a current
	 * profile nothing is added.
	 */
	private void addSelfRecipients() {
		MailboxProfile profile = dataManager.getCurrentProfile().getProfile();
		if (profile != null && BaseSettingsActivity.isSendCopyToSelfEnabled(getActivity())) {
			bccField.addRecipient(new RecipientEntry(profile.getLogin()));
			ccBccField.addRecipient(new RecipientEntry(profile.getLogin()));
		}
	}


	/**
	 * Loads aliases only when the ALIASES feature is enabled. If it is not, the event still ends
	 * with an empty list, so applyAliases always runs.
	 */
	private static class AliasesLoadAccessEvent extends FragmentAccessEvent<NewMailFragment, MailContentManager.AliasesListener> {

		AliasesLoadAccessEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			MailContentManager dataManager = getDataManagerOrThrow();
			if (dataManager.isFeatureEnabled(ConditionChecker.ALIASES, new Context[] {getAppContext()})) {
				dataManager.loadAliases(this);
			} else {
				// Sends an empty list to the same handler that a real load would reach, so the
				// fragment follows one code path in both cases.
				handle(new Callback());
			}
		}

		@Override
		protected MailContentManager.AliasesListener getCallHandler(final NewMailFragment owner) {
			return new MailContentManager.AliasesListener() {
				@Override
				public void onCompleted(List<Alias> aliases) {
					owner.applyAliases(aliases);
				}
			};
		}

		private static class Callback implements MailContentManager.Callback<MailContentManager.AliasesListener> {
			@Override
			public void call(MailContentManager.AliasesListener handler) {
				handler.onCompleted(Collections.<Alias>emptyList());
			}
		}
	}

	protected void refreshSenderAliases() {
		String login = getLogin();
		List<String> newAliases = new ArrayList<>();
		newAliases.add(login);
		newAliases.addAll(getAliasesForAccount(login));
		senderAdapter.setAddresses(newAliases);
	}

	/**
	 * Matches with equals on the alias's account, so logins that differ in letter case do not
	 * match.
	 */
	private List<String> getAliasesForAccount(String login) {
		List<String> accountAliases = new ArrayList<>();
		for (Alias alias : aliases) {
			if (alias.getAccount().equals(login)) {
				accountAliases.add(alias.getAlias());
			}
		}
		return accountAliases;
	}

	/**
	 * Replaces the activity transition animation every time the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getActivity().overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
	}

	/**
	 * After recreation, picks up a scale progress dialog that is still showing, found by tag, so
	 * isScaleProgressShown and dismissScaleProgress act on it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		scaleProgressDialog = (ScaleProgressDialog) getActivity().getSupportFragmentManager()
				.findFragmentByTag("scale_progress_dialog");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public boolean isSendingInProgress() {
		return sendingInProgress;
	}

	/**
	 * Called by SendMessageEvent after persistence starts and by its listener when persistence
	 * ends.
	 */
	public void setSendingInProgress(boolean sendingInProgress) {
		this.sendingInProgress = sendingInProgress;
	}

	/**
	 * Releases listeners, the emoji panel and the clipboard helper only when the view was fully
	 * built. Otherwise these fields may be null.
	 */
	@Override
	public void onDestroyView() {
		if (viewReady) {
			addressBookSources.clear();
			emojiPanelController.setBottomPaddingListener(null);
			emojiPanelController.setVisibilityListener(null);
			bodyField.setOnFocusChangeListener(null);
			emojiPanelController.release();
			emojiToggleButton = null;
			dismissValidationDialog();
			bodyField.removeTextChangedListener(bodyTextWatcher);
			rootLayout.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
			clipboardHandler.destroy();
		}
		super.onDestroyView();
	}

	/**
	 * Sets the field to null after dismissing, so a later call does nothing.
	 */
	private void dismissValidationDialog() {
		AppAlertDialog dialog = validationDialog;
		if (dialog != null) {
			dialog.dismiss();
			validationDialog = null;
		}
	}


	/**
	 * The emoji panel is closed first. A draft that is not empty asks whether to save. Returning
	 * false lets the host handle back for an empty draft.
	 */
	@Override
	public boolean onBackPressed() {
		if (isEmojiPanelShown()) {
			hideEmojiPanel();
			return true;
		}
		if (!isEmptyDraft()) {
			showSaveDraftDialog();
			return true;
		} else {
			return false;
		}
	}

	private boolean isEmojiPanelShown() {
		return emojiPanelController.isShown();
	}

	/**
	 * While the subject field has focus, the toolbar shows the subject text. When it loses focus,
	 * the login title or spinner comes back.
	 */
	private void updateTitle(boolean subjectHasFocus) {
		if (subjectHasFocus) {
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(subjectField.getText().toString());
		} else {
			updateActionBarTitle();
		}
	}

	public String getLogin() {
		return senderDelegate.getLogin();
	}

	/**
	 * Nothing changes while there is no login. With several accounts or any aliases, the title is
	 * swapped for the sender spinner. Otherwise the login is shown as the title.
	 */
	private void updateActionBarTitle() {
		String login = getLogin();
		if (!TextUtils.isEmpty(login)) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (hasMultipleAccounts()) {
				actionBar.setDisplayShowTitleEnabled(false);
				setupSenderSpinner(actionBar);
			} else {
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setTitle(login);
			}
		}
	}

	/**
	 * True with more than one profile, or with a single profile that has aliases.
	 */
	private boolean hasMultipleAccounts() {
		return dataManager.getProfiles().size() > 1 || !aliases.isEmpty();
	}

	/**
	 * Builds the data manager and sender delegate that createView and the schedule check need, and
	 * restores the chosen sender before the view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = CommonDataManager.from(getActivity());
		String account = getDefaultLogin();
		log.d("EmptyLogin edit fragment has login: " + account);
		// Starts from the current profile's login. A saved state then brings back the sender the
		// user picked.
		senderDelegate = new NewMailSenderDelegate(this, account);
		if (savedInstanceState != null) {
			senderDelegate.restoreState(savedInstanceState);
		}
		setHasOptionsMenu(true);
		loadContacts();

		// An IllegalArgumentException from the schedule check closes the screen with an error
		// toast when an activity exists. Without an activity, scheduling is just turned off.
		try {
			scheduleEnabled = shouldShowScheduleButton();
		} catch (IllegalArgumentException e) {
			Activity activity = getActivity();
			if (activity != null) {
				Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				scheduleEnabled = false;
			}
		}
		// Created after the data manager, so picker and intent results in onActivityResult have a
		// handler.
		attachmentsSelector = getAttachControllerFactory().create(this);
	}

	protected AttachSourceHandler.Factory getAttachControllerFactory() {
		return new AttachSourceHandler.Factory(requireContext());
	}

	/**
	 * Asks the data manager to sync the contacts authority, so that address suggestions have data.
	 */
	private void loadContacts() {
		dataManager.syncAuthority(ContactsProvider.CONTACTS_AUTHORITY);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(themeProvider.getToolbarConfiguration().getMenuResId(), menu);
		// The shared toolbar menu holds no screen's own actions: the write screen adds its send.
		inflater.inflate(R.menu.write_message, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Once contacts no longer need a permission request, it reloads them, rebuilds the
	 * autocomplete adapters and reopens the drop-down in a focused field that has text.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (!Permission.READ_CONTACTS.shouldBeRequested(getActivity())) {
			loadContacts();
			refreshRecipientAdapters();
			refreshAliasesForRecipients();
		}
	}

	/**
	 * Re-checks the sender, refreshes the task title and rebuilds adapters with a fresh show
	 * counter, then starts a data sync.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (viewReady) {
			checkLoginChanged();
			updateTaskDescription(subjectField.getText());
			// Must be set before refreshRecipientAdapters, because createRecipientAdapter passes
			// shownCounter to each new adapter.
			shownCounter = ShowCounterFactory.createShowCounter(getActivity());
			refreshRecipientAdapters();
		}
		getAccessExecutor().execute(new DataManagerSyncAccessEvent(this));
	}

	/**
	 * Only starts a data-manager sync and completes at once, without waiting for the sync to
	 * finish.
	 */
	private static final class DataManagerSyncAccessEvent extends FragmentAccessEvent<NewMailFragment, AccessCallHandler> {
		protected DataManagerSyncAccessEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			getDataManagerOrThrow().startSync();
			onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(NewMailFragment newMailFragment) {
			return new AccessCallHandler();
		}
	}

	/**
	 * Keys must match the ones restoreState reads. Recipients are saved as token strings, and the
	 * attachment editor state is saved as a serializable object.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		NewMailHeaderView header = rootLayout.findViewById(R.id.header);
		boolean ccBccVisible = header.isCcBccVisible();
		outState.putBoolean("cc_bcc_visible", ccBccVisible);
		outState.putStringArrayList("to", toStringList(toField.getTokens()));
		outState.putStringArrayList("cc", toStringList(ccField.getTokens()));
		outState.putStringArrayList("bcc", toStringList(bccField.getTokens()));
		outState.putStringArrayList("cc_bcc", toStringList(ccBccField.getTokens()));
		outState.putString("new_photo_file_path", newPhotoFilePath);
		outState.putSerializable("attachments_editor_state", attachmentsEditor.getState());
		senderDelegate.saveState(outState);
		// The send date is stored only when set, so restoreSendDate can tell "no schedule" from a
		// real value with containsKey.
		if (sendDate != null) {
			outState.putLong("send_date", sendDate.getTime());
		}
		clipboardHandler.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The fresh-start branch handles the launch intent (photo action, sticker pack) only once, not
	 * again after recreation.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			boolean isCopyBlindCopyVisible = savedInstanceState.getBoolean("cc_bcc_visible");
			NewMailHeaderView header = rootLayout.findViewById(R.id.header);
			header.setCcBccVisible(isCopyBlindCopyVisible);

			restoreRecipients(savedInstanceState, "to", toField);
			restoreRecipients(savedInstanceState, "cc", ccField);
			restoreRecipients(savedInstanceState, "bcc", bccField);
			restoreRecipients(savedInstanceState, "cc_bcc", ccBccField);

			restorePhotoPath(savedInstanceState);
			restoreAttachments(savedInstanceState);
			restoreSendDate(savedInstanceState);

		} else {
			addSelfRecipients();
			handleNewPhotoAction();
			handleStickerIntent();
		}
	}

	private static ArrayList<String> toStringList(List<Rfc822Token> tokens) {
		ArrayList<String> list = new ArrayList<>();
		for (Rfc822Token token : tokens) {
			list.add(token.toString());
		}
		return list;
	}

	/**
	 * Rebuilds all four adapters. A field that is null is skipped inside attachAddressAdapter.
	 */
	private void refreshRecipientAdapters() {
		attachAddressAdapter(toField);
		attachAddressAdapter(ccField);
		attachAddressAdapter(bccField);
		attachAddressAdapter(ccBccField);

		if (firstRun) {
			firstRun = false;
		}
	}

	/**
	 * Copies the addresses that were added to the field's old adapter into the new one, so
	 * contacts picked from the address book stay suggested after a rebuild.
	 */
	private void attachAddressAdapter(CompoundLetterView field) {
		if (field != null) {
			AutoCompleteTextView autoCompleteTextView = field.getInputView();
			Set<String> aliases = new HashSet<>();
			if (autoCompleteTextView != null) {
				ListAdapter adapter = autoCompleteTextView.getAdapter();
				if (adapter instanceof AutoCompleteListener) {
					// Removes the old adapter from addressBookSources, so getRecipientSources
					// never holds two adapters for one field.
					addressBookSources.remove(adapter);
					aliases.addAll((((AutoCompleteListener) adapter).getAddedAddresses()));
				}
			}
			AutoCompleteListener recipientAdapter = createRecipientAdapter(field);
			for (String alias : aliases) {
				recipientAdapter.addAddress(alias);
			}
			addressBookSources.add(recipientAdapter);
			field.setAutoCompleteAdapter(recipientAdapter);
			field.setPermissionRequester(new FragmentPermissionRequester(this));
		}
	}

	/**
	 * Nothing is restored when the key is missing, so the empty editor from setupAttachments
	 * stays.
	 */
	private void restoreAttachments(Bundle savedInstanceState) {
		AttachmentsEditor.State attachmentsEditorState =
				(AttachmentsEditor.State) savedInstanceState.getSerializable("attachments_editor_state");
		if (attachmentsEditorState != null) {
			restoreAttachmentsEditor(attachmentsEditorState);
		}
	}

	/**
	 * A saved string may hold several tokens, and each one with an address becomes a recipient.
	 */
	private void restoreRecipients(Bundle savedInstanceState, String key, CompoundLetterView field) {
		List<String> addressStrings = savedInstanceState.getStringArrayList(key);
		if (addressStrings != null) {
			for (String address : addressStrings) {
				addRecipientsFromArray(Rfc822Tokenizer.tokenize(address), field);
			}

		}
	}

	private void restorePhotoPath(Bundle savedInstanceState) {
		newPhotoFilePath = savedInstanceState.getString("new_photo_file_path");
	}

	/**
	 * Refreshes the schedule views even when no date was saved, so visibility matches
	 * scheduleEnabled.
	 */
	private void restoreSendDate(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("send_date")) {
			sendDate = new Date(savedInstanceState.getLong("send_date"));
		}
		updateScheduleViews();
	}

	/**
	 * Tells the header which child ids are the To, Cc, Bcc, combined and divider views before
	 * init() runs.
	 */
	protected void setupHeaderButtons(NewMailHeaderView view) {
		view.setupToField(R.id.to);
		view.setupCopyField(R.id.copy);
		view.setupBlindCopyField(R.id.blind_copy);
		view.setupCopyBlindCopyField(R.id.copy_blind_copy);
		view.setupDividerField(R.id.gray_line_divider_4);

		view.init();
	}

	/**
	 * Empty means no editor attachments, empty To, Cc and Bcc, an unchanged signature body and no
	 * subject. The combined Cc/Bcc field is not checked, so self copies added there do not make a
	 * draft count as changed.
	 */
	protected boolean isEmptyDraft() {
		return !getAttachmentsEditor().hasContent()
				&& TextUtils.isEmpty(toField.getRecipientsString())
				&& TextUtils.isEmpty(ccField.getRecipientsString())
				&& TextUtils.isEmpty(bccField.getRecipientsString())
				&& bodyField.getText().toString().equals(getSubscriptText())
				&& subjectField.getText().length() == 0;
	}

	/**
	 * Tokens without an address are skipped. Addresses are trimmed, and the name is passed as
	 * parsed.
	 */
	protected void addRecipientsFromArray(Rfc822Token[] rfc822Tokens, CompoundLetterView field) {
		if (rfc822Tokens == null) {
			return;
		}
		for (Rfc822Token rfc822Token : rfc822Tokens) {
			if (rfc822Token.getAddress() != null) {
				field.addRecipient(new RecipientEntry(rfc822Token.getAddress().trim(), rfc822Token.getName()));
			}
		}
	}

	/**
	 * Money items count as content here, next to the editor's attachments.
	 */
	private boolean hasAttachmentsOrFiles() {
		return hasAttachmentsFromEditor() || !getAttachmentsCollection().isEmpty();
	}

	/**
	 * The emoji toggle shows only while the body has focus. Losing focus also hides an open panel.
	 */
	private void updateEmojiPanelVisibility() {
		if (bodyField.hasFocus()) {
			emojiSwitcher.setVisibility(View.VISIBLE);
		} else {
			emojiSwitcher.setVisibility(View.GONE);
			emojiPanelController.hide();
		}
	}

	/**
	 * When a sticker pack came with the launch intent, focuses the body with the cursor at the
	 * start, so the body is ready for the pending sticker.
	 */
	private void setupAttachmentsAnimation() {
		if (hasStickers()) {
			bodyField.requestFocus();
			bodyField.setSelection(0);
		}
	}

	/**
	 * Connects the panel controller to the body field, the tab buttons and the listeners before
	 * attach(). The switcher shows child 1 when the panel is already open and child 0 when it is
	 * not.
	 */
	private void setupEmojiPanel(ViewGroup panelContainer) {
		emojiToggleButton = panelContainer.findViewById(R.id.toggle_btn);
		emojiToggleButton.setImageResource(R.drawable.ic_keyboard_smile_composite);
		emojiToggleButton.setOnClickListener(new EmojiToggleClickListener());
		emojiSwitcher = panelContainer.findViewById(R.id.toggleEmoji);
		// Animation is turned off only after the first child is set, so the first state appears
		// without animation.
		emojiSwitcher.showChild(emojiPanelController.isShown() ? 1 : 0);
		emojiSwitcher.setAnimationEnabled(false);
		emojiPanelController.setStickerInsertListener(new EmojiStickerInsertListener());
		emojiPanelController.setKeyboardListener(new EmojiPanelKeyboardListener());
		emojiPanelController.setBottomPaddingListener(new EmojiPanelHeightListener());
		emojiPanelController.setVisibilityListener(new EmojiPanelListener());
		emojiPanelController.setEditText(bodyField);
		emojiPanelController.setTabListener(new EmojiPanelTabs((ViewGroup) panelContainer.findViewById(R.id.emoji_panel)));
		emojiPanelController.setEmojiLoader(new EmojiImageLoaderAdapter(getContext()));
		emojiPanelController.setStickerLoader(new StickerLoaderAdapter(getContext()));
		emojiPanelController.attach(panelContainer);
		setupAttachmentsAnimation();
		updateEmojiPanelVisibility();
	}

	private void addSelfAddress(RequestCode requestCode) {
		String self = senderDelegate.getSenderAddress();
		int atPos = self.indexOf("@");
		if (atPos > 0) {
			addRecipient(new RecipientEntry(self, self.substring(0, atPos)), requestCode);
		}
	}

	/**
	 * Uses the address as the display name when no name is given.
	 */
	private void addContactFromIntent(RequestCode requestCode, Intent data) {
		String address = data.getStringExtra("contact_email");
		String displayName = data.getStringExtra("contact_display_name");
		if (address == null || TextUtils.isEmpty(address)) {
			return;
		}
		// Adds the picked address to every field's autocomplete source, not just to the field that
		// asked.
		for (AutoCompleteListener adapter : getRecipientSources()) {
			adapter.addAddress(address);
		}
		addRecipient(new RecipientEntry(address, TextUtils.isEmpty(displayName) ? address : displayName), requestCode);
	}

	/**
	 * Only the "contact_chosen" and "mail_to_myself_clicked" actions are handled. A missing or
	 * other action is ignored.
	 */
	private void handleAddressResult(RequestCode requestCode, Intent data) {
		String resultType = data.getStringExtra("user_action");
		if (resultType == null) {
			return;
		}
		switch (resultType) {
			case "contact_chosen":
				addContactFromIntent(requestCode, data);
				break;
			case "mail_to_myself_clicked":
				addSelfAddress(requestCode);
				break;
			default:
				break;
		}
	}

	/**
	 * The request code picks the target field: To, Cc and Bcc each get the recipient and then
	 * focus.
	 */
	private void addRecipient(RecipientEntry recipient, RequestCode requestCode) {
		switch (requestCode) {
			case SELECT_ADDRESS_FOR_TO_FIELD:
				toField.addRecipient(recipient);
				toField.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_CC_FIELD:
				ccField.addRecipient(recipient);
				ccField.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_BCC_FIELD:
				bccField.addRecipient(recipient);
				bccField.requestFocus();
				break;
			case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
				ccBccField.requestFocus();
				ccField.addRecipient(recipient);
				break;
			default:
				break;
		}
	}

	/**
	 * Cancels an attached money transaction first (see deleteDraftIfNeeded), then finishes the
	 * activity.
	 */
	private void discardAndExit() {
		deleteDraftIfNeeded();
		getActivity().finish();
		MailAppDependencies.analytics(getContext()).editMessageAction("Cancel");
	}

	/**
	 * Toolbar Up behaves like back, except that an empty draft closes at once.
	 */
	private void onHomeNavigation() {
		if (isEmptyDraft()) {
			discardAndExit();
		} else {
			showSaveDraftDialog();
		}
	}

	/**
	 * Send goes through onSendClicked, which ignores taps while sending is in progress or the
	 * activity is finishing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onHomeNavigation();
				return true;
			case R.id.toolbar_action_send:
				onSendClicked();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean hasAttachmentsFromEditor() {
		return getAttachmentsCount() > 0;
	}

	/**
	 * Counts only the editor's attachments, not money items.
	 */
	@Keep
	private int getAttachmentsCount() {
		return attachmentsEditor.getAllAttachments().size();
	}

	@Keep
	private Integer getBodyLength() {
		// This is the body length with every match of Emojis.getPattern() removed, minus the
		// signature length. If the user shortened or removed the signature, the result can be
		// negative.
		return github.ankushsachdeva.emojicon.Emojis.getPattern().matcher(bodyField.getText()).replaceAll("").length()
				- getSubscriptLength().intValue();
	}

	@Keep
	private int getMoneyCount() {
		return attachmentsEditor.getMoney().size();
	}

	/**
	 * Counts matches of the emoji library's pattern in the body, capped at 99: 120 matches report
	 * 99.
	 */
	@Keep
	private int getStickersCount() {
		Matcher matcher = github.ankushsachdeva.emojicon.Emojis.getPattern().matcher(bodyField.getText());
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return Math.min(count, 99);
	}

	/**
	 * This is the length of the signature text, including its "\n\n--\n" prefix when a signature
	 * exists.
	 */
	@Keep
	private Integer getSubscriptLength() {
		return getSubscriptText().length();
	}

	/**
	 * After each change, it scrolls only when the cursor line leaves the visible part of the
	 * container. It then requests a new layout of the body.
	 */
	private class CursorScrollWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int additionalDifference = getResources().getDimensionPixelSize(R.dimen.mail_view_header_cursor_additional_scroll);
			// The extra margin from the dimension resource moves the top reference up and the
			// bottom reference down, so scrolling starts a little before the cursor line reaches
			// an edge.
			int baseline = getCursorBaseline(bodyField) - additionalDifference;
			int yOffset = getCursorTopOffset(bodyField) + additionalDifference;
			// The top edge is above the scrolled area, so the container scrolls up to it.
			if (baseline < messageContainer.getScrollContainerY()) {
				messageContainer.scrollTo(messageContainer.getScrollX(), baseline);
			} else if (yOffset > messageContainer.getScrollContainerY() + messageContainer.getHeight()) {
				messageContainer.scrollTo(messageContainer.getScrollX(),
						Math.max(0, yOffset - messageContainer.getHeight()));
			}
			bodyField.requestLayout();
		}

		/**
		 * Line ascent is negative, so subtracting it and adding descent goes from the line's top
		 * to its bottom. It returns 0 before layout exists.
		 */
		private int getCursorTopOffset(EditText editText) {
			int selectionStart = editText.getSelectionStart();
			Layout layout = editText.getLayout();
			if (layout != null) {
				int line = layout.getLineForOffset(selectionStart);
				int baseline = getCursorBaseline(editText);
				int ascent = layout.getLineAscent(line);
				int descent = layout.getLineDescent(line);
				return baseline - ascent + descent;
			} else {
				return 0;
			}
		}

		/**
		 * Baseline plus the negative ascent gives the top of the cursor line, shifted by the
		 * field's own top inside its parent.
		 */
		private int getCursorBaseline(EditText editText) {
			int selectionStart = editText.getSelectionStart();
			Layout layout = editText.getLayout();
			if (layout != null) {
				int line = layout.getLineForOffset(selectionStart);
				int baseline = layout.getLineBaseline(line);
				int ascent = layout.getLineAscent(line);
				return editText.getTop() + baseline + ascent;
			} else {
				return 0;
			}
		}
	}

	/**
	 * The signature is read for the current login, so it follows the sender switch.
	 */
	protected String getSubscriptText() {
		return getSignature(getActivity(), getLogin());
	}

	/**
	 * Sender aliases are rebuilt only when money is attached. The spinner selection is applied
	 * every time, and its result is returned.
	 */
	protected boolean refreshAliasesIfNeeded() {
		if (hasAttachmentsEditor()) {
			refreshSenderAliases();
		}
		return senderDelegate.applySpinnerSelection();
	}

	/**
	 * Non-null only between showScaleProgress and dismissScaleProgress, or after onActivityCreated
	 * finds a dialog that is still showing.
	 */
	private boolean isScaleProgressShown() {
		return scaleProgressDialog != null;
	}

	private void dismissScaleProgress() {
		if (scaleProgressDialog != null) {
			scaleProgressDialog.dismissAllowingStateLoss();
			scaleProgressDialog = null;
		}
	}

	/**
	 * The dialog targets this fragment with CANCEL_LOADING and is committed with state loss
	 * allowed, so it can be shown even after the state was saved.
	 */
	private void showScaleProgress(DebugInfoCommand scaleAttaches) {
		scaleProgressDialog = ScaleProgressDialog.newInstance(getActivity());
		scaleProgressDialog.setCommand(scaleAttaches);
		scaleProgressDialog.setTargetFragment(this, RequestCode.CANCEL_LOADING.id());
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(scaleProgressDialog, "scale_progress_dialog");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Does nothing once the fragment is detached. The current new attachments are passed to the
	 * entry factory together with the paths.
	 */
	private void attachFiles(String... paths) {
		if (isAdded()) {
			ArrayList<MailAttacheEntry> existing = attachmentsEditor.getNewAttachments();
			attachEntries(AttachEntryFactory.createFromPaths(requireContext().getContentResolver(),
					Arrays.asList(paths), existing));
		}
	}

	private void attachFromCloud(Intent data) {
		attachEntries(AttachEntryFactory.fromIntent(getContext(), data));
	}

	/**
	 * True only when a pack name is pending and the panel has at least one sticker pack.
	 */
	private boolean hasStickers() {
		return !TextUtils.isEmpty(stickerPackName) && emojiPanelController.getStickerPacks().size() > 0;
	}

	/**
	 * Starts sending with the scale step on.
	 */
	protected void onSendClicked() {
		if (!isSendingInProgress() && !getActivity().isFinishing()) {
			trySend(true);
		}
	}

	/**
	 * Runs again after the invalid money was removed, so the send checks start over.
	 */
	private class SendActionCallback implements ActionCallback {

		@Override
		public void perform() {
			onSendClicked();
		}
	}

	private class SaveDraftCallback implements ActionCallback {

		@Override
		public void perform() {
			saveDraftWithScale();
		}

	}

	/**
	 * Invalid money transactions must be resolved first. Otherwise attachment scaling runs before
	 * the draft is saved.
	 */
	public void saveDraftWithScale() {
		if (hasInvalidMoneyTransactions()) {
			showUnsentMoneyDialog(new SaveDraftCallback());
		} else {
			startScaleCalculation(RequestCode.SELECT_DRAFT_SCALE);
		}
	}

	/**
	 * Checks run in order: invalid money, then more than USER_MAX_ATTACHMENTS DEFAULT uploads,
	 * then scaling. Sending starts straight away only when no scale step is requested.
	 */
	protected void trySend(boolean scaleAttaches) {
		if (hasInvalidMoneyTransactions()) {
			showUnsentMoneyDialog(new SendActionCallback());
		} else if (countDefaultUploadAttachments() > USER_MAX_ATTACHMENTS) {
			showTooManyAttachments();
		} else if (scaleAttaches) {
			startScaleCalculation(RequestCode.SELECT_SCALE);
		} else {
			sendMessage();
		}
	}

	/**
	 * True when at least one attached money item is marked invalid.
	 */
	private boolean hasInvalidMoneyTransactions() {
		return !CollectionUtils.select(TransactionMapper.convertAll(attachmentsEditor.getMoney()),
				new Predicate<AttachMoneyViewModel>() {
			@Override
			public boolean evaluate(AttachMoneyViewModel transaction) {
				return transaction.isInvalid();
			}
		}).isEmpty();
	}

	/**
	 * Начинает вычисление размера аттачей и вызывает диалог выбора с результатом
	 */
	private void startScaleCalculation(RequestCode currentCallback) {
		// A scale calculation that is already running, shown by its progress dialog, blocks a
		// second one.
		if (!isScaleProgressShown()) {
			getAccessExecutor().execute(new SelectScaleAccessEvent(this, currentCallback));
		}
	}

	/**
	 * Works out image scale choices for the new attachments and remembers whether the result
	 * should lead to sending or to saving a draft.
	 */
	private static class SelectScaleAccessEvent extends FragmentAccessEvent<NewMailFragment, MailContentManager.AttachScalesListener> {

		private final RequestCode requestCode;

		protected SelectScaleAccessEvent(NewMailFragment owner, RequestCode requestCode) {
			super(owner);
			this.requestCode = requestCode;
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			NewMailFragment owner = getOwnerOrThrow();
			// Passes the limiter the new attachments and USER_MAX_ATTACHMENTS. Only the entries it
			// returns are scaled.
			List<MailAttacheEntry> entriesToLimit =
					MailAttachesLimiter.limitDefaultAttaches(owner.getAttachmentsEditor().getNewAttachments(),
							USER_MAX_ATTACHMENTS);
			DebugInfoCommand scaleAttaches =
					getDataManagerOrThrow().prepareAttachments(entriesToLimit, this);
			owner.showScaleProgress(scaleAttaches);
		}

		@Override
		protected MailContentManager.AttachScalesListener getCallHandler(final NewMailFragment owner) {
			return new MailContentManager.AttachScalesListener() {

				@Override
				public void onScalesCalculated(CalcImageAttachSizes.AttachScalesData scalesHolder) {
					// The progress dialog is closed before any further step, both after success
					// and after an error.
					owner.dismissScaleProgress();
					if (scalesHolder.hasScaledAttachments()) {
						owner.showScaleDialogForAttachments(scalesHolder, requestCode);
					} else {
						// When no attachment needs scaling, it goes straight on with the step
						// named by the request code. Other request codes end here with nothing
						// more.
						if (requestCode == RequestCode.SELECT_SCALE) {
							owner.sendMessage();
						}
						else if (requestCode == RequestCode.SELECT_DRAFT_SCALE) {
							owner.saveDraftAndReturn();
						}
					}
				}

				@Override
				public void onError() {
					owner.dismissScaleProgress();
				}
			};
		}
	}

	/**
	 * Вызывается, когда аттач или список аттачей изменились
	 * Вычисляет, как между ними распределять uploadType
	 */
	private void updateUploadTypes() {
		final List<MailAttacheEntry> attaches = getAttachmentsEditor().getNewAttachments();

		// Without large attachments, every new entry uploads as DEFAULT.
		if (isLargeAttachmentsAllowed()) {
			// Byte budget for DEFAULT uploads is MAX_ATTACHMENTS_SIZE (26214400) minus the size of
			// the attachments already on the message. Existing attachments of 6214400 bytes leave
			// 20000000 bytes for new ones.
			long maxCloudAttachesWeight =
					AttachmentsSizeValidator.MAX_ATTACHMENTS_SIZE - attachmentsEditor.calcSize(attachmentsEditor.getExistingAttachments());
			long curWeight = 0;
			long curSmallAttachesCount = 0;

			// Entries under 20 bytes are always DEFAULT. Their sizes and count go into the running
			// totals before any larger entry is checked.
			for (MailAttacheEntry entry : attaches) {
				long size = entry.getFileSizeInBytes();
				if (size < 20) {
					curSmallAttachesCount++;
					curWeight += size;
					entry.setUploadType(UploadType.DEFAULT);
				}
			}
			// Larger entries are checked in list order. For example, with a 20000000-byte budget,
			// three 10-byte files and two 15000000-byte files, the first large file (total
			// 15000030) stays DEFAULT and the second (30000030) goes to CLOUD.
			for (MailAttacheEntry entry : attaches) {
				long size = entry.getFileSizeInBytes();
				if (size >= 20) {
					boolean sizeOverflow = curWeight + size > maxCloudAttachesWeight;
					// The 100th counted entry still fits and the 101st goes to CLOUD, the same
					// USER_MAX_ATTACHMENTS limit that createTooManyAttachmentsDialog shows.
					boolean countOverflow = curSmallAttachesCount + 1 > USER_MAX_ATTACHMENTS;
					entry.setUploadType(sizeOverflow || countOverflow ? UploadType.CLOUD : UploadType.DEFAULT);
					// Size and count also grow for entries set to CLOUD. Once one entry overflows,
					// every later large entry overflows too.
					curWeight += size;
					curSmallAttachesCount++;
				}
			}
		} else {
			for (MailAttacheEntry entry : attaches) {
				entry.setUploadType(UploadType.DEFAULT);
			}
		}
	}

	/**
	 * Scrolls to the last item, so newly added attachments are visible.
	 */
	private void scrollAttachmentsToEnd() {
		attachmentsGallery.scrollToPosition(attachmentsAdapter.getItemCount() - 1);
	}

	/**
	 * Показывает диалог выбора размеров или сообщение о слишком больших аттачах
	 * @param result информация о размерах аттачей
	 */
	private void showScaleDialogForAttachments(CalcImageAttachSizes.AttachScalesData result, RequestCode requestCode) {
		AttachScaleDialog.Builder builder =
				new AttachScaleDialog.Builder(result, isLargeAttachmentsAllowed());
		// When the builder has no scale choice, a toast says the attachments are too big and
		// nothing is sent or saved.
		if (builder.canScale()) {
			showScaleDialog(builder, requestCode);
		}
		else {
			ToastFeedback.obtain(getContext())
					.createBuilder()
					.withSnackbarUpdater(this)
					.withMessageRes(R.string.attachments_too_big)
					.build()
					.show();
		}
	}

	/**
	 * Returns null here. Subclasses can return the message id that goes into the send parameters.
	 */
	protected String getSendingModeMessageId() {
		return null;
	}

	/**
	 * Used for analytics, the picker and the send parameters. Subclasses return other types.
	 */
	public SendMessageType getSendMessageType() {
		return SendMessageType.NEW_MAIL;
	}

	/**
	 * Вспомогательная функция - показывает диалог выбора размеров
	 * @param builder предварительно построенный билдер
	 */
	private void showScaleDialog(AttachScaleDialog.Builder builder, RequestCode requestCode) {
		// The dialog's target is this fragment with the same request code, so the chosen scales
		// come back through onActivityResult with "extra_scaled_attachments".
		BaseDialogFragment scaleDlg = builder.create(R.string.scale_attach_dialog_title);
		scaleDlg.setTarget(this, requestCode);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(scaleDlg, "compress_dialog");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Attaches the file at the stored path.
	 */
	private void attachNewPhoto() {
		attachFiles(newPhotoFilePath);
	}

	@Override
	public void setPhotoFilePath(String path) {
		newPhotoFilePath = path;
	}

	/**
	 * The window resizes for the keyboard, so the container and panel reflow instead of being
	 * covered.
	 */
	private void setSoftInputAdjustResize() {
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * The schedule row starts hidden. The button follows scheduleEnabled, and the row shows once a
	 * date is set.
	 */
	private void setupScheduleViews() {
		scheduleLayout = rootLayout.findViewById(R.id.schedule_layout);
		scheduleLayout.setVisibility(View.GONE);

		scheduleButton = rootLayout.findViewById(R.id.schedule_btn);
		scheduleButton.setVisibility(scheduleEnabled ? View.VISIBLE : View.GONE);
		scheduleButton.setOnClickListener(new ScheduleIconClickListener());

		scheduleTimeLabel = scheduleLayout.findViewById(R.id.schedule_time_label);
		// Not focusable in touch mode, so one tap on the time label opens the picker.
		scheduleTimeLabel.setFocusableInTouchMode(false);
		scheduleTimeLabel.setOnClickListener(new ScheduleChangeClickListener());

		ImageButton cancelButton = scheduleLayout.findViewById(R.id.cancel_schedule_btn);
		cancelButton.setOnClickListener(new ScheduleDeleteClickListener());
	}

	/**
	 * Scheduling needs the per-account feature and no attached money. Before the editor exists,
	 * the money collection counts as empty.
	 */
	protected boolean shouldShowScheduleButton() {
		return
				dataManager.isFeatureEnabledForAccount(senderDelegate.getLogin(), ConditionChecker.SCHEDULE_SEND,
						new Context[]{getContext()}) &&
				getAttachmentsCollection().isEmpty();
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		updateEmojiPanelVisibility();
	}

	/**
	 * Uses the subject as the recents title, or the "compose" string when the subject is empty.
	 */
	private void updateTaskDescription(Editable text) {
		Resources resources = getActivity().getResources();
		String title = TextUtils.isEmpty(text) ? resources.getString(R.string.compose) : text.toString();
		int colour = ContextCompat.getColor(getActivity(), R.color.action_bar_bg);
		ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(title, null, colour);
		getActivity().setTaskDescription(taskDescription);
	}

	protected Date getSendDate() {
		return sendDate;
	}

	/**
	 * Refreshes the schedule views and menu icon with every change.
	 */
	protected void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
		updateScheduleViews();
	}

	/**
	 * A stored date does not count while scheduling is unavailable.
	 */
	public boolean isScheduled() {
		return scheduleEnabled && sendDate != null;
	}

	/**
	 * Reports the delay bucket from the selected time, the picker's initial time and the default
	 * time, then stores a copy of the selected date.
	 */
	@Override
	public void onDateTimeSet(Date initialDate, Date selectedDate, String scheduleTypeName) {
		Long scaleArray[] = new Long[3];
		scaleArray[0] = selectedDate.getTime();
		scaleArray[1] = initialDate.getTime();
		scaleArray[2] = scheduleTimeMillis;
		MailAppDependencies.analytics(getContext())
				.scheduleSendActionOk(new ScheduleDelayEvaluator().evaluate(scaleArray), scheduleTypeName);
		sendDate = new Date(selectedDate.getTime());
		updateScheduleViews();
	}

	@Override
	public void onScheduleAction(String scheduleTypeName) {
		MailAppDependencies.analytics(getContext()).scheduleSendAction(scheduleTypeName);
	}

	@Override
	public void onScheduleCanceled(String scheduleTypeName) {
		MailAppDependencies.analytics(getContext()).scheduleSendActionCancel(scheduleTypeName);
	}

	/**
	 * The picker opens only while attached, but the analytics event is sent even when it is not.
	 */
	private class ScheduleIconClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				showDateTimePicker();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Icon");
		}
	}

	private class ScheduleChangeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				showDateTimePicker();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Change");
		}
	}

	private class ScheduleDeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				sendDate = null;
				updateScheduleViews();
			}
			MailAppDependencies.analytics(getContext()).scheduleSendAction("Delete");
		}
	}

	/**
	 * The picker starts at the current schedule, or at now plus the configured delay. The calendar
	 * arguments follow the device's first day of the week.
	 */
	protected void showDateTimePicker() {
		DateTimePickerDialog picker = new DateTimePickerDialog();
		picker.setInitialDate(new Date());

		Configuration.ScheduleConfig scheduleConfig = Locator.from(getContext()).locate(ConfigurationRepository.class)
				.getConfiguration().getScheduleConfig();

		long date;
		if (isScheduled()) {
			date = sendDate.getTime();
		} else {
			// The delay is in minutes, and 60 seconds converted to milliseconds is 60000. A
			// 30-minute delay gives now plus 1800000 ms.
			date = new Date().getTime() + scheduleConfig.getDelayMinutes() * TimeUnit.SECONDS.toMillis(60L);
		}
		// Stored for onDateTimeSet, so the analytics can tell whether the user kept this default.
		scheduleTimeMillis = date;

		Bundle args = new Bundle();
		args.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
		args.putInt("themeResource", R.style.CaldroidMailApp);
		args.putBoolean("squareTextViewCell", false);
		args.putString("default_tab_name", scheduleConfig.getDefaultTabName());
		args.putLong("selected_time", date);
		picker.setArguments(args);
		// A picker that is already showing under the tag blocks a second one.
		if (getFragmentManager().findFragmentByTag("DATE_TIME_PICKER_DIALOG") == null) {
			picker.show(getFragmentManager(), "DATE_TIME_PICKER_DIALOG");
		}
	}

	/**
	 * When scheduling is off, both the row and button are hidden. When it is on, either the date
	 * row or the button shows, never both.
	 */
	private void updateScheduleViews() {
		if (!scheduleEnabled) {
			scheduleLayout.setVisibility(View.GONE);
			scheduleButton.setVisibility(View.GONE);
		} else {
			boolean isScheduled = isScheduled();

			if (isScheduled) {
				Date now = new Date();
				// The year is shown only when it differs from the current year. Dots are removed
				// from the formatted date.
				boolean showYear = sendDate.getYear() != now.getYear();
				boolean is24HourFormat = DateFormat.is24HourFormat(getContext());

				SimpleDateFormat dateFormat = new SimpleDateFormat(showYear ? "dd MMM yyyy" : "dd MMMM",
						Locale.getDefault());
				SimpleDateFormat timeFormat = new SimpleDateFormat(is24HourFormat ? "HH:mm" : "h:mm a",
						Locale.getDefault());

				String dateStr = dateFormat.format(sendDate).replace(".", "");
				String timeStr = timeFormat.format(sendDate);

				String text = dateStr + " " + timeStr;
				scheduleTimeLabel.setText(text);
			}

			scheduleLayout.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
			scheduleButton.setVisibility(!isScheduled ? View.VISIBLE : View.GONE);
		}

		// Invalidates the menu, so onPrepareOptionsMenu switches between the normal and the
		// scheduled send icon.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Acts only when availability flips. The date is then cleared, so attaching money drops an
	 * earlier schedule.
	 */
	private void refreshScheduleState() {
		boolean shouldShow = shouldShowScheduleButton();
		if (scheduleEnabled != shouldShow) {
			scheduleEnabled = shouldShow;
			sendDate = null;
			updateScheduleViews();
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		ToolbarConfiguration toolbarConfiguration = themeProvider.getToolbarConfiguration();
		MenuItem sendItem = menu.findItem(R.id.toolbar_action_send);
		sendItem.setIcon(isScheduled() ?
				toolbarConfiguration.getScheduledSendIcon() : toolbarConfiguration.getSendIcon());
	}

	/**
	 * Starts the send trace, queues a scheduled or an immediate send event, and then reports
	 * counts and size buckets. The report is sent before the event's validation result is known.
	 */
	protected void sendMessage() {
		MailboxSyncController.from(getContext()).getSendTrace().start();

		if (isScheduled()) {
			getAccessExecutor().execute(new ScheduleSendAccessEvent(this));
		} else {
			getAccessExecutor().execute(new SendMessageEvent(this));
		}

		// The same bucket evaluator is used for body length and signature length. A negative body
		// length falls into "0-99".
		LogEvaluator<Integer> attachments = new AttachmentsCountEvaluator();
		MailAppDependencies.analytics(getContext()).editMessageActionSend(getAttachmentsCount(),
				getStickersCount(), getMoneyCount(),
				getSendMessageType().toString(),
				attachments.evaluate(getBodyLength()),
				attachments.evaluate(getSubscriptLength()),
				isSaveOnExit());
	}

	protected boolean isSaveOnExit() {
		return false;
	}

	/**
	 * A host that implements ActivityFinisher closes editing itself. Any other host is finished.
	 */
	private void finishOrCloseActivity() {
		Activity activity = getActivity();
		if (activity instanceof ActivityFinisher) {
			((ActivityFinisher) activity).finishEditing();
		} else {
			activity.finish();
		}
	}

	protected HtmlBodyFactory getHtmlBodyFactory() {
		return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
	}

	public String getPlainBody() {
		return bodyField.getText().toString();
	}

	/**
	 * Builds HTML from the plain body with the factory for this screen type, the login, the locale
	 * and empty attachment metadata.
	 */
	public String buildBodyHtml(HtmlBodyFactory.PlainBodyText body) {
		return getHtmlBodyFactory().getBodyHtml(getContext(), body, getLogin(), getLocale(),
				AttachMetadataProvider.create(),
				HtmlBodyFactory.emptyAttachMetadata(getContext()), true);
	}

	public Locale getLocale() {
		return getResources().getConfiguration().locale;
	}

	public MailMessageContainer getMessageContainer() {
		return messageContainer;
	}

	/**
	 * The plain body is set first because the HTML body is built from it.
	 */
	protected void fillSendParams(SendMessagePersistParamsImpl sendParams) {
		sendParams.setTo(toField.getRecipientsString());
		sendParams.setSubject(subjectField.getText().toString());
		sendParams.setMessageBodyPlain(getPlainBody());
		sendParams.setMessageBodyHtml(buildBodyHtml(HtmlBodyFactory.PlainBodyText.from(sendParams.getMessageBodyPlain())));
		sendParams.setCc(ccField.getRecipientsString());
		sendParams.setBcc(bccField.getRecipientsString());
		sendParams.setLogin(getLogin());
		// A From address is set only when an alias is chosen. Without one, the login alone
		// identifies the sender.
		if (senderDelegate.hasAlias()) {
			sendParams.setFrom(senderDelegate.getSenderAddress());
		}
		// getAttachmentsEditorState recomputes upload types first, so the saved state carries
		// up-to-date DEFAULT/CLOUD choices.
		sendParams.saveAttachmentsEditorState(getAttachmentsEditorState(), USER_MAX_ATTACHMENTS);
		sendParams.setSendMessageType(getSendMessageType());
		sendParams.setSendingModeMessageId(getSendingModeMessageId());
		// Stored in whole seconds, with 0 meaning no schedule: 90500 ms becomes 90.
		sendParams.setSendDate(sendDate == null ?
				0L : sendDate.getTime() / 1000L);
		sendParams.setHtmlBodyFactory(getHtmlBodyFactory().name());
		sendParams.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
	}

	protected void sendMessagePersist(SendMessagePersistParamsImpl sendParams,
			MailContentManager.Handler2<MailContentManager.SendMessageListener> receiver) {
		dataManager.persistSendMessage(sendParams, receiver);
	}

	/**
	 * Upload types are recomputed before the state is read, so callers always save current types.
	 */
	protected AttachmentsEditor.State getAttachmentsEditorState() {
		updateUploadTypes();
		return getAttachmentsEditor().getState();
	}

	/**
	 * Builds a custom toolbar view with the spinner, selects the current sender and lets a tap
	 * anywhere on the wrapper open the spinner.
	 */
	@SuppressLint("NewApi")
	private void setupSenderSpinner(ActionBar actionBar) {
		int layoutResId = themeProvider.getToolbarConfiguration().getSenderSpinnerLayout();
		View spinnerWrapper = LayoutInflater.from(getActivity()).inflate(layoutResId, null);
		senderSpinner = (Spinner) spinnerWrapper.findViewById(R.id.spinner);
		senderSpinner.setAdapter(senderAdapter);
		final String login = senderDelegate.getSenderAddress();
		// The selection is based on the sender address, which is an alias when one is chosen, not
		// always the login.
		int index = senderAdapter.indexOf(login);
		senderSpinner.setSelection(index);
		senderSpinner.setOnItemSelectedListener(new SenderSelectedListener(login));
		senderSpinner.setOnTouchListener(new SenderTouchListener());
		actionBar.setCustomView(spinnerWrapper);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		spinnerWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				senderSpinner.performClick();
			}
		});
	}

	protected Iterable<AutoCompleteListener> getRecipientSources() {
		return addressBookSources;
	}

	/**
	 * Collapses the field now and expands it only while it has focus.
	 */
	public void setupRecipientFocus(CompoundLetterView field) {
		field.setExpanded(false);
		field.setFieldFocusListener(new RecipientFocusListener(field));
	}

	/**
	 * Null when there is no current profile. getSignature then uses the default signature.
	 */
	protected String getDefaultLogin() {
		MailboxProfile profile = dataManager.getCurrentProfile().getProfile();
		return profile == null ? null : profile.getLogin();
	}

	/**
	 * Only the sticker-intent action stores the pack name. insertPendingSticker uses it once the
	 * keyboard opens.
	 */
	private void handleStickerIntent() {
		Intent intent = getActivity().getIntent();
		if (TextUtils.equals(intent.getAction(), getString(R.string.action_new_mail_with_sticker))) {
			stickerPackName = intent.getStringExtra("sticker-pack-name");
		}
	}

	/**
	 * Pastes into whichever EditText has focus. When focus is on something else, the text goes
	 * into the body.
	 */
	@Override
	public void applyToRecipient(String content) {
		Activity activity = getActivity();
		if (activity != null) {
			View view = activity.getCurrentFocus();
			if (view instanceof EditText) {
				insertTextAtCursor((EditText) view, content);
			} else {
				insertTextAtCursor(bodyField, content);
			}
		}
	}

	@Override
	public void applyToBody(String content) {
		insertTextAtCursor(bodyField, content);
	}

	/**
	 * With no selection, the start is moved to the end. For example, "abcd" with the cursor at 2
	 * and inserted "XY" becomes "abXYcd" with the cursor at 4. The field gets the result back as
	 * plain text.
	 */
	private void insertTextAtCursor(EditText editText, String text) {
		Editable source = editText.getText();
		int start = editText.getSelectionStart();
		if (start < 0) {
			start = source.length();
		}
		StringBuilder builder = new StringBuilder();
		builder.append(source.subSequence(0, start));
		builder.append(text);
		if (start < source.length()) {
			builder.append(source.subSequence(start, source.length()));
		}
		editText.setText(builder.toString());
		editText.setSelection(start + text.length());
	}

	/**
	 * Shows the money warning whenever money is attached and sets its translated text. The
	 * dividers change only in the money case.
	 */
	private void updateMoneyWarning() {
		boolean isMoneyAttached = attachmentsEditor.hasMoney();
		int visibility = isMoneyAttached ? View.VISIBLE : View.GONE;
		View moneyWarning = rootLayout.findViewById(R.id.money_warning);
		moneyWarning.setVisibility(visibility);

		if (isMoneyAttached) {
			rootLayout.findViewById(R.id.gray_line_divider3).setVisibility(View.INVISIBLE);
			rootLayout.findViewById(R.id.notice_warning_divider).setVisibility(View.GONE);
			TextView warningTextView = rootLayout.findViewById(R.id.warning_message);
			TranslationHelper.setTranslatedText(warningTextView, R.string.transaction_notice_text);
		}
	}

	private void updateAttachmentsViews() {
		List<MailAttacheEntry> attacheEntries;
		int visibility;

		if (hasAttachmentsOrFiles()) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}

		attacheEntries = new ArrayList<>(attachmentsEditor.getAllAttachments());
		if (hasAttachmentsOrFiles()) {
			// The label count adds money items to attachments. For example, 3 files and 1 money
			// item give 4.
			int recentCount = attacheEntries.size() + getAttachmentsCollection().size();
			attachmentsCountLabel.setText(
					AttachInfoUtils.getAttachmentsCountText(getActivity(), recentCount, attacheEntries));
		}
		attachmentsGallery.setVisibility(visibility);
		rootLayout.findViewById(R.id.attachments_label).setVisibility(visibility);
		rootLayout.findViewById(R.id.gray_line_divider3).setVisibility(visibility);
		updateMoneyWarning();
	}

	/*
	 * Учитываются только вложения с UploadType.DEFAULT
	 */
	protected int countDefaultUploadAttachments() {
		// Counts DEFAULT entries among all attachments, using the types set by the last
		// updateUploadTypes. Without large attachments, every attachment counts.
		if (isLargeAttachmentsAllowed()) {
			return CollectionUtils.select(attachmentsEditor.getAllAttachments(), new Predicate<MailAttacheEntry>() {
				@Override
				public boolean evaluate(MailAttacheEntry entity) {
					return entity.getUploadType() == UploadType.DEFAULT;
				}
			}).size();
		}

		return getAttachmentsCount();
	}

	/**
	 * Order matters: findFirstError reports size first, then missing recipients, then bad
	 * addresses.
	 */
	protected List<UserDataValidator.Result> validateInputForSend() {
		List<UserDataValidator.Result> results = new ArrayList<>();
		results.add(validateAttachmentsSize());
		results.add(validateRecipients());
		results.add(validateEmailAddresses());
		return results;
	}

	/**
	 * Drafts skip the recipient presence check. Addresses are checked before size.
	 */
	private List<UserDataValidator.Result> validateDraftInput() {
		List<UserDataValidator.Result> results = new ArrayList<>();
		results.add(validateEmailAddresses());
		results.add(validateAttachmentsSize());
		return results;
	}

	/**
	 * Validates the message and then persists it. When persistence succeeds, it hands the
	 * parameters to SendMailService and closes the screen.
	 */
	@LogConfig(logLevel = Level.D, logTag = "SendMessageEvent")
	static class SendMessageEvent extends FragmentAccessEvent<NewMailFragment, MailContentManager.SendMessageListener> {

		private static final long serialVersionUID = 3099879979562998522L;
		private static final transient Log log = Log.getLog(SendMessageEvent.class);

		protected SendMessageEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			NewMailFragment fragment = getOwnerOrThrow();
			CommonDataManager dataManager = getDataManagerOrThrow();
			// Asks for storage permission first when any attachment is a local file. The declared
			// AccessibilityException can stop the event here.
			createSendChecks(fragment, dataManager).performChecks();
			UserDataValidator.Result validationResult = NewMailFragment.findFirstError(validateInput(fragment));
			if (validationResult == null) {
				// The access checks run again, this time without the storage permission, before
				// the parameters are built.
				new AccessCheckedAction<>(fragment.getActivity(), dataManager)
						.performChecks();
				SendMessagePersistParamsImpl sendParams = SendMessagePersistParamsImpl.createInstance();
				fragment.fillSendParams(sendParams);
				sendParams.setSendMessageReason(getSendMessageReason());
				fragment.sendMessagePersist(sendParams, this);
				// Set only after persistence was requested. The listener clears it again.
				fragment.setSendingInProgress(true);
			} else {
				// On a validation error, it shows the error, closes any progress dialog and
				// completes, so a new attempt can start.
				onValidateInputFailed(fragment, validationResult);
				fragment.dismissProgressDialog();
				onEventComplete();
			}
		}

		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.NEW_MAIL;
		}

		/**
		 * Lets the owner react when it still exists, and always accepts the cancellation.
		 */
		@Override
		public boolean onCancelled() {
			NewMailFragment fragment = getOwner();
			if (fragment != null) {
				fragment.onCancelSend();
			}
			return true;
		}

		@Override
		public void onDetach() {
			super.onDetach();
		}

		@Override
		public void onAttach(NewMailFragment target) {
			super.onAttach(target);
		}

		protected void onValidateInputFailed(NewMailFragment fragment,
											 UserDataValidator.Result result) {
			fragment.showValidationResult(result);
		}

		protected List<UserDataValidator.Result> validateInput(NewMailFragment fragment) {
			return fragment.validateInputForSend();
		}

		/**
		 * Success clears the in-progress flag, records analytics, closes the screen and starts the
		 * send service. Error clears the flag and shows an error text.
		 */
		@Override
		protected MailContentManager.SendMessageListener getCallHandler(final NewMailFragment owner) {
			return new MailContentManager.SendMessageListener() {
				@Override
				public void onMessagePersisted(SendMessagePersistParamsImpl sendParams) {
					owner.setSendingInProgress(false);
					owner.onMessageSent(sendParams);
					SendMailService.send(owner.getContext(), sendParams);
				}

				@Override
				public void onError() {
					owner.setSendingInProgress(false);
					owner.showValidationError(owner.getString(R.string.error_attach_not_found));
				}
			};
		}

		/**
		 * Builds the check for each send and adds the storage permission only when a local file is
		 * attached.
		 */
		private AccessCheckedAction createSendChecks(NewMailFragment fragment, CommonDataManager dataManager) throws AccessibilityException {
			AccessCheckedAction action = new AccessCheckedAction<>(fragment.getActivity(), dataManager);
			final boolean requiresStoragePermission = hasLocalFileAttachments(fragment);
			log.d("Is required check write storage permission = " +requiresStoragePermission);
			if (requiresStoragePermission) {
				action.withPermissionCheck(Permission.WRITE_EXTERNAL_STORAGE);
			}
			return action;
		}

		/**
		 * Returns on the first local-file attachment.
		 */
		private boolean hasLocalFileAttachments(NewMailFragment fragment) {
			for (MailAttacheEntry attach : fragment.attachmentsEditor.getAllAttachments()) {
				if (attach instanceof MailAttacheEntryLocalFile) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Shows the storage permission explanation, filled with the app name, only when the
		 * fragment is attached and the permission can no longer be requested.
		 */
		@Override
		public void onPermissionDenied(AccessCallBack dataManager, List<Permission> deniedPermissions) {
			super.onPermissionDenied(dataManager, deniedPermissions);
			Fragment fragment = getOwner();
			if (fragment == null) {
				return;
			}
			final FragmentActivity parentActivity = fragment.getActivity();

			if (fragment.isAdded() &&
					Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(parentActivity)) {
				String appName = fragment.getString(R.string.app_label_mail);
				String permissionDescription = String.format(
						fragment.getString(Permission.WRITE_EXTERNAL_STORAGE.getDescription()), appName);
				ToastFeedback.obtain(fragment.getContext().getApplicationContext())
						.createBuilder()
						.withMessage(permissionDescription)
						.build()
						.show();
			}
		}
	}

	/**
	 * Sends through the same path, adds a send-date check to validation and marks the send reason
	 * as SCHEDULE.
	 */
	private static class ScheduleSendAccessEvent extends SendMessageEvent {

		private static final long serialVersionUID = 7181391030531402554L;

		protected ScheduleSendAccessEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		protected List<UserDataValidator.Result> validateInput(NewMailFragment fragment) {
			List<UserDataValidator.Result> validationResults = super.validateInput(fragment);
			UserDataValidator.Result validationResult = NewMailFragment.findFirstError(validationResults);

			// The date check goes at the end of the list, so its error is reported only when the
			// earlier checks pass.
			UserDataValidator.Result scheduleResult = fragment.validateSendDate();
			validationResults.add(scheduleResult);

			// Schedule analytics are reported only when the earlier checks passed: success with a
			// delay bucket, or a schedule error.
			if (validationResult == null) {
				if (scheduleResult instanceof UserDataValidator.OkResult) {
					Long scaleArray[] = new Long[3];
					scaleArray[0] = fragment.getSendDate() == null ? 0L : fragment.getSendDate().getTime();
					scaleArray[1] = new Date().getTime();
					scaleArray[2] = 0L;
					MailAppDependencies.analytics(getAppContext())
							.scheduleSendSuccess(new ScheduleDelayEvaluator().evaluate(scaleArray));
				} else {
					MailAppDependencies.analytics(getAppContext()).scheduleSendError();
				}
			}

			return validationResults;
		}

		@Override
		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.SCHEDULE;
		}
	}

	/**
	 * Saves a draft through the send path with draft validation and the DRAFT reason, and shows
	 * validation errors as plain messages.
	 */
	private static class SaveDraftAccessEvent extends SendMessageEvent {

		private static final long serialVersionUID = 289206609022394406L;

		protected SaveDraftAccessEvent(NewMailFragment owner) {
			super(owner);
		}

		@Override
		protected void onValidateInputFailed(NewMailFragment fragment, UserDataValidator.Result result) {
			fragment.showValidationError(result.getErrorMessage(ContextUtils.wrap(fragment.getActivity())));
		}

		@Override
		protected List<UserDataValidator.Result> validateInput(NewMailFragment fragment) {
			return fragment.validateDraftInput();
		}

		@Override
		protected SendMessageReason getSendMessageReason() {
			return SendMessageReason.DRAFT;
		}
	}

	/**
	 * Просматривает набор результатов валидации
	 * @param results набор результатов промежуточной валидации
	 * @return null, если все результаты - Ok, иначе - первый ошибочный результат
	 */
	protected static UserDataValidator.Result findFirstError(List<UserDataValidator.Result> results) {
		for (UserDataValidator.Result result : results) {
			if (result.isError()) {
				return result;
			}
		}
		return null;
	}

	/**
	 * "Send without money" clears all money before running the callback again. Cancel only closes
	 * the dialog.
	 */
	private void showUnsentMoneyDialog(final ActionCallback callback) {
		AppAlertDialog.Builder dialog = new AppAlertDialog.Builder(getActivity());
		dialog.setTitle(R.string.error);
		dialog.setMessage(getString(R.string.send_mail_with_invalid_transaction));
		dialog.setCancelable(true);
		dialog.setPositiveButton(R.string.send_mail_without_money, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				NewMailFragment.this.attachmentsEditor.clearMoney();
				callback.perform();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		dialog.create().show();
	}

	/**
	 * Lets the unsent-money dialog run the same action again once the money is removed.
	 */
	interface ActionCallback {
		void perform();
	}

	/**
	 * Mirrors the subject into the toolbar title and the task description only while the subject
	 * field has focus.
	 */
	private class SubjectWatcher implements TextWatcher, View.OnFocusChangeListener {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (subjectField.hasFocus()) {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(s.toString());
				updateTaskDescription(s);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateTitle(hasFocus);
		}
	}

	/**
	 * Expands the field while it has focus. When focus leaves, it also resets the clipboard
	 * helper's text mode.
	 */
	private class RecipientFocusListener implements View.OnFocusChangeListener {

		private CompoundLetterView view;

		public RecipientFocusListener(CompoundLetterView view) {
			this.view = view;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			view.setExpanded(hasFocus);
			if (!hasFocus) {
				clipboardHandler.resetTextMode();
			}
		}
	}

	/**
	 * Remembers the login that was last selected, so that a switch can replace the old address in
	 * Bcc with the new account.
	 */
	class SenderSelectedListener implements AdapterView.OnItemSelectedListener {

		private String login;

		public SenderSelectedListener(String login) {
			this.login = login;
		}

		/**
		 * Sets the sender from the label of the chosen item, then rebuilds attachments and
		 * recipient adapters for the new account.
		 */
		public boolean select(int position, long id) {
			senderDelegate.selectSender(senderAdapter.getItem(position).getLabel());
			final String account = getLogin();
			bccField.replaceAddress(login, account);
			login = account;
			senderAdapter.setSelectedPosition(position);
			refreshAttachments();
			refreshRecipientAdapters();
			return true;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			select(position, id);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Returns false, so the spinner still handles the touch. A lifted finger counts as opening the
	 * list.
	 */
	private class SenderTouchListener implements View.OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				MailAppDependencies.analytics(getContext()).choseSenderEmailActionList();
			}
			return false;
		}
	}

	/**
	 * Upload types are computed before the adapter gets the items. The size error and schedule
	 * availability are checked last, after the views are updated.
	 */
	protected void refreshAttachments() {
		updateUploadTypes();
		List attachmentsList = new ArrayList<>();
		attachmentsList.addAll(attachmentsEditor.getAllAttachments());
		attachmentsList.addAll(getAttachmentsCollection());
		attachmentsAdapter.setItems(attachmentsList);
		updateAttachmentsViews();
		boolean isAttachmentsSizeExceeded = validateAttachmentsSize().isError();
		attachmentsCountLabel.setErrorVisible(isAttachmentsSizeExceeded);
		refreshScheduleState();
	}

	/**
	 * Replaces the editor and attaches the listener again, since the new editor does not have the
	 * old one. refreshAttachments then redraws with all attachments.
	 */
	protected void restoreAttachmentsEditor(AttachmentsEditor.State state) {
		attachmentsEditor = new AttachmentsEditor(state);
		attachmentsEditor.setListener(attachmentsEditorCallback);
		updateUploadTypes();
		ArrayList<MailAttacheEntry> newAttachments = attachmentsEditor.getNewAttachments();
		List attachmentsList = new ArrayList<>();
		attachmentsList.addAll(newAttachments);
		attachmentsList.addAll(getAttachmentsCollection());
		attachmentsAdapter.setItems(attachmentsList);
		refreshAttachments();
		refreshScheduleState();
	}

	/**
	 * Money items from the editor as content responses. Before the editor exists, this is an empty
	 * list.
	 */
	protected Collection<ContentResponse> getAttachmentsCollection() {
		return attachmentsEditor != null ? TransactionMapper.convertAll(attachmentsEditor.getMoney()) :
				Collections.<ContentResponse>emptyList();
	}


	/**
	 * True only when the editor exists and money is attached.
	 */
	protected boolean hasAttachmentsEditor() {
		return attachmentsEditor != null && attachmentsEditor.hasMoney();
	}

	/**
	 * The adapter starts empty, bound to the current login, with remove taps handled by
	 * attachmentRemoveListener.
	 */
	protected AttachmentsAdapter createAttachmentsAdapter() {
		return new MailAttachmentsAdapter(getActivity(), new ArrayList<>(), getLogin(),
				attachmentRemoveListener, AttachLocation.MAIL_WRITE);
	}

	/**
	 * A tapped file is removed from the editor. A tapped money item asks whether to cancel the
	 * transaction.
	 */
	private AttachmentsAdapter.OnItemSelectedListener attachmentRemoveListener = new AttachmentsAdapter.OnItemSelectedListener() {
		@Override
		public void onItemSelected(int pos) {
			final AdapterMarker response = attachmentsAdapter.getItem(pos);
			if (response instanceof MailAttacheEntry) {
				attachmentsEditor.removeEntry((MailAttacheEntry)response);
			}
			else if (response instanceof ContentResponse){
				ContentResponse contentResponse = (ContentResponse)response;
				showTransactionCancel(contentResponse);
			}
			MailAppDependencies.analytics(getContext()).editMessageAction("RemoveAttach");
		}
	};

	/**
	 * Copies the list into the editor, whose listener then runs refreshAttachments, and scrolls to
	 * show the new items.
	 */
	@Override
	public void attachEntries(List<? extends MailAttacheEntry> attaches) {
		attachmentsEditor.addAttachments(new ArrayList<>(attaches));
		scrollAttachmentsToEnd();
		MailAppDependencies.analytics(getContext()).editMessageActionAddAttach(attaches.size());
	}

	private void addMoney(AttachMoney money) {
		attachmentsEditor.addMoney(money);
	}

	/**
	 * An invalid transaction is removed at once. A valid one needs confirmation, which comes back
	 * as CANCEL_TRANSACTION.
	 */
	private void showTransactionCancel(ContentResponse attach) {
		if (attach.isInvalid()) {
			clearAttachments();
		}
		else {
			BaseDialogFragment attDlg =
					CancelMoneyTransactionDialog.newInstance(attach.getId(), getSendMessageType().toString());
			attDlg.setTarget(this, RequestCode.CANCEL_TRANSACTION);
			FragmentTransaction t = getFragmentManager().beginTransaction();
			t.add(attDlg, "transaction_cancel_dlg");
			t.commitAllowingStateLoss();
		}
	}

	private class AddAttachClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (isAdded()) {
				openFilePicker();
			}
		}
	}

	/**
	 * Hides the keyboard first. The picker learns whether money is attached and whether the
	 * message is scheduled, and returns with GET_ATTACH_FROM_GALLERY_BROWSER.
	 */
	protected void openFilePicker() {
		BaseToolbarActivity.hideKeyboard(getActivity());
		FilePickerFragment addAttachDlg = FilePickerFragment.newInstance(getLogin(),
				attachmentsEditor.hasMoney(),
				isScheduled(),
				getSendMessageType().toString());
		addAttachDlg.setTarget(this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
		addAttachDlg.show(getFragmentManager(), "PICKER_DIALOG");
		MailAppDependencies.analytics(getContext()).editMessageAttachView();
	}

	/**
	 * Clears the spinner's addresses by setting an empty list.
	 */
	protected void setupSenderAliases() {
		senderAdapter.setAddresses(Collections.<String>emptyList());
	}

	/**
	 * The address book offers the sender's own address only when one is known and the target field
	 * does not already hold it.
	 */
	private boolean shouldPreselectAddress(RequestCode requestCode) {
		String senderAddress = senderDelegate.getSenderAddress();
		if (TextUtils.isEmpty(senderAddress)) {
			return false;
		}
		switch (requestCode) {
			case SELECT_ADDRESS_FOR_TO_FIELD:
				return !containsAddress(toField, senderAddress);
			case SELECT_ADDRESS_FOR_CC_FIELD:
				return !containsAddress(ccField, senderAddress);
			case SELECT_ADDRESS_FOR_BCC_FIELD:
				return !containsAddress(bccField, senderAddress);
			case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
				return !containsAddress(ccBccField, senderAddress);
			default:
				return false;
		}
	}

	/**
	 * The request code is carried through the address book, so the result reaches the right field.
	 */
	private void openAddressBook(RequestCode requestCode) {
		Intent intent;
		if (shouldPreselectAddress(requestCode)) {
			String senderEmail = senderDelegate.getSenderAddress();
			intent = AddressBookActivity.createIntentWithSelf(getActivity(), senderEmail);
		} else {
			intent = AddressBookActivity.createIntent(getActivity());
		}
		startActivityForResultWithCode(intent, requestCode);
	}

	/**
	 * The answer returns as SAVE_DRAFT: RESULT_OK saves the draft, and any other result discards
	 * it and exits.
	 */
	protected void showSaveDraftDialog() {
		BaseDialogFragment saveDrafdDlg = ConfirmDialog.newInstance(R.string.mapp_save_draft_progress,
				R.string.mapp_save_draft, R.string.yes, R.string.no);
		saveDrafdDlg.setTarget(this, RequestCode.SAVE_DRAFT);
		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.add(saveDrafdDlg, "save_draft");
		t.commitAllowingStateLoss();
	}

	/**
	 * Keeps at most one validation dialog. "Send" in it goes on to the scale step, and any
	 * progress dialog is closed.
	 */
	protected void showTooManyAttachments() {
		dismissValidationDialog();
		validationDialog = createTooManyAttachmentsDialog(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startScaleCalculation(RequestCode.SELECT_SCALE);
			}
		});
		validationDialog.show();
		dismissProgressDialog();
	}

	/**
	 * Only the first money item is checked, and it is cancelled when it can be. Files are not
	 * deleted here.
	 */
	private void deleteDraftIfNeeded() {
		Collection<ContentResponse> attaches = getAttachmentsCollection();
		if (!attaches.isEmpty()) {
			ContentResponse attach = attaches.iterator().next();
			if (attach.isCancelable()) {
				CommonDataManager.from(getContext()).cancelMoneyTransaction(attach.getId(), null);
			}
		}
	}

	@Override
	public void onAttachSkipped(String name, long size) {}

	@Override
	public void onAttachFailed(String name) {}

	public void onCancelSend() {}

	/**
	 * Snackbar calls go to snackbarManager.
	 */
	@Override
	public void dismiss2(SnackbarParams params) {
		snackbarManager.dismiss2(params);
	}

	@Override
	public void replace2(SnackbarParams old, SnackbarParams params) {
		snackbarManager.replace2(old, params);
	}

	/**
	 * A picked range schedules the letter for the range's start.
	 */
	public void onDateRangeSelected(Date begin, Date end, String rangeOrder) {
		sendDate = new Date(begin.getTime());
		updateScheduleViews();
	}

	public void onEmailAddressPicked(String address) {
		toField.addRecipient(new RecipientEntry(address));
	}

	public void onTextReceived(String text) {
		applyToBody(text);
	}

	/**
	 * Turns a validation result into a message text using the wrapped activity context.
	 */
	protected void showValidationResult(UserDataValidator.Result result) {
		showValidationError(result.getErrorMessage(ContextUtils.wrap(getActivity())));
	}

	/**
	 * Shows the message and reports it as an edit error to analytics.
	 */
	private void showValidationError(String errorMessage) {
		FeedbackService.obtain(getContext())
				.createBuilder()
				.withSnackbarUpdater(this)
				.withMessage(errorMessage)
				.build()
				.show();
		MailAppDependencies.analytics(getContext()).editMessageError(errorMessage);
	}

	/**
	 * Returns null once detached, so callers never touch the fragment manager without an activity.
	 */
	private ProgressDialogFragment findProgressDialog() {
		if (isAdded()) {
			return (ProgressDialogFragment) getFragmentManager()
					.findFragmentByTag("progress_dialog");
		} else {
			return null;
		}
	}

	private void dismissProgressDialog() {
		ProgressDialogFragment progressDialog = findProgressDialog();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * Without an account, the default signature is used. With an account, a missing signature
	 * counts as empty. A blank result returns "", and anything else gets the separator, for
	 * example "Regards" becomes "\n\n--\nRegards".
	 */
	public static String getSignature(Context context, String account) {
		String signature;
		if (TextUtils.isEmpty(account)) {
			signature = BaseSettingsActivity.getDefaultSignature(context);
		} else {
			if (BaseSettingsActivity.getSignature(context, account) == null) {
				signature = "";
			} else {
				signature = BaseSettingsActivity.getSignature(context, account);
			}
		}
		if (TextUtils.isEmpty(signature.trim())) {
			return "";
		}
		return "\n\n--\n" + signature;
	}

	@Override
	public void replaceSnackbar(SnackbarParams originalSnackbar, SnackbarParams previousSnackbar) {
		snackbarManager.replace2(originalSnackbar, previousSnackbar);
	}

	@Override
	public void showSnackbar(SnackbarParams originalSnackbar) {
		snackbarManager.show(originalSnackbar);
	}

	private void clearAttachments() {
		attachmentsEditor.clearMoney();
	}

	protected void openDateSettings() {
		Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(intent);
	}

	/**
	 * Accepts all input unchanged and only reports analytics when the inserted text matches the
	 * pattern.
	 */
	private class SmileInsertFilter implements InputFilter {
		private final Pattern pattern;
		private final Matcher matcher;

		{
			pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");

			// One matcher is reused for every call. After each check it is reset to an empty
			// string so it does not keep the typed text.
			matcher = pattern.matcher("");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			final int deltaLength = end - start;
			if (deltaLength > 0) {
				matcher.reset(source);
				if (matcher.find()) {
					MailAppDependencies.analytics(getContext()).smileInsertEvent();
				}
				matcher.reset("");
			}
			// Returning null keeps the input as typed.
			return null;
		}
	}

	private class EmojiToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			toggleEmojiPanel();
		}
	}

	/**
	 * In multi-window mode, the keyboard is hidden before the panel is toggled.
	 */
	private void toggleEmojiPanel() {
		if (isInMultiWindowMode2()) {
			hideKeyboard(bodyField);
		}
		emojiSwitcher.toggle();
		emojiPanelController.toggle();
	}

	/**
	 * The API level is checked first, since isInMultiWindowMode needs API 24.
	 */
	private boolean isInMultiWindowMode2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null
				&& getActivity().isInMultiWindowMode();
	}

	private void hideKeyboard(View view) {
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void hideEmojiPanel() {
		emojiPanelController.hide();
	}

	/**
	 * Runs once: it opens the stickers tab with the named pack, or the first pack if that name is
	 * unknown, then clears the name and opens the panel.
	 */
	private void insertPendingSticker() {
		if (hasStickers()) {
			emojiPanelController.selectTab(TabType.STICKERS);
			if (!emojiPanelController.hasStickerPack(stickerPackName)) {
				// Select first sticker pack
				emojiPanelController.selectStickerPackAt(0);
			} else {
				emojiPanelController.selectStickerPack(stickerPackName);
			}
			stickerPackName = null;
			toggleEmojiPanel();
		}
	}

	/**
	 * Body focus decides whether the emoji toggle shows, and gaining focus may bring a clipboard
	 * text suggestion.
	 */
	private class BodyFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateEmojiPanelVisibility();
			if (hasFocus) {
				clipboardHandler.requestTextSuggest();
			}
		}
	}

	/**
	 * Reports each inserted sticker with its name. Nothing is reported once the fragment is
	 * detached.
	 */
	private class EmojiStickerInsertListener implements github.ankushsachdeva.emojicon.StickerInsertListener {
		@Override
		public void onStickerInserted(github.ankushsachdeva.emojicon.Sticker sticker) {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
			// "promo" is reported when the launching intent carries a sticker pack name and getStickerPacks() is
			// not empty. Otherwise "default" is reported.
			if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("sticker-pack-name"))
					&& emojiPanelController.getStickerPacks().size() > 0) {
				analytics.stickerInsertEvent("promo", sticker.getName());
			} else {
				analytics.stickerInsertEvent("default", sticker.getName());
			}
		}
	}

	/**
	 * Pads the window's decor view at the bottom by the panel height.
	 */
	private class EmojiPanelHeightListener implements github.ankushsachdeva.emojicon.HeightListeners.BottomPaddingListener {
		@Override
		public void onBottomPaddingChanged(int bottomPadding) {
			View decorView = getActivity().getWindow().getDecorView();
			decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(),
					decorView.getPaddingRight(), bottomPadding);
		}
	}

	/**
	 * Keeps the toggle button's icon child in step with the panel: 0 when hidden, 1 when shown.
	 */
	private class EmojiPanelListener implements github.ankushsachdeva.emojicon.EmojiPanelController.VisibilityListener {
		@Override
		public void onHidden() {
			emojiSwitcher.showChild(0);
		}

		@Override
		public void onShown() {
			emojiSwitcher.showChild(1);
		}
	}

	/**
	 * An open keyboard closes the panel and lets a pending sticker open it again. A closed
	 * keyboard closes the panel.
	 */
	private class EmojiPanelKeyboardListener implements github.ankushsachdeva.emojicon.HeightListeners.KeyboardListener {
		@Override
		public void onKeyboardOpened(int height) {
			if (emojiPanelController.isShown()) {
				emojiPanelController.hide();
			}
			insertPendingSticker();
		}

		@Override
		public void onKeyboardClosed() {
			emojiPanelController.hide();
		}
	}

	/**
	 * Index 0 is the smiles button and 1 the stickers button. Selecting a tab marks only that
	 * button as activated, and any other tab type throws.
	 */
	private class EmojiPanelTabs implements github.ankushsachdeva.emojicon.TabListener {
		private final View[] tabs = new View[2];
		private final ImageButton smilesButton;
		private final ImageButton stickersButton;
		private final ImageButton closeButton;

		private void activateTab(int index) {
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setActivated(i == index);
			}
		}

		@Override
		public void onTabSelected(TabType type) {
			MailAppDependencies.analytics(getContext()).emojiTabSelected(type.toString());
			switch (type) {
				case STICKERS:
					activateTab(1);
					break;
				case SMILES:
					activateTab(0);
					break;
				default:
					throw new IllegalArgumentException("wrong tab");
			}
		}

		private EmojiPanelTabs(ViewGroup panel) {
			smilesButton = (ImageButton) panel.findViewById(R.id.panel_btn_smiles);
			smilesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiPanelController.selectTab(TabType.SMILES);
				}
			});
			tabs[0] = smilesButton;
			stickersButton = (ImageButton) panel.findViewById(R.id.panel_btn_stickers);
			stickersButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiPanelController.selectTab(TabType.STICKERS);
				}
			});
			tabs[1] = stickersButton;
			closeButton = (ImageButton) panel.findViewById(R.id.panel_btn_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					emojiSwitcher.toggle();
					emojiPanelController.toggle();
				}
			});
		}
	}

	/**
	 * After the camera returns, the base access runs first, then the pending photo record is
	 * cleared and the photo file is attached.
	 */
	private static class TakePhotoAccessEvent extends WriteExternalStoragePermissionCheckEvent<NewMailFragment, AccessCallHandler> {
		private static final long serialVersionUID = 34645734698522L;

		TakePhotoAccessEvent(NewMailFragment newMailFragment) {
			super(newMailFragment);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			super.access(callBackHolder);
			getDataManagerOrThrow().clearPendingPhoto();
			getOwnerOrThrow().attachNewPhoto();
			onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(NewMailFragment newMailFragment) {
			return new AccessCallHandler();
		}
	}

	/**
	 * Forwards upload progress to the owning fragment's progress dialog.
	 */
	@LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
	public static class ProgressHandler extends ProgressDetachable<NewMailFragment, UploadProgress> {
		private static final long serialVersionUID = 7454531431192648885L;

		static {
			Log.getLog(ProgressHandler.class);
		}

		public ProgressHandler(NewMailFragment owner) {
			super(owner);
		}

		@Override
		protected void onProgressUpdate(UploadProgress value) {
			getProgressTarget().onUploadProgress(value);
		}
	}

	/**
	 * Records send analytics, then closes the screen.
	 */
	protected void onMessageSent(FragmentDetachEvent sendParams) {
		Map<String, String> analyticsParams = new HashMap<>();
		addAnalyticsParams(analyticsParams, sendParams);
		finishOrCloseActivity();
	}

	/**
	 * Lets a host activity handle the end of editing itself instead of being finished.
	 */
	public interface ActivityFinisher {
		void finishEditing();
	}

	/**
	 * Updates only a progress dialog that is showing. The file name is shortened to the message
	 * view's width.
	 */
	private void onUploadProgress(UploadProgress value) {
		ProgressDialogFragment dialog = findProgressDialog();
		if (dialog != null && dialog.isShowing()) {
			TextView messageView = dialog.getMessageView();
			String progressAttachName = value.getFileName();
			if (progressAttachName != null) {
				dialog.setMessage(
						getString(R.string.uploading_attachment) + "\n" +
								TextUtils.ellipsize(progressAttachName, messageView.getPaint(),
										messageView.getWidth(), TextUtils.TruncateAt.END));
			} else {
				dialog.setMessage("");
			}
			// Progress and total are cast to int. The maximum changes only when a total is known.
			dialog.setProgress((int) value.getProgress());
			if (value.hasTotal()) {
				dialog.setMax((int) value.getTotal());
			}
		}
	}

	private void scrollToRecipient(CompoundLetterView field) {
		int[] location = new int[2];
		if (getView() != null) {
			getView().getLocationOnScreen(location);
			int rootTop = location[1];
			field.getLocationOnScreen(location);
			int fieldBottom = location[1] + field.getHeight();
			// For example, with a view 1000 tall, its top at 100 and the field's bottom at 700,
			// 400 px remain. That beats a 300 px list height, so the list wraps its content.
			int listHeight = getResources().getDimensionPixelOffset(R.dimen.list_height);
			// если под полем хватает места, список подсказок занимает высоту по содержимому
			field.setDropDownHeight(getView().getHeight() - (fieldBottom - rootTop) > listHeight
					? ViewGroup.LayoutParams.WRAP_CONTENT : listHeight);
		}
	}

	/**
	 * Reopens suggestions in To, Cc or Bcc only when that field has focus and holds text. The
	 * combined field is left out.
	 */
	private void refreshAliasesForRecipients() {
		if (getActivity() != null && !isDetached()) {
			AutoCompleteTextView toView = toField.getInputView();
			if (toView.getText().toString().length() != 0 && toView.isFocused()) {
				toView.showDropDown();
			}
			AutoCompleteTextView ccView = ccField.getInputView();
			if (ccView.getText().toString().length() != 0 && ccView.isFocused()) {
				ccView.showDropDown();
			}
			AutoCompleteTextView bccView = bccField.getInputView();
			if (bccView.getText().toString().length() != 0 && bccView.isFocused()) {
				bccView.showDropDown();
			}
		}
	}

	/**
	 * True only when accessibility is on and touch exploration is active. It is false without a
	 * context.
	 */
	private boolean isTouchExplorationEnabled() {
		Context context = getContext();
		if (context == null) {
			return false;
		}
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/**
	 * Replaces the first occurrence only when it starts the text or a line and is followed by a
	 * space, a newline or the end. "Hi Bob" with "Hi" is replaced, but "Bob" in "Hi Bob" returns
	 * null.
	 */
	protected static String replaceFirstWord(String template, String selection, String replacement) {
		int start = template.indexOf(selection);
		if (start != -1) {
			if (start > 0 && template.charAt(start - 1) != '\n') {
				return null;
			}
			int end = start + selection.length() - 1;
			if (end != template.length() - 1) {
				if (end >= template.length()) {
					return null;
				}
				end++;
				if (template.charAt(end) != ' ' && template.charAt(end) != '\n') {
					return null;
				}
			}
		} else {
			return null;
		}
		return template.replaceFirst(Pattern.quote(selection), replacement);
	}

	/**
	 * Replaces the last occurrence only when it ends the text. For example, "user@ab" with "ab"
	 * and "cd" gives "user@cd". Otherwise it returns null.
	 */
	private static String replaceSuffix(String template, String selection, String replacement) {
		int start = template.lastIndexOf(selection);
		if (start > -1) {
			int suffixEnd = template.length();
			int suffixStart = suffixEnd - selection.length();
			if (start == suffixStart) {
				return template.substring(0, start) + replacement;
			}
		}
		return null;
	}

	/**
	 * Logs the pair, then delegates the replacement to replaceSuffix.
	 */
	protected String replaceSelectedSuffix (String template, String selection, String replacement) {
		log.d(selection + " > " + replacement);
		return replaceSuffix(template, selection, replacement);
	}

	private UserDataValidator.Result validateRecipients() {
		return new RecipientsValidator().getValidationResult(collectRecipients());
	}

	private UserDataValidator.Result validateEmailAddresses() {
		return new EmailAddressesValidator().getValidationResult(collectRecipients());
	}

	private UserDataValidator.Result validateSendDate() {
		SendDateValidator validator = new SendDateValidator(getContext());
		return validator.getValidationResult(sendDate == null ? 0L : sendDate.getTime());
	}

	/**
	 * Large attachments skip the size limit. Otherwise new and existing attachment sizes are added
	 * together and checked.
	 */
	private UserDataValidator.Result validateAttachmentsSize() {
		if (isLargeAttachmentsAllowed()) {
			return new UserDataValidator.OkResult();
		} else {
			long attachmentsSize = attachmentsEditor.calcSize(attachmentsEditor.getNewAttachments());
			attachmentsSize += attachmentsEditor.calcSize(attachmentsEditor.getExistingAttachments());
			return new AttachmentsSizeValidator().getValidationResult(attachmentsSize);
		}
	}

	/**
	 * Gathers the To, Cc and Bcc tokens for validation. The combined field is not included.
	 */
	private RecipientsHolder collectRecipients() {
		List<Rfc822Token> toRecipientsList = toField.getTokens();
		List<Rfc822Token> ccRecipientsList = ccField.getTokens();
		List<Rfc822Token> bccRecipientsList = bccField.getTokens();
		return new RecipientsHolder(toRecipientsList, ccRecipientsList, bccRecipientsList);
	}

	private String getRecipientsType(FragmentDetachEvent sendParams) {
		Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(sendParams.getTo());
		boolean isOthers = false;
		boolean isCurrent = false;
		for (Rfc822Token token : tokens) {
			if (!TextUtils.isEmpty(token.getAddress())) {
				if (token.getAddress().contains(sendParams.getLogin())) {
					isCurrent = true;
				} else {
					isOthers = true;
				}
			}
		}

		return isOthers && isCurrent ? "current_and_others" : isCurrent ? "current_only" : "others_only";
	}

	private WayToOpenNewEmail getOpenedFrom() {
		Bundle args = getArguments();
		if (args != null) {
			String name = args.getString("opened_from");
			if (!TextUtils.isEmpty(name)) {
				WayToOpenNewEmail openedFrom = WayToOpenNewEmail.from(name);
				if (openedFrom != null) {
					return openedFrom;
				}
			}
		}
		return WayToOpenNewEmail.OTHER;
	}

	/**
	 * Buckets a length. For example, 4321 gives "4000-4999" and 17000 gives "15000-19999", since
	 * 17000/5000*5 is 15 and the upper bound is 15+4.
	 */
	public static class AttachmentsCountEvaluator implements LogEvaluator<Integer> {
		@Override
		public String evaluate(Integer val) {
			if (val < 100) {
				return "0-99";
			}
			if (val < 500) {
				return "100-499";
			}
			if (val < 1000) {
				return "500-999";
			}
			if (val < 10000) {
				return String.format("%1$s000-%1$s999", val / 1000);
			}
			if (val < 30000) {
				int base = (val / 5000) * 5;
				return String.format("%s000-%s999", base, base + 4);
			}
			return "30000+";
		}
	}

	/**
	 * Works in whole minutes. A choice equal to the default minute gives "default", and otherwise
	 * the value is the delay in whole hours.
	 */
	public static class ScheduleDelayEvaluator implements LogEvaluator<Long[]> {
		@Override
		public String evaluate(Long[] scaleArray) {
			//дата отправки в минутах
			long date = scaleArray[0]/60000;
			//текущее время в минутах
			long nowTime = scaleArray[1]/60000;
			//время по умолчанию в минутах
			long defaultTime = scaleArray[2]/60000;

			//если выбрано дефолтное время
			if (date == defaultTime)
				return "default";
			//разница между текущим временем и временем отправки в часах
			long diff = (date - nowTime)/60;
			//выбрано время меньше текущего
			if (diff < 0)
				return "error";

			// For example, 5.5 hours gives "5", 26 hours "24", 45 hours "40" and 150 hours "100".
			if (diff < 24)
				//от 0 до 23 часов
				return Long.toString(diff);
			else if (diff < 30)
				//от 24 до 29 часов
				return "24";
			else if (diff < 100)
				//от 30 до 99 часов
				return Long.toString((diff/10)*10);
			//100 часов и больше
			return "100";
		}
	}
}
