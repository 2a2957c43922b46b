/*
 * Shows a contact's card: an avatar area behind a draggable bottom sheet that holds the name,
 * last-seen status, action buttons, and main and additional info rows. The contact comes
 * serialized in the fragment arguments. onViewCreated builds the actions binder, sets up the sheet
 * and avatar, then creates the presenter, which fills rows, actions and status through the
 * listener callbacks. The sheet's expanded flag is shared by the sheet setup, the sheet callback
 * and the toolbar's posted setup, and it survives recreation through the saved-state bundle. User
 * actions go to the presenter or start other activities, and each logs an analytics event tagged
 * with the source key.
 */
package ru.pelraro.ui.addressbook

import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calls.launcher.CallLauncher
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.addressbook.contactactions.ContactCardActionsBinder
import ru.pelraro.ui.addressbook.lastseen.LastSeenMapper
import ru.pelraro.ui.addressbook.lastseen.UserSearchAnalytics
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AddressBookFilter
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.presenter.ContactActionsView
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.ClipboardToast
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment
import ru.pelraro.ui.fragments.mailbox.presenterFactory
import ru.pelraro.ui.fragments.utils.BackNavigationListener
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator
import kotlin.math.roundToInt

/**
 * Implements both listener interfaces and passes itself as the listener to the actions binder and
 * the presenter factory, so presenter results and binder events all come back to the overrides
 * below.
 */
