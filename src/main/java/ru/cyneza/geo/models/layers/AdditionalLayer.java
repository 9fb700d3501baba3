/*
 * JPA entity describing an extra map layer: a name, a key, an optional display name, a position, a
 * tiles directory and the towns it applies to. The @NotNull fields must be filled before saving
 * when bean validation runs. @NonVisual keeps the towns list out of Tapestry bean editors.
 */
package ru.cyneza.geo.models.layers;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.apache.tapestry5.beaneditor.NonVisual;

import ru.cyneza.geo.models.playbill.WebTown;

@Entity
public class AdditionalLayer extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @NotNull
    private String name;

    @NotNull
    private String key;

    private String displayName;

    /**
     * A primitive int, so an unset position reads as 0.
     */
    private int layerPosition;

    @NotNull
    private String tilesDir;

    /**
     * One-to-many with no mappedBy, so the links live in a join table by default; the field is
     * null until it is set or loaded.
     */
    @OneToMany
    @NonVisual
    private List<WebTown> towns;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getLayerPosition() {
        return layerPosition;
    }

    public void setLayerPosition(int layerPosition) {
        this.layerPosition = layerPosition;
    }

    public void setTowns(List<WebTown> towns) {
        this.towns = towns;
    }

    public List<WebTown> getTowns() {
        return towns;
    }

    public void setTilesDir(String tilesDir) {
        this.tilesDir = tilesDir;
    }

    public String getTilesDir() {
        return tilesDir;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
