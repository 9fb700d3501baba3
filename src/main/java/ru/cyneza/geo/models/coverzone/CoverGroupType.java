/*
 * Named group entity that owns a list of CoverObject rows; deleting a group cascades the delete to
 * its objects.
 */
package ru.cyneza.geo.models.coverzone;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;

@Entity
public class CoverGroupType extends EntityBeanSeq {

    private static final long serialVersionUID = 3368792137173404805L;

    protected String name;

    /**
     * CoverObject.groupType owns the foreign key, so adding an object to this list alone does not
     * link it; set its groupType too. Objects removed from the list are deleted as orphans through
     * the Hibernate cascade.
     */
    @OneToMany(mappedBy = "groupType", cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    protected List<CoverObject> coverObjects;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverObjects(List<CoverObject> coverObjects) {
        this.coverObjects = coverObjects;
    }

    public List<CoverObject> getCoverObjects() {
        return coverObjects;
    }
}
