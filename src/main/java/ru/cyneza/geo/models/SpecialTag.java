/*
 * JPA entity that wraps a single tag id; single-table inheritance keeps any subclasses in this
 * same table.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class SpecialTag extends EntityBeanSeq {

    /**
     * Primitive long, so an unset tag id reads as 0; protected, so subclasses can use it directly.
     */
    protected long tagId;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

}
