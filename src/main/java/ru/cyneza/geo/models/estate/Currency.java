/*
 * Currencies, each carrying a lookup value string, a short-name string and a display sign.
 */
package ru.cyneza.geo.models.estate;

public enum Currency {

    RUB("currency.rub.value", "currency.rub.shortname", "р."), USD("currency.usd.value", "currency.usd.shortname", "$"), EUR("currency.eur.value", "currency.eur.shortname", "\u20ac");

    private final String value;
    private final String shortName;
    private final String sign;

    public String getShortName() {
        return shortName;
    }

    private Currency(String value, String shortName, String sign) {
        this.value = value;
        this.shortName = shortName;
        this.sign = sign;
    }

    public String getValue() {
        return value;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Matches only the value string, ignoring case: "CURRENCY.USD.VALUE" gives USD. Input such as
     * "$" or null matches nothing and throws IllegalArgumentException.
     */
    public static Currency fromString(String value) {
        for (Currency e : values()) {
            if (e.getValue().equalsIgnoreCase(value)) {
                return e;
            }
        }
        throw new IllegalArgumentException("No such value");
    }
}
