/*
 * Turns typed analytics calls into named events whose parameters are all text, and hands each one
 * to a single private sink, logEvent. Each override builds its own HashMap and fills it with
 * string-literal keys and its arguments as values. Int, Long, Boolean and nullable Boolean
 * arguments become text through toString, while String arguments go in unchanged. Each override
 * makes exactly one logEvent call. Apart from the Context used to reach the EventLogger, no event,
 * map or logger is kept between calls, so the methods can be called in any order. Several
 * overloads send the same event name with different key sets, and the methods that take a Map copy
 * or merge the caller's map before sending.
 */
package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Sends each event through the EventLogger the application's Locator holds at the time of the
 * call, so events follow the logger that the analytics set-up registers last. Generated from
 * MailAppAnalytics: the event is named after the method, and its parameters go as string values
 * under their names. moneyTransferWebFormOpen keeps the interface's empty body.
 */
class MailAppAnalyticsImpl(private val context: Context) : MailAppAnalytics {

    /**
     * Every event in this class leaves through here, and the name and map reach
     * EventLogger.logEvent as they are. The parameter is typed HashMap rather than Map, so the
     * Map-taking overrides below wrap their argument in HashMap(...) before calling. The same
     * requirement is why networkCommandAnalytics and sendParsePushMessageError declare a mutable
     * HashMap before they merge into it.
     */
    private fun logEvent(name: String, params: HashMap<String, String>) {
        // Nothing here catches exceptions. An error thrown by Locator.from, by locate or by the
        // logger's logEvent propagates out of whichever analytics method was called, and back into
        // its caller. The lookup is repeated on each call, and no reference to the logger is
        // stored in a field.
        Locator.from(context).locate(EventLogger::class.java).logEvent(name, params)
    }

    /**
     * The event name is formed from the method name: its first letter is raised, and an underscore
     * goes before the last camel-case word, so accessErrorProfileNull gives
     * AccessErrorProfile_null. Names and keys are string literals, so renaming a method or a
     * parameter leaves what is sent unchanged. Editing a literal, by contrast, changes the event
     * stream. No arguments means a new, empty HashMap.
     */
    override fun accessErrorProfileNull() {
        logEvent("AccessErrorProfile_null", HashMap())
    }