class ContactCardFragment : BaseMailFragment(),
    ContactActionsView.Listener,
    ActionHandler {

    private lateinit var nameText: TextView
    private lateinit var lastSeenText: TextView
    private lateinit var lastSeenIcon: ImageView
    private lateinit var actionsBlock: LinearLayout
    private lateinit var actionsBar: ContactCardActionsBinder
    private lateinit var primaryInfoBlock: LinearLayout
    private lateinit var additionalInfoBlock: LinearLayout
    private lateinit var toolbar: CustomToolbar
    /**
     * True only while the sheet is in STATE_EXPANDED; it is read before the sheet and the toolbar
     * are configured, so a recreated card reopens in the same state.
     */
    private var sheetExpanded: Boolean = false

    private lateinit var presenter: ContactActionsView
    /**
     * Taken from the fragment manager when one is already attached, so that after recreation
     * setActions and dismiss reach the dialog the user actually sees.
     */
    private lateinit var moreOptionsDialog: MoreOptionsDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first launch has no bundle, so the sheet starts collapsed at its peek height.
        sheetExpanded = savedInstanceState?.getBoolean(CONTACT_CARD_SHEET_EXPANDED) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.contact_card_backdrop, container, false)
        actionsBlock = rootView.findViewById(R.id.actions_block)
        additionalInfoBlock = rootView.findViewById(R.id.additional_info_block)
        primaryInfoBlock = rootView.findViewById(R.id.main_info_block)
        nameText = rootView.findViewById(R.id.contact_card_fullname)
        lastSeenText = rootView.findViewById(R.id.last_seen_text)
        lastSeenIcon = rootView.findViewById(R.id.last_seen_icon)
        setupToolbar(rootView)
        configureWindow()
        // Runs on every view creation, so a recreated fragment logs the view event again.
        MailAppDependencies.analytics(context).contactInfoView(getSourceKey())
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(CONTACT_CARD_SHEET_EXPANDED, sheetExpanded)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the argument is missing or of another type; newInstance is what
        // stores it under this key.
        val contactInfo = requireArguments().getSerializable(CONTACT_INFO_KEY) as ContactInfo
        moreOptionsDialog = getOrCreateMoreOptionsDialog()
        val coordinatorLayout = view.findViewById<ViewGroup>(R.id.coordinator_layout)
        // Only a coordinator tag equal to the wide-screen string gives true, so a layout without
        // that tag is treated as narrow.
        val isWideScreen = isWideScreen(coordinatorLayout)
        // actionsBar is assigned before the presenter exists, so presenter callbacks such as
        // onActionsShown find it initialized.
        actionsBar = ContactCardActionsBinder(actionsBlock, requireActivity(), isWideScreen, this)

        val avatarImage = view.findViewById<ImageView>(R.id.user_avatar)
        val bottomSheet = view.findViewById<FrameLayout>(R.id.contact_card_frame)
        setupBottomSheet(bottomSheet)
        // The avatar is looked up by email, and the contact name is passed along with the target
        // view.
        Locator.from(context)
            .locate(ImageLoader2::class.java)
            .loadAvatar(contactInfo.email)
            .into(avatarImage, contactInfo.name, activity, null)
        // Created last, after the views, the binder and the sheet are ready, because the presenter
        // reports back through this fragment's listener methods.
        presenter = presenterFactory.createContactActions(this, contactInfo)
    }

    // Each phone is a row of its own in the editor's data list, so none replaces another.
    private fun putPhones(baseIntent: Intent, phones: List<String>) = baseIntent.putParcelableArrayListExtra(
        ContactsContract.Intents.Insert.DATA, phones.mapTo(ArrayList()) { phone ->
            ContentValues().apply {
                // The MIME type marks each ContentValues row as a phone; for example, two numbers
                // give two rows, each with its own NUMBER value.
                put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
            }
        })

    private fun setupBottomSheet(rootView: FrameLayout) {
        val bottomSheetBehavior = BottomSheetBehavior.from(rootView)

        // Fit-to-contents sheets have only collapsed and expanded positions, and with hiding off
        // the user can never drag the sheet off screen.
        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.skipCollapsed = false
        bottomSheetBehavior.isHideable = false
        // The collapsed height leaves the photo area visible at the top of the screen.
        bottomSheetBehavior.peekHeight = calculatePeekHeight()
        if (sheetExpanded) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging, settling and collapsed all clear the flag, so state saved mid-drag
                // restores as collapsed.
                sheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A NaN offset is treated as 0, which keeps the toolbar transparent.
                val sanitizedSlideOffset = if (slideOffset.isNaN()) 0f else slideOffset
                // The toolbar background and title fade in only over the last part of the slide
                val toolbarAppearAnchor = 0.85f
                if (sanitizedSlideOffset < toolbarAppearAnchor) {
                    toolbar.setBackgroundColor(Color.TRANSPARENT)
                    toolbar.setTitleAlpha(0f)
                    return
                }

                // The target color is read on every slide call, so it follows the current theme
                // resources.
                val toolbarBackgroundColor = ContextCompat.getColor(requireContext(), R.color.bg)
                val red = Color.red(toolbarBackgroundColor)
                val green = Color.green(toolbarBackgroundColor)
                val blue = Color.blue(toolbarBackgroundColor)
                val alpha = Color.alpha(toolbarBackgroundColor)

                // Maps the offset range from 0.85 to 1 onto 0 to 1. For example, an offset of
                // 0.925 gives 0.075 / 0.15 = 0.5, and with a color alpha of 255 the background
                // alpha becomes 127.5, which rounds to 128.
                val sanitizedRange = 1f - toolbarAppearAnchor
                val adjustedSlideOffset = sanitizedSlideOffset - toolbarAppearAnchor
                val pureAlpha = adjustedSlideOffset / sanitizedRange
                val resultAlpha = (pureAlpha * alpha).roundToInt()
                toolbar.setBackgroundColor(Color.argb(resultAlpha, red, green, blue))
                toolbar.setTitleAlpha(pureAlpha)
            }
        })
    }

    private fun calculatePeekHeight(): Int {
        val displayMetrics = requireActivity()
            .resources
            .displayMetrics
        val screenHeight = displayMetrics.heightPixels

        val photoBlockHeight = requireContext()
            .resources
            .getDimensionPixelSize(R.dimen.contact_card_space_for_photo_height)

        val shapeCornerHeight = requireContext()
            .resources
            .getDimensionPixelSize(R.dimen.bottom_sheet_corner_radius)

        // For example, a 2000 px screen, a 600 px photo block and a 40 px corner give a 1440 px
        // peek, so the rounded top edge overlaps the photo by the corner radius.
        return screenHeight - photoBlockHeight + shapeCornerHeight
    }

    override fun onInfoLoaded(
        canOpenProfile: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenInfo?
    ) {
        val activity = activity
        // Skips the call when the fragment is no longer attached to an activity.
        activity ?: return

        // A null email is passed on as an empty string, and "contact_card" is the literal source
        // label handed to the launcher.
        CallLauncher.call(
            activity,
            contact.email ?: "",
            contact.name,
            "contact_card",
            lastSeenInfo?.text,
            lastSeenInfo?.client?.name,
            canOpenProfile
        )
    }

    private fun getSourceKey(): String {
        // Falls back to "default" when there are no arguments or when newInstance received a null
        // fromKey.
        return arguments?.getString(FROM_KEY) ?: "default"
    }

    private fun getOrCreateMoreOptionsDialog(): MoreOptionsDialogFragment {
        // After recreation the dialog may already be attached under this tag; otherwise a new,
        // not-yet-shown instance is made.
        val dialog = parentFragmentManager.findFragmentByTag(MORE_OPTIONS_DIALOG_TAG)
        val dialogFragment = dialog as? MoreOptionsDialogFragment ?: MoreOptionsDialogFragment()
        // The target is set again on every call, so the dialog reports to the current fragment
        // instance and not to a destroyed one.
        dialogFragment.setTargetFragment(this, 0)
        return dialogFragment
    }

    override fun onContactChanged(contact: ContactInfo) {
        // INSERT_OR_EDIT lets the user add the data to a new or an existing contact; the extras
        // only prefill the contacts editor.
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
            .apply {
                type = ContactsContract.Contacts.CONTENT_ITEM_TYPE

                putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)
                putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
                // A contacts-app extra that asks the editor to close after saving.
                putExtra("finishActivityOnSaveCompleted", true)

                // Null fields are skipped, but an empty phone list still adds an empty DATA list.
                contact.phones?.run {
                    putPhones(this@apply, map { it.phone })
                }
                contact.company?.run {
                    putExtra(ContactsContract.Intents.Insert.COMPANY, this)
                }
                contact.jobTitle?.run {
                    putExtra(ContactsContract.Intents.Insert.JOB_TITLE, this)
                }
                contact.address?.run {
                    putExtra(ContactsContract.Intents.Insert.POSTAL, this)
                }
            }

        startActivity(intent)
        MailAppDependencies.analytics(context)
            .contactInfoSaveContact(getSourceKey())
    }

    override fun onEmailClicked(email: String) {
        // The query searches mail from this address; the same query object feeds both the
        // analytics call and the search screen.
        val query = MailboxSearch.createSearchForFrom(email)
        val analytics = UserSearchAnalytics(query)
        val context = requireContext()
        analytics.sendSearchAnalytics(context)
        val intent = Intent(activity, SearchActivity::class.java).apply {
            putExtra(EXTRA_SEARCH_QUERY, query as Serializable)
            putExtra(EXTRA_SEARCH_TYPE, SearchMailsFragment.SearchType.FROM.toString())
            // The search screen opens without a transition animation.
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        startActivity(intent)
        MailAppDependencies.analytics(context)
            .searchMailsFromContact(getSourceKey())
    }

    override fun onCallNumber(full: String) {
        // Builds a send-text intent, pins it to SharingActivity, and puts the given string in as
        // the single recipient; activity!! throws if the fragment is detached.
        val intent = WriteActivity.createIntentFromUrl(context, Intent.ACTION_SEND).apply {
            setClass(activity!!, SharingActivity::class.java)
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(full))
        }
        startActivity(intent)
        MailAppDependencies.analytics(context)
            .contactInfoWriteLetter(getSourceKey())
    }

    override fun onCopyValue(accountName: String, email: String) {
        // Opens the filter-creation screen prefilled with the account and a one-element sender
        // list, then logs the event.
        requireContext()
            .let { Locator.from(it).locate(ContactFilterNavigator::class.java) }
            .createIntent(R.string.action_add_filter)
            .putExtra(EXTRA_ACCOUNT_NAME, accountName)
            .putExtra(EXTRA_FROM_EMAILS, arrayOf(email))
            .run {
                startActivity(this)
                MailAppDependencies.analytics(context).contactInfoStartFilter(getSourceKey())
            }
    }

    override fun onLinkClicked(fullName: String) {
        // Keeps the card header and the toolbar title in step, since the toolbar shows the name
        // once the sheet is expanded.
        nameText.text = fullName
        toolbar.setTitle(fullName)
    }

    override fun onItemClicked(filterAlreadyExistSize: Int, alreadyExistFroms: String) {
        val context = requireContext()
        val resources = context.resources
        // filterAlreadyExistSize picks the plural form and alreadyExistFroms fills the format argument.
        val text = String.format(
            resources.getQuantityString(R.plurals.filterAlreadyExist, filterAlreadyExistSize),
            alreadyExistFroms
        )
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    override fun onDismissed() {
        // Clears the additional rows when the details are dismissed; onAdditionalInfoShown fills
        // them again.
        additionalInfoBlock.removeAllViews()
    }

    override fun onActionSelected(action: Action) {
        // The presenter decides what the action does; analytics records the action by its enum
        // name.
        presenter.onActionSelected(action)
        MailAppDependencies.analytics(context)
            .contactInfoActionClicked(action.name, getSourceKey())
    }

    override fun onCallCancelled() {
        actionsBar.hide()
    }

    override fun onActionsShown(actions: List<Action>) {
        // If the more-options dialog is open, it is refreshed with the binder's current actions
        // and closed when none are left.
        actionsBar.showActions(actions)
        if (moreOptionsDialog.isAdded) {
            val newActions = actionsBar.getActions()
            if (newActions == null || newActions.isEmpty()) {
                moreOptionsDialog.dismiss()
            } else {
                moreOptionsDialog.setActions(newActions)
            }
        }
    }

    override fun onActionPerformed(action: Action) {
        actionsBar.bindPrimaryAction(action)
    }

    override fun onAdditionalInfoShown(infos: List<AdditionalInfoItem>) {
        // Results that arrive after the fragment has detached are dropped.
        val context = context ?: return
        with(additionalInfoBlock) {
            // Existing rows are cleared first, so repeated calls replace the list instead of
            // appending to it.
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            infos.forEach { info ->
                val view = inflater.inflate(R.layout.additional_contact_info_item, null)
                view.findViewById<TextView>(R.id.title).text = info.title
                view.findViewById<TextView>(R.id.value).text = info.value
                // A long press copies the row's value through ClipboardToast.
                view.setOnLongClickListener(ClipboardToast(info.value))
                addView(view)
            }
        }
    }

    override fun onFieldsChanged(mainInfoItems: List<AddressBookFilter>) {
        val context = context ?: return
        with(primaryInfoBlock) {
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            mainInfoItems.forEach { item ->
                val view = inflater.inflate(R.layout.contact_card_main_info_item, null)
                val textView = view.findViewById<TextView>(R.id.main_info_text)

                // Only phone and email rows get a copy-on-long-press handler and a fixed view id;
                // description and value rows just show their text.
                when (item) {
                    is AddressBookFilter.PhoneItem -> {
                        textView.text = item.text
                        view.setOnLongClickListener(
                            ClipboardToast(
                                R.string.phone_number,
                                item.text,
                                R.string.contact_card_phone_copied_toast
                            )
                        )
                        view.id = R.id.contact_card_phone_view
                    }
                    is AddressBookFilter.EmailItem -> {
                        textView.text = item.text
                        view.setOnLongClickListener(
                            ClipboardToast(
                                R.string.email,
                                item.text,
                                R.string.contact_card_email_copied_toast
                            )
                        )
                        view.id = R.id.contact_card_email_view
                    }
                    is AddressBookFilter.DescriptionItem -> textView.text = item.text
                    is AddressBookFilter.ValueItem -> textView.text = item.text
                }

                // A tap on any row, whatever its type, asks the presenter to show that item's
                // details.
                view.setOnClickListener { presenter.showContactDetails(item) }

                val iconTint = ContextCompat.getColor(context, R.color.contact_info_hided_icon_tint)
                val icon = view.findViewById<ImageView>(R.id.main_info_icon)
                icon.setImageResource(item.iconRes)
                // mutate() gives this row its own drawable state, so the tint does not change
                // other drawables loaded from the same resource.
                DrawableCompat.setTint(icon.drawable.mutate(), iconTint)

                addView(view)
            }
        }
    }

    private fun setupToolbar(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(BackNavigationListener(activity))
        val toolbarManager = ToolbarConfigurator().configure(requireActivity(), toolbar)
        toolbar.setNavigationIcon(toolbarManager.toolbarConfiguration.navigationIcon)
        val backgroundIconColor = ContextCompat.getColor(requireContext(), R.color.contact_info_navigation_icon)
        toolbar.setNavigationIconColor(backgroundIconColor)
        val titleColor = ContextCompat.getColor(requireContext(), R.color.contact_info_toolbar_name)
        toolbar.setTitleTextColor(titleColor)
        // Posted so that it runs after the toolbar is laid out. Because onSlide has not run yet, a
        // sheet restored as expanded needs the title and the opaque background set here directly.
        toolbar.post(object : Runnable {
            override fun run() {
                toolbar.setTitlePaddings(0, 0, requireContext().resources.getDimensionPixelSize(R.dimen.contact_card_toolbar_height), 0)
                toolbar.setTitleEllipsize(TextUtils.TruncateAt.END)
                if (sheetExpanded) {
                    toolbar.setTitleAlpha(1f)
                    toolbar.setBackgroundResource(R.color.bg)
                } else {
                    toolbar.setTitleAlpha(0f)
                }
            }
        })
    }

    private fun configureWindow() {
        val activity = requireActivity()
        // Applies the status bar style to the host activity, so it changes the whole window and
        // not just this fragment.
        StatusBarHelper.applyLeelooStyle(activity)
    }

    override fun onClientsResolved(lastSeenInfo: LastSeenInfo) {
        // shouldShow decides visibility; the text and the icon, which is chosen by the client, are
        // both hidden together when it is false.
        if (lastSeenInfo.shouldShow()) {
            lastSeenText.visibility = View.VISIBLE
            lastSeenIcon.visibility = View.VISIBLE
            lastSeenText.text = lastSeenInfo.statusText
            val resId = LastSeenMapper().getStatusIcon(lastSeenInfo.client)
            lastSeenIcon.setImageResource(resId)
        } else {
            lastSeenText.visibility = View.GONE
            lastSeenIcon.visibility = View.GONE
        }
    }

    override fun onMoreRequested() {
        // No dialog is shown when the binder has no actions, whether the list is null or empty.
        val actions = actionsBar.getActions() ?: return
        if (actions.isEmpty()) return

        moreOptionsDialog.setActions(actions)
        moreOptionsDialog.show(parentFragmentManager, MORE_OPTIONS_DIALOG_TAG)
    }

    override fun onDestroyView() {
        // Only delegates to the superclass; the lateinit views are left as they are.
        super.onDestroyView()
    }

    private fun isWideScreen(view: View): Boolean {
        return view.tag == view.context.getString(R.string.tag_wide_screen)
    }

    companion object {
        private const val CONTACT_INFO_KEY: String = "contact_info_key"
        private const val CONTACT_CARD_SHEET_EXPANDED: String = "contact_card_sheet_expanded_key"
        private const val FROM_KEY: String = "from_key"
        private const val EXTRA_SEARCH_QUERY: String = "extra_search_query"
        private const val EXTRA_SEARCH_TYPE: String = "extra_search_type"
        private const val EXTRA_ACCOUNT_NAME: String = "account_name"
        private const val EXTRA_FROM_EMAILS: String = "from_emails"
        private const val MORE_OPTIONS_DIALOG_TAG: String = "contact_card_more_option_dialog"

        /**
         * The only place the arguments are set; a null fromKey makes getSourceKey report
         * "default".
         */
        fun newInstance(contactInfo: ContactInfo, fromKey: String?): ContactCardFragment {
            val fragment = ContactCardFragment()
            val arguments = Bundle().apply {
                putSerializable(CONTACT_INFO_KEY, contactInfo)
                putString(FROM_KEY, fromKey)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

}
