package ru.pelraro.util.push;

/**
 * A push telling that an order's status changed; the mail content manager hands it to the order
 * status update.
 */
public class OrderPush {
}
