package ru.pelraro.ui;

import java.io.Serializable;

/**
 * View state of the header of one opened mail: whether it is expanded. It goes with the header
 * between screens under "current_header_state".
 */
public class HeaderInfoState implements Serializable {

    private final String mailId;
    private boolean expanded;

    public HeaderInfoState(String mailId) {
        this.mailId = mailId;
    }

    public String getMailId() {
        return mailId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
