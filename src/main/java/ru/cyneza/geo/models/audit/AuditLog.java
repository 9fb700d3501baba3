/*
 * One audited property of one entity change: its name and text value, whether it is the value
 * before or after the change, and flags for collection or association properties. Any collection
 * elements are held in separate AuditCollection rows. Many logs belong to one AuditOperation,
 * which pairs them by property name to find what changed.
 */
package ru.cyneza.geo.models.audit;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class AuditLog extends EntityBeanSeq implements AuditMarker {

    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the link; AuditOperation.logs is mapped by this field.
     */
    @ManyToOne
    private AuditOperation operation;

    private String propertyName;

    /**
     * Text form of the value, at most 4000 characters.
     */
    @Column(length = 4000)
    private String propertyValue;

    private boolean collection;

    private boolean association;

    /**
     * Inverse side, owned by AuditCollection's auditLog field; changes made only to this list are
     * not persisted.
     */
    @OneToMany(mappedBy = "auditLog")
    private List<AuditCollection> values;

    /**
     * Defaults to true, so a log counts as a new value unless it is set to false to mark the
     * pre-change value.
     */
    private boolean newValue = true;

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setOperation(AuditOperation operation) {
        this.operation = operation;
    }

    public AuditOperation getOperation() {
        return operation;
    }

    public void setNewValue(boolean newValue) {
        this.newValue = newValue;
    }

    public boolean isNewValue() {
        return newValue;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setAssociation(boolean association) {
        this.association = association;
    }

    public boolean isAssociation() {
        return association;
    }

    public List<AuditCollection> getValues() {
        return values;
    }

    public void setValues(List<AuditCollection> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return String.format("name = %s, value=%s, ass: %s, val: %s", propertyName, propertyValue, collection, association);
    }
}
