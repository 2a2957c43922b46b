/*
 * Screen for the money-transfer web form of a message. The presenter gets the message type from
 * the money_result extra and the form link from a string resource. Picking a phone opens
 * SelectPhoneActivity, and the chosen phone goes back to the presenter. The AttachMoney result is
 * put into the result intent and survives recreation: it is copied through a MoneyResultHolder
 * into saved state and restored from there.
 */
package ru.pelraro.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;

import com.my.mail.R;

import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.navigation.ContactFilterNavigator;
import ru.pelraro.logic.navigation.NavigationObserver;
import ru.pelraro.logic.navigation.executor.ActivityExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SelectPhoneActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AttachMoneyActivity")
public class AttachMoneyActivity extends AbstractAuthorizedWebViewActivity<AttachMoneyContract, WebViewInteractor> implements AttachMoneyContract.AttachMoneyView {

    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a successful phone pick is handled here; a cancelled pick or any other request goes
        // to the base class. A successful pick is expected to carry a Phone under extra_phone.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.SELECT_PHONE) {
            final Phone phone = (Phone) data.getSerializableExtra("extra_phone");
            getPresenter().onPhoneChosen(phone);
        } else {
            super.onRequestResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openExternalUrl(String url) {
        // Hands the URL to the located ContactFilterNavigator and runs the navigation result on
        // the main thread against this activity.
        Locator.from(this)
                .locate(ContactFilterNavigator.class)
                .navigate(url)
                .observe(Schedulers.mainThread(), new NavigationObserver(new ActivityExecutor(this)));
    }

    @Override
    protected AttachMoneyContract createPresenter(Context context, WebViewInteractor interactor, String accountName) {
        final String messageType = getIntent().getStringExtra("money_result");
        final String url = getString(R.string.money_send_link);
        return new AttachMoneyPresenter(context, interactor, this, accountName, messageType, url);
    }

    @Override
    public void openContacts() {
        startForResult(new Intent(this, SelectPhoneActivity.class), RequestCode.SELECT_PHONE);
    }

    @Override
    public void setResultCode(int resultCode) {
        setResult(resultCode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the presenter exists; setMoneyResult also puts the money
        // back into the result intent.
        final AttachMoney money = savedInstanceState.getParcelable("money_result");
        if (money != null) {
            getPresenter().setMoneyResult(money);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter fills the holder instead of returning the money; nothing is saved when it
        // has none.
        final AttachMoneyContract.MoneyResultHolder holder = new AttachMoneyContract.MoneyResultHolder();
        getPresenter().saveState(holder);
        if (holder.money != null) {
            outState.putParcelable("money_result", holder.money);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnMoneyResult(Parcelable money) {
        final Intent resultData = new Intent();
        resultData.putExtra("money_result", money);
        setResult(Activity.RESULT_OK, resultData);
    }
}
