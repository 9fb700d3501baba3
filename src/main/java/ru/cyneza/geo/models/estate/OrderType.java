/*
 * Order kinds with a display label that toString returns, so formatting an OrderType prints the
 * label rather than the constant name.
 */
package ru.cyneza.geo.models.estate;

public enum OrderType {

    PURCHASE("продажа"), RENT("аредна"), SALE("покупка"),;

    private final String value;

    private OrderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    /**
     * Matches the label ignoring case; a constant name such as "RENT" matches no label and throws
     * IllegalArgumentException.
     */
    public static OrderType fromString(String value) {
        for (OrderType e : values()) {
            if (e.getValue().equalsIgnoreCase(value)) {
                return e;
            }
        }
        throw new IllegalArgumentException("No such value");
    }
}
