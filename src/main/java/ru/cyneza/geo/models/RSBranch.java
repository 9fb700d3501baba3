/*
 * Persistent branch record holding a name, a list of towns reached through the
 * rsbranchs_towns_link table, a main town, an address, an email, a required time zone, name
 * prefixes, a genitive form and a list of statistics factors. Bounds live only in memory, and the
 * Java transient keyword also drops them on serialization, so they must be set again after
 * loading. getTownsIds turns the town list into ids. getShowingName and its deprecated twin pick
 * the genitive name when it exists and fall back to the plain name.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

import ru.cyneza.geo.models.geoobject.Town;

@Entity
public class RSBranch extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    private String name;

    // Города входящие в филиал
    @ManyToMany
    @JoinTable(name = "rsbranchs_towns_link",
               joinColumns = @JoinColumn(name = "rsbranch_id", referencedColumnName = "id"),
               inverseJoinColumns = @JoinColumn(name = "town_id", referencedColumnName = "id"))
    private List<Town> towns = new ArrayList<Town>();

    // Главный город (в нем находится сам филиал)
    @ManyToOne
    private Town mainTown;

    // Адрес филиала
    private String branchAdress;

    // Границы филиала, не сохраняются в БД
    private transient MultiPolygon bounds;

    private String email;
    
    /**
     * Must be non-null to pass validation, and is kept as a plain string that is never parsed
     * here.
     */
    @NotNull
    private String timeZone;

    // Приставка к названию компании
    private String preposition;

    /**
     * Stored in column preposition_second, while the first prefix keeps its default column name.
     */
    @Column(name = "preposition_second")
    private String prepositionSecond;
    
    private String genitive;

    /**
     * Inverse side, because each RSBranchStatsFactor holds the link through its rsBranch field, so
     * changes must be made there.
     */
    @OneToMany(mappedBy = "rsBranch")
    private List<RSBranchStatsFactor> statsFactors;

    public List<Town> getTowns() {
        return towns;
    }

    public void setTowns(List<Town> towns) {
        this.towns = towns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Town getMainTown() {
        return mainTown;
    }

    public void setMainTown(Town mainTown) {
        this.mainTown = mainTown;
    }

    public MultiPolygon getBounds() {
        return bounds;
    }

    public void setBounds(MultiPolygon bounds) {
        this.bounds = bounds;
    }

    public List<Long> getTownsIds() {
        // Walks the towns in list order into a new list of ids, so towns with ids 4 and 9 give [4,
        // 9] and no towns give an empty list. Changing the result does not touch the town list.
        return new ArrayList<Long>(CollectionUtils.collect(getTowns(), new Transformer() {

            @Override
            public Object transform(Object element) {
                return ((Town) element).getId();
            }
        }));
    }

    @Override
    public String toString() {
        return "RSBranch [name=" + name + "]";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getPreposition() {
        return preposition;
    }

    public void setPreposition(String preposition) {
        this.preposition = preposition;
    }

    public void setBranchAdress(String branchAdress) {
        this.branchAdress = branchAdress;
    }

    public String getBranchAdress() {
        return branchAdress;
    }
    
    public String getGenitive() {
        return genitive;
    }

    public void setGenitive(String genitive) {
        this.genitive = genitive;
    }

    /**
     * Возвращает название в родительном падеже, если оно задано, иначе название филиала.
     */
    @Deprecated
    public String getGenitiveIfExist() {
        // Only null triggers the fallback, so an empty genitive is returned as is.
        if (getGenitive() != null) {
            return getGenitive();
        }
        return getName();
    }
    
    public String getShowingName(){
        // Makes the same choice as getGenitiveIfExist, so a null genitive with the name "North"
        // returns "North".
        if (getGenitive() != null) {
            return getGenitive();
        }
        return getName();
    }

    public List<RSBranchStatsFactor> getStatsFactors() {
        return statsFactors;
    }

    public void setStatsFactors(List<RSBranchStatsFactor> statsFactors) {
        this.statsFactors = statsFactors;
    }

    public void setPrepositionSecond(String prepositionSecond) {
        this.prepositionSecond = prepositionSecond;
    }

    public String getPrepositionSecond() {
        return prepositionSecond;
    }
}
