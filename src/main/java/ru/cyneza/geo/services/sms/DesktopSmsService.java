package ru.cyneza.geo.services.sms;

/**
 * Contract to check SMS service state for a number, prepare a message for a client code and send
 * it.
 */
public interface DesktopSmsService {

    ServiceState serviceState(String sourceNumber);

    String prepareSms(long clientCode);

    SmsSendState sendSms(String msisdn, String text, long clientCode);

}
