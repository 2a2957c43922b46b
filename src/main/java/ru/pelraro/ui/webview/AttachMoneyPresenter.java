/*
 * Presenter of the money form, built on WebViewPresenter2. It adds success, redirect and contact
 * interceptors whose callbacks come back here, and it keeps the latest AttachMoney. A success
 * stores the money, saves it for the account, hands it to the view and logs a parse result. A
 * parse error sets result code -2 and closes. User actions and the closing are logged together
 * with the message type.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.webview.bridge.ContactHandler;
import ru.pelraro.ui.webview.bridge.RedirectHandler;
import ru.pelraro.ui.webview.bridge.SuccessHandler;
import ru.pelraro.utils.RandomStrings;

public class AttachMoneyPresenter extends WebViewPresenter2 implements AttachMoneyContract, SuccessHandler.SuccessListener, RedirectHandler.RedirectListener, ContactHandler.ContactListener {

    private final AttachMoneyView view;
    private final String messageType;
    private AttachMoney money;

    public AttachMoneyPresenter(Context context, WebViewInteractor interactor, AttachMoneyView view, String accountName, String messageType, String url) {
        super(context, interactor, view, accountName, url);
        this.view = view;
        this.messageType = messageType;
    }

    private void saveMoney(AttachMoney money) {
        CommonDataManager.from(getContext()).saveAttachMoney(money, getAccountName());
    }

    @Keep
    private boolean hasResult() {
        return money != null;
    }

    @Override
    protected Uri addPlatformParams(Uri uri) {
        // Every call appends a new 32-character random id as messageid, before the base class adds
        // its own parameters.
        String messageId = RandomStrings.generate(32);
        Uri builder = uri.buildUpon().appendQueryParameter("messageid", messageId).build();
        return super.addPlatformParams(builder);
    }

    @Override
    protected List<UrlInterceptor> createInterceptors() {
        // The three handlers are appended after the base interceptors, so those stay first in the
        // list.
        final List<UrlInterceptor> interceptors = super.createInterceptors();
        interceptors.add(new SuccessHandler(this));
        interceptors.add(new RedirectHandler(this));
        interceptors.add(new ContactHandler(this));
        return interceptors;
    }

    @Override
    public void setMoneyResult(AttachMoney money) {
        // This is the restore path: unlike onMoneyAttached, it neither saves the money again nor
        // logs analytics.
        this.money = money;
        view.returnMoneyResult(money);
    }

    @Keep
    public String getMessageType() {
        return messageType;
    }

    @Override
    public void onMoneyAttached(AttachMoney money) {
        this.money = money;
        saveMoney(money);
        view.returnMoneyResult(money);
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("yes", getMessageType());
    }

    @Override
    public void onPhoneChosen(Phone phone) {
        // The normalized phone goes into the page as a single-quoted argument of window.setPhone.
        getInteractor().evaluateJs(String.format("window.setPhone('%s')", phone.getNormalizedPhone()));
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactChosen", getMessageType());
    }

    @Override
    public void onRedirect(String url) {
        view.openExternalUrl(url);
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ExternalURLOpened", getMessageType());
    }

    @Override
    public void onFinish() {
        // hasResult tells whether any money was attached or restored before closing.
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormClosed(hasResult(), getMessageType());
    }

    @Override
    public void saveState(MoneyResultHolder holder) {
        holder.money = money;
    }

    @Override
    public void onParseError() {
        view.setResultCode(-2);
        // close finishes the activity, which calls onFinish, so the closed event is logged before
        // this parse failure.
        view.close();
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("no", getMessageType());
    }

    @Override
    public void onContactRequested() {
        view.openContacts();
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactsOpened", getMessageType());
    }
}