    /**
     * Worked example: position 3 and hasUnread true produce the map {position=3, hasUnread=true},
     * with both values as strings. Int.toString gives plain decimal, and a negative position keeps
     * its minus sign. Boolean.toString gives exactly true or false.
     */
    override fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean) {
        logEvent("AccountsPopupAccount_clicked", hashMapOf("position" to position.toString(), "hasUnread" to hasUnread.toString()))
    }

    /**
     * Takes no arguments, so the event carries no parameters. A fresh HashMap per call means no
     * two events share one map instance.
     */
    override fun accountsPopupAccountsUpdated() {
        logEvent("AccountsPopupAccounts_updated", HashMap())
    }

    /**
     * cancelWay goes in unchanged. An empty string is sent as an empty value under cancelWay
     * rather than being dropped, because nothing here trims or checks it.
     */
    override fun accountsPopupCancelled(cancelWay: String) {
        logEvent("AccountsPopup_cancelled", hashMapOf("cancelWay" to cancelWay))
    }

    /**
     * accountsCount is sent as decimal text, so 0 becomes the string 0 and the key is still
     * present. Both keys are in the map on each call.
     */
    override fun accountsPopupView(accountsCount: Int, hasUnread: Boolean) {
        logEvent("AccountsPopup_view", hashMapOf("accountsCount" to accountsCount.toString(), "hasUnread" to hasUnread.toString()))
    }

    /**
     * All three arguments are already strings and go in unchanged under keys equal to their
     * parameter names. The keys are distinct, so the map has exactly three entries.
     */
    override fun adCaseState(adDisplayCase: String, bannerSettingsHash: String, closedBanners: String) {
        logEvent("AdCase_state", hashMapOf("adDisplayCase" to adDisplayCase, "bannerSettingsHash" to bannerSettingsHash, "closedBanners" to closedBanners))
    }

    /**
     * The key pair banner and parameters is shared with adGooRequestEvent, adImpressionsEvent and
     * addGooReceiveEvent. Only the event name tells those four apart.
     */
    override fun adClickEvent(banner: String, parameters: String) {
        logEvent("AdClick_event", hashMapOf("banner" to banner, "parameters" to parameters))
    }

    /**
     * The Fb methods do not use one key name for the mediation index. The two receive events send
     * currentMediationPosition, while adFbRequestEvent sends mediationPosition, so a query joining
     * requests to receipts must map one key onto the other. Example: adError x, position 2 and
     * currentMediationPosition 0 give {adError=x, position=2, currentMediationPosition=0}.
     */
    override fun adFbReceiveError(adError: String, position: Int, currentMediationPosition: Int) {
        logEvent("AdFbReceive_error", hashMapOf("adError" to adError, "position" to position.toString(), "currentMediationPosition" to currentMediationPosition.toString()))
    }

    /**
     * Carries the same keys as adFbReceiveError minus adError. An error event and a success event
     * for the same slot therefore differ in that one key as well as in name.
     */
    override fun adFbReceiveOk(position: Int, currentMediationPosition: Int) {
        logEvent("AdFbReceive_ok", hashMapOf("position" to position.toString(), "currentMediationPosition" to currentMediationPosition.toString()))
    }

    /**
     * position and mediationPosition are Ints rendered as decimal text. This is the only Fb event
     * that uses the key mediationPosition.
     */
    override fun adFbRequestEvent(position: Int, mediationPosition: Int) {
        logEvent("AdFbRequest_event", hashMapOf("position" to position.toString(), "mediationPosition" to mediationPosition.toString()))
    }

    /**
     * The Flu methods name their index key mediation and their failure key error, rather than the
     * Fb names currentMediationPosition and adError. The error text goes in unchanged.
     */
    override fun adFluReceiveEventError(error: String, position: Int, mediation: Int) {
        logEvent("AdFluReceiveEvent_error", hashMapOf("error" to error, "position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * Same keys as adFluRequestEvent below. Only the event names AdFluReceiveEvent_ok and
     * AdFluRequest_event separate a receipt from a request.
     */
    override fun adFluReceiveEventOk(position: Int, mediation: Int) {
        logEvent("AdFluReceiveEvent_ok", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * position and mediation go out as decimal text, with no range check. A value of -1 would be
     * sent as the string -1.
     */
    override fun adFluRequestEvent(position: Int, mediation: Int) {
        logEvent("AdFluRequest_event", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * Unlike the String error fields of the Fb and Flu error events, errorCode here is an Int
     * turned into decimal text. Example: errorCode 3 with position 1 and mediation 0 gives
     * {errorCode=3, position=1, mediation=0}.
     */
    override fun adGooReceiveError(errorCode: Int, position: Int, mediation: Int) {
        logEvent("AdGooReceive_error", hashMapOf("errorCode" to errorCode.toString(), "position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * Shares position and mediation with the other Goo events, and adds nothing beyond them.
     */
    override fun adGooReceiveOk(position: Int, mediation: Int) {
        logEvent("AdGooReceive_ok", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * The event names AdGoo_request and AdGooRequest_event (the latter from adGooRequestEvent)
     * differ only by where the underscore falls. This one takes Int slot indices, while the other
     * takes banner and parameters strings.
     */
    override fun adGooRequest(position: Int, mediation: Int) {
        logEvent("AdGoo_request", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * Despite the similar method name, this sends the banner and parameters key pair rather than
     * the position and mediation keys used by adGooRequest.
     */
    override fun adGooRequestEvent(banner: String, parameters: String) {
        logEvent("AdGooRequest_event", hashMapOf("banner" to banner, "parameters" to parameters))
    }

    /**
     * Sends the same keys as adClickEvent under a different event name. Both values pass through
     * unchanged.
     */
    override fun adImpressionsEvent(banner: String, parameters: String) {
        logEvent("AdImpressions_event", hashMapOf("banner" to banner, "parameters" to parameters))
    }

    /**
     * The three adInterstitialClick methods each send a single adLocation key, and differ only in
     * the event-name suffix after the underscore.
     */
    override fun adInterstitialClickAction(adLocation: String) {
        logEvent("AdInterstitialClick_action", hashMapOf("adLocation" to adLocation))
    }

    /**
     * Identical map to adInterstitialClickAction. Only the event name differs.
     */
    override fun adInterstitialClickFacebook(adLocation: String) {
        logEvent("AdInterstitialClick_facebook", hashMapOf("adLocation" to adLocation))
    }

    /**
     * Identical map to the other two click methods. A consumer counting interstitial clicks across
     * variants must sum the three event names.
     */
    override fun adInterstitialClickFlurry(adLocation: String) {
        logEvent("AdInterstitialClick_flurry", hashMapOf("adLocation" to adLocation))
    }

    /**
     * The error is an Int errorCode here, while the two suffixed siblings take a String
     * errorReason. Reading the failure across all three therefore needs both key names.
     */
    override fun adInterstitialError(errorCode: Int, adLocation: String) {
        logEvent("AdInterstitial_error", hashMapOf("errorCode" to errorCode.toString(), "adLocation" to adLocation))
    }

    /**
     * errorReason is a String and goes in unchanged, next to adLocation.
     */
    override fun adInterstitialErrorFacebook(errorReason: String, adLocation: String) {
        logEvent("AdInterstitialError_facebook", hashMapOf("errorReason" to errorReason, "adLocation" to adLocation))
    }

    /**
     * Same two keys as adInterstitialErrorFacebook, under its own event name.
     */
    override fun adInterstitialErrorFlurry(errorReason: String, adLocation: String) {
        logEvent("AdInterstitialError_flurry", hashMapOf("errorReason" to errorReason, "adLocation" to adLocation))
    }

    /**
     * The three view methods mirror the click trio: one adLocation key each, with distinct event
     * names.
     */
    override fun adInterstitialView(adLocation: String) {
        logEvent("AdInterstitial_view", hashMapOf("adLocation" to adLocation))
    }

    /**
     * Same single-key map as adInterstitialView.
     */
    override fun adInterstitialViewFacebook(adLocation: String) {
        logEvent("AdInterstitialView_facebook", hashMapOf("adLocation" to adLocation))
    }

    /**
     * Same single-key map as adInterstitialView, under the _flurry suffix as written in the
     * literal.
     */
    override fun adInterstitialViewFlurry(adLocation: String) {
        logEvent("AdInterstitialView_flurry", hashMapOf("adLocation" to adLocation))
    }

    /**
     * The MT methods cover a request, an error with a reason string, and an ok. All three carry
     * position and mediation as decimal text.
     */
    override fun adMTRequest(position: Int, mediation: Int) {
        logEvent("AdMT_request", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * reason goes in unchanged, so the request, error and ok events for one slot can be matched on
     * position and mediation.
     */
    override fun adMTRequestError(reason: String, position: Int, mediation: Int) {
        logEvent("AdMTRequest_error", hashMapOf("reason" to reason, "position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * Same keys as adMTRequest. The event name alone marks success.
     */
    override fun adMTRequestOk(position: Int, mediation: Int) {
        logEvent("AdMTRequest_ok", hashMapOf("position" to position.toString(), "mediation" to mediation.toString()))
    }

    /**
     * onScreen becomes true or false, and index becomes decimal text. The event name keeps the
     * spelling Spiner exactly as written in the literal.
     */
    override fun adSpinerHidedEvent(onScreen: Boolean, index: Int) {
        logEvent("AdSpinerHided_event", hashMapOf("onScreen" to onScreen.toString(), "index" to index.toString()))
    }

    /**
     * This is the widest of the AddCategoryAlert events, with four string keys.
     * addCategoryAlertActionAdd replaces action with category, and addCategoryAlertActionClick
     * drops action, so the key sets differ along with the names.
     */
    override fun addCategoryAlertAction(action: String, viewType: String, metathreads: String, type: String) {
        logEvent("AddCategoryAlert_action", hashMapOf("action" to action, "viewType" to viewType, "metathreads" to metathreads, "type" to type))
    }

    /**
     * category takes the place that action has in addCategoryAlertAction. The other three keys
     * match it.
     */
    override fun addCategoryAlertActionAdd(category: String, viewType: String, metathreads: String, type: String) {
        logEvent("AddCategoryAlertAction_add", hashMapOf("category" to category, "viewType" to viewType, "metathreads" to metathreads, "type" to type))
    }

    /**
     * Carries viewType, metathreads and type only, with no action or category key.
     */
    override fun addCategoryAlertActionClick(viewType: String, metathreads: String, type: String) {
        logEvent("AddCategoryAlertAction_click", hashMapOf("viewType" to viewType, "metathreads" to metathreads, "type" to type))
    }

    /**
     * Two keys. metathreads is not sent here, unlike the three methods above.
     */
    override fun addCategoryAlertAddFilterAlert(viewType: String, type: String) {
        logEvent("AddCategoryAlertAddFilter_alert", hashMapOf("viewType" to viewType, "type" to type))
    }

    /**
     * action sits between viewType and type in the literal. The order is irrelevant, because a
     * HashMap keeps no insertion order.
     */
    override fun addCategoryAlertAddFilterAlertAction(viewType: String, action: String, type: String) {
        logEvent("AddCategoryAlertAddFilterAlert_action", hashMapOf("viewType" to viewType, "action" to action, "type" to type))
    }

    /**
     * Only metathreads and type are sent, with no viewType.
     */
    override fun addCategoryAlertView(metathreads: String, type: String) {
        logEvent("AddCategoryAlert_view", hashMapOf("metathreads" to metathreads, "type" to type))
    }

    /**
     * action passes through as given. The method does not restrict it to a fixed set of values.
     */
    override fun addContactDialogueAction(action: String) {
        logEvent("AddContactDialogue_action", hashMapOf("action" to action))
    }

    /**
     * By its key set, banner and parameters, this belongs with adClickEvent and
     * adImpressionsEvent. Its event name is AddGooReceive_event.
     */
    override fun addGooReceiveEvent(banner: String, parameters: String) {
        logEvent("AddGooReceive_event", hashMapOf("banner" to banner, "parameters" to parameters))
    }

    /**
     * No parameters. This event and adsReadMsgView share the AdsReadMsg prefix and differ only in
     * the suffix.
     */
    override fun adsReadMsgAction() {
        logEvent("AdsReadMsg_action", HashMap())
    }

    /**
     * No parameters, matching adsReadMsgAction in shape.
     */
    override fun adsReadMsgView() {
        logEvent("AdsReadMsg_view", HashMap())
    }

    /**
     * Sends AmpLoading_error with an empty map. No error detail is passed in, so none is recorded.
     */
    override fun ampLoadingError() {
        logEvent("AmpLoading_error", HashMap())
    }

    /**
     * Six string fields are passed straight through. Nothing here reads the app version, OS or
     * locale itself, so the caller supplies every value, and empty strings are sent as empty
     * values.
     */
    override fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String) {
        logEvent("App_install", hashMapOf("appVersion" to appVersion, "platform" to platform, "osVersion" to osVersion, "language" to language, "deviceName" to deviceName, "region" to region))
    }

    /**
     * The archive trio differs by key set: this message-list variant adds metaThreadFolder, while
     * the search and thread variants send only selectedItemsCount and evaluate. The same shape
     * repeats for delete, markNoSpam, markSpam, move and moveToBin below.
     */
    override fun archiveSelectedMailsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("ArchiveSelectedMailsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount goes out as decimal text. evaluate goes in unchanged.
     */
    override fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("ArchiveSelectedMailsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant, under its own event name.
     */
    override fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("ArchiveSelectedMailsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * isExistingAccountLogin is the only non-string field. isRestore and moreThanOne already
     * arrive as strings and are not converted, so their text is whatever the caller formatted, and
     * it need not be true or false.
     */
    override fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String, from: String, domain: String, authType: String) {
        logEvent("AuthDone_action", hashMapOf("isExistingAccountLogin" to isExistingAccountLogin.toString(), "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne, "from" to from, "domain" to domain, "authType" to authType))
    }

    /**
     * isExistingAccountLogin becomes true or false. domain, authType and failType pass as given.
     */
    override fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String) {
        logEvent("AuthFailed_action", hashMapOf("isExistingAccountLogin" to isExistingAccountLogin.toString(), "domain" to domain, "authType" to authType, "failType" to failType))
    }

    /**
     * step and type go in unchanged, with no further keys.
     */
    override fun authNavigationBackAction(step: String, type: String) {
        logEvent("AuthNavigationBack_action", hashMapOf("step" to step, "type" to type))
    }

    /**
     * errorDescription is recorded as given. An empty description leaves an empty value under its
     * key.
     */
    override fun badAdBindError(errorDescription: String) {
        logEvent("BadAdBind_error", hashMapOf("errorDescription" to errorDescription))
    }

    /**
     * A single error key, unlike badAdBindError, which uses errorDescription.
     */
    override fun badAdError(error: String) {
        logEvent("BadAd_error", hashMapOf("error" to error))
    }

    /**
     * Four string keys pass through unchanged, rbId and placementId among them. None is parsed or
     * checked here.
     */
    override fun badAdView(rbId: String, provider: String, missingRes: String, placementId: String) {
        logEvent("BadAd_view", hashMapOf("rbId" to rbId, "provider" to provider, "missingRes" to missingRes, "placementId" to placementId))
    }

    /**
     * The bonusOffline methods mostly send the key pair partner and account. The exceptions are
     * bonusOfflineFullscreenBarcode and bonusOfflineSidebarView.
     */
    override fun bonusOfflineCardBarcodeClicked(partner: String, account: String) {
        logEvent("BonusOfflineCardBarcode_clicked", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * Same partner and account map as the barcode click, under its own event name.
     */
    override fun bonusOfflineCardDetailsClicked(partner: String, account: String) {
        logEvent("BonusOfflineCardDetails_clicked", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * Breaks the partner and account pattern: id and timeUTC are Longs rendered as decimal text,
     * and there is no partner key. Example: id 42 and timeUTC 1000 give {id=42, account=...,
     * timeUTC=1000}.
     */
    override fun bonusOfflineFullscreenBarcode(id: Long, account: String, timeUTC: Long) {
        logEvent("BonusOfflineFullscreen_barcode", hashMapOf("id" to id.toString(), "account" to account, "timeUTC" to timeUTC.toString()))
    }

    /**
     * partner and account only, like its siblings.
     */
    override fun bonusOfflineHelpClicked(partner: String, account: String) {
        logEvent("BonusOfflineHelp_clicked", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * Same two keys. Only the suffix _barcode separates it from bonusOfflineLoadingImage.
     */
    override fun bonusOfflineLoadingBarcode(partner: String, account: String) {
        logEvent("BonusOfflineLoading_barcode", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * Same two keys as bonusOfflineLoadingBarcode, with the suffix _image.
     */
    override fun bonusOfflineLoadingImage(partner: String, account: String) {
        logEvent("BonusOfflineLoading_image", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * highlighted is a nullable Boolean, and Kotlin's toString on a null reference returns the
     * text null. The map therefore gets true, false or the string null, and the call does not
     * throw on null.
     */
    override fun bonusOfflineSidebarView(highlighted: Boolean?) {
        logEvent("BonusOfflineSidebar_view", hashMapOf("highlighted" to highlighted.toString()))
    }

    /**
     * partner and account only.
     */
    override fun bonusOfflineSwipeAddress(partner: String, account: String) {
        logEvent("BonusOfflineSwipe_address", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * No parameters. The other bottomAppBar methods below carry from or side keys.
     */
    override fun bottomAppBarLongClickAccount() {
        logEvent("BottomAppBarLongClick_account", HashMap())
    }

    /**
     * from goes in unchanged, under the same key as bottomAppBarSendFoldersAnalyticInvoke.
     */
    override fun bottomAppBarSendAccountAnalyticInvoke(from: String) {
        logEvent("BottomAppBarSendAccountAnalytic_invoke", hashMapOf("from" to from))
    }

    /**
     * Sends an empty map.
     */
    override fun bottomAppBarSendFabClickedAnalytics() {
        logEvent("BottomAppBarSendFabClicked_analytics", HashMap())
    }

    /**
     * Same from key as the account variant. The two differ only by event name.
     */
    override fun bottomAppBarSendFoldersAnalyticInvoke(from: String) {
        logEvent("BottomAppBarSendFoldersAnalytic_invoke", hashMapOf("from" to from))
    }

    /**
     * side passes through as given.
     */
    override fun bottomAppBarSendSwipeAccountAnalytic(side: String) {
        logEvent("BottomAppBarSendSwipeAccount_analytic", hashMapOf("side" to side))
    }

    /**
     * The three browserScreenAction methods take no arguments, and only their event names differ.
     */
    override fun browserScreenActionCopyLink() {
        logEvent("BrowserScreenActionCopy_link", HashMap())
    }

    /**
     * Empty map, with the event name BrowserScreenActionOpen_in.
     */
    override fun browserScreenActionOpenIn() {
        logEvent("BrowserScreenActionOpen_in", HashMap())
    }

    /**
     * Empty map, with the event name BrowserScreenAction_share.
     */
    override fun browserScreenActionShare() {
        logEvent("BrowserScreenAction_share", HashMap())
    }

    /**
     * scaleSize arrives as a String, so no number formatting happens here.
     */
    override fun chooseImageCompressionAction(scaleSize: String) {
        logEvent("ChooseImageCompression_action", hashMapOf("scaleSize" to scaleSize))
    }

    /**
     * email goes in as a parameter value, unchanged.
     */
    override fun choseSenderEmailActionChose(email: String) {
        logEvent("ChoseSenderEmailAction_chose", hashMapOf("email" to email))
    }

    /**
     * The same ChoseSenderEmailAction prefix as choseSenderEmailActionChose, but with no email
     * key.
     */
    override fun choseSenderEmailActionList() {
        logEvent("ChoseSenderEmailAction_list", HashMap())
    }

    /**
     * isHighlighted becomes true or false. name passes as given.
     */
    override fun clickSettingsItemAction(isHighlighted: Boolean, name: String) {
        logEvent("ClickSettingsItem_action", hashMapOf("isHighlighted" to isHighlighted.toString(), "name" to name))
    }

    /**
     * Empty map.
     */
    override fun clickTodoMenuItem() {
        logEvent("ClickTodoMenu_item", HashMap())
    }

    /**
     * Shares viewCase and isCloudInstalled with sendOpenAppCloudAnalytic. There isCloudInstalled
     * is nullable and can go out as null, while here it is a plain Boolean that is only ever true
     * or false.
     */
    override fun cloudFixButton(viewCase: String, isCloudInstalled: Boolean) {
        logEvent("CloudFix_button", hashMapOf("viewCase" to viewCase, "isCloudInstalled" to isCloudInstalled.toString()))
    }

    /**
     * time is a Long sent as decimal text. quality and attachName pass as given.
     */
    override fun compressImageState(quality: String, attachName: String, time: Long) {
        logEvent("CompressImage_state", hashMapOf("quality" to quality, "attachName" to attachName, "time" to time.toString()))
    }

    /**
     * Empty map.
     */
    override fun confirmDeleteRequest() {
        logEvent("ConfirmDelete_request", HashMap())
    }

    /**
     * Empty map. The contactAccessViewResolutionState method below carries the resolution.
     */
    override fun contactAccessViewNotShown() {
        logEvent("ContactAccessViewNot_shown", HashMap())
    }

    /**
     * resolution goes in unchanged.
     */
    override fun contactAccessViewResolutionState(resolution: String) {
        logEvent("ContactAccessViewResolution_state", hashMapOf("resolution" to resolution))
    }

    /**
     * count goes out as decimal text. A count of 0 is sent as 0, not omitted.
     */
    override fun contactExportAttemptionResult(result: String, count: Int) {
        logEvent("ContactExportAttemption_result", hashMapOf("result" to result, "count" to count.toString()))
    }

    /**
     * Empty map.
     */
    override fun contactExportStarted() {
        logEvent("ContactExport_started", HashMap())
    }

    /**
     * action and from pass through unchanged.
     */
    override fun contactInfoActionClicked(action: String, from: String) {
        logEvent("ContactInfoAction_clicked", hashMapOf("action" to action, "from" to from))
    }

    /**
     * The four contactInfo methods from here down send only from, and differ by event name.
     */
    override fun contactInfoSaveContact(from: String) {
        logEvent("ContactInfoSave_contact", hashMapOf("from" to from))
    }

    /**
     * from only.
     */
    override fun contactInfoStartFilter(from: String) {
        logEvent("ContactInfoStart_filter", hashMapOf("from" to from))
    }

    /**
     * from only.
     */
    override fun contactInfoView(from: String) {
        logEvent("ContactInfo_view", hashMapOf("from" to from))
    }

    /**
     * from only.
     */
    override fun contactInfoWriteLetter(from: String) {
        logEvent("ContactInfoWrite_letter", hashMapOf("from" to from))
    }

    /**
     * The two contactNotificationAction overloads send the same event name,
     * ContactNotification_action, with disjoint keys. This one sends action, and the other sends
     * place and needMute, so a consumer tells them apart only by which keys are present.
     */
    override fun contactNotificationAction(action: String) {
        logEvent("ContactNotification_action", hashMapOf("action" to action))
    }

    /**
     * needMute becomes true or false. There is no action key in this overload.
     */
    override fun contactNotificationAction(place: String, needMute: Boolean) {
        logEvent("ContactNotification_action", hashMapOf("place" to place, "needMute" to needMute.toString()))
    }

    /**
     * Empty map.
     */
    override fun contactNotificationView() {
        logEvent("ContactNotification_view", HashMap())
    }

    /**
     * result goes in unchanged.
     */
    override fun contactPermissionToExportRequest(result: String) {
        logEvent("ContactPermissionToExport_request", hashMapOf("result" to result))
    }

    /**
     * Empty map.
     */
    override fun contactsCallsShown() {
        logEvent("ContactsCalls_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun contactsOnCallsClicked() {
        logEvent("ContactsOnCalls_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun contactsView() {
        logEvent("Contacts_view", HashMap())
    }

    /**
     * step passes as given.
     */
    override fun createMailAccActionClick(step: String) {
        logEvent("CreateMailAccAction_click", hashMapOf("step" to step))
    }

    /**
     * isCodeAuthEnabled becomes true or false.
     */
    override fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean) {
        logEvent("DefaultAuthTypeSettings_action", hashMapOf("isCodeAuthEnabled" to isCodeAuthEnabled.toString()))
    }

    /**
     * expectedCodeAuthValue becomes true or false. It is sent under its own key rather than under
     * isCodeAuthEnabled.
     */
    override fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean) {
        logEvent("DefaultAuthTypeSettings_error", hashMapOf("expectedCodeAuthValue" to expectedCodeAuthValue.toString()))
    }

    /**
     * Empty map.
     */
    override fun defaultAuthTypeSettingsView() {
        logEvent("DefaultAuthTypeSettings_view", HashMap())
    }

    /**
     * errorName goes in unchanged.
     */
    override fun deleteAccountError(errorName: String) {
        logEvent("DeleteAccount_error", hashMapOf("errorName" to errorName))
    }

    /**
     * The delete trio matches the archive trio in shape, and only the message-list variant has
     * metaThreadFolder. Example: 5 items give selectedItemsCount=5.
     */
    override fun deleteSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("DeleteSelectedItemsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount and evaluate only.
     */
    override fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("DeleteSelectedItemsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("DeleteSelectedItemsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * action goes in unchanged.
     */
    override fun editMessageAction(action: String) {
        logEvent("EditMessage_action", hashMapOf("action" to action))
    }

    /**
     * count goes out as decimal text.
     */
    override fun editMessageActionAddAttach(count: Int) {
        logEvent("EditMessageActionAdd_attach", hashMapOf("count" to count.toString()))
    }

    /**
     * Seven keys. The three counts are Ints turned into decimal text, and bodyLength and
     * signatureLength arrive as strings and are not converted. isFromSmartReply becomes true or
     * false. Example: attachCount 2, stickersCount 0 and moneyCount 0 give attachCount=2,
     * stickersCount=0 and moneyCount=0.
     */
    override fun editMessageActionSend(attachCount: Int, stickersCount: Int, moneyCount: Int, mail: String, bodyLength: String, signatureLength: String, isFromSmartReply: Boolean) {
        logEvent("EditMessageAction_send", hashMapOf("attachCount" to attachCount.toString(), "stickersCount" to stickersCount.toString(), "moneyCount" to moneyCount.toString(), "mail" to mail, "bodyLength" to bodyLength, "signatureLength" to signatureLength, "isFromSmartReply" to isFromSmartReply.toString()))
    }

    /**
     * action goes in unchanged.
     */
    override fun editMessageAttachAction(action: String) {
        logEvent("EditMessageAttach_action", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun editMessageAttachActionCamera() {
        logEvent("EditMessageAttachAction_camera", HashMap())
    }

    /**
     * Empty map.
     */
    override fun editMessageAttachView() {
        logEvent("EditMessageAttach_view", HashMap())
    }

    /**
     * errorMessage is recorded as given, with no truncation here.
     */
    override fun editMessageError(errorMessage: String) {
        logEvent("EditMessage_error", hashMapOf("errorMessage" to errorMessage))
    }

    /**
     * Empty map.
     */
    override fun editMessageShareExtension() {
        logEvent("EditMessageShare_extension", HashMap())
    }

    /**
     * Empty map. editMessageViewInfo carries the details of the view.
     */
    override fun editMessageView() {
        logEvent("EditMessage_view", HashMap())
    }

    /**
     * Six keys. Five Booleans become true or false, and sendMessageType passes as given.
     */
    override fun editMessageViewInfo(hasReplies: Boolean, isLaunchFromPush: Boolean, isLaunchFromPushSmartReplyChoice: Boolean, hasStageSmartReply: Boolean, isDefaultSmartReply: Boolean, sendMessageType: String) {
        logEvent("EditMessageView_info", hashMapOf("hasReplies" to hasReplies.toString(), "isLaunchFromPush" to isLaunchFromPush.toString(), "isLaunchFromPushSmartReplyChoice" to isLaunchFromPushSmartReplyChoice.toString(), "hasStageSmartReply" to hasStageSmartReply.toString(), "isDefaultSmartReply" to isDefaultSmartReply.toString(), "sendMessageType" to sendMessageType))
    }

    /**
     * selectAllMode becomes true or false.
     */
    override fun editModeToggleSelection(selectAllMode: Boolean) {
        logEvent("EditModeToggle_selection", hashMapOf("selectAllMode" to selectAllMode.toString()))
    }

    /**
     * Carries the same two keys as saveFilter, under the event name EditUpdate_filter.
     */
    override fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        logEvent("EditUpdate_filter", hashMapOf("markAsRead" to markAsRead.toString(), "applyToInbox" to applyToInbox.toString()))
    }

    /**
     * withEmailLine becomes true or false. The same key appears in
     * sendEmailToMyselfSuggestionShownInAddressBookAnalytics.
     */
    override fun emailToMyselfAddressBookClicked(withEmailLine: Boolean) {
        logEvent("EmailToMyselfAddressBook_clicked", hashMapOf("withEmailLine" to withEmailLine.toString()))
    }

    /**
     * tabType goes in unchanged.
     */
    override fun emojiTabSelected(tabType: String) {
        logEvent("EmojiTab_selected", hashMapOf("tabType" to tabType))
    }

    /**
     * metaThreadFolder is a String here and goes in as given.
     */
    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        logEvent("EnableEditModeWithMessageList_analytic", hashMapOf("metaThreadFolder" to metaThreadFolder))
    }

    /**
     * isExperiment becomes true or false.
     */
    override fun experimentSimpleSignin(isExperiment: Boolean) {
        logEvent("ExperimentSimple_signin", hashMapOf("isExperiment" to isExperiment.toString()))
    }

    /**
     * Empty map.
     */
    override fun feedbackActionSend() {
        logEvent("FeedbackAction_send", HashMap())
    }

    /**
     * Empty map.
     */
    override fun finesURLIdSigView() {
        logEvent("FinesURLIdSig_view", HashMap())
    }

    /**
     * appName passes as given. position and slot become decimal text.
     */
    override fun folderListActionAppClick(appName: String, position: Int, slot: Int) {
        logEvent("FolderListActionApp_click", hashMapOf("appName" to appName, "position" to position.toString(), "slot" to slot.toString()))
    }

    /**
     * position only, as decimal text.
     */
    override fun folderListActionAppView(position: Int) {
        logEvent("FolderListActionApp_view", hashMapOf("position" to position.toString()))
    }

    /**
     * Empty map.
     */
    override fun folderListNewAccountClick() {
        logEvent("FolderListNewAccount_click", HashMap())
    }

    /**
     * Empty map.
     */
    override fun folderPassRequiredError() {
        logEvent("FolderPassRequired_error", HashMap())
    }

    /**
     * folder is a String here, unlike the Long folderId keys elsewhere.
     */
    override fun folderSelectDialogAction(folder: String) {
        logEvent("FolderSelectDialog_action", hashMapOf("folder" to folder))
    }

    /**
     * result goes in unchanged.
     */
    override fun getAttachesCountAnalytics(result: String) {
        logEvent("GetAttachesCount_analytics", hashMapOf("result" to result))
    }

    /**
     * Empty map.
     */
    override fun imageClickedAnalytic() {
        logEvent("ImageClicked_analytic", HashMap())
    }

    /**
     * action goes in unchanged.
     */
    override fun inMailPromoAction(action: String) {
        logEvent("InMailPromo_action", hashMapOf("action" to action))
    }

    /**
     * action only, under a different event name from inMailPromoAction.
     */
    override fun inMailPromoMenuOpenAction(action: String) {
        logEvent("InMailPromoMenuOpen_action", hashMapOf("action" to action))
    }

    /**
     * res passes as given.
     */
    override fun inMailPromoView(res: String) {
        logEvent("InMailPromo_view", hashMapOf("res" to res))
    }

    /**
     * The two letterReminderAction overloads send the same event name, LetterReminder_action. This
     * shorter one lacks state, reminderTime and reminderDate, so a consumer can only tell which
     * overload fired by those keys.
     */
    override fun letterReminderAction(action: String, place: String, currentTime: String, currentDayOfWeek: String) {
        logEvent("LetterReminder_action", hashMapOf("action" to action, "place" to place, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek))
    }

    /**
     * Seven string keys, a superset of the four-argument overload's keys.
     */
    override fun letterReminderAction(action: String, state: String, place: String, currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String) {
        logEvent("LetterReminder_action", hashMapOf("action" to action, "state" to state, "place" to place, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate))
    }

    /**
     * The two letterReminderDialogAction overloads share LetterReminderDialog_action. Only this
     * one sends item, and only the other sends reminderTime and reminderDate, while both send
     * currentTime and currentDayOfWeek.
     */
    override fun letterReminderDialogAction(item: String, currentTime: String, currentDayOfWeek: String) {
        logEvent("LetterReminderDialog_action", hashMapOf("item" to item, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek))
    }

    /**
     * Four string keys with no item key.
     */
    override fun letterReminderDialogAction(currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String) {
        logEvent("LetterReminderDialog_action", hashMapOf("currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate))
    }

    /**
     * state, the two current fields and the two reminder fields pass as given.
     */
    override fun letterReminderView(state: String, currentTime: String, currentDayOfWeek: String, reminderTime: String, reminderDate: String) {
        logEvent("LetterReminder_view", hashMapOf("state" to state, "currentTime" to currentTime, "currentDayOfWeek" to currentDayOfWeek, "reminderTime" to reminderTime, "reminderDate" to reminderDate))
    }

    /**
     * action goes in unchanged.
     */
    override fun licenseAgreement(action: String) {
        logEvent("License_agreement", hashMapOf("action" to action))
    }

    /**
     * contact goes in as a parameter value.
     */
    override fun licenseAgreementAccept(contact: String) {
        logEvent("LicenseAgreement_accept", hashMapOf("contact" to contact))
    }

    /**
     * action only.
     */
    override fun licenseAgreementPrompt(action: String) {
        logEvent("LicenseAgreement_prompt", hashMapOf("action" to action))
    }

    /**
     * action only.
     */
    override fun licenseAgreementSettingsAction(action: String) {
        logEvent("LicenseAgreementSettings_action", hashMapOf("action" to action))
    }

    /**
     * evaluate passes as given.
     */
    override fun loadAdvertising(evaluate: String) {
        logEvent("Load_advertising", hashMapOf("evaluate" to evaluate))
    }

    /**
     * Empty map.
     */
    override fun localConfigurationLoadError() {
        logEvent("LocalConfigurationLoad_error", HashMap())
    }

    /**
     * Four string keys. userOptOut and metaThread already arrive as text.
     */
    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) {
        logEvent("Log_account", hashMapOf("domain" to domain, "userOptOut" to userOptOut, "metaThread" to metaThread, "theme" to theme))
    }

    /**
     * status goes in unchanged.
     */
    override fun logAuthCmdSucceed(status: String) {
        logEvent("LogAuthCmd_succeed", hashMapOf("status" to status))
    }

    /**
     * Both flags become true or false.
     */
    override fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean) {
        logEvent("LogClicker_event", hashMapOf("isClickerLink" to isClickerLink.toString(), "isTrustedLink" to isTrustedLink.toString()))
    }

    /**
     * result passes as given.
     */
    override fun logCodeExchangeResult(result: String) {
        logEvent("LogCodeExchange_result", hashMapOf("result" to result))
    }

    /**
     * The disabling and enabling methods send the same two keys, reason and folderIdForAnalytics,
     * under different event names.
     */
    override fun logDisablingEditMode(reason: String, folderIdForAnalytics: String) {
        logEvent("LogDisablingEdit_mode", hashMapOf("reason" to reason, "folderIdForAnalytics" to folderIdForAnalytics))
    }

    /**
     * Same keys as logDisablingEditMode.
     */
    override fun logEnablingEditMode(reason: String, folderIdForAnalytics: String) {
        logEvent("LogEnablingEdit_mode", hashMapOf("reason" to reason, "folderIdForAnalytics" to folderIdForAnalytics))
    }

    /**
     * page goes in unchanged.
     */
    override fun logFailedSanitizeUrl(page: String) {
        logEvent("LogFailedSanitize_url", hashMapOf("page" to page))
    }

    /**
     * action only.
     */
    override fun logFeesUrl(action: String) {
        logEvent("LogFees_url", hashMapOf("action" to action))
    }

    /**
     * inboxUnread2 arrives as a String and goes in as given.
     */
    override fun logFolder(transport: String, inboxUnread2: String) {
        logEvent("Log_folder", hashMapOf("transport" to transport, "inboxUnread2" to inboxUnread2))
    }

    /**
     * HashMap(params) copies the caller's entries into a new map, so later changes the caller
     * makes to params do not reach the map that was sent, and logEvent receives the HashMap type
     * it requires. An empty params gives an event with no parameters.
     */
    override fun logFreeSpaceInfo(params: Map<String, String>) {
        logEvent("LogFreeSpace_info", HashMap(params))
    }

    /**
     * type goes in unchanged.
     */
    override fun logGeoUrlOpened(type: String) {
        logEvent("LogGeoUrl_opened", hashMapOf("type" to type))
    }

    /**
     * Empty map.
     */
    override fun logHeaderCookieAbsent() {
        logEvent("LogHeaderCookie_absent", HashMap())
    }

    /**
     * Empty map.
     */
    override fun logMailClick() {
        logEvent("LogMail_click", HashMap())
    }

    /**
     * folderId is a Long sent as decimal text. account and messageId pass as given.
     */
    override fun logMessageContentUpdate(account: String, folderId: Long, messageId: String) {
        logEvent("LogMessageContent_update", hashMapOf("account" to account, "folderId" to folderId.toString(), "messageId" to messageId))
    }

    /**
     * Empty map.
     */
    override fun logNewRegistrationClick() {
        logEvent("LogNewRegistration_click", HashMap())
    }

    /**
     * status is an Int and is sent as decimal text. Example: 404 becomes the string 404.
     */
    override fun logNonRedirectStatus(status: Int) {
        logEvent("LogNonRedirect_status", hashMapOf("status" to status.toString()))
    }

    /**
     * Mixes types. folderId (a Long) and timesRequested and timeDownloaded (Ints) are converted to
     * decimal, while isAllAttachesPrefetched and attachSizeMb already arrive as strings.
     * errorMessage passes as given, for seven keys in all.
     */
    override fun logParticularError(isAllAttachesPrefetched: String, folderId: Long, attachExtension: String, attachSizeMb: String, timesRequested: Int, timeDownloaded: Int, errorMessage: String) {
        logEvent("LogParticular_error", hashMapOf("isAllAttachesPrefetched" to isAllAttachesPrefetched, "folderId" to folderId.toString(), "attachExtension" to attachExtension, "attachSizeMb" to attachSizeMb, "timesRequested" to timesRequested.toString(), "timeDownloaded" to timeDownloaded.toString(), "errorMessage" to errorMessage))
    }

    /**
     * reason goes in unchanged.
     */
    override fun logSendingErrorAnalytics(reason: String) {
        logEvent("LogSendingError_analytics", hashMapOf("reason" to reason))
    }

    /**
     * Empty map.
     */
    override fun logSentSuccessfullyAnalytics() {
        logEvent("LogSentSuccessfully_analytics", HashMap())
    }

    /**
     * Empty map.
     */
    override fun logSettingsSendProcessResponse() {
        logEvent("LogSettingsSendProcess_response", HashMap())
    }

    /**
     * isOk becomes true or false.
     */
    override fun logSettingsSendResponseState(isOk: Boolean) {
        logEvent("LogSettingsSendResponse_state", hashMapOf("isOk" to isOk.toString()))
    }

    /**
     * Empty map.
     */
    override fun logShrinkDeclined() {
        logEvent("LogShrink_declined", HashMap())
    }

    /**
     * reason only.
     */
    override fun logStartSendingAnalytics(reason: String) {
        logEvent("LogStartSending_analytics", hashMapOf("reason" to reason))
    }

    /**
     * The caller's map is copied, as in logFreeSpaceInfo, and no fixed keys are added.
     */
    override fun logStorageInfo(params: Map<String, String>) {
        logEvent("LogStorage_info", HashMap(params))
    }

    /**
     * Copies params like logStorageInfo, under its own event name.
     */
    override fun logStorageInfoOther(params: Map<String, String>) {
        logEvent("LogStorageInfo_other", HashMap(params))
    }

    /**
     * reason and attachClass pass as given.
     */
    override fun logUploadAttachError(reason: String, attachClass: String) {
        logEvent("LogUploadAttach_error", hashMapOf("reason" to reason, "attachClass" to attachClass))
    }

    /**
     * Empty map.
     */
    override fun loginActionImmediateCodeAuth() {
        logEvent("LoginActionImmediateCode_auth", HashMap())
    }

    /**
     * step goes in unchanged.
     */
    override fun loginActionMissclick(step: String) {
        logEvent("LoginAction_missclick", hashMapOf("step" to step))
    }

    /**
     * type only.
     */
    override fun loginActionOAuthLogin(type: String) {
        logEvent("LoginActionOAuth_login", hashMapOf("type" to type))
    }

    /**
     * Both Booleans become true or false, and step passes as given.
     */
    override fun loginActionRestorePassword(wasPasswordError: Boolean, withEmail: Boolean, step: String) {
        logEvent("LoginActionRestore_password", hashMapOf("wasPasswordError" to wasPasswordError.toString(), "withEmail" to withEmail.toString(), "step" to step))
    }

    /**
     * The two loginActionSignIn overloads share LoginActionSign_in. Only the second adds isLocked,
     * so its absence marks this overload.
     */
    override fun loginActionSignIn(step: String) {
        logEvent("LoginActionSign_in", hashMapOf("step" to step))
    }

    /**
     * isLocked becomes true or false next to step.
     */
    override fun loginActionSignIn(step: String, isLocked: Boolean) {
        logEvent("LoginActionSign_in", hashMapOf("step" to step, "isLocked" to isLocked.toString()))
    }

    /**
     * error and step pass as given.
     */
    override fun loginError(error: String, step: String) {
        logEvent("Login_error", hashMapOf("error" to error, "step" to step))
    }

    /**
     * action only.
     */
    override fun loginMyComAction(action: String) {
        logEvent("LoginMyCom_action", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun loginMyComErrorInvalidCode() {
        logEvent("LoginMyComErrorInvalid_code", HashMap())
    }

    /**
     * Empty map.
     */
    override fun loginMyComView() {
        logEvent("LoginMyCom_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun loginRequiredError() {
        logEvent("LoginRequired_error", HashMap())
    }

    /**
     * service goes in unchanged.
     */
    override fun logoListClick(service: String) {
        logEvent("LogoList_click", hashMapOf("service" to service))
    }

    /**
     * counter goes out as decimal text. A negative value keeps its sign.
     */
    override fun mailAppWidgetSetCounterError(counter: Int) {
        logEvent("MailAppWidgetSetCounter_error", hashMapOf("counter" to counter.toString()))
    }

    /**
     * Empty map.
     */
    override fun mailToMyselfActionSend() {
        logEvent("MailToMyselfAction_send", HashMap())
    }

    /**
     * The markMailsAndUnselect trio sends nameForLogger and count, and only this message-list
     * variant adds metaThreadFolder. count comes last in the argument list here, but the map has
     * no order, so that makes no difference downstream.
     */
    override fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int) {
        logEvent("MarkMailsAndUnselectMessage_list", hashMapOf("metaThreadFolder" to metaThreadFolder, "nameForLogger" to nameForLogger, "count" to count.toString()))
    }

    /**
     * nameForLogger and count only.
     */
    override fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int) {
        logEvent("MarkMailsAndUnselectSearch_results", hashMapOf("nameForLogger" to nameForLogger, "count" to count.toString()))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int) {
        logEvent("MarkMailsAndUnselectThread_list", hashMapOf("nameForLogger" to nameForLogger, "count" to count.toString()))
    }

    /**
     * Same shape as the archive and delete trios, with metaThreadFolder only in this variant.
     */
    override fun markNoSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("MarkNoSpamSelectedItemsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount and evaluate only.
     */
    override fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("MarkNoSpamSelectedItemsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("MarkNoSpamSelectedItemsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Mirrors markNoSpamSelectedItemsMessageList under a different event name.
     */
    override fun markSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("MarkSpamSelectedItemsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount and evaluate only.
     */
    override fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("MarkSpamSelectedItemsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("MarkSpamSelectedItemsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * The two messageAction overloads share Message_action. This one sends only action, and the
     * other adds thread, messageId and account.
     */
    override fun messageAction(action: String) {
        logEvent("Message_action", hashMapOf("action" to action))
    }

    /**
     * thread becomes true or false. messageId and account pass as given.
     */
    override fun messageAction(action: String, thread: Boolean, messageId: String, account: String) {
        logEvent("Message_action", hashMapOf("action" to action, "thread" to thread.toString(), "messageId" to messageId, "account" to account))
    }

    /**
     * action only.
     */
    override fun messageAttachAction(action: String) {
        logEvent("MessageAttach_action", hashMapOf("action" to action))
    }

    /**
     * mimeType and type go in unchanged.
     */
    override fun messageAttachView(mimeType: String, type: String) {
        logEvent("MessageAttach_view", hashMapOf("mimeType" to mimeType, "type" to type))
    }

    /**
     * Three string keys pass as given.
     */
    override fun messageInThreadAction(messageId: String, action: String, account: String) {
        logEvent("MessageInThread_action", hashMapOf("messageId" to messageId, "action" to action, "account" to account))
    }

    /**
     * time is a Long sent as decimal text.
     */
    override fun messageLeave(account: String, messageId: String, time: Long) {
        logEvent("Message_leave", hashMapOf("account" to account, "messageId" to messageId, "time" to time.toString()))
    }

    /**
     * action only.
     */
    override fun messageListAction(action: String) {
        logEvent("MessageList_action", hashMapOf("action" to action))
    }

    /**
     * state goes in unchanged. messageListState sends the avatars and snippets flags as Booleans
     * instead.
     */
    override fun messageListAvatarsState(state: String) {
        logEvent("MessageListAvatars_state", hashMapOf("state" to state))
    }

    /**
     * The two messageListBannerAction overloads share MessageListBanner_action. This one adds
     * folderId as Long decimal text, and the other omits it. adIndex is a String here, while
     * messageListBannerView takes it as an Int.
     */
    override fun messageListBannerAction(action: String, folderId: Long, nightMode: Boolean, adSource: String, adIndex: String, type: String) {
        logEvent("MessageListBanner_action", hashMapOf("action" to action, "folderId" to folderId.toString(), "nightMode" to nightMode.toString(), "adSource" to adSource, "adIndex" to adIndex, "type" to type))
    }

    /**
     * Same as the six-argument overload without folderId. nightMode becomes true or false.
     */
    override fun messageListBannerAction(action: String, nightMode: Boolean, adSource: String, adIndex: String, type: String) {
        logEvent("MessageListBanner_action", hashMapOf("action" to action, "nightMode" to nightMode.toString(), "adSource" to adSource, "adIndex" to adIndex, "type" to type))
    }

    /**
     * The Long goes under the key folder, not folderId, and adIndex is an Int converted to
     * decimal. isDisclaimer and isDisclaimerDesc already arrive as strings.
     */
    override fun messageListBannerView(folder: Long, nightMode: Boolean, adSource: String, type: String, isDisclaimer: String, isDisclaimerDesc: String, adIndex: Int) {
        logEvent("MessageListBanner_view", hashMapOf("folder" to folder.toString(), "nightMode" to nightMode.toString(), "adSource" to adSource, "type" to type, "isDisclaimer" to isDisclaimer, "isDisclaimerDesc" to isDisclaimerDesc, "adIndex" to adIndex.toString()))
    }

    /**
     * The panel methods share six keys. viewCount and index become decimal text, and leelooEnabled
     * becomes true or false. Example: viewCount 2 and index 0 give viewCount=2 and index=0.
     */
    override fun messageListPanelAction1(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean) {
        logEvent("MessageListPanel_action1", hashMapOf("panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount.toString(), "location" to location, "index" to index.toString(), "leelooEnabled" to leelooEnabled.toString()))
    }

    /**
     * Same six keys as messageListPanelAction1. The event names differ only in the trailing digit.
     */
    override fun messageListPanelAction2(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean) {
        logEvent("MessageListPanel_action2", hashMapOf("panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount.toString(), "location" to location, "index" to index.toString(), "leelooEnabled" to leelooEnabled.toString()))
    }

    /**
     * Same six keys, under MessageListPanelAction_skip.
     */
    override fun messageListPanelActionSkip(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean) {
        logEvent("MessageListPanelAction_skip", hashMapOf("panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount.toString(), "location" to location, "index" to index.toString(), "leelooEnabled" to leelooEnabled.toString()))
    }

    /**
     * Uses the key isLeelooEnabled, while the six-key panel events use leelooEnabled, so a query
     * across both needs both names.
     */
    override fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        logEvent("MessageListPanelFirst_action", hashMapOf("panelName" to panelName, "location" to location, "isLeelooEnabled" to isLeelooEnabled.toString()))
    }

    /**
     * Same three keys as messageListPanelFirstAction.
     */
    override fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        logEvent("MessageListPanelSecond_action", hashMapOf("panelName" to panelName, "location" to location, "isLeelooEnabled" to isLeelooEnabled.toString()))
    }

    /**
     * Same six keys as the panel action events.
     */
    override fun messageListPanelView(panelName: String, panelId: String, viewCount: Int, location: String, index: Int, leelooEnabled: Boolean) {
        logEvent("MessageListPanel_view", hashMapOf("panelName" to panelName, "panelId" to panelId, "viewCount" to viewCount.toString(), "location" to location, "index" to index.toString(), "leelooEnabled" to leelooEnabled.toString()))
    }

    /**
     * isThreadsEnabled becomes true or false, while isMetaThreadFolder already arrives as a String
     * and passes as given.
     */
    override fun messageListQuickAction(action: String, isThreadsEnabled: Boolean, folder: String, isMetaThreadFolder: String) {
        logEvent("MessageListQuick_action", hashMapOf("action" to action, "isThreadsEnabled" to isThreadsEnabled.toString(), "folder" to folder, "isMetaThreadFolder" to isMetaThreadFolder))
    }

    /**
     * state goes in unchanged.
     */
    override fun messageListSnippetsState(state: String) {
        logEvent("MessageListSnippets_state", hashMapOf("state" to state))
    }

    /**
     * Both flags become true or false.
     */
    override fun messageListState(avatars: Boolean, snippets: Boolean) {
        logEvent("MessageList_state", hashMapOf("avatars" to avatars.toString(), "snippets" to snippets.toString()))
    }

    /**
     * action only.
     */
    override fun messageListUndoAction(action: String) {
        logEvent("MessageListUndo_action", hashMapOf("action" to action))
    }

    /**
     * isFromPush becomes true or false. folderName passes as given.
     */
    override fun messageListView(isFromPush: Boolean, folderName: String) {
        logEvent("MessageList_view", hashMapOf("isFromPush" to isFromPush.toString(), "folderName" to folderName))
    }

    /**
     * Adds isThreadEnabled to messageListView's keys, under a different event name.
     */
    override fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String) {
        logEvent("MessageListViewWith_thread", hashMapOf("isFromPush" to isFromPush.toString(), "isThreadEnabled" to isThreadEnabled.toString(), "folderName" to folderName))
    }

    /**
     * Empty map.
     */
    override fun messageOptionMenuView() {
        logEvent("MessageOptionMenu_view", HashMap())
    }

    /**
     * Three string keys pass as given.
     */
    override fun messagePageChange(pageChangeMethod: String, messageId: String, account: String) {
        logEvent("MessagePage_change", hashMapOf("pageChangeMethod" to pageChangeMethod, "messageId" to messageId, "account" to account))
    }

    /**
     * The caller's map is copied into a new HashMap, and nothing is added.
     */
    override fun messageSendEnqueue(params: Map<String, String>) {
        logEvent("MessageSend_enqueue", HashMap(params))
    }

    /**
     * action only.
     */
    override fun messageUndoAction(action: String) {
        logEvent("MessageUndo_action", hashMapOf("action" to action))
    }

    /**
     * hasHtmlThumbnail becomes true or false.
     */
    override fun messageViewEvent(hasHtmlThumbnail: Boolean) {
        logEvent("MessageView_event", hashMapOf("hasHtmlThumbnail" to hasHtmlThumbnail.toString()))
    }

    /**
     * stage and isDefault are both Booleans here and become true or false.
     */
    override fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean) {
        logEvent("MessageViewMessageWithSmartReply_opened", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * isDefault only. The stage flag is not a key but part of the event name.
     */
    override fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean) {
        logEvent("MessageViewMessageWithSmartReplyOpened_stage", hashMapOf("isDefault" to isDefault.toString()))
    }

    /**
     * duration arrives as a String, so its unit and format are whatever the caller chose.
     */
    override fun messageViewRead(duration: String) {
        logEvent("MessageView_read", hashMapOf("duration" to duration))
    }

    /**
     * Empty map.
     */
    override fun messageViewScrollEvent() {
        logEvent("MessageViewScroll_event", HashMap())
    }

    /**
     * Same two keys as messageViewMessageWithSmartReplyOpened.
     */
    override fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean) {
        logEvent("MessageViewSmartReply_clicked", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * isDefault only.
     */
    override fun messageViewSmartReplyClickedStage(isDefault: Boolean) {
        logEvent("MessageViewSmartReplyClicked_stage", hashMapOf("isDefault" to isDefault.toString()))
    }

    /**
     * isDefault only.
     */
    override fun messageViewSmartReplyShownStageView(isDefault: Boolean) {
        logEvent("MessageViewSmartReplyShownStage_view", hashMapOf("isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault, as true or false.
     */
    override fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean) {
        logEvent("MessageViewSmartReplyShown_view", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * isExpanded becomes true or false.
     */
    override fun messageViewSquashButtonClicked(isExpanded: Boolean) {
        logEvent("MessageViewSquashButton_clicked", hashMapOf("isExpanded" to isExpanded.toString()))
    }

    /**
     * The three metaThreadToolbarAction overloads share MetaThreadToolbar_action with key sets
     * {action, screen, folderId}, {action, hasUnreadMessages, screen} and all four. folderId is a
     * String in each.
     */
    override fun metaThreadToolbarAction(action: String, screen: String, folderId: String) {
        logEvent("MetaThreadToolbar_action", hashMapOf("action" to action, "screen" to screen, "folderId" to folderId))
    }

    /**
     * hasUnreadMessages becomes true or false. There is no folderId key in this overload.
     */
    override fun metaThreadToolbarAction(action: String, hasUnreadMessages: Boolean, screen: String) {
        logEvent("MetaThreadToolbar_action", hashMapOf("action" to action, "hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen))
    }

    /**
     * The union of the other two overloads' keys.
     */
    override fun metaThreadToolbarAction(action: String, hasUnreadMessages: Boolean, screen: String, folderId: String) {
        logEvent("MetaThreadToolbar_action", hashMapOf("action" to action, "hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen, "folderId" to folderId))
    }

    /**
     * countBucket arrives as a String computed by the caller. This method does not bucket
     * anything.
     */
    override fun metaThreadToolbarActionWithCountBucket(action: String, hasUnreadMessages: Boolean, screen: String, countBucket: String) {
        logEvent("MetaThreadToolbarActionWithCount_bucket", hashMapOf("action" to action, "hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen, "countBucket" to countBucket))
    }

    /**
     * Five keys, with only hasUnreadMessages converted from Boolean.
     */
    override fun metaThreadToolbarActionWithFolder(action: String, hasUnreadMessages: Boolean, screen: String, folderId: String, countBucket: String) {
        logEvent("MetaThreadToolbarActionWith_folder", hashMapOf("action" to action, "hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen, "folderId" to folderId, "countBucket" to countBucket))
    }

    /**
     * The two metaThreadToolbarView overloads share MetaThreadToolbar_view. Only the second adds
     * folderId.
     */
    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String) {
        logEvent("MetaThreadToolbar_view", hashMapOf("hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen))
    }

    /**
     * Adds folderId to the two-argument overload's keys.
     */
    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String, folderId: String) {
        logEvent("MetaThreadToolbar_view", hashMapOf("hasUnreadMessages" to hasUnreadMessages.toString(), "screen" to screen, "folderId" to folderId))
    }

    /**
     * action and messageType pass as given.
     */
    override fun moneyTransferCompose(action: String, messageType: String) {
        logEvent("MoneyTransfer_compose", hashMapOf("action" to action, "messageType" to messageType))
    }

    /**
     * success arrives as a String, not a Boolean, and is sent unchanged.
     */
    override fun moneyTransferComposeParsing(success: String, messageType: String) {
        logEvent("MoneyTransferCompose_parsing", hashMapOf("success" to success, "messageType" to messageType))
    }

    /**
     * action and messageType only.
     */
    override fun moneyTransferWebFormAction(action: String, messageType: String) {
        logEvent("MoneyTransferWebForm_action", hashMapOf("action" to action, "messageType" to messageType))
    }

    /**
     * hasResult becomes true or false.
     */
    override fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String) {
        logEvent("MoneyTransferWebForm_closed", hashMapOf("hasResult" to hasResult.toString(), "messageType" to messageType))
    }

    /**
     * The move trio repeats the selected-items shape, with metaThreadFolder only here.
     */
    override fun moveSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("MoveSelectedItemsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount and evaluate only.
     */
    override fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("MoveSelectedItemsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("MoveSelectedItemsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same shape as moveSelectedItemsMessageList under the MoveToBin event name.
     */
    override fun moveToBinSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        logEvent("MoveToBinSelectedItemsMessage_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "metaThreadFolder" to metaThreadFolder, "evaluate" to evaluate))
    }

    /**
     * selectedItemsCount and evaluate only.
     */
    override fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        logEvent("MoveToBinSelectedItemsSearch_results", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * Same keys as the search-results variant.
     */
    override fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        logEvent("MoveToBinSelectedItemsThread_list", hashMapOf("selectedItemsCount" to selectedItemsCount.toString(), "evaluate" to evaluate))
    }

    /**
     * callerPackageName goes in unchanged. The mrSdk methods up to mrSdkAuthView all send this
     * key.
     */
    override fun mrSdkAuthGetAccount(callerPackageName: String) {
        logEvent("MrSdkAuthGet_account", hashMapOf("callerPackageName" to callerPackageName))
    }

    /**
     * Adds status to callerPackageName.
     */
    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) {
        logEvent("MrSdkAuthGetAccount_status", hashMapOf("callerPackageName" to callerPackageName, "status" to status))
    }

    /**
     * callerPackageName only.
     */
    override fun mrSdkAuthLoginQuiet(callerPackageName: String) {
        logEvent("MrSdkAuthLogin_quiet", hashMapOf("callerPackageName" to callerPackageName))
    }

    /**
     * Adds status, matching mrSdkAuthGetAccountStatus in shape.
     */
    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) {
        logEvent("MrSdkAuthLoginQuiet_status", hashMapOf("callerPackageName" to callerPackageName, "status" to status))
    }

    /**
     * callerPackageName only.
     */
    override fun mrSdkAuthView(callerPackageName: String) {
        logEvent("MrSdkAuth_view", hashMapOf("callerPackageName" to callerPackageName))
    }

    /**
     * Empty map. Note the lower-case s in the mrsdk prefix of this method and of
     * MrsdkAuthOAuth_webview.
     */
    override fun mrsdkAuthOAuthWebview() {
        logEvent("MrsdkAuthOAuth_webview", HashMap())
    }

    /**
     * Empty map.
     */
    override fun mrsdkAuthSilentCode() {
        logEvent("MrsdkAuthSilent_code", HashMap())
    }

    /**
     * actionName goes in unchanged.
     */
    override fun multiSelectTutorialAction(actionName: String) {
        logEvent("MultiSelectTutorial_action", hashMapOf("actionName" to actionName))
    }

    /**
     * The fixed keys go in first, and events is merged after them with putAll, so an entry in
     * events with one of the fixed names replaces it. Example: time 120 with events {time=5,
     * retries=2} sends time=5 plus retries=2. An empty events leaves the five fixed keys alone.
     */
    override fun networkCommandAnalytics(eventName: String, requestName: String, time: String, networkClass: String, deviceAge: String, events: Map<String, String>) {
        // The explicit type arguments make values a mutable HashMap<String, String>, which both
        // allows putAll and matches logEvent's parameter type.
        val values = hashMapOf<String, String>("eventName" to eventName, "requestName" to requestName, "time" to time, "networkClass" to networkClass, "deviceAge" to deviceAge)
        values.putAll(events)
        logEvent("NetworkCommand_analytics", values)
    }

    /**
     * way goes in unchanged.
     */
    override fun newEmailPopupCancelled(way: String) {
        logEvent("NewEmailPopup_cancelled", hashMapOf("way" to way))
    }

    /**
     * position goes out as decimal text.
     */
    override fun newEmailPopupContactClicked(position: Int) {
        logEvent("NewEmailPopupContact_clicked", hashMapOf("position" to position.toString()))
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupContactsUpdated() {
        logEvent("NewEmailPopupContacts_updated", HashMap())
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupCreateCall() {
        logEvent("NewEmailPopupCreate_call", HashMap())
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupCreateEvent() {
        logEvent("NewEmailPopupCreate_event", HashMap())
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupCreateTask() {
        logEvent("NewEmailPopupCreate_task", HashMap())
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupEmailToMyselfClicked() {
        logEvent("NewEmailPopupEmailToMyself_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupEmailToMyselfFunnelEvent() {
        logEvent("NewEmailPopupEmailToMyselfFunnel_event", HashMap())
    }

    /**
     * contactCount becomes decimal and emailToMyselfEnabled becomes true or false.
     */
    override fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean) {
        logEvent("NewEmailPopup_view", hashMapOf("contactCount" to contactCount.toString(), "emailToMyselfEnabled" to emailToMyselfEnabled.toString()))
    }

    /**
     * Empty map.
     */
    override fun newEmailPopupWriteEmailClicked() {
        logEvent("NewEmailPopupWriteEmail_clicked", HashMap())
    }

    /**
     * action only.
     */
    override fun notificationsAction(action: String) {
        logEvent("Notifications_action", hashMapOf("action" to action))
    }

    /**
     * state passes as given.
     */
    override fun notificationsDoNotDisturbAction(state: String) {
        logEvent("NotificationsDoNotDisturb_action", hashMapOf("state" to state))
    }

    /**
     * Empty map.
     */
    override fun notificationsDoNotDisturbView() {
        logEvent("NotificationsDoNotDisturb_view", HashMap())
    }

    /**
     * enable becomes true or false.
     */
    override fun notificationsState(enable: Boolean) {
        logEvent("Notifications_state", hashMapOf("enable" to enable.toString()))
    }

    /**
     * The abandoned-cart methods share the five keys company, messageId, status, account and
     * placeOfShowing. The exception is onAbandonedCartPaymentStatusChanged, which replaces status
     * with statusBefore and statusAfter.
     */
    override fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartBuyButton_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCart_collapsed", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCart_expanded", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartFindOutMore_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * There is no status key. The two status strings go in as given, so a consumer reads the
     * transition from statusBefore and statusAfter.
     */
    override fun onAbandonedCartPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartPaymentStatus_changed", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartShowOrder_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartShowPaymentReceipt_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCart_shown", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnAbandonedCartUpdateStatus_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * accountState passes as given.
     */
    override fun onAccountDrawerAvatarClick(accountState: String) {
        logEvent("OnAccountDrawerAvatar_click", hashMapOf("accountState" to accountState))
    }

    /**
     * Empty map.
     */
    override fun onAccountDrawerExpanded() {
        logEvent("OnAccountDrawer_expanded", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAccountDrawerOpened() {
        logEvent("OnAccountDrawer_opened", HashMap())
    }

    /**
     * Seven keys. The three counts become decimal, and the four flags become true or false.
     * Example: localErrorsCount 1, serverErrorsCount 0 and nextButtonClicksCount 3 give 1, 0 and
     * 3.
     */
    override fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean) {
        logEvent("OnAccount_registered", hashMapOf("localErrorsCount" to localErrorsCount.toString(), "serverErrorsCount" to serverErrorsCount.toString(), "nextButtonClicksCount" to nextButtonClicksCount.toString(), "hasNameErrors" to hasNameErrors.toString(), "hasSecondNameErrors" to hasSecondNameErrors.toString(), "suggestedEmailClicked" to suggestedEmailClicked.toString(), "suggestedEmailUsed" to suggestedEmailUsed.toString()))
    }

    /**
     * Empty map.
     */
    override fun onAccountSelectViewByClickAddPhonePref() {
        logEvent("OnAccountSelectViewByClickAddPhone_pref", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAccountSelectViewByClickManageSubscriptionPref() {
        logEvent("OnAccountSelectViewByClickManageSubscription_pref", HashMap())
    }

    /**
     * hasMultipleAccounts arrives as a String and is not converted.
     */
    override fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String) {
        logEvent("OnAccountSelectedAddPhone_pref", hashMapOf("hasMultipleAccounts" to hasMultipleAccounts))
    }

    /**
     * segmentValue goes in unchanged.
     */
    override fun onAdJsonContainsNoBanners(segmentValue: String) {
        logEvent("OnAdJsonContainsNo_banners", hashMapOf("segmentValue" to segmentValue))
    }

    /**
     * The onAdJson methods here take no arguments and differ only by event name.
     */
    override fun onAdJsonEmptyResponse() {
        logEvent("OnAdJsonEmpty_response", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAdJsonInvalid() {
        logEvent("OnAdJson_invalid", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAdJsonSuccess() {
        logEvent("OnAdJson_success", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAdJsonWrongFormat() {
        logEvent("OnAdJsonWrong_format", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAddDocumentsLoading() {
        logEvent("OnAddDocuments_loading", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAgreementDialogShown() {
        logEvent("OnAgreementDialog_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onAgreementPromptDialogShown() {
        logEvent("OnAgreementPromptDialog_shown", HashMap())
    }

    /**
     * count is an Int and folderId a Long, both sent as decimal text.
     */
    override fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String) {
        logEvent("OnAttachPreviewFromList_clicked", hashMapOf("count" to count.toString(), "messageId" to messageId, "folderId" to folderId.toString(), "account" to account))
    }

    /**
     * Same keys as onAttachPreviewFromListClicked.
     */
    override fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String) {
        logEvent("OnAttachPreviewFromListLong_clicked", hashMapOf("count" to count.toString(), "messageId" to messageId, "folderId" to folderId.toString(), "account" to account))
    }

    /**
     * The mail variants send only messageId and account, with no count or folderId.
     */
    override fun onAttachPreviewFromMailClicked(messageId: String, account: String) {
        logEvent("OnAttachPreviewFromMail_clicked", hashMapOf("messageId" to messageId, "account" to account))
    }

    /**
     * Same two keys as onAttachPreviewFromMailClicked.
     */
    override fun onAttachPreviewFromMailLongClicked(messageId: String, account: String) {
        logEvent("OnAttachPreviewFromMailLong_clicked", hashMapOf("messageId" to messageId, "account" to account))
    }

    /**
     * Same four keys as the list click events.
     */
    override fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String) {
        logEvent("OnAttachPreviews_shown", hashMapOf("count" to count.toString(), "messageId" to messageId, "folderId" to folderId.toString(), "account" to account))
    }

    /**
     * location passes as given.
     */
    override fun onAttachThumbnailLoadedFromNetwork(location: String) {
        logEvent("OnAttachThumbnailLoadedFrom_network", hashMapOf("location" to location))
    }

    /**
     * type and domain pass as given.
     */
    override fun onAuthCommandCompletedError(type: String, domain: String) {
        logEvent("OnAuthCommandCompleted_error", hashMapOf("type" to type, "domain" to domain))
    }

    /**
     * folderId is a Long, nightModeState a Boolean and adIndex a String. The other three keys pass
     * as given.
     */
    override fun onBannerItemClick(folderId: Long, nightModeState: Boolean, adIndex: String, adSourceFromHolder: String, adTypeFromHolder: String, trackModel: String) {
        logEvent("OnBannerItem_click", hashMapOf("folderId" to folderId.toString(), "nightModeState" to nightModeState.toString(), "adIndex" to adIndex, "adSourceFromHolder" to adSourceFromHolder, "adTypeFromHolder" to adTypeFromHolder, "trackModel" to trackModel))
    }

    /**
     * Empty map.
     */
    override fun onBindEmailLogin() {
        logEvent("OnBindEmail_login", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onBindEmailOpened() {
        logEvent("OnBindEmail_opened", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onBindEmailRegister() {
        logEvent("OnBindEmail_register", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onBindInitError() {
        logEvent("OnBindInit_error", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onCalendarAppLoaded() {
        logEvent("OnCalendarApp_loaded", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onCalendarLoadFailed() {
        logEvent("OnCalendarLoad_failed", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onCalendarStarted() {
        logEvent("OnCalendar_started", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onCalendarWebError() {
        logEvent("OnCalendarWeb_error", HashMap())
    }

    /**
     * mediationPositionInBanner becomes decimal, while quantity already arrives as a String.
     */
    override fun onCarouselNotSupported(mediationPositionInBanner: Int, type: String, name: String, quantity: String) {
        logEvent("OnCarouselNot_supported", hashMapOf("mediationPositionInBanner" to mediationPositionInBanner.toString(), "type" to type, "name" to name, "quantity" to quantity))
    }

    /**
     * Empty map.
     */
    override fun onCleanMasterLoading() {
        logEvent("OnCleanMaster_loading", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onClearBinActionFinished() {
        logEvent("OnClearBinAction_finished", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onClearSpamActionFinished() {
        logEvent("OnClearSpamAction_finished", HashMap())
    }

    /**
     * pushMessageType passes as given.
     */
    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) {
        logEvent("OnClickPushMessageReceived_analytics", hashMapOf("pushMessageType" to pushMessageType))
    }

    /**
     * metaThreadFolder only.
     */
    override fun onClosedWithoutAction(metaThreadFolder: String) {
        logEvent("OnClosedWithout_action", hashMapOf("metaThreadFolder" to metaThreadFolder))
    }

    /**
     * The onCommonList methods send count as decimal and isMetaThread as given. countBucket comes
     * from the caller next to the raw count, so both the exact number and its bucket are recorded.
     */
    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListArchiveSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Same three keys as the archive variant.
     */
    override fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListDeleteSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Has no countBucket key. It carries action, count and isMetaThread instead.
     */
    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String) {
        logEvent("OnCommonListMarkMailsAnd_unselect", hashMapOf("action" to action, "count" to count.toString(), "isMetaThread" to isMetaThread))
    }

    /**
     * Same three keys as the archive variant.
     */
    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListMarkNoSpamSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Same three keys.
     */
    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListMarkSpamSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Same three keys.
     */
    override fun onCommonListMoveSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListMoveSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Same three keys.
     */
    override fun onCommonListMoveToBinSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        logEvent("OnCommonListMoveToBinSelected_items", hashMapOf("count" to count.toString(), "isMetaThread" to isMetaThread, "countBucket" to countBucket))
    }

    /**
     * Empty map.
     */
    override fun onContactExportForced() {
        logEvent("OnContactExport_forced", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onContactExportTurnedOff() {
        logEvent("OnContactExportTurned_off", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onContactExportTurnedOn() {
        logEvent("OnContactExportTurned_on", HashMap())
    }

    /**
     * where goes in unchanged.
     */
    override fun onContactsSearchIconClicked(where: String) {
        logEvent("OnContactsSearchIcon_clicked", hashMapOf("where" to where))
    }

    /**
     * Same key as onContactsSearchIconClicked.
     */
    override fun onContactsSearchIconShown(where: String) {
        logEvent("OnContactsSearchIcon_shown", hashMapOf("where" to where))
    }

    /**
     * filter passes as given, and folderId is a Long sent as decimal.
     */
    override fun onCurrentFilterChanged(filter: String, folderId: Long) {
        logEvent("OnCurrentFilter_changed", hashMapOf("filter" to filter, "folderId" to folderId.toString()))
    }

    /**
     * Empty map.
     */
    override fun onDateSelected() {
        logEvent("OnDate_selected", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onDeleteAccountView() {
        logEvent("OnDeleteAccount_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onDrawerHeaderClick() {
        logEvent("OnDrawerHeader_click", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onEditModeTutorialListShown() {
        logEvent("OnEditModeTutorialList_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onEditModeTutorialSlideShown() {
        logEvent("OnEditModeTutorialSlide_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onErrorViewShown() {
        logEvent("OnErrorView_shown", HashMap())
    }

    /**
     * The onFastReply methods send stage and isDefault as true or false. Each InThread variant
     * sends the identical map under an event name ending In_thread.
     */
    override fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyClean_input", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same two keys as onFastReplyCleanInput.
     */
    override fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyCleanInputIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyClose_edit", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyCloseEdit.
     */
    override fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyCloseEditIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItem_clicked", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItemClicked_edit", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyItemClickedEdit.
     */
    override fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItemClickedEditIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyItemClicked.
     */
    override fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItemClickedIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItemClicked_send", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyItemClickedSend.
     */
    override fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyItemClickedSendIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyOpenFullScreen_edit", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyOpenFullScreenEdit.
     */
    override fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyOpenFullScreenEditIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyScroll_detected", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyScrollDetected.
     */
    override fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyScrollDetectedIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Adds hasUsedSmartReply to the usual two flags, all as true or false.
     */
    override fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        logEvent("OnFastReplySend_clicked", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString(), "hasUsedSmartReply" to hasUsedSmartReply.toString()))
    }

    /**
     * Same three keys as onFastReplySendClicked.
     */
    override fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        logEvent("OnFastReplySendClickedIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString(), "hasUsedSmartReply" to hasUsedSmartReply.toString()))
    }

    /**
     * repliesVisible becomes decimal text alongside the two flags.
     */
    override fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReply_shown", hashMapOf("repliesVisible" to repliesVisible.toString(), "stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same three keys as onFastReplyShown.
     */
    override fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyShownIn_thread", hashMapOf("repliesVisible" to repliesVisible.toString(), "stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyToggleTo_carousel", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyToggleToCarousel.
     */
    override fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyToggleToCarouselIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * stage and isDefault only.
     */
    override fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyToggleTo_edit", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as onFastReplyToggleToEdit.
     */
    override fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean) {
        logEvent("OnFastReplyToggleToEditIn_thread", hashMapOf("stage" to stage.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Empty map.
     */
    override fun onFilterDeleted() {
        logEvent("OnFilter_deleted", HashMap())
    }

    /**
     * The onFinesView methods share six string keys: company, fineSkin, messageId, status, account
     * and placeOfShowing. The exception is onFinesViewPaymentStatusChanged.
     */
    override fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewCheckFines_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesView_collapsed", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesView_expanded", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewFindOutMore_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewPayButton_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * There is no status key here. statusBefore and statusAfter take its place, for seven keys in
     * all.
     */
    override fun onFinesViewPaymentStatusChanged(company: String, fineSkin: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        logEvent("OnFinesViewPaymentStatus_changed", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewShowPaymentReceipt_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewShowPhotos_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewShown(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesView_shown", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnFinesViewUpdateStatus_clicked", hashMapOf("company" to company, "fineSkin" to fineSkin, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Empty map.
     */
    override fun onFolderAdded() {
        logEvent("OnFolder_added", HashMap())
    }

    /**
     * folderName passes as given.
     */
    override fun onFolderClick(folderName: String) {
        logEvent("OnFolder_click", hashMapOf("folderName" to folderName))
    }

    /**
     * Empty map.
     */
    override fun onFolderDeleted() {
        logEvent("OnFolder_deleted", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onFolderRenamed() {
        logEvent("OnFolder_renamed", HashMap())
    }

    /**
     * advertisingEnabled becomes true or false, and bannersCount becomes decimal.
     */
    override fun onFoldersBecomeVisible(advertisingEnabled: Boolean, currentFolderName: String, bannersCount: Int) {
        logEvent("OnFoldersBecome_visible", hashMapOf("advertisingEnabled" to advertisingEnabled.toString(), "currentFolderName" to currentFolderName, "bannersCount" to bannersCount.toString()))
    }

    /**
     * Empty map.
     */
    override fun onForceExit() {
        logEvent("OnForce_exit", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onHideSwipeQuickActionViewWithTutorial() {
        logEvent("OnHideSwipeQuickActionViewWith_tutorial", HashMap())
    }

    /**
     * url goes in unchanged as a parameter value, with no parsing or shortening here.
     */
    override fun onInternalApiUrlHandled(url: String) {
        logEvent("OnInternalApiUrl_handled", hashMapOf("url" to url))
    }

    /**
     * Empty map.
     */
    override fun onLoadEmptySmartReply() {
        logEvent("OnLoadEmptySmart_reply", HashMap())
    }

    /**
     * status is an Int sent as decimal, and error passes as given.
     */
    override fun onLoadSmartReplyError(error: String, status: Int) {
        logEvent("OnLoadSmartReply_error", hashMapOf("error" to error, "status" to status.toString()))
    }

    /**
     * Three string keys pass unchanged.
     */
    override fun onMailHeaderViewHolderClick(mailItemClickName: String, currentFolderStatisticName: String, evaluate: String) {
        logEvent("OnMailHeaderViewHolder_click", hashMapOf("mailItemClickName" to mailItemClickName, "currentFolderStatisticName" to currentFolderStatisticName, "evaluate" to evaluate))
    }

    /**
     * Empty map.
     */
    override fun onMailListFinesMapClicked() {
        logEvent("OnMailListFinesMap_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMailListFinesMapOpeningError() {
        logEvent("OnMailListFinesMapOpening_error", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMailViewAppendScriptsFinishedWithContentNull() {
        logEvent("OnMailViewAppendScriptsFinishedWithContent_null", HashMap())
    }

    /**
     * The three Booleans become true or false, so a single event records which of the three
     * conditions held.
     */
    override fun onMailViewNotReadyForRendering(isNotAdded: Boolean, webViewNull: Boolean, contentNull: Boolean) {
        logEvent("OnMailViewNotReadyFor_rendering", hashMapOf("isNotAdded" to isNotAdded.toString(), "webViewNull" to webViewNull.toString(), "contentNull" to contentNull.toString()))
    }

    /**
     * Empty map.
     */
    override fun onMailViewSettingContentNull() {
        logEvent("OnMailViewSettingContent_null", HashMap())
    }

    /**
     * Five string keys. The pay-button variant below sends the same set.
     */
    override fun onMailsListCloseButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String) {
        logEvent("OnMailsListCloseButton_clicked", hashMapOf("account" to account, "messageId" to messageId, "skin" to skin, "merchant" to merchant, "status" to status))
    }

    /**
     * Same five keys as onMailsListCloseButtonClicked.
     */
    override fun onMailsListPayButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String) {
        logEvent("OnMailsListPayButton_clicked", hashMapOf("account" to account, "messageId" to messageId, "skin" to skin, "merchant" to merchant, "status" to status))
    }

    /**
     * Nine keys. isLaunchFromPush, isCurrentHeaderRead and isAMP become true or false, and the six
     * strings pass as given.
     */
    override fun onMessageShowed(isLaunchFromPush: Boolean, isCurrentHeaderRead: Boolean, trustedUrlName: String, currentMailIdOrEmpty: String, currentAccount: String, mailFolderCategory: String, mailCategory: String, currentMessageCategory: String, isAMP: Boolean) {
        logEvent("OnMessage_showed", hashMapOf("isLaunchFromPush" to isLaunchFromPush.toString(), "isCurrentHeaderRead" to isCurrentHeaderRead.toString(), "trustedUrlName" to trustedUrlName, "currentMailIdOrEmpty" to currentMailIdOrEmpty, "currentAccount" to currentAccount, "mailFolderCategory" to mailFolderCategory, "mailCategory" to mailCategory, "currentMessageCategory" to currentMessageCategory, "isAMP" to isAMP.toString()))
    }

    /**
     * folderId is a Long sent as decimal text.
     */
    override fun onMetaThreadFolderSelected(folderId: Long) {
        logEvent("OnMetaThreadFolder_selected", hashMapOf("folderId" to folderId.toString()))
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadFolderShown() {
        logEvent("OnMetaThreadFolder_shown", HashMap())
    }

    /**
     * folderId as decimal text.
     */
    override fun onMetaThreadOpened(folderId: Long) {
        logEvent("OnMetaThread_opened", hashMapOf("folderId" to folderId.toString()))
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadQaClosedWithoutAction() {
        logEvent("OnMetaThreadQaClosedWithout_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadQaDeleteAction() {
        logEvent("OnMetaThreadQaDelete_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadQaMarkAction() {
        logEvent("OnMetaThreadQaMark_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadQaShowAction() {
        logEvent("OnMetaThreadQaShow_action", HashMap())
    }

    /**
     * folderId as decimal text.
     */
    override fun onMetaThreadShown(folderId: Long) {
        logEvent("OnMetaThread_shown", hashMapOf("folderId" to folderId.toString()))
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadToMyselfEnabledFromPromoPlate() {
        logEvent("OnMetaThreadToMyselfEnabledFromPromo_plate", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onMetaThreadsOptionShown() {
        logEvent("OnMetaThreadsOption_shown", HashMap())
    }

    /**
     * action passes as given.
     */
    override fun onMetaThreadsOptionStateChanged(action: String) {
        logEvent("OnMetaThreadsOptionState_changed", hashMapOf("action" to action))
    }

    /**
     * The onMobilesView methods send four keys (company, messageId, account and placeOfShowing),
     * with no status key.
     */
    override fun onMobilesViewCollapsed(company: String, messageId: String, account: String, placeOfShowing: String) {
        logEvent("OnMobilesView_collapsed", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same four keys.
     */
    override fun onMobilesViewExpanded(company: String, messageId: String, account: String, placeOfShowing: String) {
        logEvent("OnMobilesView_expanded", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same four keys.
     */
    override fun onMobilesViewRefillButtonClicked(company: String, messageId: String, account: String, placeOfShowing: String) {
        logEvent("OnMobilesViewRefillButton_clicked", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same four keys.
     */
    override fun onMobilesViewShown(company: String, messageId: String, account: String, placeOfShowing: String) {
        logEvent("OnMobilesView_shown", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * The onMonetaView methods add provider to the six-key plate shape. The exception is
     * onMonetaViewPaymentStatusChanged.
     */
    override fun onMonetaViewCollapsed(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaView_collapsed", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewExpanded(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaView_expanded", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewPayButtonClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaViewPayButton_clicked", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewPaymentCenterOpened(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaViewPaymentCenter_opened", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * statusBefore and statusAfter replace status, for seven keys in all.
     */
    override fun onMonetaViewPaymentStatusChanged(company: String, provider: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        logEvent("OnMonetaViewPaymentStatus_changed", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewShowPaymentReceiptClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaViewShowPaymentReceipt_clicked", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewShown(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaView_shown", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same six keys.
     */
    override fun onMonetaViewUpdatePaymentStatusClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnMonetaViewUpdatePaymentStatus_clicked", hashMapOf("company" to company, "provider" to provider, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * isLink becomes true or false, and suggestType passes as given.
     */
    override fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean) {
        logEvent("OnNewEmailClipboardSuggest_applied", hashMapOf("suggestType" to suggestType, "isLink" to isLink.toString()))
    }

    /**
     * Adds automatically as true or false to the shown and applied key pair.
     */
    override fun onNewEmailClipboardSuggestDismissed(suggestType: String, isLink: Boolean, automatically: Boolean) {
        logEvent("OnNewEmailClipboardSuggest_dismissed", hashMapOf("suggestType" to suggestType, "isLink" to isLink.toString(), "automatically" to automatically.toString()))
    }

    /**
     * Same keys as onNewEmailClipboardSuggestApplied.
     */
    override fun onNewEmailClipboardSuggestShown(suggestType: String, isLink: Boolean) {
        logEvent("OnNewEmailClipboardSuggest_shown", hashMapOf("suggestType" to suggestType, "isLink" to isLink.toString()))
    }

    /**
     * Empty map.
     */
    override fun onOpenAgendaView() {
        logEvent("OnOpenAgenda_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onOpenCalendarView() {
        logEvent("OnOpenCalendar_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onOpenDayView() {
        logEvent("OnOpenDay_view", HashMap())
    }

    /**
     * nextStage passes as given.
     */
    override fun onOpenMarusiaClicked(nextStage: String) {
        logEvent("OnOpenMarusia_clicked", hashMapOf("nextStage" to nextStage))
    }

    /**
     * Empty map.
     */
    override fun onOpenNewEventView() {
        logEvent("OnOpenNewEvent_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onOpenNewTaskView() {
        logEvent("OnOpenNewTask_view", HashMap())
    }

    /**
     * nextStage only.
     */
    override fun onOpenPaymentsScannerClicked(nextStage: String) {
        logEvent("OnOpenPaymentsScanner_clicked", hashMapOf("nextStage" to nextStage))
    }

    /**
     * Empty map.
     */
    override fun onOpenSettingsView() {
        logEvent("OnOpenSettings_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onOpenTasksView() {
        logEvent("OnOpenTasks_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onOrderPlateShown() {
        logEvent("OnOrderPlate_shown", HashMap())
    }

    /**
     * reason passes as given.
     */
    override fun onPaymentsScannerInstallationCancelled(reason: String) {
        logEvent("OnPaymentsScannerInstallation_cancelled", hashMapOf("reason" to reason))
    }

    /**
     * action only.
     */
    override fun onPhonePermissionRequest(action: String) {
        logEvent("OnPhonePermission_request", hashMapOf("action" to action))
    }

    /**
     * action only.
     */
    override fun onPhonePermissionResult(action: String) {
        logEvent("OnPhonePermission_result", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun onPortalChooseAppsInSettingsShown() {
        logEvent("OnPortalChooseAppsInSettings_shown", HashMap())
    }

    /**
     * activated becomes true or false.
     */
    override fun onPortalEnableButtonInSettingsClicked(activated: Boolean) {
        logEvent("OnPortalEnableButtonInSettings_clicked", hashMapOf("activated" to activated.toString()))
    }

    /**
     * Empty map.
     */
    override fun onPortalEnableButtonInSettingsShown() {
        logEvent("OnPortalEnableButtonInSettings_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onPortalModeActivated() {
        logEvent("OnPortalMode_activated", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onPortalModeLeft() {
        logEvent("OnPortalMode_left", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onPortalModePromoDialogShown() {
        logEvent("OnPortalModePromoDialog_shown", HashMap())
    }

    /**
     * withPromoDialog becomes true or false.
     */
    override fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean) {
        logEvent("OnPortalOptionInAccountsMenu_clicked", hashMapOf("withPromoDialog" to withPromoDialog.toString()))
    }

    /**
     * The onPromoteDialog methods send only featureName, and differ by event name.
     */
    override fun onPromoteDialogCancelled(featureName: String) {
        logEvent("OnPromoteDialog_cancelled", hashMapOf("featureName" to featureName))
    }

    /**
     * featureName only.
     */
    override fun onPromoteDialogClickOnTarget(featureName: String) {
        logEvent("OnPromoteDialogClickOn_target", hashMapOf("featureName" to featureName))
    }

    /**
     * featureName only.
     */
    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        logEvent("OnPromoteDialogClickOutside_circle", hashMapOf("featureName" to featureName))
    }

    /**
     * featureName only.
     */
    override fun onPromoteDialogGone(featureName: String) {
        logEvent("OnPromoteDialog_gone", hashMapOf("featureName" to featureName))
    }

    /**
     * featureName only.
     */
    override fun onPromoteDialogShown(featureName: String) {
        logEvent("OnPromoteDialog_shown", hashMapOf("featureName" to featureName))
    }

    /**
     * Empty map.
     */
    override fun onPushRegisteredAfterTokenCheck() {
        logEvent("OnPushRegisteredAfterToken_check", HashMap())
    }

    /**
     * result passes as given.
     */
    override fun onPushRegisteredCheckComplete(result: String) {
        logEvent("OnPushRegisteredCheck_complete", hashMapOf("result" to result))
    }

    /**
     * Empty map.
     */
    override fun onQuickActionsTutorialShown() {
        logEvent("OnQuickActionsTutorial_shown", HashMap())
    }

    /**
     * errorReason goes in unchanged.
     */
    override fun onReattachError(errorReason: String) {
        logEvent("OnReattach_error", hashMapOf("errorReason" to errorReason))
    }

    /**
     * The onReceiptView methods share five keys. Some add form, and
     * onReceiptViewPaymentStatusChanged splits status into statusBefore and statusAfter.
     */
    override fun onReceiptViewCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptView_collapsed", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onReceiptViewExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptView_expanded", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onReceiptViewFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptViewFindOutMore_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onReceiptViewPayButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptViewPayButton_clicked", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * statusBefore and statusAfter replace status.
     */
    override fun onReceiptViewPaymentStatusChanged(company: String, messageId: String, account: String, statusBefore: String, statusAfter: String, placeOfShowing: String) {
        logEvent("OnReceiptViewPaymentStatus_changed", hashMapOf("company" to company, "messageId" to messageId, "account" to account, "statusBefore" to statusBefore, "statusAfter" to statusAfter, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Adds form to the five shared keys.
     */
    override fun onReceiptViewShowPaymentReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptViewShowPaymentReceipt_clicked", hashMapOf("form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Adds form, like onReceiptViewShowPaymentReceiptClicked.
     */
    override fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptViewShowReceipt_clicked", hashMapOf("form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Same five keys.
     */
    override fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptView_shown", hashMapOf("company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Adds form to the five shared keys.
     */
    override fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String) {
        logEvent("OnReceiptViewUpdatePaymentStatus_clicked", hashMapOf("form" to form, "company" to company, "messageId" to messageId, "status" to status, "account" to account, "placeOfShowing" to placeOfShowing))
    }

    /**
     * company, provider and placeOfShowing only.
     */
    override fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String) {
        logEvent("OnRedesignedPaymentPlateMap_clicked", hashMapOf("company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing))
    }

    /**
     * hasMap and hasDiscount become true or false.
     */
    override fun onRedesignedPaymentPlatePayButtonClicked(company: String, provider: String, placeOfShowing: String, hasMap: Boolean, hasDiscount: Boolean) {
        logEvent("OnRedesignedPaymentPlatePayButton_clicked", hashMapOf("company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing, "hasMap" to hasMap.toString(), "hasDiscount" to hasDiscount.toString()))
    }

    /**
     * photosCount and photoIndex become decimal. Example: the third of five photos, with
     * photoIndex 2, gives photosCount=5 and photoIndex=2.
     */
    override fun onRedesignedPaymentPlatePhotoClicked(company: String, provider: String, placeOfShowing: String, photosCount: Int, photoIndex: Int) {
        logEvent("OnRedesignedPaymentPlatePhoto_clicked", hashMapOf("company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing, "photosCount" to photosCount.toString(), "photoIndex" to photoIndex.toString()))
    }

    /**
     * Three string keys.
     */
    override fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String) {
        logEvent("OnRedesignedPaymentPlateRefreshStatus_clicked", hashMapOf("company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Three string keys.
     */
    override fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String) {
        logEvent("OnRedesignedPaymentPlateShowReceipt_clicked", hashMapOf("company" to company, "provider" to provider, "placeOfShowing" to placeOfShowing))
    }

    /**
     * Nine keys. The three counts become decimal, hasMap and hasDiscount become true or false, and
     * the four strings pass as given.
     */
    override fun onRedesignedPaymentPlateShown(company: String, provider: String, status: String, placeOfShowing: String, hasMap: Boolean, chipsCount: Int, keyValuePairsCount: Int, photosCount: Int, hasDiscount: Boolean) {
        logEvent("OnRedesignedPaymentPlate_shown", hashMapOf("company" to company, "provider" to provider, "status" to status, "placeOfShowing" to placeOfShowing, "hasMap" to hasMap.toString(), "chipsCount" to chipsCount.toString(), "keyValuePairsCount" to keyValuePairsCount.toString(), "photosCount" to photosCount.toString(), "hasDiscount" to hasDiscount.toString()))
    }

    /**
     * The word after the underscore stays VKC in upper case. In most other names here that word
     * starts with a lower-case letter.
     */
    override fun onRegisterWithVKC() {
        logEvent("OnRegisterWith_VKC", HashMap())
    }

    /**
     * result passes as given.
     */
    override fun onRegisteredAfterAppUpgrade(result: String) {
        logEvent("OnRegisteredAfterApp_upgrade", hashMapOf("result" to result))
    }

    /**
     * Empty map.
     */
    override fun onShareAppsClick() {
        logEvent("OnShareApps_click", HashMap())
    }

    /**
     * isOnlyShop becomes true or false.
     */
    override fun onShowOrderDetails(isOnlyShop: Boolean) {
        logEvent("OnShowOrder_details", hashMapOf("isOnlyShop" to isOnlyShop.toString()))
    }

    /**
     * hasDetails becomes true or false.
     */
    override fun onShowOrderItemDetails(hasDetails: Boolean) {
        logEvent("OnShowOrderItem_details", hashMapOf("hasDetails" to hasDetails.toString()))
    }

    /**
     * Empty map.
     */
    override fun onShowPhonePermissionRequestView() {
        logEvent("OnShowPhonePermissionRequest_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onShowSwipeQuickActionViewWithTutorial() {
        logEvent("OnShowSwipeQuickActionViewWith_tutorial", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onSupportButtonClick() {
        logEvent("OnSupportButton_click", HashMap())
    }

    /**
     * days and time arrive as strings, so their format is set by the caller.
     */
    override fun onTaxiPlateButtonShown(days: String, time: String) {
        logEvent("OnTaxiPlateButton_shown", hashMapOf("days" to days, "time" to time))
    }

    /**
     * days and time only.
     */
    override fun onTaxiPlateMapOpened(days: String, time: String) {
        logEvent("OnTaxiPlateMap_opened", hashMapOf("days" to days, "time" to time))
    }

    /**
     * days and time only.
     */
    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        logEvent("OnTaxiPlateMarket_opened", hashMapOf("days" to days, "time" to time))
    }

    /**
     * Adds city and account to days and time.
     */
    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        logEvent("OnTaxiPlate_shown", hashMapOf("days" to days, "time" to time, "city" to city, "account" to account))
    }

    /**
     * days and time only.
     */
    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        logEvent("OnTaxiPlateTaxi_requested", hashMapOf("days" to days, "time" to time))
    }

    /**
     * theme passes as given.
     */
    override fun onThemeSelected(theme: String) {
        logEvent("OnTheme_selected", hashMapOf("theme" to theme))
    }

    /**
     * count becomes decimal, and countBucket passes as given.
     */
    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) {
        logEvent("OnToMyselfMetaThreadArchiveSelected_items", hashMapOf("count" to count.toString(), "countBucket" to countBucket))
    }

    /**
     * filter only.
     */
    override fun onToMyselfMetaThreadFilterApplied(filter: String) {
        logEvent("OnToMyselfMetaThreadFilter_applied", hashMapOf("filter" to filter))
    }

    /**
     * count as decimal, with no countBucket.
     */
    override fun onToMyselfMetaThreadFlagMails(count: Int) {
        logEvent("OnToMyselfMetaThreadFlag_mails", hashMapOf("count" to count.toString()))
    }

    /**
     * count only.
     */
    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) {
        logEvent("OnToMyselfMetaThreadMarkMails_read", hashMapOf("count" to count.toString()))
    }

    /**
     * count only.
     */
    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) {
        logEvent("OnToMyselfMetaThreadMarkMails_unread", hashMapOf("count" to count.toString()))
    }

    /**
     * count and countBucket, like the archive variant.
     */
    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) {
        logEvent("OnToMyselfMetaThreadMarkNoSpamSelected_items", hashMapOf("count" to count.toString(), "countBucket" to countBucket))
    }

    /**
     * count and countBucket.
     */
    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) {
        logEvent("OnToMyselfMetaThreadMarkSpamSelected_items", hashMapOf("count" to count.toString(), "countBucket" to countBucket))
    }

    /**
     * count and countBucket.
     */
    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) {
        logEvent("OnToMyselfMetaThreadMoveSelected_items", hashMapOf("count" to count.toString(), "countBucket" to countBucket))
    }

    /**
     * count and countBucket.
     */
    override fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String) {
        logEvent("OnToMyselfMetaThreadMoveToBinSelected_items", hashMapOf("count" to count.toString(), "countBucket" to countBucket))
    }

    /**
     * action passes as given.
     */
    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) {
        logEvent("OnToMyselfMetaThreadSavingPreference_success", hashMapOf("action" to action))
    }

    /**
     * count only.
     */
    override fun onToMyselfMetaThreadUnflagMails(count: Int) {
        logEvent("OnToMyselfMetaThreadUnflag_mails", hashMapOf("count" to count.toString()))
    }

    /**
     * action only.
     */
    override fun onToMyselfOptionStateChanged(action: String) {
        logEvent("OnToMyselfOptionState_changed", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun onTodoStarted() {
        logEvent("OnTodo_started", HashMap())
    }

    /**
     * urlType passes as given.
     */
    override fun onTrustedUrlClicked(urlType: String) {
        logEvent("OnTrustedUrl_clicked", hashMapOf("urlType" to urlType))
    }

    /**
     * Empty map.
     */
    override fun onVideocallsInMenuClicked() {
        logEvent("OnVideocallsInMenu_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onVideocallsSurveyClosed() {
        logEvent("OnVideocallsSurvey_closed", HashMap())
    }

    /**
     * Empty map.
     */
    override fun onVideocallsSurveyOpened() {
        logEvent("OnVideocallsSurvey_opened", HashMap())
    }

    /**
     * Empty map.
     */
    override fun oneTimeCodeActionClick() {
        logEvent("OneTimeCodeAction_click", HashMap())
    }

    /**
     * isHighlighted becomes true or false.
     */
    override fun openSettingsAction(isHighlighted: Boolean) {
        logEvent("OpenSettings_action", hashMapOf("isHighlighted" to isHighlighted.toString()))
    }

    /**
     * The eventName argument is sent as a parameter value under the key eventName. It does not
     * become the event name, which is fixed per method.
     */
    override fun operationConfirmDialogCancel(eventName: String) {
        logEvent("OperationConfirmDialog_cancel", hashMapOf("eventName" to eventName))
    }

    /**
     * eventName is again a parameter value, under OperationConfirmDialog_confirm.
     */
    override fun operationConfirmDialogConfirm(eventName: String) {
        logEvent("OperationConfirmDialog_confirm", hashMapOf("eventName" to eventName))
    }

    /**
     * eventName only.
     */
    override fun operationConfirmDialogShow(eventName: String) {
        logEvent("OperationConfirmDialog_show", hashMapOf("eventName" to eventName))
    }

    /**
     * eventName only.
     */
    override fun operationConfirmDialogToggleCheckBox(eventName: String) {
        logEvent("OperationConfirmDialogToggleCheck_box", hashMapOf("eventName" to eventName))
    }

    /**
     * action passes as given.
     */
    override fun outdateSendingConfirmationAction(action: String) {
        logEvent("OutdateSendingConfirmation_action", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun outdateSendingConfirmationView() {
        logEvent("OutdateSendingConfirmation_view", HashMap())
    }

    /**
     * current and first pass as given.
     */
    override fun partnerBuildEvent(current: String, first: String) {
        logEvent("PartnerBuild_event", hashMapOf("current" to current, "first" to first))
    }

    /**
     * serviceType and step pass as given.
     */
    override fun passAuthView(serviceType: String, step: String) {
        logEvent("PassAuth_view", hashMapOf("serviceType" to serviceType, "step" to step))
    }

    /**
     * action only.
     */
    override fun permissionReqInstrAction(action: String) {
        logEvent("PermissionReqInstr_action", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun permissionsRequiredActionEnabled() {
        logEvent("PermissionsRequiredAction_enabled", HashMap())
    }

    /**
     * Empty map.
     */
    override fun permissionsRequiredView() {
        logEvent("PermissionsRequired_view", HashMap())
    }

    /**
     * action only.
     */
    override fun phoneNumberAction(action: String) {
        logEvent("PhoneNumber_action", hashMapOf("action" to action))
    }

    /**
     * errorName only.
     */
    override fun phoneNumberError(errorName: String) {
        logEvent("PhoneNumber_error", hashMapOf("errorName" to errorName))
    }

    /**
     * Empty map.
     */
    override fun phoneNumberView() {
        logEvent("PhoneNumber_view", HashMap())
    }

    /**
     * All three Ints become decimal. Example: unreadCount 7, accountPosition 0 and accountsCount 2
     * give 7, 0 and 2.
     */
    override fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int) {
        logEvent("PortalWidgetAccount_clicked", hashMapOf("unreadCount" to unreadCount.toString(), "accountPosition" to accountPosition.toString(), "accountsCount" to accountsCount.toString()))
    }

    /**
     * Empty map.
     */
    override fun portalWidgetMailToMyselfClicked() {
        logEvent("PortalWidgetMailToMyself_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetNetworkRequestError() {
        logEvent("PortalWidgetNetworkRequest_error", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetNetworkRequestSuccess() {
        logEvent("PortalWidgetNetworkRequest_success", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetNewEmailClicked() {
        logEvent("PortalWidgetNewEmail_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetOpenCurrencies() {
        logEvent("PortalWidgetOpen_currencies", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetOpenSearch() {
        logEvent("PortalWidgetOpen_search", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetOpenWeather() {
        logEvent("PortalWidgetOpen_weather", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetRemoved() {
        logEvent("PortalWidget_removed", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetRetryButtonClicked() {
        logEvent("PortalWidgetRetryButton_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun portalWidgetSignInClicked() {
        logEvent("PortalWidgetSignIn_clicked", HashMap())
    }

    /**
     * installedCount and updatedCount become decimal.
     */
    override fun portalWidgetUpdate(installedCount: Int, updatedCount: Int) {
        logEvent("PortalWidget_update", hashMapOf("installedCount" to installedCount.toString(), "updatedCount" to updatedCount.toString()))
    }

    /**
     * smartReply becomes true or false.
     */
    override fun prefetchBodySmartReplyEvent(smartReply: Boolean) {
        logEvent("PrefetchBodySmartReply_event", hashMapOf("smartReply" to smartReply.toString()))
    }

    /**
     * value passes as given.
     */
    override fun processError(value: String) {
        logEvent("Process_error", hashMapOf("value" to value))
    }

    /**
     * Empty map.
     */
    override fun processNextButtonClicked() {
        logEvent("ProcessNextButton_clicked", HashMap())
    }

    /**
     * packageName and message pass as given.
     */
    override fun profileShareErrorInternal(packageName: String, message: String) {
        logEvent("ProfileShareError_internal", hashMapOf("packageName" to packageName, "message" to message))
    }

    /**
     * packageName only.
     */
    override fun profileShareErrorInvalidCertificate(packageName: String) {
        logEvent("ProfileShareErrorInvalid_certificate", hashMapOf("packageName" to packageName))
    }

    /**
     * packageName only.
     */
    override fun profileShareErrorUnknownPackage(packageName: String) {
        logEvent("ProfileShareErrorUnknown_package", hashMapOf("packageName" to packageName))
    }

    /**
     * packageName only.
     */
    override fun profileShareNoProfiles(packageName: String) {
        logEvent("ProfileShareNo_profiles", hashMapOf("packageName" to packageName))
    }

    /**
     * size becomes decimal. The package key is callerPackageName here, not packageName as in the
     * error events above.
     */
    override fun profileShareOk(callerPackageName: String, size: Int) {
        logEvent("ProfileShare_ok", hashMapOf("callerPackageName" to callerPackageName, "size" to size.toString()))
    }

    /**
     * hasSmartReplies arrives as a String and is sent unchanged, while hasStageSmartReplies and
     * isDefault are Booleans converted to true or false.
     */
    override fun pushAction(action: String, hasSmartReplies: String, hasStageSmartReplies: Boolean, pushType: String, category: String, isDefault: Boolean) {
        logEvent("Push_action", hashMapOf("action" to action, "hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies.toString(), "pushType" to pushType, "category" to category, "isDefault" to isDefault.toString()))
    }

    /**
     * The qrWebLogin methods taking step send that single key.
     */
    override fun qrWebLoginChooseAccountClosed(step: String) {
        logEvent("QrWebLoginChooseAccount_closed", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginChooseAccountSelected(step: String) {
        logEvent("QrWebLoginChooseAccount_selected", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginChooseAccountShown(step: String) {
        logEvent("QrWebLoginChooseAccount_shown", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginConfirmCancel(step: String) {
        logEvent("QrWebLoginConfirm_cancel", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginConfirmClosed(step: String) {
        logEvent("QrWebLoginConfirm_closed", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginConfirmOk(step: String) {
        logEvent("QrWebLoginConfirm_ok", hashMapOf("step" to step))
    }

    /**
     * step only.
     */
    override fun qrWebLoginConfirmShown(step: String) {
        logEvent("QrWebLoginConfirm_shown", hashMapOf("step" to step))
    }

    /**
     * Empty map.
     */
    override fun qrWebLoginExpiredTokenError() {
        logEvent("QrWebLoginExpiredToken_error", HashMap())
    }

    /**
     * Empty map.
     */
    override fun qrWebLoginFeatureDisabled() {
        logEvent("QrWebLoginFeature_disabled", HashMap())
    }

    /**
     * Empty map.
     */
    override fun qrWebLoginNoAccountsPopupLearnMoreClicked() {
        logEvent("QrWebLoginNoAccountsPopupLearnMore_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun qrWebLoginNoAccountsPopupShown() {
        logEvent("QrWebLoginNoAccountsPopup_shown", HashMap())
    }

    /**
     * error passes as given.
     */
    override fun qrWebLoginRequestError(error: String) {
        logEvent("QrWebLoginRequest_error", hashMapOf("error" to error))
    }

    /**
     * step only.
     */
    override fun qrWebLoginSuccess(step: String) {
        logEvent("QrWebLogin_success", hashMapOf("step" to step))
    }

    /**
     * threadsEnabled becomes true or false, and metaThreadFolder passes as given.
     */
    override fun quickActionDeleteThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("QuickActionDelete_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * Same two keys.
     */
    override fun quickActionMarkNoSpamThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("QuickActionMarkNoSpam_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * Same two keys.
     */
    override fun quickActionMarkSpamThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("QuickActionMarkSpam_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * Adds nameForLogger to the two quick-action keys.
     */
    override fun quickActionMarkThread(threadsEnabled: Boolean, metaThreadFolder: String, nameForLogger: String) {
        logEvent("QuickActionMark_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder, "nameForLogger" to nameForLogger))
    }

    /**
     * Same two keys.
     */
    override fun quickActionMoveThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("QuickActionMove_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * Same two keys.
     */
    override fun quickActionMoveToBinThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("QuickActionMoveToBin_thread", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * result passes as given.
     */
    override fun rateAppResult(result: String) {
        logEvent("RateApp_result", hashMapOf("result" to result))
    }

    /**
     * Empty map.
     */
    override fun rateAppView() {
        logEvent("RateApp_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun regShareEmailChooserShown() {
        logEvent("RegShareEmailChooser_shown", HashMap())
    }

    /**
     * Empty map.
     */
    override fun regShareSmsChooserShown() {
        logEvent("RegShareSmsChooser_shown", HashMap())
    }

    /**
     * flow passes as given. The literal keeps the spelling recapthca.
     */
    override fun registrationCaptchaViewTypeRecapthca(flow: String) {
        logEvent("RegistrationCaptchaViewType_recapthca", hashMapOf("flow" to flow))
    }

    /**
     * Empty map.
     */
    override fun registrationMycom() {
        logEvent("Registration_mycom", HashMap())
    }

    /**
     * The method name is a single word, so the event name Reload has no underscore.
     */
    override fun reload() {
        logEvent("Reload", HashMap())
    }

    /**
     * All three flags become true or false.
     */
    override fun replyWithoutSmartReply(hasStageSmartReply: Boolean, beenViewed: Boolean, isDefault: Boolean) {
        logEvent("ReplyWithoutSmart_reply", hashMapOf("hasStageSmartReply" to hasStageSmartReply.toString(), "beenViewed" to beenViewed.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * bannerPosition and mediationPositionInBanner become decimal, and type passes as given.
     */
    override fun reportBanner(bannerPosition: Int, mediationPositionInBanner: Int, type: String) {
        logEvent("Report_banner", hashMapOf("bannerPosition" to bannerPosition.toString(), "mediationPositionInBanner" to mediationPositionInBanner.toString(), "type" to type))
    }

    /**
     * Same as reportBanner without bannerPosition.
     */
    override fun reportInterstitial(mediationPositionInBanner: Int, type: String) {
        logEvent("Report_interstitial", hashMapOf("mediationPositionInBanner" to mediationPositionInBanner.toString(), "type" to type))
    }

    /**
     * The two reportShrinkFail overloads share ReportShrink_fail. Only the second adds
     * classFailed.
     */
    override fun reportShrinkFail(result: String) {
        logEvent("ReportShrink_fail", hashMapOf("result" to result))
    }

    /**
     * Adds classFailed to result.
     */
    override fun reportShrinkFail(result: String, classFailed: String) {
        logEvent("ReportShrink_fail", hashMapOf("result" to result, "classFailed" to classFailed))
    }

    /**
     * Empty map.
     */
    override fun reportShrinkStart() {
        logEvent("ReportShrink_start", HashMap())
    }

    /**
     * Empty map.
     */
    override fun reportShrinkSuccess() {
        logEvent("ReportShrink_success", HashMap())
    }

    /**
     * Empty map.
     */
    override fun requestDeleteAccount() {
        logEvent("RequestDelete_account", HashMap())
    }

    /**
     * Empty map.
     */
    override fun requestMakeCall() {
        logEvent("RequestMake_call", HashMap())
    }

    /**
     * Empty map.
     */
    override fun restoreByCodeActionClick() {
        logEvent("RestoreByCodeAction_click", HashMap())
    }

    /**
     * Carries the same two keys as editUpdateFilter, both as true or false, under Save_filter.
     */
    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        logEvent("Save_filter", hashMapOf("markAsRead" to markAsRead.toString(), "applyToInbox" to applyToInbox.toString()))
    }

    /**
     * tabName only.
     */
    override fun scheduleSendAction(tabName: String) {
        logEvent("ScheduleSend_action", hashMapOf("tabName" to tabName))
    }

    /**
     * tabName only.
     */
    override fun scheduleSendActionCancel(tabName: String) {
        logEvent("ScheduleSendAction_cancel", hashMapOf("tabName" to tabName))
    }

    /**
     * delay arrives as a String and is sent unchanged, next to tabName.
     */
    override fun scheduleSendActionOk(delay: String, tabName: String) {
        logEvent("ScheduleSendAction_ok", hashMapOf("delay" to delay, "tabName" to tabName))
    }

    /**
     * Empty map.
     */
    override fun scheduleSendError() {
        logEvent("ScheduleSend_error", HashMap())
    }

    /**
     * delay only.
     */
    override fun scheduleSendSuccess(delay: String) {
        logEvent("ScheduleSend_success", hashMapOf("delay" to delay))
    }

    /**
     * Empty map.
     */
    override fun searchActionToggleAdvancedSearch() {
        logEvent("SearchActionToggleAdvanced_search", HashMap())
    }

    /**
     * event and type pass as given. Here event is a parameter value, not the event name.
     */
    override fun searchEvent(event: String, type: String) {
        logEvent("Search_event", hashMapOf("event" to event, "type" to type))
    }

    /**
     * from only.
     */
    override fun searchMailsFromContact(from: String) {
        logEvent("SearchMailsFrom_contact", hashMapOf("from" to from))
    }

    /**
     * Empty map.
     */
    override fun searchRecentAction() {
        logEvent("SearchRecent_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun searchRecentView() {
        logEvent("SearchRecent_view", HashMap())
    }

    /**
     * Shares its six keys with searchUserStartSearchAction and sendUserStartSearch. unread, attach
     * and folder become true or false, while date and category pass as given.
     */
    override fun searchResultListClickAction(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String) {
        logEvent("SearchResultListClick_action", hashMapOf("tab" to tab, "unread" to unread.toString(), "attach" to attach.toString(), "date" to date, "folder" to folder.toString(), "category" to category))
    }

    /**
     * isThreadsEnabled becomes true or false.
     */
    override fun searchResultsListQuickAction(action: String, isThreadsEnabled: Boolean) {
        logEvent("SearchResultsListQuick_action", hashMapOf("action" to action, "isThreadsEnabled" to isThreadsEnabled.toString()))
    }

    /**
     * Same six keys as searchResultListClickAction.
     */
    override fun searchUserStartSearchAction(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String) {
        logEvent("SearchUserStartSearch_action", hashMapOf("tab" to tab, "unread" to unread.toString(), "attach" to attach.toString(), "date" to date, "folder" to folder.toString(), "category" to category))
    }

    /**
     * Empty map.
     */
    override fun searchView() {
        logEvent("Search_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun securityAction() {
        logEvent("Security_action", HashMap())
    }

    /**
     * error passes as given.
     */
    override fun securityError(error: String) {
        logEvent("Security_error", hashMapOf("error" to error))
    }

    /**
     * Empty map.
     */
    override fun securityView() {
        logEvent("Security_view", HashMap())
    }

    /**
     * action only.
     */
    override fun sendAccountSecuritySelectAccount(action: String) {
        logEvent("SendAccountSecuritySelect_account", hashMapOf("action" to action))
    }

    /**
     * action only.
     */
    override fun sendAccountSecurityView(action: String) {
        logEvent("SendAccountSecurity_view", hashMapOf("action" to action))
    }

    /**
     * fragmentsSize is the only Int and becomes decimal. size, maxSize and maxFragmentSize already
     * arrive as strings.
     */
    override fun sendActivityAnalytic(name: String, size: String, maxKey: String, maxSize: String, fragmentsSize: Int, maxFragment: String, maxFragmentSize: String) {
        logEvent("SendActivity_analytic", hashMapOf("name" to name, "size" to size, "maxKey" to maxKey, "maxSize" to maxSize, "fragmentsSize" to fragmentsSize.toString(), "maxFragment" to maxFragment, "maxFragmentSize" to maxFragmentSize))
    }

    /**
     * size arrives as a String.
     */
    override fun sendAddressBookLocalStateAnalytics(size: String) {
        logEvent("SendAddressBookLocalState_analytics", hashMapOf("size" to size))
    }

    /**
     * Same single key as the local-state variant.
     */
    override fun sendAddressBookSystemStateAnalytics(size: String) {
        logEvent("SendAddressBookSystemState_analytics", hashMapOf("size" to size))
    }

    /**
     * The update-dialog methods that take ruleName send it with showUpdateDialogCounter, a Long
     * converted to decimal text.
     */
    override fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticAppUpdateDialog_shown", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendAnalyticAppUpdateSuccess() {
        logEvent("SendAnalyticAppUpdate_success", HashMap())
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticBackgroundReinstall_app", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticClickReinstall_app", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnCancelApp_update", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnClickAppUpdate_button", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendAnalyticOnClickByImage() {
        logEvent("SendAnalyticOnClickBy_image", HashMap())
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnInstallationApp_failure", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnInstallationApp_success", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnNewVersion_downloaded", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticOnNotNowApp_update", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendAnalyticOnShownScreen() {
        logEvent("SendAnalyticOnShown_screen", HashMap())
    }

    /**
     * status passes as given.
     */
    override fun sendAnalyticPushTokenEvent(status: String) {
        logEvent("SendAnalyticPushToken_event", hashMapOf("status" to status))
    }

    /**
     * restoreType, isRestore and moreThanOne all arrive as strings.
     */
    override fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String) {
        logEvent("SendAnalyticRestore_declined", hashMapOf("restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne))
    }

    /**
     * Adds timePassed to the three restore keys.
     */
    override fun sendAnalyticRestoreShown(timePassed: String, restoreType: String, isRestore: String, moreThanOne: String) {
        logEvent("SendAnalyticRestore_shown", hashMapOf("timePassed" to timePassed, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne))
    }

    /**
     * Empty map.
     */
    override fun sendAnalyticStartAuthScreen() {
        logEvent("SendAnalyticStartAuth_screen", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendAnalyticStartRegScreen() {
        logEvent("SendAnalyticStartReg_screen", HashMap())
    }

    /**
     * ruleName and showUpdateDialogCounter.
     */
    override fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        logEvent("SendAnalyticStartReinstall_app", hashMapOf("ruleName" to ruleName, "showUpdateDialogCounter" to showUpdateDialogCounter.toString()))
    }

    /**
     * type passes as given.
     */
    override fun sendAnalyticTokenAbsentEvent(type: String) {
        logEvent("SendAnalyticTokenAbsent_event", hashMapOf("type" to type))
    }

    /**
     * Fifteen keys. accountsCount becomes decimal, and six Boolean flags become true or false.
     * areNotificationsEnabled, isAdvertisingEnabled, isMetathreadsEnabled and
     * isToMyselfMetaThreadEnabled already arrive as strings and are not converted, so their text
     * need not be true or false.
     */
    override fun sendAppLaunchStat(orientation: String, accountsCount: Int, accountsDomain: String, isThreadsEnabled: Boolean, areNotificationsEnabled: String, isAdvertisingEnabled: String, isMetathreadsEnabled: String, isToMyselfMetaThreadEnabled: String, isReadPhoneStatePermissionGranted: Boolean, design: String, nightTheme: String, isPortalWidgetInstalled: Boolean, isContactsExportEnabled: Boolean, isCallerIdentificationEnabled: Boolean, isPortalEnabled: Boolean) {
        logEvent("SendAppLaunch_stat", hashMapOf("orientation" to orientation, "accountsCount" to accountsCount.toString(), "accountsDomain" to accountsDomain, "isThreadsEnabled" to isThreadsEnabled.toString(), "areNotificationsEnabled" to areNotificationsEnabled, "isAdvertisingEnabled" to isAdvertisingEnabled, "isMetathreadsEnabled" to isMetathreadsEnabled, "isToMyselfMetaThreadEnabled" to isToMyselfMetaThreadEnabled, "isReadPhoneStatePermissionGranted" to isReadPhoneStatePermissionGranted.toString(), "design" to design, "nightTheme" to nightTheme, "isPortalWidgetInstalled" to isPortalWidgetInstalled.toString(), "isContactsExportEnabled" to isContactsExportEnabled.toString(), "isCallerIdentificationEnabled" to isCallerIdentificationEnabled.toString(), "isPortalEnabled" to isPortalEnabled.toString()))
    }

    /**
     * firstUsage becomes true or false.
     */
    override fun sendAppNotificationsDisableEvent(firstUsage: Boolean) {
        logEvent("SendAppNotificationsDisable_event", hashMapOf("firstUsage" to firstUsage.toString()))
    }

    /**
     * Same key as the disable variant.
     */
    override fun sendAppNotificationsEnableEvent(firstUsage: Boolean) {
        logEvent("SendAppNotificationsEnable_event", hashMapOf("firstUsage" to firstUsage.toString()))
    }

    /**
     * appSize arrives as a String.
     */
    override fun sendAppSize(appSize: String) {
        logEvent("SendApp_size", hashMapOf("appSize" to appSize))
    }

    /**
     * name passes as given.
     */
    override fun sendAppendingQueryParamsHandledAnalytics(name: String) {
        logEvent("SendAppendingQueryParamsHandled_analytics", hashMapOf("name" to name))
    }

    /**
     * Copies params into a new HashMap, with no fixed keys.
     */
    override fun sendAttachesCount(params: Map<String, String>) {
        logEvent("SendAttaches_count", HashMap(params))
    }

    /**
     * isExists becomes true or false, and total becomes decimal.
     */
    override fun sendAuthDoneAnalytics(domain: String, source: String, isExists: Boolean, total: Int) {
        logEvent("SendAuthDone_analytics", hashMapOf("domain" to domain, "source" to source, "isExists" to isExists.toString(), "total" to total.toString()))
    }

    /**
     * Eleven string keys pass unchanged. sendUserSessionEventAnalytics sends the identical key set
     * under another event name.
     */
    override fun sendBackgroundSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String, apiTXsend: String, adSlotRX: String, adSlotTX: String, adLinkRX: String, adLinkTX: String, appTrafficRx: String, appTrafficTx: String) {
        logEvent("SendBackgroundSessionEvent_analytics", hashMapOf("errorsCount" to errorsCount, "appCrashes" to appCrashes, "apiRX" to apiRX, "apiTX" to apiTX, "apiTXsend" to apiTXsend, "adSlotRX" to adSlotRX, "adSlotTX" to adSlotTX, "adLinkRX" to adLinkRX, "adLinkTX" to adLinkTX, "appTrafficRx" to appTrafficRx, "appTrafficTx" to appTrafficTx))
    }

    /**
     * Empty map.
     */
    override fun sendBannerTrackingRedirectFailedAnalytics() {
        logEvent("SendBannerTrackingRedirectFailed_analytics", HashMap())
    }

    /**
     * from only.
     */
    override fun sendBonusActivityOpenedAnalytics(from: String) {
        logEvent("SendBonusActivityOpened_analytics", hashMapOf("from" to from))
    }

    /**
     * partner and account.
     */
    override fun sendBonusCardBackButtonClickedAnalytic(partner: String, account: String) {
        logEvent("SendBonusCardBackButtonClicked_analytic", hashMapOf("partner" to partner, "account" to account))
    }

    /**
     * Same keys as sendBonusCardBackButtonClickedAnalytic, listed in the other order, which a
     * HashMap does not keep anyway.
     */
    override fun sendBonusCardClickedAnalytic(account: String, partner: String) {
        logEvent("SendBonusCardClicked_analytic", hashMapOf("account" to account, "partner" to partner))
    }

    /**
     * location only.
     */
    override fun sendBonusCrossClickedAnalytic(location: String) {
        logEvent("SendBonusCrossClicked_analytic", hashMapOf("location" to location))
    }

    /**
     * count becomes decimal next to account.
     */
    override fun sendBonusDiscountsListIsShown(account: String, count: Int) {
        logEvent("SendBonusDiscountsListIs_shown", hashMapOf("account" to account, "count" to count.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendBonusNoDiscountsErrorAnalytic() {
        logEvent("SendBonusNoDiscountsError_analytic", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendBonusNoInternetErrorAnalytic() {
        logEvent("SendBonusNoInternetError_analytic", HashMap())
    }

    /**
     * isHighlighted becomes true or false.
     */
    override fun sendBonusOfflineOpenedAnalytic(isHighlighted: Boolean) {
        logEvent("SendBonusOfflineOpened_analytic", hashMapOf("isHighlighted" to isHighlighted.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendBonusPromoViewClickedAnalytic() {
        logEvent("SendBonusPromoViewClicked_analytic", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendBonusRetryButtonClickedAnalytic() {
        logEvent("SendBonusRetryButtonClicked_analytic", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendBonusSeeDiscountsButtonClickedAction() {
        logEvent("SendBonusSeeDiscountsButtonClicked_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendBonusTermOfAgreementClicked() {
        logEvent("SendBonusTermOfAgreement_clicked", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendBonusWelcomeScreenOpenedAction() {
        logEvent("SendBonusWelcomeScreenOpened_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendCalendarClickAnalytics() {
        logEvent("SendCalendarClick_analytics", HashMap())
    }

    /**
     * isFromSnackbar becomes true or false, and type and action pass as given.
     */
    override fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean) {
        logEvent("SendCancel_analytic", hashMapOf("type" to type, "action" to action, "isFromSnackbar" to isFromSnackbar.toString()))
    }

    /**
     * position becomes decimal.
     */
    override fun sendCantShowBanner(position: Int) {
        logEvent("SendCantShow_banner", hashMapOf("position" to position.toString()))
    }

    /**
     * Copies samplings into a new HashMap, so the event's keys are exactly the caller's.
     */
    override fun sendConnectionSamplings(samplings: Map<String, String>) {
        logEvent("SendConnection_samplings", HashMap(samplings))
    }

    /**
     * Empty map.
     */
    override fun sendCovidClickAnalytics() {
        logEvent("SendCovidClick_analytics", HashMap())
    }

    /**
     * time arrives as a String, so its unit is set by the caller.
     */
    override fun sendDBUpdateDurationAnalytics(time: String, resultName: String) {
        logEvent("SendDBUpdateDuration_analytics", hashMapOf("time" to time, "resultName" to resultName))
    }

    /**
     * action only.
     */
    override fun sendDarkThemeAnalytic(action: String) {
        logEvent("SendDarkTheme_analytic", hashMapOf("action" to action))
    }

    /**
     * Empty map.
     */
    override fun sendDeleteAnalytics() {
        logEvent("SendDelete_analytics", HashMap())
    }

    /**
     * index becomes decimal.
     */
    override fun sendDomainClickedAnalytics(index: Int) {
        logEvent("SendDomainClicked_analytics", hashMapOf("index" to index.toString()))
    }

    /**
     * flow only.
     */
    override fun sendDomainSuggestionFlowAnalytics(flow: String) {
        logEvent("SendDomainSuggestionFlow_analytics", hashMapOf("flow" to flow))
    }

    /**
     * actionName only.
     */
    override fun sendEditModeAnalyticEvent(actionName: String) {
        logEvent("SendEditModeAnalytic_event", hashMapOf("actionName" to actionName))
    }

    /**
     * emailForced becomes true or false.
     */
    override fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean) {
        logEvent("SendEmailToMyselfDropDownSuggest_analytics", hashMapOf("emailForced" to emailForced.toString()))
    }

    /**
     * withEmailLine becomes true or false.
     */
    override fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean) {
        logEvent("SendEmailToMyselfSuggestionShownInAddressBook_analytics", hashMapOf("withEmailLine" to withEmailLine.toString()))
    }

    /**
     * Three string keys.
     */
    override fun sendEmailWithPlateHasBeenOpened(account: String, name: String, messageId: String) {
        logEvent("SendEmailWithPlateHasBeen_opened", hashMapOf("account" to account, "name" to name, "messageId" to messageId))
    }

    /**
     * Empty map.
     */
    override fun sendFeedbackAnalytics() {
        logEvent("SendFeedback_analytics", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendFinesClickAnalytics() {
        logEvent("SendFinesClick_analytics", HashMap())
    }

    /**
     * Five string keys, with size and maxSize already text.
     */
    override fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String) {
        logEvent("SendFragment_analytic", hashMapOf("name" to name, "activityName" to activityName, "size" to size, "maxKey" to maxKey, "maxSize" to maxSize))
    }

    /**
     * domain and folder pass as given.
     */
    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) {
        logEvent("SendIMAPmatchingFailure_analytics", hashMapOf("domain" to domain, "folder" to folder))
    }

    /**
     * packageName only.
     */
    override fun sendInstallInfoAnalytic(packageName: String) {
        logEvent("SendInstallInfo_analytic", hashMapOf("packageName" to packageName))
    }

    /**
     * Empty map.
     */
    override fun sendLibVerifyAnalytic() {
        logEvent("SendLibVerify_analytic", HashMap())
    }

    /**
     * name only.
     */
    override fun sendLinkHasBeenReplacedAnalytics(name: String) {
        logEvent("SendLinkHasBeenReplaced_analytics", hashMapOf("name" to name))
    }

    /**
     * Empty map.
     */
    override fun sendLoginDomainSuggested() {
        logEvent("SendLoginDomain_suggested", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendLoginEditStarted() {
        logEvent("SendLoginEdit_started", HashMap())
    }

    /**
     * Adds result, a Boolean converted to true or false, to the six search keys.
     */
    override fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String) {
        logEvent("SendMailboxSearchResult_analytics", hashMapOf("result" to result.toString(), "tab" to tab, "unread" to unread.toString(), "attach" to attach.toString(), "date" to date, "folder" to folder.toString(), "category" to category))
    }

    /**
     * Empty map.
     */
    override fun sendMarkNoSpamAnalytics() {
        logEvent("SendMarkNoSpam_analytics", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendMarkSpamAnalytics() {
        logEvent("SendMarkSpam_analytics", HashMap())
    }

    /**
     * event is a parameter value here.
     */
    override fun sendMessageListEventAnalytics(event: String) {
        logEvent("SendMessageListEvent_analytics", hashMapOf("event" to event))
    }

    /**
     * Copies params, with no fixed keys.
     */
    override fun sendMessageSentAnalytics(params: Map<String, String>) {
        logEvent("SendMessageSent_analytics", HashMap(params))
    }

    /**
     * Empty map.
     */
    override fun sendMoveToBinAnalytics() {
        logEvent("SendMoveToBin_analytics", HashMap())
    }

    /**
     * Eleven keys. Ten Booleans become true or false, while soundEnabledFromApp arrives as a
     * String and passes unchanged.
     */
    override fun sendNotificationSettingAnalytics(enabledApp: Boolean, enabledSystem: Boolean, enabledCommon: Boolean, firstUsage: Boolean, soundEnabledFromSystem: Boolean, soundEnabledFromApp: String, soundEnabled: Boolean, enabledFilterSender: Boolean, enabledFilterMessagesInFolders: Boolean, enabledFilterSocial: Boolean, enabledFilterNewsletter: Boolean) {
        logEvent("SendNotificationSetting_analytics", hashMapOf("enabledApp" to enabledApp.toString(), "enabledSystem" to enabledSystem.toString(), "enabledCommon" to enabledCommon.toString(), "firstUsage" to firstUsage.toString(), "soundEnabledFromSystem" to soundEnabledFromSystem.toString(), "soundEnabledFromApp" to soundEnabledFromApp, "soundEnabled" to soundEnabled.toString(), "enabledFilterSender" to enabledFilterSender.toString(), "enabledFilterMessagesInFolders" to enabledFilterMessagesInFolders.toString(), "enabledFilterSocial" to enabledFilterSocial.toString(), "enabledFilterNewsletter" to enabledFilterNewsletter.toString()))
    }

    /**
     * Shares its five keys with the five-argument sendPushAnalytics overload. hasSmartReplies is a
     * String, and the other two flags are Booleans.
     */
    override fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String) {
        logEvent("SendNotificationSwiped_info", hashMapOf("hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies.toString(), "isDefaultSmartReplies" to isDefaultSmartReplies.toString(), "pushType" to pushType, "category" to category))
    }

    /**
     * retryCount becomes decimal, and the three strings pass as given.
     */
    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int) {
        logEvent("SendNotifyOnPushFailed_analytics", hashMapOf("tag" to tag, "notification" to notification, "errorMessage" to errorMessage, "retryCount" to retryCount.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendOnDisclaimerClickAnalyticEvent() {
        logEvent("SendOnDisclaimerClickAnalytic_event", HashMap())
    }

    /**
     * bannersCount becomes decimal, while counter arrives as a String.
     */
    override fun sendOnDrawerExpanded(bannersCount: Int, counter: String) {
        logEvent("SendOnDrawer_expanded", hashMapOf("bannersCount" to bannersCount.toString(), "counter" to counter))
    }

    /**
     * Same keys as sendOnDrawerExpanded.
     */
    override fun sendOnDrawerOpened(bannersCount: Int, counter: String) {
        logEvent("SendOnDrawer_opened", hashMapOf("bannersCount" to bannersCount.toString(), "counter" to counter))
    }

    /**
     * Both flags become true or false.
     */
    override fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean) {
        logEvent("SendOnEmailToMyselfClicked_analytics", hashMapOf("isEmailVisible" to isEmailVisible.toString(), "isAlwaysWithEmail" to isAlwaysWithEmail.toString()))
    }

    /**
     * time arrives as a String.
     */
    override fun sendOnEnteredInMailPortalActivity(time: String) {
        logEvent("SendOnEnteredInMailPortal_activity", hashMapOf("time" to time))
    }

    /**
     * time only.
     */
    override fun sendOnEnteredInSlideStackActivity(time: String) {
        logEvent("SendOnEnteredInSlideStack_activity", hashMapOf("time" to time))
    }

    /**
     * Empty map.
     */
    override fun sendOnStopMailPortalActivity() {
        logEvent("SendOnStopMailPortal_activity", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendOnStopSlideStackActivity() {
        logEvent("SendOnStopSlideStack_activity", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendOnlineBonusClickAnalytics() {
        logEvent("SendOnlineBonusClick_analytics", HashMap())
    }

    /**
     * isCloudInstalled is nullable, so a null argument goes out as the text null rather than
     * throwing.
     */
    override fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?) {
        logEvent("SendOpenAppCloud_analytic", hashMapOf("viewCase" to viewCase, "isCloudInstalled" to isCloudInstalled.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendOpenDisclaimerDialogViewAnalyticEvent() {
        logEvent("SendOpenDisclaimerDialogViewAnalytic_event", HashMap())
    }

    /**
     * error goes in first, and putAll(data) follows, so a key named error inside data replaces the
     * error argument. Example: error "bad json" with data {error=x, type=y} sends error=x and
     * type=y.
     */
    override fun sendParsePushMessageError(data: Map<String, String>, error: String) {
        // The explicit HashMap type arguments allow the putAll below and match logEvent's
        // parameter.
        val values = hashMapOf<String, String>("error" to error)
        values.putAll(data)
        logEvent("SendParsePushMessage_error", values)
    }

    /**
     * Three string keys.
     */
    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {
        logEvent("SendParsingConfig_error", hashMapOf("fieldName" to fieldName, "reason" to reason, "actionTaken" to actionTaken))
    }

    /**
     * Both unpaid-bill fields arrive as strings.
     */
    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        logEvent("SendPaymentCenterClick_analytics", hashMapOf("unpaidBillsBase" to unpaidBillsBase, "unpaidBillsDetailed" to unpaidBillsDetailed))
    }

    /**
     * Same keys as sendPaymentCenterClickAnalytics.
     */
    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) {
        logEvent("SendPaymentCenterShown_analytics", hashMapOf("unpaidBillsBase" to unpaidBillsBase, "unpaidBillsDetailed" to unpaidBillsDetailed))
    }

    /**
     * Five string keys pass unchanged.
     */
    override fun sendPaymentPlateAnalytics(account: String, skin: String, merchant: String, messageId: String, status: String) {
        logEvent("SendPaymentPlate_analytics", hashMapOf("account" to account, "skin" to skin, "merchant" to merchant, "messageId" to messageId, "status" to status))
    }

    /**
     * Empty map.
     */
    override fun sendPermissionsInstructionFakeClick() {
        logEvent("SendPermissionsInstructionFake_click", HashMap())
    }

    /**
     * retryCounter arrives as a String.
     */
    override fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String) {
        logEvent("SendPrefetchSmartReplyAnalytics_request", hashMapOf("retryCounter" to retryCounter))
    }

    /**
     * Adds status to retryCounter.
     */
    override fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String) {
        logEvent("SendPrefetchSmartReplyAnalytics_result", hashMapOf("retryCounter" to retryCounter, "status" to status))
    }

    /**
     * type only.
     */
    override fun sendPromotePushOpened(type: String) {
        logEvent("SendPromotePush_opened", hashMapOf("type" to type))
    }

    /**
     * type only.
     */
    override fun sendPromotePushReceived(type: String) {
        logEvent("SendPromotePush_received", hashMapOf("type" to type))
    }

    /**
     * The two sendPushAnalytics overloads share SendPush_analytics. This one sends only type, and
     * the other sends five smart-reply and push keys.
     */
    override fun sendPushAnalytics(type: String) {
        logEvent("SendPush_analytics", hashMapOf("type" to type))
    }

    /**
     * Same keys as sendNotificationSwipedInfo under another name.
     */
    override fun sendPushAnalytics(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String) {
        logEvent("SendPush_analytics", hashMapOf("hasSmartReplies" to hasSmartReplies, "hasStageSmartReplies" to hasStageSmartReplies.toString(), "isDefaultSmartReplies" to isDefaultSmartReplies.toString(), "pushType" to pushType, "category" to category))
    }

    /**
     * skin only.
     */
    override fun sendPushPayActionClickedAnalytics(skin: String) {
        logEvent("SendPushPayActionClicked_analytics", hashMapOf("skin" to skin))
    }

    /**
     * error passes as given.
     */
    override fun sendPushReceivedButNotShow(error: String) {
        logEvent("SendPushReceivedButNot_show", hashMapOf("error" to error))
    }

    /**
     * ex.toString() gives the exception's class name, followed by a colon and the message when the
     * message is not null, by Throwable's default. The stack trace is not sent.
     */
    override fun sendPushRegisterFailAnalytics(ex: Exception) {
        logEvent("SendPushRegisterFail_analytics", hashMapOf("ex" to ex.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendPushRegisterSuccessAnalytics() {
        logEvent("SendPushRegisterSuccess_analytics", HashMap())
    }

    /**
     * Same conversion of ex as in sendPushRegisterFailAnalytics.
     */
    override fun sendPushUnregisterFailAnalytics(ex: Exception) {
        logEvent("SendPushUnregisterFail_analytics", hashMapOf("ex" to ex.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendPushUnregisterSuccessAnalytics() {
        logEvent("SendPushUnregisterSuccess_analytics", HashMap())
    }

    /**
     * skin only.
     */
    override fun sendPushWithPayActionAnalytics(skin: String) {
        logEvent("SendPushWithPayAction_analytics", hashMapOf("skin" to skin))
    }

    /**
     * actionName only.
     */
    override fun sendQuickActionAnalyticEvent(actionName: String) {
        logEvent("SendQuickActionAnalytic_event", hashMapOf("actionName" to actionName))
    }

    /**
     * threadsEnabled becomes true or false.
     */
    override fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String) {
        logEvent("SendQuickActionsOpened_analytics", hashMapOf("threadsEnabled" to threadsEnabled.toString(), "metaThreadFolder" to metaThreadFolder))
    }

    /**
     * durationMilliseconds arrives as a String.
     */
    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) {
        logEvent("SendRequestDuration_analytics", hashMapOf("durationMilliseconds" to durationMilliseconds, "requestName" to requestName))
    }

    /**
     * Same three restore keys as sendAnalyticRestoreDeclined.
     */
    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) {
        logEvent("SendRestoreAuthFlow_analytic", hashMapOf("restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne))
    }

    /**
     * Adds timeTillShow to the three restore keys.
     */
    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) {
        logEvent("SendRestoreScheduled_analytic", hashMapOf("timeTillShow" to timeTillShow, "restoreType" to restoreType, "isRestore" to isRestore, "moreThanOne" to moreThanOne))
    }

    /**
     * isSystemNotificationSettings is a String, not a Boolean.
     */
    override fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String) {
        logEvent("SendSettingsNotificationsAnalytic_event", hashMapOf("isSystemNotificationSettings" to isSystemNotificationSettings))
    }

    /**
     * Empty map.
     */
    override fun sendSharingRequestEmail() {
        logEvent("SendSharingRequest_email", HashMap())
    }

    /**
     * Empty map.
     */
    override fun sendSharingRequestSms() {
        logEvent("SendSharingRequest_sms", HashMap())
    }

    /**
     * stage is a String here, whereas the smart-reply events elsewhere take it as a Boolean.
     */
    override fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean) {
        logEvent("SendSmartReplyPush_analytics", hashMapOf("stage" to stage, "isDefaultReplies" to isDefaultReplies.toString()))
    }

    /**
     * type only.
     */
    override fun sendStartSending(type: String) {
        logEvent("SendStart_sending", hashMapOf("type" to type))
    }

    /**
     * firstUsage becomes true or false.
     */
    override fun sendSystemNotificationsDisableEvent(firstUsage: Boolean) {
        logEvent("SendSystemNotificationsDisable_event", hashMapOf("firstUsage" to firstUsage.toString()))
    }

    /**
     * Same key as the disable variant.
     */
    override fun sendSystemNotificationsEnableEvent(firstUsage: Boolean) {
        logEvent("SendSystemNotificationsEnable_event", hashMapOf("firstUsage" to firstUsage.toString()))
    }

    /**
     * themeEnabled becomes true or false.
     */
    override fun sendThemeEnabled(themeEnabled: Boolean) {
        logEvent("SendTheme_enabled", hashMapOf("themeEnabled" to themeEnabled.toString()))
    }

    /**
     * Empty map.
     */
    override fun sendUnsubscribeAnalytics() {
        logEvent("SendUnsubscribe_analytics", HashMap())
    }

    /**
     * The same eleven keys as sendBackgroundSessionEventAnalytics.
     */
    override fun sendUserSessionEventAnalytics(errorsCount: String, appCrashes: String, apiRX: String, apiTX: String, apiTXsend: String, adSlotRX: String, adSlotTX: String, adLinkRX: String, adLinkTX: String, appTrafficRx: String, appTrafficTx: String) {
        logEvent("SendUserSessionEvent_analytics", hashMapOf("errorsCount" to errorsCount, "appCrashes" to appCrashes, "apiRX" to apiRX, "apiTX" to apiTX, "apiTXsend" to apiTXsend, "adSlotRX" to adSlotRX, "adSlotTX" to adSlotTX, "adLinkRX" to adLinkRX, "adLinkTX" to adLinkTX, "appTrafficRx" to appTrafficRx, "appTrafficTx" to appTrafficTx))
    }

    /**
     * The same six search keys as searchUserStartSearchAction, under SendUserStart_search.
     */
    override fun sendUserStartSearch(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String) {
        logEvent("SendUserStart_search", hashMapOf("tab" to tab, "unread" to unread.toString(), "attach" to attach.toString(), "date" to date, "folder" to folder.toString(), "category" to category))
    }

    /**
     * event is a parameter value.
     */
    override fun sendViewedMessagesCountAnalytic(event: String) {
        logEvent("SendViewedMessagesCount_analytic", hashMapOf("event" to event))
    }

    /**
     * All three flags become true or false.
     */
    override fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean) {
        logEvent("SentWithoutSmartReply_action", hashMapOf("beenViewed" to beenViewed.toString(), "hasStageReply" to hasStageReply.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Two flags with no hasStageReply key.
     */
    override fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean) {
        logEvent("SentWithoutSmartReplyStage_action", hashMapOf("beenViewed" to beenViewed.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Empty map.
     */
    override fun setInternetRuFromDeeplink() {
        logEvent("SetInternetRuFrom_deeplink", HashMap())
    }

    /**
     * Empty map.
     */
    override fun settingsAbout() {
        logEvent("Settings_about", HashMap())
    }

    /**
     * newValue arrives as a String.
     */
    override fun settingsAdsAction(newValue: String) {
        logEvent("SettingsAds_action", hashMapOf("newValue" to newValue))
    }

    /**
     * action only.
     */
    override fun settingsBccAction(action: String) {
        logEvent("SettingsBcc_action", hashMapOf("action" to action))
    }

    /**
     * errorClassName passes as given.
     */
    override fun settingsFiltersError(errorClassName: String) {
        logEvent("SettingsFilters_error", hashMapOf("errorClassName" to errorClassName))
    }

    /**
     * Empty map.
     */
    override fun settingsFiltersView() {
        logEvent("SettingsFilters_view", HashMap())
    }

    /**
     * errorClassName only.
     */
    override fun settingsFoldersError(errorClassName: String) {
        logEvent("SettingsFolders_error", hashMapOf("errorClassName" to errorClassName))
    }

    /**
     * Empty map.
     */
    override fun settingsFoldersView() {
        logEvent("SettingsFolders_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun settingsHelpAction() {
        logEvent("SettingsHelp_action", HashMap())
    }

    /**
     * domain and newValue pass as given.
     */
    override fun settingsImapSentEvent(domain: String, newValue: String) {
        logEvent("SettingsImapSent_event", hashMapOf("domain" to domain, "newValue" to newValue))
    }

    /**
     * action only.
     */
    override fun settingsNameAvatarAction(action: String) {
        logEvent("SettingsNameAvatar_action", hashMapOf("action" to action))
    }

    /**
     * errorDescription and domain pass as given.
     */
    override fun settingsNameAvatarError(errorDescription: String, domain: String) {
        logEvent("SettingsNameAvatar_error", hashMapOf("errorDescription" to errorDescription, "domain" to domain))
    }

    /**
     * Empty map.
     */
    override fun settingsNameAvatarView() {
        logEvent("SettingsNameAvatar_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun settingsSignatureView() {
        logEvent("SettingsSignature_view", HashMap())
    }

    /**
     * The three flags become true or false.
     */
    override fun settingsView(archive: Boolean, isPinEnabled: Boolean, isFingerPrintEnabled: Boolean) {
        logEvent("Settings_view", hashMapOf("archive" to archive.toString(), "isPinEnabled" to isPinEnabled.toString(), "isFingerPrintEnabled" to isFingerPrintEnabled.toString()))
    }

    /**
     * Empty map.
     */
    override fun sharingProviderAction() {
        logEvent("SharingProvider_action", HashMap())
    }

    /**
     * Empty map.
     */
    override fun showAddContactDialog() {
        logEvent("ShowAddContact_dialog", HashMap())
    }

    /**
     * Empty map.
     */
    override fun showAvatarSourceDialog() {
        logEvent("ShowAvatarSource_dialog", HashMap())
    }

    /**
     * preferenceState passes as given.
     */
    override fun showImagesBtnPressed(preferenceState: String) {
        logEvent("ShowImagesBtn_pressed", hashMapOf("preferenceState" to preferenceState))
    }

    /**
     * Same key as showImagesBtnPressed.
     */
    override fun showImagesBtnVisible(preferenceState: String) {
        logEvent("ShowImagesBtn_visible", hashMapOf("preferenceState" to preferenceState))
    }

    /**
     * Empty map.
     */
    override fun showUnknownError() {
        logEvent("ShowUnknown_error", HashMap())
    }

    /**
     * Empty map.
     */
    override fun signOutAction() {
        logEvent("SignOut_action", HashMap())
    }

    /**
     * Both flags become true or false.
     */
    override fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean) {
        logEvent("SmartReplyPush_action", hashMapOf("hasStageSmartReplies" to hasStageSmartReplies.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * The key is hasStageSmartReply, singular, unlike hasStageSmartReplies in
     * smartReplyPushAction.
     */
    override fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean) {
        logEvent("SmartReplyPushActionClickType_edit", hashMapOf("hasStageSmartReply" to hasStageSmartReply.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * isDefault only.
     */
    override fun smartReplyPushClickStageTypeEdit(isDefault: Boolean) {
        logEvent("SmartReplyPushClickStageType_edit", hashMapOf("isDefault" to isDefault.toString()))
    }

    /**
     * isDefault only.
     */
    override fun smartReplyPushClickTypeEdit(isDefault: Boolean) {
        logEvent("SmartReplyPushClickType_edit", hashMapOf("isDefault" to isDefault.toString()))
    }

    /**
     * from passes as given, and both flags become true or false.
     */
    override fun smartReplySentAction(from: String, hasStageReply: Boolean, isDefault: Boolean) {
        logEvent("SmartReplySent_action", hashMapOf("from" to from, "hasStageReply" to hasStageReply.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Has no hasStageReply key.
     */
    override fun smartReplySentStageAction(from: String, isDefault: Boolean) {
        logEvent("SmartReplySentStage_action", hashMapOf("from" to from, "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as smartReplySentAction.
     */
    override fun smartReplySentWithEditAction(from: String, hasStageReply: Boolean, isDefault: Boolean) {
        logEvent("SmartReplySentWithEdit_action", hashMapOf("from" to from, "hasStageReply" to hasStageReply.toString(), "isDefault" to isDefault.toString()))
    }

    /**
     * Same keys as smartReplySentStageAction.
     */
    override fun smartReplySentWithEditStageAction(from: String, isDefault: Boolean) {
        logEvent("SmartReplySentWithEditStage_action", hashMapOf("from" to from, "isDefault" to isDefault.toString()))
    }

    /**
     * Empty map.
     */
    override fun smileInsertEvent() {
        logEvent("SmileInsert_event", HashMap())
    }

    /**
     * Empty map.
     */
    override fun smsLibverifyAction() {
        logEvent("SmsLibverify_action", HashMap())
    }

    /**
     * type only.
     */
    override fun socialLinksView(type: String) {
        logEvent("SocialLinks_view", hashMapOf("type" to type))
    }

    /**
     * from and packName pass as given.
     */
    override fun stickerInsertEvent(from: String, packName: String) {
        logEvent("StickerInsert_event", hashMapOf("from" to from, "packName" to packName))
    }

    /**
     * Empty map.
     */
    override fun storageAccessNotShown() {
        logEvent("StorageAccessNot_shown", HashMap())
    }

    /**
     * resolution passes as given.
     */
    override fun storageAccessViewResolutionState(resolution: String) {
        logEvent("StorageAccessViewResolution_state", hashMapOf("resolution" to resolution))
    }

    /**
     * action and place.
     */
    override fun threadEditLogAction(action: String, place: String) {
        logEvent("ThreadEditLog_action", hashMapOf("action" to action, "place" to place))
    }

    /**
     * isLaunchFromPush becomes true or false.
     */
    override fun threadMessagesView(isLaunchFromPush: Boolean) {
        logEvent("ThreadMessages_view", hashMapOf("isLaunchFromPush" to isLaunchFromPush.toString()))
    }

    /**
     * enableMailDarkTheme becomes true or false, while userDarkThemeSetting passes as given.
     */
    override fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String) {
        logEvent("ToggleMailDark_mode", hashMapOf("enableMailDarkTheme" to enableMailDarkTheme.toString(), "userDarkThemeSetting" to userDarkThemeSetting))
    }

    /**
     * Copies params, with no fixed keys.
     */
    override fun trackInstalledAppsAnalytic(params: Map<String, String>) {
        logEvent("TrackInstalledApps_analytic", HashMap(params))
    }

    /**
     * Empty map.
     */
    override fun unsubscribeDeletePromoAction() {
        logEvent("UnsubscribeDeletePromo_action", HashMap())
    }

    /**
     * code arrives as a String.
     */
    override fun unsubscribeDeletePromoResult(code: String) {
        logEvent("UnsubscribeDeletePromo_result", hashMapOf("code" to code))
    }

    /**
     * domain only.
     */
    override fun updateCredentialsAnalytics(domain: String) {
        logEvent("UpdateCredentials_analytics", hashMapOf("domain" to domain))
    }

    /**
     * The two userOptOutAction overloads share UserOptOut_action. This one sends no keys, and the
     * other sends domain and action.
     */
    override fun userOptOutAction() {
        logEvent("UserOptOut_action", HashMap())
    }

    /**
     * domain and action pass as given.
     */
    override fun userOptOutAction(domain: String, action: String) {
        logEvent("UserOptOut_action", hashMapOf("domain" to domain, "action" to action))
    }

    /**
     * Empty map.
     */
    override fun userOptOutView() {
        logEvent("UserOptOut_view", HashMap())
    }

    /**
     * Empty map.
     */
    override fun webViewInflateError() {
        logEvent("WebViewInflate_error", HashMap())
    }

    /**
     * Copies params, with no fixed keys.
     */
    override fun webviewInterfaceError(params: Map<String, String>) {
        logEvent("WebviewInterface_error", HashMap(params))
    }

    /**
     * Copies params like webviewInterfaceError, under WebviewInterface_log.
     */
    override fun webviewInterfaceLog(params: Map<String, String>) {
        logEvent("WebviewInterface_log", HashMap(params))
    }

    /**
     * Empty map.
     */
    override fun welcomeView() {
        logEvent("Welcome_view", HashMap())
    }
}
