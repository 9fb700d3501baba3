/*
 * Contract for a name-keyed store of styles with bulk save and XML conversion of single styles.
 */
package ru.cyneza.geo.models.layers.container;

import ru.cyneza.geo.models.layers.Style;

public interface StyleContainer {

    Style getStyle(String styleName);

    void saveAll();

    void removeStyle(String styleName);

    void addStyle(Style style);

    public String getStyleXML(Style style);

    public Style getStyleFromXml(String xml);
}
