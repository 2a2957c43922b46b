/*
 * Read-only holder for a subscription offer's id, title, price and period; it exposes getters
 * only, with no setters or constructor arguments.
 */
package ru.pelraro.logic.subscription;

public class SubscriptionData {

    private String id;
    private String title;
    private String price;
    private SubscriptionPeriod period;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public SubscriptionPeriod getPeriod() {
        return period;
    }
}
