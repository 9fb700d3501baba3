package ru.cyneza.geo.services;

/**
 * Telephone number transformation service
 */

public interface HumanizeTelephoneService {
    /**
     * @param telephone number to format
     * @return <b>null</b> in case the telephone number does not match the contract<br/>
     * Otherwise returns formated  telephone number
     */
    String getTownTelephon(String telephone);

    /**
     * @param telephone number to format
     * @return <b>null</b> in case the telephone number does not match the contract<br/>
     * Otherwise returns formated  telephone number
     */
    String getMobileTelephon(String telephone);

    /**
     * @param telephone number to format
     * @return <b>null</b> in case the telephone number does not match the contract<br/>
     * Otherwise returns formated  telephone number
     */
    String getMobilePhoneInternational(String telephone);
}
