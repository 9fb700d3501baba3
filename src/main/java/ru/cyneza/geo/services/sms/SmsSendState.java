package ru.cyneza.geo.services.sms;

import java.io.Serializable;

/**
 * Serializable result of sending an SMS: whether it was accepted and the service's message, both
 * set only by the constructor.
 */
public class SmsSendState implements Serializable {

    private static final long serialVersionUID = 331877054815214395L;

    boolean accepted;

    String serviceMessage;

    public SmsSendState(boolean accepted, String serviceMessage) {
        this.accepted = accepted;
        this.serviceMessage = serviceMessage;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public boolean isAccepted() {
        return accepted;
    }

}
