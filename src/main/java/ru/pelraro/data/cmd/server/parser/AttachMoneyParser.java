package ru.pelraro.data.cmd.server.parser;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Parsers of a money transfer attached to a letter.
 */
public final class AttachMoneyParser {

    private AttachMoneyParser() {
    }

    /**
     * A transfer as the payment page reports it (its fields are named as the stored
     * columns): the transaction id, amount and currency are required, the rest may be missing.
     */
    public static class JsonParser extends BaseParser<AttachMoney> {
        @Override
        public AttachMoney parse(JSONObject json) throws JSONException {
            AttachMoney money = new AttachMoney();
            money.setTransactionId(json.getString(AttachMoney.COL_NAME_TRANSACTION_ID));
            money.setAmount(json.getString(AttachMoney.COL_NAME_AMOUNT));
            money.setCurrency(json.getString(AttachMoney.COL_NAME_CURRENCY));
            money.setTransactionState(json.optString(AttachMoney.COL_NAME_TRANSACTION_STATE, null));
            money.setCardType(json.optString(AttachMoney.COL_NAME_CARD_TYPE, null));
            money.setExpires(json.optLong(AttachMoney.COL_NAME_EXPIRES));
            money.setState(json.optString(AttachMoney.COL_NAME_STATE, null));
            return money;
        }
    }
}
