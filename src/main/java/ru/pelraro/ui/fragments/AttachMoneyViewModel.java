package ru.pelraro.ui.fragments;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.AdapterMarker;

/**
 * A money transfer attached to a mail, as the attachment list shows it: the amount in its
 * currency, the card it goes to and the state of the transaction.
 */
public interface AttachMoneyViewModel extends AdapterMarker {

    String getId();

    TransactionState getTransactionState();

    CardType getIconType();

    long getAmount();

    Currency getCurrency();

    boolean isFinal();

    boolean isInvalid();

    enum TransactionState {
        ACQUIRED,
        PENDING,
        OUTDATED,
        CANCELED
    }

    enum CardType {
        MIR(R.drawable.ic_money_card),
        MAESTRO(R.drawable.ic_money_card),
        MASTERCARD(R.drawable.ic_money_card),
        VISA(R.drawable.ic_money_card),
        OTHER(R.drawable.ic_money_card);

        private final int res;

        CardType(@DrawableRes int res) {
            this.res = res;
        }

        @DrawableRes
        public int getRes() {
            return res;
        }
    }

    enum Currency {
        RUB("\u20bd"),
        OTHER("");

        private final String symbol;

        Currency(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
