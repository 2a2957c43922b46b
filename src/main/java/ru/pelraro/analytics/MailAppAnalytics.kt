/*
 * Declares one contract for reporting user actions, screen views, ad outcomes, errors and
 * measurements as named calls, each carrying the values that describe that occurrence. Callers
 * hold a MailAppAnalytics reference and invoke a method when the matching thing happens. Every
 * method returns Unit, so no call returns anything to confirm or reject the report. Any concrete
 * class must implement every member except moneyTransferWebFormOpen, which already has an empty
 * body. The interface keeps no state and requires no call order. Related events are tied together
 * only by shared name prefixes and matching parameter shapes, such as the MessageList,
 * SearchResults and ThreadList triples or the InThread twins.
 */
package ru.pelraro.analytics

/**
 * A Kotlin class must override every member here that has no body, so adding or reshaping a
 * declaration breaks each implementer and each caller at compile time. Several names are
 * overloaded, and the compiler picks the overload from the number and types of the arguments. Two
 * declarations with the same name therefore cannot share the same parameter types in the same
 * order; the compiler rejects them as conflicting overloads.
 */
interface MailAppAnalytics {
    fun accessErrorProfileNull()

    /**
     * The accountsPopup methods cover one popup. View passes an accounts count with a hasUnread
     * flag, AccountClicked passes a position with the same flag, AccountsUpdated passes nothing,
     * and Cancelled takes a free String for how it closed. Nothing here fixes whether position
     * counts from zero or one, so caller and implementer have to agree on it.
     */
    fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean)

    fun accountsPopupAccountsUpdated()

    fun accountsPopupCancelled(cancelWay: String)

    fun accountsPopupView(accountsCount: Int, hasUnread: Boolean)

    /**
     * All three arguments are Strings, so the compiler cannot catch adDisplayCase,
     * bannerSettingsHash and closedBanners passed in the wrong order. Kotlin named arguments at
     * the call site make the order explicit. The same holds for the many methods below that take a
     * run of same-typed parameters.
     */
    fun adCaseState(adDisplayCase: String, bannerSettingsHash: String, closedBanners: String)

    /**
     * adClickEvent, adGooRequestEvent, adImpressionsEvent and addGooReceiveEvent share the
     * (banner, parameters) shape, both Strings. Any structure inside parameters is therefore a
     * text convention between caller and implementer that the types do not enforce.
     * adGooRequestEvent is a separate event from adGooRequest, which takes two Ints instead.
     */
    fun adClickEvent(banner: String, parameters: String)

    /**
     * The adFb, adFlu, adGoo and adMT families each have a request, an ok and an error call built
     * on a position Int and a mediation Int. The second Int is named differently across them
     * (currentMediationPosition, mediationPosition, mediation). In each error call the error value
     * comes first. adGooReceiveError takes an Int code, while adFbReceiveError,
     * adFluReceiveEventError and adMTRequestError take Strings, so moving a call between families
     * needs a conversion. For example, adFluReceiveEventError("timeout", 3, 1) passes the error
     * first, position 3 second and mediation 1 third.
     */
    fun adFbReceiveError(adError: String, position: Int, currentMediationPosition: Int)

    fun adFbReceiveOk(position: Int, currentMediationPosition: Int)

    fun adFbRequestEvent(position: Int, mediationPosition: Int)

    fun adFluReceiveEventError(error: String, position: Int, mediation: Int)

    fun adFluReceiveEventOk(position: Int, mediation: Int)

    fun adFluRequestEvent(position: Int, mediation: Int)

    fun adGooReceiveError(errorCode: Int, position: Int, mediation: Int)

    fun adGooReceiveOk(position: Int, mediation: Int)

    fun adGooRequest(position: Int, mediation: Int)

    fun adGooRequestEvent(banner: String, parameters: String)

    fun adImpressionsEvent(banner: String, parameters: String)

    /**
     * The interstitial calls come in a base form and two suffixed forms for click, view and error,
     * all keyed by an adLocation String. Only adInterstitialError takes an Int errorCode before
     * the location. The suffixed error variants take a String errorReason, so an Int code has to
     * be turned into text before it fits them.
     */
    fun adInterstitialClickAction(adLocation: String)

    fun adInterstitialClickFacebook(adLocation: String)

    fun adInterstitialClickFlurry(adLocation: String)

    fun adInterstitialError(errorCode: Int, adLocation: String)

    fun adInterstitialErrorFacebook(errorReason: String, adLocation: String)

    fun adInterstitialErrorFlurry(errorReason: String, adLocation: String)

    fun adInterstitialView(adLocation: String)

    fun adInterstitialViewFacebook(adLocation: String)

    fun adInterstitialViewFlurry(adLocation: String)

    fun adMTRequest(position: Int, mediation: Int)

    fun adMTRequestError(reason: String, position: Int, mediation: Int)

    fun adMTRequestOk(position: Int, mediation: Int)

    fun adSpinerHidedEvent(onScreen: Boolean, index: Int)

    /**
     * The addCategoryAlert methods pass three or four Strings in inconsistent orders.
     * addCategoryAlertAction starts with action and then viewType, while
     * addCategoryAlertAddFilterAlertAction puts viewType before action. Because every slot is a
     * String, a copied call that keeps the wrong order still compiles and reports swapped values.
     */
    fun addCategoryAlertAction(action: String, viewType: String, metathreads: String, type: String)

    fun addCategoryAlertActionAdd(category: String, viewType: String, metathreads: String, type: String)

    fun addCategoryAlertActionClick(viewType: String, metathreads: String, type: String)

    fun addCategoryAlertAddFilterAlert(viewType: String, type: String)

    fun addCategoryAlertAddFilterAlertAction(viewType: String, action: String, type: String)

    fun addCategoryAlertView(metathreads: String, type: String)

    fun addContactDialogueAction(action: String)

    fun addGooReceiveEvent(banner: String, parameters: String)

    fun adsReadMsgAction()

    fun adsReadMsgView()

    fun ampLoadingError()

    /**
     * Six Strings describe the install in the order: app version, platform, OS version, language,
     * device name, region. None is nullable, so an unknown value has to be passed as some agreed
     * String rather than null.
     */
    fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String)

    /**
     * Bulk actions on selected mail follow a triple. The MessageList form takes
     * (selectedItemsCount, metaThreadFolder, evaluate), and the SearchResults and ThreadList forms
     * drop metaThreadFolder. The same shape repeats for delete, move, moveToBin, markSpam and
     * markNoSpam. A caller picks the member by the screen the selection was made on; for example,
     * deleting 4 items in search results is deleteSelectedItemsSearchResults(4, evaluate).
     */
    fun archiveSelectedMailsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String)

    /**
     * isExistingAccountLogin is a Boolean, while isRestore and moreThanOne are Strings, so the
     * type does not fix the format of those two flags. The same restoreType, isRestore,
     * moreThanOne triple recurs in the same order in sendAnalyticRestoreDeclined,
     * sendAnalyticRestoreShown, sendRestoreAuthFlowAnalytic and sendRestoreScheduledAnalytic.
     */
    fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String, from: String, domain: String, authType: String)

    /**
     * authFailedAction shares isExistingAccountLogin, domain and authType with authDoneAction, but
     * domain is second here and sixth there. It adds a failType String at the end.
     */
    fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String)

    fun authNavigationBackAction(step: String, type: String)

    fun badAdBindError(errorDescription: String)

    fun badAdError(error: String)

    fun badAdView(rbId: String, provider: String, missingRes: String, placementId: String)

    fun bonusOfflineCardBarcodeClicked(partner: String, account: String)

    fun bonusOfflineCardDetailsClicked(partner: String, account: String)

    /**
     * The other bonusOffline methods take (partner, account), but this one takes a Long id first
     * and a Long timeUTC last. The type does not fix the unit of timeUTC, so an epoch value in
     * milliseconds and one in seconds both compile.
     */
    fun bonusOfflineFullscreenBarcode(id: Long, account: String, timeUTC: Long)

    fun bonusOfflineHelpClicked(partner: String, account: String)

    fun bonusOfflineLoadingBarcode(partner: String, account: String)

    fun bonusOfflineLoadingImage(partner: String, account: String)

    /**
     * highlighted is the only nullable Boolean among the bonus calls, so a caller may pass true,
     * false or null, and an implementer has three cases to handle. sendBonusOfflineOpenedAnalytic
     * takes a non-null isHighlighted instead.
     */
    fun bonusOfflineSidebarView(highlighted: Boolean?)

    fun bonusOfflineSwipeAddress(partner: String, account: String)

    fun bottomAppBarLongClickAccount()

    fun bottomAppBarSendAccountAnalyticInvoke(from: String)

    fun bottomAppBarSendFabClickedAnalytics()

    fun bottomAppBarSendFoldersAnalyticInvoke(from: String)

    fun bottomAppBarSendSwipeAccountAnalytic(side: String)

    fun browserScreenActionCopyLink()

    fun browserScreenActionOpenIn()

    fun browserScreenActionShare()

    /**
     * chooseImageCompressionAction takes the chosen scale as a String. compressImageState, two
     * lines down, takes quality as a String and time as a Long with no unit fixed by its type.
     */
    fun chooseImageCompressionAction(scaleSize: String)

    fun choseSenderEmailActionChose(email: String)

    fun choseSenderEmailActionList()

    /**
     * clickSettingsItemAction and openSettingsAction share the leading isHighlighted flag; only
     * the item click adds a name.
     */
    fun clickSettingsItemAction(isHighlighted: Boolean, name: String)

    fun clickTodoMenuItem()

    /**
     * isCloudInstalled is non-null here but nullable in sendOpenAppCloudAnalytic. A Boolean? value
     * prepared for that call cannot be passed here until the caller decides what null becomes, for
     * example with ?: false.
     */
    fun cloudFixButton(viewCase: String, isCloudInstalled: Boolean)

    fun compressImageState(quality: String, attachName: String, time: Long)

    fun confirmDeleteRequest()

    fun contactAccessViewNotShown()

    fun contactAccessViewResolutionState(resolution: String)

    /**
     * count is a plain Int alongside the result String, so even an attempt that exported nothing
     * still passes a number, such as 0.
     */
    fun contactExportAttemptionResult(result: String, count: Int)

    fun contactExportStarted()

    fun contactInfoActionClicked(action: String, from: String)

    fun contactInfoSaveContact(from: String)

    fun contactInfoStartFilter(from: String)

    fun contactInfoView(from: String)

    fun contactInfoWriteLetter(from: String)

    fun contactNotificationAction(action: String)

    /**
     * contactNotificationAction is overloaded. A single String goes to the action form above, and
     * (String, Boolean) goes to this place-and-mute form, so a one-argument call can never reach
     * this one.
     */
    fun contactNotificationAction(place: String, needMute: Boolean)

    fun contactNotificationView()

    fun contactPermissionToExportRequest(result: String)

    fun contactsCallsShown()

    fun contactsOnCallsClicked()

    fun contactsView()

    fun createMailAccActionClick(step: String)

    /**
     * defaultAuthTypeSettingsAction passes the new isCodeAuthEnabled value, and
     * defaultAuthTypeSettingsError passes expectedCodeAuthValue. Both are bare Booleans, so the
     * error call carries no error text, only that value.
     */
    fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean)

    fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean)

    fun defaultAuthTypeSettingsView()

    fun deleteAccountError(errorName: String)

    fun deleteSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    fun editMessageAction(action: String)

    fun editMessageActionAddAttach(count: Int)

    /**
     * Counts of attachments, stickers and money items are Ints, but bodyLength and signatureLength
     * are Strings, so lengths reach this call already formatted. Of the seven parameters, only the
     * last, isFromSmartReply, is a Boolean.
     */
    fun editMessageActionSend(attachCount: Int, stickersCount: Int, moneyCount: Int, mail: String, bodyLength: String, signatureLength: String, isFromSmartReply: Boolean)

    fun editMessageAttachAction(action: String)

    fun editMessageAttachActionCamera()

    fun editMessageAttachView()

    fun editMessageError(errorMessage: String)

    fun editMessageShareExtension()

    fun editMessageView()

    /**
     * Five Booleans come before sendMessageType, and any two Boolean arguments can be swapped
     * silently; swapping hasReplies and isLaunchFromPush, for example, still compiles. Named
     * arguments keep the five flags tied to their meaning.
     */
    fun editMessageViewInfo(hasReplies: Boolean, isLaunchFromPush: Boolean, isLaunchFromPushSmartReplyChoice: Boolean, hasStageSmartReply: Boolean, isDefaultSmartReply: Boolean, sendMessageType: String)

    fun editModeToggleSelection(selectAllMode: Boolean)

    /**
     * editUpdateFilter and saveFilter take the same (markAsRead, applyToInbox) pair. Only the
     * method name separates the two events; the arguments cannot.
     */
    fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean)

    fun emailToMyselfAddressBookClicked(withEmailLine: Boolean)

    fun emojiTabSelected(tabType: String)

    fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String)

    fun experimentSimpleSignin(isExperiment: Boolean)

    fun feedbackActionSend()

    fun finesURLIdSigView()

    /**
     * position and slot are adjacent Ints, so they can be swapped without a compile error.
     * folderListActionAppView carries only the position.
     */
    fun folderListActionAppClick(appName: String, position: Int, slot: Int)

    fun folderListActionAppView(position: Int)

    fun folderListNewAccountClick()

    fun folderPassRequiredError()

    fun folderSelectDialogAction(folder: String)

    fun getAttachesCountAnalytics(result: String)

    fun imageClickedAnalytic()

    fun inMailPromoAction(action: String)

    fun inMailPromoMenuOpenAction(action: String)

    fun inMailPromoView(res: String)

    /**
     * letterReminderAction has two overloads. The four-String form is (action, place, currentTime,
     * currentDayOfWeek). The seven-String form puts state after action and adds reminderTime and
     * reminderDate at the end. The second argument is therefore place in one overload and state in
     * the other. Times and days are Strings, so their format is agreed outside these types.
     */
    fun letterReminderAction(action: String, place: String, currentTime: String, currentDayOfWeek: String)

    fun letterReminderAction(action: String, state: String, place: String, currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String)

    /**
     * The letterReminderDialogAction overloads are told apart by argument count. The three-String
     * form starts with an item, and the four-String form carries current and reminder times with
     * no item. letterReminderView uses the same current and reminder fields with state in front.
     */
    fun letterReminderDialogAction(item: String, currentTime: String, currentDayOfWeek: String)

    fun letterReminderDialogAction(currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String)

    fun letterReminderView(state: String, currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String)

    fun licenseAgreement(action: String)

    fun licenseAgreementAccept(contact: String)

    fun licenseAgreementPrompt(action: String)

    fun licenseAgreementSettingsAction(action: String)

    fun loadAdvertising(evaluate: String)

    fun localConfigurationLoadError()

    fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String)

    fun logAuthCmdSucceed(status: String)

    fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean)

    fun logCodeExchangeResult(result: String)

    /**
     * logEnablingEditMode and logDisablingEditMode mirror each other. Both take a reason String
     * and a folder id already turned into a String, while folder ids arrive as Long elsewhere, as
     * in logMessageContentUpdate.
     */
    fun logDisablingEditMode(reason: String, folderIdForAnalytics: String)

    fun logEnablingEditMode(reason: String, folderIdForAnalytics: String)

    fun logFailedSanitizeUrl(page: String)

    fun logFeesUrl(action: String)

    fun logFolder(transport: String, inboxUnread2: String)

    /**
     * logFreeSpaceInfo, logStorageInfo and logStorageInfoOther take free-form String-to-String
     * maps. Kotlin's Map is the read-only interface, so this parameter exposes no mutating
     * methods, and the caller alone decides which keys are present.
     */
    fun logFreeSpaceInfo(params: Map<String, String>)

    fun logGeoUrlOpened(type: String)

    fun logHeaderCookieAbsent()

    fun logMailClick()

    fun logMessageContentUpdate(account: String, folderId: Long, messageId: String)

    fun logNewRegistrationClick()

    fun logNonRedirectStatus(status: Int)

    /**
     * logParticularError mixes types. attachSizeMb is a String, timesRequested and timeDownloaded
     * are adjacent Ints, and folderId is a Long. A 2.5 MB attachment therefore passes its size as
     * text, and swapping the two Ints still compiles.
     */
    fun logParticularError(isAllAttachesPrefetched: String, folderId: Long, attachExtension: String, attachSizeMb: String, timesRequested: Int, timeDownloaded: Int, errorMessage: String)

    fun logSendingErrorAnalytics(reason: String)

    fun logSentSuccessfullyAnalytics()

    fun logSettingsSendProcessResponse()

    fun logSettingsSendResponseState(isOk: Boolean)

    fun logShrinkDeclined()

    fun logStartSendingAnalytics(reason: String)

    fun logStorageInfo(params: Map<String, String>)

    fun logStorageInfoOther(params: Map<String, String>)

    fun logUploadAttachError(reason: String, attachClass: String)

    fun loginActionImmediateCodeAuth()

    fun loginActionMissclick(step: String)

    fun loginActionOAuthLogin(type: String)

    fun loginActionRestorePassword(wasPasswordError: Boolean, withEmail: Boolean, step: String)

    fun loginActionSignIn(step: String)

    /**
     * loginActionSignIn has a one-String form and a (String, Boolean) form. The argument count
     * picks the overload, so adding isLocked to an existing call moves it to this declaration.
     */
    fun loginActionSignIn(step: String, isLocked: Boolean)

    fun loginError(error: String, step: String)

    fun loginMyComAction(action: String)

    fun loginMyComErrorInvalidCode()

    fun loginMyComView()

    fun loginRequiredError()

    fun logoListClick(service: String)

    fun mailAppWidgetSetCounterError(counter: Int)

    fun mailToMyselfActionSend()

    /**
     * markMailsAndUnselectMessageList orders its parameters (metaThreadFolder, nameForLogger,
     * count), unlike the other MessageList bulk methods, which start with the count. The
     * SearchResults and ThreadList forms take (nameForLogger, count).
     */
    fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int)

    fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int)

    fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int)

    fun markNoSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    fun markSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    fun messageAction(action: String)

    /**
     * messageAction has a one-String form and this four-argument form with a thread flag,
     * messageId and account. messageInThreadAction puts messageId first and action second, the
     * reverse of this form.
     */
    fun messageAction(action: String, thread: Boolean, messageId: String, account: String)

    fun messageAttachAction(action: String)

    fun messageAttachView(mimeType: String, type: String)

    fun messageInThreadAction(messageId: String, action: String, account: String)

    /**
     * messageLeave puts account before messageId, while messageAction lists messageId before
     * account. The type of time carries no unit.
     */
    fun messageLeave(account: String, messageId: String, time: Long)

    fun messageListAction(action: String)

    fun messageListAvatarsState(state: String)

    /**
     * messageListBannerAction has a six-parameter form with a Long folderId and a five-parameter
     * form without it. Otherwise both take action, nightMode, adSource, adIndex and type in that
     * order. adIndex is a String here but an Int in messageListBannerView, so the same index needs
     * converting to text for this call.
     */
    fun messageListBannerAction(action: String, folderId: Long, nightMode: Boolean, adSource: String, adIndex: String, type: String)

    fun messageListBannerAction(action: String, nightMode: Boolean, adSource: String, adIndex: String, type: String)

    /**
     * messageListBannerView names its folder parameter folder rather than folderId. It puts type
     * before the two disclaimer Strings and ends with adIndex as an Int.
     */
    fun messageListBannerView(folder: Long, nightMode: Boolean, adSource: String, type: String, isDisclaimer: String, isDisclaimerDesc: String, adIndex: Int)

    /**
     * The panel Action1, Action2, ActionSkip and View methods share one six-parameter shape, with
     * the Ints viewCount and index separated by location. messageListPanelFirstAction and
     * messageListPanelSecondAction carry only panelName, location and the flag, which is named
     * isLeelooEnabled there and leelooEnabled in the others.
     */
    fun messageListPanelAction1(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean)

    fun messageListPanelAction2(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean)

    fun messageListPanelActionSkip(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean)

    fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean)

    fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean)

    fun messageListPanelView(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean)

    /**
     * isThreadsEnabled is a Boolean but isMetaThreadFolder is a String, so this one call passes
     * two flags in different forms. searchResultsListQuickAction omits the folder pair.
     */
    fun messageListQuickAction(action: String, isThreadsEnabled: Boolean, folder: String, isMetaThreadFolder: String)

    fun messageListSnippetsState(state: String)

    /**
     * messageListState passes avatars and snippets as two Booleans in one call, while
     * messageListAvatarsState and messageListSnippetsState each take a String state.
     */
    fun messageListState(avatars: Boolean, snippets: Boolean)

    fun messageListUndoAction(action: String)

    /**
     * messageListView and messageListViewWithThread differ only by the extra isThreadEnabled flag,
     * which sits between isFromPush and folderName.
     */
    fun messageListView(isFromPush: Boolean, folderName: String)

    fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String)

    fun messageOptionMenuView()

    fun messagePageChange(pageChangeMethod: String, messageId: String, account: String)

    fun messageSendEnqueue(params: Map<String, String>)

    fun messageUndoAction(action: String)

    fun messageViewEvent(hasHtmlThumbnail: Boolean)

    /**
     * Smart-reply events come in pairs: the plain form takes (stage, isDefault), and the
     * Stage-suffixed form takes only isDefault. The same split holds for Clicked and Shown here,
     * and for the smartReplySent and sentWithoutSmartReply calls further down.
     */
    fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean)

    fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean)

    fun messageViewRead(duration: String)

    fun messageViewScrollEvent()

    fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean)

    fun messageViewSmartReplyClickedStage(isDefault: Boolean)

    fun messageViewSmartReplyShownStageView(isDefault: Boolean)

    fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean)

    fun messageViewSquashButtonClicked(isExpanded: Boolean)

    /**
     * metaThreadToolbarAction has three overloads. A call whose second argument is a String
     * resolves to this (action, screen, folderId) form. A Boolean second argument goes to the next
     * form with three arguments and to the one after with four. For example,
     * metaThreadToolbarAction("open", true, "list") reaches the (String, Boolean, String)
     * overload.
     */
    fun metaThreadToolbarAction(action: String, screen: String, folderId: String)

    fun metaThreadToolbarAction(action: String, hasUnreadMessages: Boolean, screen: String)

    fun metaThreadToolbarAction(action: String, hasUnreadMessages: Boolean, screen: String, folderId: String)

    /**
     * This has exactly the parameter types of the four-argument metaThreadToolbarAction, (String,
     * Boolean, String, String), so it could not be one more overload of that name. The separate
     * name is what keeps countBucket apart from folderId. metaThreadToolbarActionWithFolder
     * carries both in five parameters.
     */
    fun metaThreadToolbarActionWithCountBucket(action: String, hasUnreadMessages: Boolean, screen: String, countBucket: String)

    fun metaThreadToolbarActionWithFolder(action: String, hasUnreadMessages: Boolean, screen: String, folderId: String, countBucket: String)

    /**
     * metaThreadToolbarView has a two-argument form and a three-argument form that adds a folderId
     * String. onMetaThreadOpened and the nearby meta-thread calls take folder ids as Long instead.
     */
    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String)

    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String, folderId: String)

    fun moneyTransferCompose(action: String, messageType: String)

    fun moneyTransferComposeParsing(success: String, messageType: String)

    fun moneyTransferWebFormAction(action: String, messageType: String)

    fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String)

    /**
     * This is the only member with a body, and the body does nothing. An implementer that does not
     * override it therefore drops this event without any error. A default body like this is the
     * one way shown here to add a member without editing every implementer.
     */
    fun moneyTransferWebFormOpen(type: String) {}

    fun moveSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    fun moveToBinSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String)

    fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)

    fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)

    /**
     * Each mrSdkAuth call names the calling package, and the Status variants add a status String
     * after it. mrsdkAuthOAuthWebview and mrsdkAuthSilentCode carry no arguments.
     */
    fun mrSdkAuthGetAccount(callerPackageName: String)

    fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String)

    fun mrSdkAuthLoginQuiet(callerPackageName: String)

    fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String)

    fun mrSdkAuthView(callerPackageName: String)

    fun mrsdkAuthOAuthWebview()

    fun mrsdkAuthSilentCode()

    fun multiSelectTutorialAction(actionName: String)

    /**
     * Five fixed Strings come before the events map, so time and deviceAge arrive as text. The map
     * carries whatever extra keys the caller supplies.
     */
    fun networkCommandAnalytics(eventName: String, requestName: String, time: String, networkClass: String, deviceAge: String, events: Map<String, String>)

    fun newEmailPopupCancelled(way: String)

    fun newEmailPopupContactClicked(position: Int)

    fun newEmailPopupContactsUpdated()

    fun newEmailPopupCreateCall()

    fun newEmailPopupCreateEvent()

    fun newEmailPopupCreateTask()

    fun newEmailPopupEmailToMyselfClicked()

    fun newEmailPopupEmailToMyselfFunnelEvent()

    /**
     * newEmailPopupView passes a contact count Int with the emailToMyselfEnabled flag.
     * newEmailPopupContactClicked carries only a position, and the other newEmailPopup calls carry
     * nothing except the String way in newEmailPopupCancelled.
     */
    fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean)

    fun newEmailPopupWriteEmailClicked()

    fun notificationsAction(action: String)

    fun notificationsDoNotDisturbAction(state: String)

    fun notificationsDoNotDisturbView()

    fun notificationsState(enable: Boolean)

    /**
     * The payment-plate families share a core of company, messageId, status, account and
     * placeOfShowing. onFinesView adds fineSkin after company, onMonetaView adds provider after
     * company, three onReceiptView actions put form in front, and onMobilesView drops status.
     * Every one of these parameters is a String, so a call copied between families compiles even
     * when a slot means something else.
     */
    fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    /**
     * Status-change calls replace status with statusBefore and statusAfter and move them after
     * account. The order is (company, messageId, account, statusBefore, statusAfter,
     * placeOfShowing), so a change from A to B passes A fourth and B fifth.
     */
    fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String)

    fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onAccountDrawerAvatarClick(accountState: String)

    fun onAccountDrawerExpanded()

    fun onAccountDrawerOpened()

    /**
     * onAccountRegistered takes three Int counters followed by four Booleans. Within each run, the
     * compiler cannot catch arguments passed in the wrong order.
     */
    fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean)

    fun onAccountSelectViewByClickAddPhonePref()

    fun onAccountSelectViewByClickManageSubscriptionPref()

    fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String)

    /**
     * Among the onAdJson outcomes, only onAdJsonContainsNoBanners carries a value, segmentValue.
     * The success, empty-response, invalid and wrong-format calls pass nothing.
     */
    fun onAdJsonContainsNoBanners(segmentValue: String)

    fun onAdJsonEmptyResponse()

    fun onAdJsonInvalid()

    fun onAdJsonSuccess()

    fun onAdJsonWrongFormat()

    fun onAddDocumentsLoading()

    fun onAgreementDialogShown()

    fun onAgreementPromptDialogShown()

    /**
     * Attachment-preview calls from a list pass count, messageId, a Long folderId and account. The
     * FromMail calls pass only messageId and account, so those events carry no folder or count.
     */
    fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String)

    fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String)

    fun onAttachPreviewFromMailClicked(messageId: String, account: String)

    fun onAttachPreviewFromMailLongClicked(messageId: String, account: String)

    fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String)

    fun onAttachThumbnailLoadedFromNetwork(location: String)

    fun onAuthCommandCompletedError(type: String, domain: String)

    /**
     * onBannerItemClick names its fields differently from messageListBannerAction: nightModeState,
     * adSourceFromHolder and adTypeFromHolder. Its adIndex is a String, and trackModel comes last.
     */
    fun onBannerItemClick(folderId: Long, nightModeState: Boolean, adIndex: String, adSourceFromHolder: String, adTypeFromHolder: String, trackModel: String)

    fun onBindEmailLogin()

    fun onBindEmailOpened()

    fun onBindEmailRegister()

    fun onBindInitError()

    fun onCalendarAppLoaded()

    fun onCalendarLoadFailed()

    fun onCalendarStarted()

    fun onCalendarWebError()

    /**
     * quantity is a String, while mediationPositionInBanner is an Int.
     */
    fun onCarouselNotSupported(mediationPositionInBanner: Int, type: String, name: String, quantity: String)

    fun onCleanMasterLoading()

    fun onClearBinActionFinished()

    fun onClearSpamActionFinished()

    fun onClickPushMessageReceivedAnalytics(pushMessageType: String)

    fun onClosedWithoutAction(metaThreadFolder: String)

    /**
     * The onCommonList bulk calls take (count, isMetaThread, countBucket), with isMetaThread a
     * String. The caller passes countBucket in, so a count such as 7 is sorted into its bucket
     * before the call. onCommonListMarkMailsAndUnselect instead takes (action, count,
     * isMetaThread) and no bucket.
     */
    fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String)

    fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onCommonListMoveToBinSelectedItems(count: Int, isMetaThread: String, countBucket: String)

    fun onContactExportForced()

    fun onContactExportTurnedOff()

    fun onContactExportTurnedOn()

    fun onContactsSearchIconClicked(where: String)

    fun onContactsSearchIconShown(where: String)

    fun onCurrentFilterChanged(filter: String, folderId: Long)

    fun onDateSelected()

    fun onDeleteAccountView()

    fun onDrawerHeaderClick()

    fun onEditModeTutorialListShown()

    fun onEditModeTutorialSlideShown()

    fun onErrorViewShown()

    /**
     * Every onFastReply method has an InThread twin with identical parameters. The method name is
     * all that separates the single-message path from the thread path, so using the wrong name
     * still compiles and reports the other path.
     */
    fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean)

    fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean)

    fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean)

    fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean)

    fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean)

    fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean)

    /**
     * The SendClicked pair adds hasUsedSmartReply after stage and isDefault. The Shown pair just
     * below puts the Int repliesVisible first.
     */
    fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)

    fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)

    fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean)

    fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean)

    fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean)

    fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean)

    fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean)

    fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean)

    fun onFilterDeleted()

    /**
     * The onFinesView calls keep fineSkin second, as in (company, fineSkin, messageId, status,
     * account, placeOfShowing).
     */
    fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String)

    fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewShown(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onFolderAdded()

    fun onFolderClick(folderName: String)

    fun onFolderDeleted()

    fun onFolderRenamed()

    /**
     * onFoldersBecomeVisible passes the advertising flag, the current folder name and a
     * bannersCount Int. sendOnDrawerOpened and sendOnDrawerExpanded pass bannersCount with a
     * counter String instead.
     */
    fun onFoldersBecomeVisible(advertisingEnabled: Boolean, currentFolderName: String, bannersCount: Int)

    fun onForceExit()

    fun onHideSwipeQuickActionViewWithTutorial()

    fun onInternalApiUrlHandled(url: String)

    fun onLoadEmptySmartReply()

    /**
     * error is text and status is an Int. onLoadEmptySmartReply covers the empty case separately
     * with no arguments.
     */
    fun onLoadSmartReplyError(error: String, status: Int)

    fun onMailHeaderViewHolderClick(mailItemClickName: String, currentFolderStatisticName: String, evaluate: String)

    fun onMailListFinesMapClicked()

    fun onMailListFinesMapOpeningError()

    fun onMailViewAppendScriptsFinishedWithContentNull()

    /**
     * Nothing here makes the three Booleans exclusive, so more than one of isNotAdded, webViewNull
     * and contentNull may be true in a single call.
     */
    fun onMailViewNotReadyForRendering(isNotAdded: Boolean, webViewNull: Boolean, contentNull: Boolean)

    fun onMailViewSettingContentNull()

    /**
     * onMailsListCloseButtonClicked and onMailsListPayButtonClicked take (account, messageId,
     * skin, merchant, status). sendPaymentPlateAnalytics takes the same five Strings as (account,
     * skin, merchant, messageId, status). Reusing one argument list across them moves messageId
     * into the skin slot without a compile error.
     */
    fun onMailsListCloseButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String)

    fun onMailsListPayButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String)

    /**
     * onMessageShowed takes nine values: two Booleans, six Strings and a final Boolean isAMP. The
     * mail-id parameter is not nullable, so when no id exists the caller still has to choose a
     * String to pass.
     */
    fun onMessageShowed(isLaunchFromPush: Boolean, isCurrentHeaderRead: Boolean, trustedUrlName: String, currentMailIdOrEmpty: String, currentAccount: String, mailFolderCategory: String, mailCategory: String, currentMessageCategory: String, isAMP: Boolean)

    /**
     * Folder ids here and in onMetaThreadOpened and onMetaThreadShown are Long, while
     * metaThreadToolbarAction and logEnablingEditMode take them as Strings.
     */
    fun onMetaThreadFolderSelected(folderId: Long)

    fun onMetaThreadFolderShown()

    fun onMetaThreadOpened(folderId: Long)

    fun onMetaThreadQaClosedWithoutAction()

    fun onMetaThreadQaDeleteAction()

    fun onMetaThreadQaMarkAction()

    fun onMetaThreadQaShowAction()

    fun onMetaThreadShown(folderId: Long)

    fun onMetaThreadToMyselfEnabledFromPromoPlate()

    fun onMetaThreadsOptionShown()

    fun onMetaThreadsOptionStateChanged(action: String)

    fun onMobilesViewCollapsed(company: String, messageId: String, account: String, placeOfShowing: String)

    fun onMobilesViewExpanded(company: String, messageId: String, account: String, placeOfShowing: String)

    fun onMobilesViewRefillButtonClicked(company: String, messageId: String, account: String, placeOfShowing: String)

    fun onMobilesViewShown(company: String, messageId: String, account: String, placeOfShowing: String)

    fun onMonetaViewCollapsed(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewExpanded(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewPayButtonClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewPaymentCenterOpened(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewPaymentStatusChanged(company: String, provider: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String)

    fun onMonetaViewShowPaymentReceiptClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewShown(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onMonetaViewUpdatePaymentStatusClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)

    /**
     * The three clipboard-suggest calls share suggestType and isLink. Only Dismissed adds a third
     * Boolean, automatically.
     */
    fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean)

    fun onNewEmailClipboardSuggestDismissed(suggestType: String, isLink: Boolean, automatically: Boolean)

    fun onNewEmailClipboardSuggestShown(suggestType: String, isLink: Boolean)

    fun onOpenAgendaView()

    fun onOpenCalendarView()

    fun onOpenDayView()

    fun onOpenMarusiaClicked(nextStage: String)

    fun onOpenNewEventView()

    fun onOpenNewTaskView()

    fun onOpenPaymentsScannerClicked(nextStage: String)

    fun onOpenSettingsView()

    fun onOpenTasksView()

    fun onOrderPlateShown()

    fun onPaymentsScannerInstallationCancelled(reason: String)

    fun onPhonePermissionRequest(action: String)

    fun onPhonePermissionResult(action: String)

    fun onPortalChooseAppsInSettingsShown()

    fun onPortalEnableButtonInSettingsClicked(activated: Boolean)

    fun onPortalEnableButtonInSettingsShown()

    fun onPortalModeActivated()

    fun onPortalModeLeft()

    fun onPortalModePromoDialogShown()

    fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean)

    fun onPromoteDialogCancelled(featureName: String)

    fun onPromoteDialogClickOnTarget(featureName: String)

    fun onPromoteDialogClickOutsideCircle(featureName: String)

    fun onPromoteDialogGone(featureName: String)

    fun onPromoteDialogShown(featureName: String)

    fun onPushRegisteredAfterTokenCheck()

    fun onPushRegisteredCheckComplete(result: String)

    fun onQuickActionsTutorialShown()

    fun onReattachError(errorReason: String)

    fun onReceiptViewCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewPayButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String)

    /**
     * Three receipt actions, ShowPaymentReceipt, ShowReceipt and UpdatePaymentStatus, put form
     * before the usual five Strings. The other receipt calls start with company.
     */
    fun onReceiptViewShowPaymentReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)

    fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String)

    fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, hasMap: Boolean, hasDiscount: Boolean)

    /**
     * photosCount and photoIndex are adjacent Ints, and nothing here fixes whether photoIndex
     * counts from zero.
     */
    fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photosCount: Int, photoIndex: Int)

    fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String)

    fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String)

    /**
     * onRedesignedPaymentPlateShown takes nine values mixing Strings, Booleans and three Int
     * counts: chipsCount, keyValuePairsCount and photosCount. The counts sit together, with hasMap
     * before them and hasDiscount after.
     */
    fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, hasMap: Boolean, chipsCount: Int, keyValuePairsCount: Int, photosCount: Int, hasDiscount: Boolean)

    fun onRegisterWithVKC()

    fun onRegisteredAfterAppUpgrade(result: String)

    fun onShareAppsClick()

    fun onShowOrderDetails(isOnlyShop: Boolean)

    fun onShowOrderItemDetails(hasDetails: Boolean)

    fun onShowPhonePermissionRequestView()

    fun onShowSwipeQuickActionViewWithTutorial()

    fun onSupportButtonClick()

    /**
     * The taxi-plate calls carry days and time as Strings; only onTaxiPlateShown adds city and
     * account.
     */
    fun onTaxiPlateButtonShown(days: String, time: String)

    fun onTaxiPlateMapOpened(days: String, time: String)

    fun onTaxiPlateMarketOpened(days: String, time: String)

    fun onTaxiPlateShown(days: String, time: String, city: String, account: String)

    fun onTaxiPlateTaxiRequested(days: String, time: String)

    fun onThemeSelected(theme: String)

    /**
     * The to-myself meta-thread calls split in two. Actions on selected items take a count and a
     * countBucket String, while the flag and read-state calls take the count alone.
     */
    fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String)

    fun onToMyselfMetaThreadFilterApplied(filter: String)

    fun onToMyselfMetaThreadFlagMails(count: Int)

    fun onToMyselfMetaThreadMarkMailsRead(count: Int)

    fun onToMyselfMetaThreadMarkMailsUnread(count: Int)

    fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String)

    fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String)

    fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String)

    fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String)

    fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String)

    fun onToMyselfMetaThreadUnflagMails(count: Int)

    fun onToMyselfOptionStateChanged(action: String)

    fun onTodoStarted()

    fun onTrustedUrlClicked(urlType: String)

    fun onVideocallsInMenuClicked()

    fun onVideocallsSurveyClosed()

    fun onVideocallsSurveyOpened()

    fun oneTimeCodeActionClick()

    fun openSettingsAction(isHighlighted: Boolean)

    /**
     * Show, Confirm, Cancel and ToggleCheckBox take the same single eventName String, so only the
     * method name tells them apart.
     */
    fun operationConfirmDialogCancel(eventName: String)

    fun operationConfirmDialogConfirm(eventName: String)

    fun operationConfirmDialogShow(eventName: String)

    fun operationConfirmDialogToggleCheckBox(eventName: String)

    fun outdateSendingConfirmationAction(action: String)

    fun outdateSendingConfirmationView()

    fun partnerBuildEvent(current: String, first: String)

    fun passAuthView(serviceType: String, step: String)

    fun permissionReqInstrAction(action: String)

    fun permissionsRequiredActionEnabled()

    fun permissionsRequiredView()

    fun phoneNumberAction(action: String)

    fun phoneNumberError(errorName: String)

    fun phoneNumberView()

    /**
     * unreadCount, accountPosition and accountsCount are three adjacent Ints. With 2 unread in an
     * account among 3, the call is portalWidgetAccountClicked(2, position, 3), where position
     * follows whatever base caller and implementer agree on.
     */
    fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int)

    fun portalWidgetMailToMyselfClicked()

    fun portalWidgetNetworkRequestError()

    fun portalWidgetNetworkRequestSuccess()

    fun portalWidgetNewEmailClicked()

    fun portalWidgetOpenCurrencies()

    fun portalWidgetOpenSearch()

    fun portalWidgetOpenWeather()

    fun portalWidgetRemoved()

    fun portalWidgetRetryButtonClicked()

    fun portalWidgetSignInClicked()

    fun portalWidgetUpdate(installedCount: Int, updatedCount: Int)

    fun prefetchBodySmartReplyEvent(smartReply: Boolean)

    fun processError(value: String)

    fun processNextButtonClicked()

    /**
     * Each profileShare outcome names the package. The internal error adds a message, and
     * profileShareOk calls the package callerPackageName and adds a size Int.
     */
    fun profileShareErrorInternal(packageName: String, message: String)

    fun profileShareErrorInvalidCertificate(packageName: String)

    fun profileShareErrorUnknownPackage(packageName: String)

    fun profileShareNoProfiles(packageName: String)

    fun profileShareOk(callerPackageName: String, size: Int)

    /**
     * hasSmartReplies is a String but hasStageSmartReplies is a Boolean, and isDefault ends the
     * list after pushType and category.
     */
    fun pushAction(action: String, hasSmartReplies: String, hasStageSmartReplies: Boolean, pushType: String, category: String, isDefault: Boolean)

    /**
     * Most QR web-login steps pass a step String. The expired-token, feature-disabled and
     * no-accounts calls carry nothing, and the request error carries an error String.
     */
    fun qrWebLoginChooseAccountClosed(step: String)

    fun qrWebLoginChooseAccountSelected(step: String)

    fun qrWebLoginChooseAccountShown(step: String)

    fun qrWebLoginConfirmCancel(step: String)

    fun qrWebLoginConfirmClosed(step: String)

    fun qrWebLoginConfirmOk(step: String)

    fun qrWebLoginConfirmShown(step: String)

    fun qrWebLoginExpiredTokenError()

    fun qrWebLoginFeatureDisabled()

    fun qrWebLoginNoAccountsPopupLearnMoreClicked()

    fun qrWebLoginNoAccountsPopupShown()

    fun qrWebLoginRequestError(error: String)

    fun qrWebLoginSuccess(step: String)

    /**
     * Quick actions on a thread take (threadsEnabled, metaThreadFolder); only
     * quickActionMarkThread adds a third argument, nameForLogger.
     */
    fun quickActionDeleteThread(threadsEnabled: Boolean, metaThreadFolder: String)

    fun quickActionMarkNoSpamThread(threadsEnabled: Boolean, metaThreadFolder: String)

    fun quickActionMarkSpamThread(threadsEnabled: Boolean, metaThreadFolder: String)

    fun quickActionMarkThread(threadsEnabled: Boolean, metaThreadFolder: String, nameForLogger: String)

    fun quickActionMoveThread(threadsEnabled: Boolean, metaThreadFolder: String)

    fun quickActionMoveToBinThread(threadsEnabled: Boolean, metaThreadFolder: String)

    fun rateAppResult(result: String)

    fun rateAppView()

    fun regShareEmailChooserShown()

    fun regShareSmsChooserShown()

    fun registrationCaptchaViewTypeRecapthca(flow: String)

    fun registrationMycom()

    fun reload()

    fun replyWithoutSmartReply(hasStageSmartReply: Boolean, beenViewed: Boolean, isDefault: Boolean)

    /**
     * reportBanner and reportInterstitial share mediationPositionInBanner and type. The banner
     * form adds bannerPosition first, so its two leading Ints can be swapped without a compile
     * error.
     */
    fun reportBanner(bannerPosition: Int, mediationPositionInBanner: Int, type: String)

    fun reportInterstitial(mediationPositionInBanner: Int, type: String)

    /**
     * reportShrinkFail overloads on argument count: one String for the result alone, and two when
     * a classFailed String is also passed.
     */
    fun reportShrinkFail(result: String)

    fun reportShrinkFail(result: String, classFailed: String)

    fun reportShrinkStart()

    fun reportShrinkSuccess()

    fun requestDeleteAccount()

    fun requestMakeCall()

    fun restoreByCodeActionClick()

    fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean)

    fun scheduleSendAction(tabName: String)

    fun scheduleSendActionCancel(tabName: String)

    fun scheduleSendActionOk(delay: String, tabName: String)

    fun scheduleSendError()

    fun scheduleSendSuccess(delay: String)

    fun searchActionToggleAdvancedSearch()

    fun searchEvent(event: String, type: String)

    fun searchMailsFromContact(from: String)

    fun searchRecentAction()

    fun searchRecentView()

    /**
     * searchResultListClickAction, searchUserStartSearchAction and sendUserStartSearch share (tab,
     * unread, attach, date, folder, category), with date a String between Booleans.
     * sendMailboxSearchResultAnalytics puts a result Boolean in front of the same six.
     */
    fun searchResultListClickAction(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)

    fun searchResultsListQuickAction(action: String, isThreadsEnabled: Boolean)

    fun searchUserStartSearchAction(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)

    fun searchView()

    fun securityAction()

    fun securityError(error: String)

    fun securityView()

    fun sendAccountSecuritySelectAccount(action: String)

    fun sendAccountSecurityView(action: String)

    /**
     * sendActivityAnalytic and sendFragmentAnalytic both pass sizes as Strings with a maxKey and
     * maxSize. The activity form adds a fragmentsSize Int plus maxFragment and maxFragmentSize,
     * while the fragment form puts activityName second.
     */
    fun sendActivityAnalytic(name: String, size: String, maxKey: String, maxSize: String, fragmentsSize: Int, maxFragment: String, maxFragmentSize: String)

    fun sendAddressBookLocalStateAnalytics(size: String)

    fun sendAddressBookSystemStateAnalytics(size: String)

    /**
     * The app-update and reinstall calls take (ruleName, showUpdateDialogCounter), with the
     * counter a Long. sendAnalyticAppUpdateSuccess carries neither.
     */
    fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticAppUpdateSuccess()

    fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnClickByImage()

    fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnShownScreen()

    fun sendAnalyticPushTokenEvent(status: String)

    fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String)

    /**
     * The restore calls share (restoreType, isRestore, moreThanOne) as Strings.
     * sendAnalyticRestoreShown puts timePassed in front and sendRestoreScheduledAnalytic puts
     * timeTillShow in front; both are Strings whose unit the type does not fix.
     */
    fun sendAnalyticRestoreShown(timePassed: String, restoreType: String, isRestore: String, moreThanOne: String)

    fun sendAnalyticStartAuthScreen()

    fun sendAnalyticStartRegScreen()

    fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticTokenAbsentEvent(type: String)

    /**
     * sendAppLaunchStat takes fifteen values, and its flags come in two forms. isThreadsEnabled,
     * isReadPhoneStatePermissionGranted and the last four are Booleans. areNotificationsEnabled,
     * isAdvertisingEnabled, isMetathreadsEnabled and isToMyselfMetaThreadEnabled are Strings. The
     * same kind of on/off state is therefore passed two ways in one call.
     */
    fun sendAppLaunchStat(orientation: String, accountsCount: Int, accountsDomain: String, isThreadsEnabled: Boolean, areNotificationsEnabled: String, isAdvertisingEnabled: String, isMetathreadsEnabled: String, isToMyselfMetaThreadEnabled: String, isReadPhoneStatePermissionGranted: Boolean, design: String, nightTheme: String, isPortalWidgetInstalled: Boolean, isContactsExportEnabled: Boolean, isCallerIdentificationEnabled: Boolean, isPortalEnabled: Boolean)

    fun sendAppNotificationsDisableEvent(firstUsage: Boolean)

    fun sendAppNotificationsEnableEvent(firstUsage: Boolean)

    fun sendAppSize(appSize: String)

    fun sendAppendingQueryParamsHandledAnalytics(name: String)

    fun sendAttachesCount(params: Map<String, String>)

    fun sendAuthDoneAnalytics(domain: String, source: String, isExists: Boolean, total: Int)

    /**
     * sendBackgroundSessionEventAnalytics and sendUserSessionEventAnalytics take the same eleven
     * Strings in the same order, from errorsCount to appTrafficTx. Counts reach them as text, and
     * each RX/TX pair sits side by side, so a swapped pair still compiles.
     */
    fun sendBackgroundSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String, apiTXsend: String, adSlotRX: String, adSlotTX: String, adLinkRX: String, adLinkTX: String, appTrafficRx: String, appTrafficTx: String)

    fun sendBannerTrackingRedirectFailedAnalytics()

    fun sendBonusActivityOpenedAnalytics(from: String)

    fun sendBonusCardBackButtonClickedAnalytic(partner: String, account: String)

    fun sendBonusCardClickedAnalytic(account: String, partner: String)

    fun sendBonusCrossClickedAnalytic(location: String)

    fun sendBonusDiscountsListIsShown(account: String, count: Int)

    fun sendBonusNoDiscountsErrorAnalytic()

    fun sendBonusNoInternetErrorAnalytic()

    fun sendBonusOfflineOpenedAnalytic(isHighlighted: Boolean)

    fun sendBonusPromoViewClickedAnalytic()

    fun sendBonusRetryButtonClickedAnalytic()

    fun sendBonusSeeDiscountsButtonClickedAction()

    fun sendBonusTermOfAgreementClicked()

    fun sendBonusWelcomeScreenOpenedAction()

    fun sendCalendarClickAnalytics()

    fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean)

    fun sendCantShowBanner(position: Int)

    fun sendConnectionSamplings(samplings: Map<String, String>)

    fun sendCovidClickAnalytics()

    fun sendDBUpdateDurationAnalytics(time: String, resultName: String)

    fun sendDarkThemeAnalytic(action: String)

    fun sendDeleteAnalytics()

    fun sendDomainClickedAnalytics(index: Int)

    fun sendDomainSuggestionFlowAnalytics(flow: String)

    fun sendEditModeAnalyticEvent(actionName: String)

    fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean)

    fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean)

    fun sendEmailWithPlateHasBeenOpened(account: String, name: String, messageId: String)

    fun sendFeedbackAnalytics()

    fun sendFinesClickAnalytics()

    fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String)

    fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String)

    fun sendInstallInfoAnalytic(packageName: String)

    fun sendLibVerifyAnalytic()

    fun sendLinkHasBeenReplacedAnalytics(name: String)

    fun sendLoginDomainSuggested()

    fun sendLoginEditStarted()

    fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)

    fun sendMarkNoSpamAnalytics()

    fun sendMarkSpamAnalytics()

    fun sendMessageListEventAnalytics(event: String)

    fun sendMessageSentAnalytics(params: Map<String, String>)

    fun sendMoveToBinAnalytics()

    /**
     * Of the eleven parameters, all are Booleans except soundEnabledFromApp, a String in sixth
     * place. Nothing in the types keeps the ten Booleans apart.
     */
    fun sendNotificationSettingAnalytics(enabledApp: Boolean, enabledSystem: Boolean, enabledCommon: Boolean, firstUsage: Boolean, soundEnabledFromSystem: Boolean, soundEnabledFromApp: String, soundEnabled: Boolean, enabledFilterSender: Boolean, enabledFilterMessagesInFolders: Boolean, enabledFilterSocial: Boolean, enabledFilterNewsletter: Boolean)

    /**
     * sendNotificationSwipedInfo and the five-argument sendPushAnalytics share (hasSmartReplies as
     * a String, hasStageSmartReplies, isDefaultSmartReplies, pushType, category). The one-argument
     * sendPushAnalytics takes only a type.
     */
    fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String)

    fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int)

    fun sendOnDisclaimerClickAnalyticEvent()

    fun sendOnDrawerExpanded(bannersCount: Int, counter: String)

    fun sendOnDrawerOpened(bannersCount: Int, counter: String)

    fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean)

    fun sendOnEnteredInMailPortalActivity(time: String)

    fun sendOnEnteredInSlideStackActivity(time: String)

    fun sendOnStopMailPortalActivity()

    fun sendOnStopSlideStackActivity()

    fun sendOnlineBonusClickAnalytics()

    fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?)

    fun sendOpenDisclaimerDialogViewAnalyticEvent()

    fun sendParsePushMessageError(data: Map<String, String>, error: String)

    fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String)

    fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)

    fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)

    fun sendPaymentPlateAnalytics(account: String, skin: String, merchant: String, messageId: String, status: String)

    fun sendPermissionsInstructionFakeClick()

    /**
     * Both prefetch calls take retryCounter as a String, so the caller formats the attempt number;
     * the result call adds a status.
     */
    fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String)

    fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String)

    fun sendPromotePushOpened(type: String)

    fun sendPromotePushReceived(type: String)

    fun sendPushAnalytics(type: String)

    fun sendPushAnalytics(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String)

    fun sendPushPayActionClickedAnalytics(skin: String)

    fun sendPushReceivedButNotShow(error: String)

    /**
     * The push register and unregister failure calls take the Exception itself, leaving the
     * implementer to pick what to read from it. The success calls take nothing.
     */
    fun sendPushRegisterFailAnalytics(ex: Exception)

    fun sendPushRegisterSuccessAnalytics()

    fun sendPushUnregisterFailAnalytics(ex: Exception)

    fun sendPushUnregisterSuccessAnalytics()

    fun sendPushWithPayActionAnalytics(skin: String)

    fun sendQuickActionAnalyticEvent(actionName: String)

    fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String)

    fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String)

    fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String)

    fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String)

    fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String)

    fun sendSharingRequestEmail()

    fun sendSharingRequestSms()

    /**
     * stage is a String here, while the smart-reply view and fast-reply calls take stage as a
     * Boolean.
     */
    fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean)

    fun sendStartSending(type: String)

    fun sendSystemNotificationsDisableEvent(firstUsage: Boolean)

    fun sendSystemNotificationsEnableEvent(firstUsage: Boolean)

    fun sendThemeEnabled(themeEnabled: Boolean)

    fun sendUnsubscribeAnalytics()

    fun sendUserSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String, apiTXsend: String, adSlotRX: String, adSlotTX: String, adLinkRX: String, adLinkTX: String, appTrafficRx: String, appTrafficTx: String)

    fun sendUserStartSearch(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)

    fun sendViewedMessagesCountAnalytic(event: String)

    fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean)

    fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean)

    fun setInternetRuFromDeeplink()

    fun settingsAbout()

    fun settingsAdsAction(newValue: String)

    fun settingsBccAction(action: String)

    fun settingsFiltersError(errorClassName: String)

    fun settingsFiltersView()

    fun settingsFoldersError(errorClassName: String)

    fun settingsFoldersView()

    fun settingsHelpAction()

    fun settingsImapSentEvent(domain: String, newValue: String)

    fun settingsNameAvatarAction(action: String)

    fun settingsNameAvatarError(errorDescription: String, domain: String)

    fun settingsNameAvatarView()

    fun settingsSignatureView()

    fun settingsView(archive: Boolean, isPinEnabled: Boolean, isFingerPrintEnabled: Boolean)

    fun sharingProviderAction()

    fun showAddContactDialog()

    fun showAvatarSourceDialog()

    fun showImagesBtnPressed(preferenceState: String)

    fun showImagesBtnVisible(preferenceState: String)

    fun showUnknownError()

    fun signOutAction()

    /**
     * smartReplyPushAction and smartReplyPushActionClickTypeEdit both put a stage Boolean before
     * isDefault, though it is named hasStageSmartReplies in one and hasStageSmartReply in the
     * other. The Stage-suffixed click call drops it.
     */
    fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean)

    fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean)

    fun smartReplyPushClickStageTypeEdit(isDefault: Boolean)

    fun smartReplyPushClickTypeEdit(isDefault: Boolean)

    /**
     * The sent calls take a from String first. The non-Stage forms then take hasStageReply and
     * isDefault, while the Stage forms keep only isDefault.
     */
    fun smartReplySentAction(from: String, hasStageReply: Boolean, isDefault: Boolean)

    fun smartReplySentStageAction(from: String, isDefault: Boolean)

    fun smartReplySentWithEditAction(from: String, hasStageReply: Boolean, isDefault: Boolean)

    fun smartReplySentWithEditStageAction(from: String, isDefault: Boolean)

    fun smileInsertEvent()

    fun smsLibverifyAction()

    fun socialLinksView(type: String)

    fun stickerInsertEvent(from: String, packName: String)

    fun storageAccessNotShown()

    fun storageAccessViewResolutionState(resolution: String)

    fun threadEditLogAction(action: String, place: String)

    fun threadMessagesView(isLaunchFromPush: Boolean)

    /**
     * enableMailDarkTheme is a Boolean while userDarkThemeSetting is text, so the user's setting
     * arrives in whatever String form the caller uses.
     */
    fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String)

    fun trackInstalledAppsAnalytic(params: Map<String, String>)

    fun unsubscribeDeletePromoAction()

    fun unsubscribeDeletePromoResult(code: String)

    fun updateCredentialsAnalytics(domain: String)

    fun userOptOutAction()

    /**
     * userOptOutAction has a no-argument form and a (domain, action) form.
     */
    fun userOptOutAction(domain: String, action: String)

    fun userOptOutView()

    fun webViewInflateError()

    /**
     * webviewInterfaceError and webviewInterfaceLog both take a String-to-String map, so the two
     * differ only by name, and the caller sets the map's keys.
     */
    fun webviewInterfaceError(params: Map<String, String>)

    fun webviewInterfaceLog(params: Map<String, String>)

    fun welcomeView()
}
