/*
 * Estate kinds, each with a display label and the names of the properties that apply to it;
 * fromString maps a label back to its constant.
 */
package ru.cyneza.geo.models.estate;

import java.util.Arrays;
import java.util.List;

public enum EstateType {

    FLAT("Квартиру", "roomType","floor","totalFloor", "space", "totalSpace", "additionalSpace", "street", "buildingNumber"),
    ROOM("Комнату", "roomType","floor","totalFloor", "space", "totalSpace", "additionalSpace", "street", "buildingNumber"),
    HOUSE("Дом", "space", "totalSpace", "street", "buildingNumber"),
    GARAGE("Гараж", "totalSpace"),
    PLOT("Участок", "totalSpace"),;

    private final String value;
    private final List<String> properties;

    /**
     * Arrays.asList gives a fixed-size list, so callers of getProperties cannot add or remove
     * entries.
     */
    EstateType(String value, String... properties) {
        this.value = value;
        this.properties = Arrays.asList(properties);
    }

    public String getValue() {
        return value;
    }

    public List<String> getProperties() {
        return properties;
    }

    /**
     * Matches the label case-insensitively; null or an unknown label throws
     * IllegalArgumentException.
     */
    public static EstateType fromString(String value) {
        for (EstateType e : values()) {
            if (e.getValue().equalsIgnoreCase(value)) {
                return e;
            }
        }
        throw new IllegalArgumentException("No such value");
    }

    /**
     * Returns true only for FLAT; ROOM, HOUSE, GARAGE, PLOT and null all give false.
     */
    public static boolean isHasRoom(EstateType value){
        if (EstateType.FLAT.equals(value)) {
            return true;
        } else if (ROOM.equals(value)) {
            return false;
        } else if (HOUSE.equals(value)) {
            return false;
        }
        return false;
    }
}
