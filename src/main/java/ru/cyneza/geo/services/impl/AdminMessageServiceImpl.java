/*
 * Keeps one message in a plain field; getMessage hides blank values, so "" or "  " set through
 * setMessage read back as null, the same as after clearMessage.
 */
package ru.cyneza.geo.services.impl;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.services.AdminMessageService;

public class AdminMessageServiceImpl implements AdminMessageService {

    private String message;

    @Override
    public String getMessage() {
        return StringUtils.isBlank(message) ? null : message;
    }

    @Override
    public void clearMessage() {
        message = null;
    }

    @Override
    public void setMessage(String value) {
        message = value;
    }

}
