/*
 * Serializable snapshot of an SMS service: whether it is alive, a message, a weekly sent count and
 * image bytes, all fixed at construction.
 */
package ru.cyneza.geo.services.sms;

import java.io.Serializable;

public class ServiceState implements Serializable {

    private static final long serialVersionUID = -1640396085883144255L;

    protected final boolean alive;

    protected final String serviceMessage;

    protected final int sendedOnWeek;

    protected final byte[] image;

    /**
     * The constructor takes image before sendedOnWeek, which is not the order of the field
     * declarations.
     */
    public ServiceState(boolean alive, String serviceMessage, byte[] image, int sendedOnWeek) {
        this.alive = alive;
        this.serviceMessage = serviceMessage;
        this.sendedOnWeek = sendedOnWeek;
        this.image = image;
    }

    public boolean isAlive() {
        return alive;
    }

    public String getServiceMessage() {
        return serviceMessage;
    }

    public int getSendedOnWeek() {
        return sendedOnWeek;
    }

    /**
     * Returns the array given to the constructor, so a caller's changes to it show up in this
     * object.
     */
    public byte[] getImage() {
        return image;
    }

}
