/*
 * Turns AttachMoney records into ContentResponse entries. String fields for state, card type,
 * amount and currency become typed values, and expiry is scaled; the transaction id and state are
 * passed through as read. convertAll reuses one mapper for the whole collection.
 */
package ru.pelraro.category;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.ContentResponse;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

public class TransactionMapper {
    /**
     * CollectionUtils.collect returns a new collection of converted entries in the input's
     * iteration order.
     */
    public static Collection<ContentResponse> convertAll(final Collection<? extends AttachMoney> transactions) {
        final TransactionMapper mapper = new TransactionMapper();
        return CollectionUtils.collect(transactions, new Transformer<AttachMoney, ContentResponse>() {
            @Override
            public ContentResponse transform(AttachMoney transaction) {
                return mapper.convert(transaction);
            }
        });
    }

    /**
     * A value with exactly two decimals becomes minor units, so "12.34" gives 1234. There
     * longValueExact throws ArithmeticException beyond the long range. Any other scale keeps only
     * the integer part. A non-numeric string makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private long toAmount(String amount) {
        BigDecimal loseFormat = new BigDecimal(amount);
        if (loseFormat.scale() == 2) {
            return loseFormat.movePointRight(2).longValueExact();
        }
        return loseFormat.longValue();
    }

    private AttachMoneyViewModel.Currency toCurrency(String currency) {
        // Uppercased with Locale.ENGLISH, so matching ignores case whatever the device locale;
        // "rub" maps to RUB and every other code to OTHER.
        switch(currency.toUpperCase(Locale.ENGLISH)) {
            case "RUB":
                return AttachMoneyViewModel.Currency.RUB;
            default:
                return AttachMoneyViewModel.Currency.OTHER;
        }
    }

    private AttachMoneyViewModel.TransactionState toTransactionState(String transactionState) {
        // Matching is case-sensitive, so an unknown state such as "Acquired" falls back to
        // PENDING. A null string throws NullPointerException, as a String switch does.
        switch(transactionState) {
            case "acquired":
                return AttachMoneyViewModel.TransactionState.ACQUIRED;

            case "pending":
                return AttachMoneyViewModel.TransactionState.PENDING;

            case "outdated":
                return AttachMoneyViewModel.TransactionState.OUTDATED;

            case "canceled":
                return AttachMoneyViewModel.TransactionState.CANCELED;

            default:
                return AttachMoneyViewModel.TransactionState.PENDING;
        }
    }

    private AttachMoneyViewModel.CardType toCardType(String cardType) {
        // Only lower-case names match; unrecognised card types become OTHER.
        switch(cardType) {
            case "mir":
                return AttachMoneyViewModel.CardType.MIR;

            case "maestro":
                return AttachMoneyViewModel.CardType.MAESTRO;

            case "mastercard":
                return AttachMoneyViewModel.CardType.MASTERCARD;

            case "visa":
                return AttachMoneyViewModel.CardType.VISA;

            default:
                return AttachMoneyViewModel.CardType.OTHER;
       }
    }

    /**
     * All helpers run before construction, so a failing amount parse or a null switch string
     * aborts the whole conversion.
     */
    public ContentResponse convert(AttachMoney transaction) {
        return new ContentResponse(transaction.getTransactionId(),
                toTransactionState(transaction.getTransactionState()),
                toCardType(transaction.getCardType()),
                toAmount(transaction.getAmount()),
                toCurrency(transaction.getCurrency()),
                toMillis(transaction.getExpires()),
                transaction.getState());
    }

    /**
     * Multiplies by 1000, e.g. 90 gives 90000.
     */
    private long toMillis(long expires) {
        return expires * 1000;
    }
}
