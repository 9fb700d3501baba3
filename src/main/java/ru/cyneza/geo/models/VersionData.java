/*
 * JPA entity that holds a version number and the date of the next update, both nullable boxed
 * values with plain accessors.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;

@Entity
public class VersionData extends EntityBeanSeq {

    private Integer versionNumber;
    private Date nextUpdateDate;

    /**
     * An explicit public no-argument constructor, as JPA needs one to create instances when
     * loading rows.
     */
    public VersionData() {

    }

    public Date getNextUpdateDate() {
        return nextUpdateDate;
    }

    public void setNextUpdateDate(Date nextUpdateDate) {
        this.nextUpdateDate = nextUpdateDate;
    }

    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

}
