/*
 * Presenter and view contract of the money form. MoneyResultHolder is an out-parameter through
 * which saveState hands over the current AttachMoney, or null when there is none.
 */
package ru.pelraro.ui.webview;

import android.os.Parcelable;

import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;

public interface AttachMoneyContract extends WebViewPresenter {

    interface AttachMoneyView extends PresenterView {

        void openExternalUrl(String url);

        void openContacts();

        void setResultCode(int resultCode);

        void returnMoneyResult(Parcelable money);
    }

    void setMoneyResult(AttachMoney money);

    void onPhoneChosen(Phone phone);

    void saveState(MoneyResultHolder resultHolder);


    class MoneyResultHolder {
        public AttachMoney money;
    }

}
