/*
 * Root splash element holding a list of banner child elements.
 */
package ru.cyneza.geo.assembler.copiers.advertisment.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "banner"
})
@XmlRootElement(name = "splash")
public class Splash {

    @XmlElement(required = true)
    protected List<Banner> banner;

    // Creates the list on first call and returns it live, so callers such as createConfig add
    // banners directly to it.
    public List<Banner> getBanner() {
        if (banner == null) {
            banner = new ArrayList<Banner>();
        }
        return this.banner;
    }
}
