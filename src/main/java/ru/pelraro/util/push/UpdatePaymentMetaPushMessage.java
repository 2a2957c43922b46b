package ru.pelraro.util.push;

/**
 * A push telling that a letter's payment meta changed; the mail content manager hands it to the
 * payment meta update.
 */
public class UpdatePaymentMetaPushMessage {
}
