package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * A money transfer attached to a mail, with its fields already mapped (see TransactionMapper):
 * the amount in minor units and the expiry in milliseconds.
 */
public class ContentResponse implements AttachMoneyViewModel {

    private final String id;
    private final TransactionState transactionState;
    private final CardType iconType;
    private final long amount;
    private final Currency currency;
    private final long expires;
    private final String state;

    public ContentResponse(String id, TransactionState transactionState, CardType iconType, long amount,
                           Currency currency, long expires, String state) {
        this.id = id;
        this.transactionState = transactionState;
        this.iconType = iconType;
        this.amount = amount;
        this.currency = currency;
        this.expires = expires;
        this.state = state;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TransactionState getTransactionState() {
        return transactionState;
    }

    @Override
    public CardType getIconType() {
        return iconType;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public boolean isFinal() {
        return "final".equals(state);
    }

    @Override
    public boolean isInvalid() {
        return "invalid".equals(state);
    }

    /**
     * Only a pending transfer that has not expired yet and is not final can still be cancelled.
     */
    public boolean isCancelable() {
        return transactionState == TransactionState.PENDING && !isFinal() && expires > System.currentTimeMillis();
    }
}
