/*
 * Stores a Style as an XML-backed entity with a style name. Both factory overloads map the simple
 * class names Style and InternalStyle to their classes, so the XML element names follow the class
 * names.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

import ru.cyneza.geo.models.XMLEntityBean;
import ru.cyneza.geo.models.serialization.BeanFactory;
import ru.cyneza.geo.models.serialization.PatternFactory;

@Entity
public class LayerStyleXMLBean extends XMLEntityBean<Style> {

    private String styleName;

    @Override
    protected void setAliases(BeanFactory<String> factory) {
        // This overload and the PatternFactory overload below register the same pairs. A type
        // added to one must also be added to the other.
        factory.alias(Style.class.getSimpleName(), Style.class);
        factory.alias(InternalStyle.class.getSimpleName(),
                InternalStyle.class);
    }
    
    @Override
    protected void setAliases(PatternFactory<String> factory) {
        factory.alias(Style.class.getSimpleName(), Style.class);
        factory.alias(InternalStyle.class.getSimpleName(),
                InternalStyle.class);
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

}
