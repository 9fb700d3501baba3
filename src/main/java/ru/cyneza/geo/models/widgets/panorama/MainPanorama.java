/*
 * Pairs one town with one panorama, and bean validation requires both references. Since both are
 * many-to-one, many rows may point at the same town or the same panorama.
 */
package ru.cyneza.geo.models.widgets.panorama;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.geoobject.Town;

@Entity
public class MainPanorama extends EntityBeanSeq {
    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    private Town town;

    @NotNull
    @ManyToOne
    private PanoramaName panorama;

    public Town getTown() {
        return town;
    }

    public void setTown(final Town town) {
        this.town = town;
    }

    public PanoramaName getPanorama() {
        return panorama;
    }

    public void setPanorama(final PanoramaName panorama) {
        this.panorama = panorama;
    }

}
