/*
 * JAXB registry that lets JAXBContext.newInstance with this package name discover Splash and
 * Banner.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.xml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
    public ObjectFactory() {
    }

    public Splash createSplash() {
        return new Splash();
    }

    public Banner createBanner() {
        return new Banner();
    }
}
