/*
 * One audited insert, update or delete of an entity by a user, together with the per-property
 * AuditLog rows it owns. updateMapValues splits those logs into old and new values keyed by
 * property name, gathers every property seen, and marks those whose old and new entries differ.
 * The four derived collections are transient and built lazily: each of their getters runs
 * updateMapValues on first use. Later changes to the logs are not reflected until updateMapValues
 * is called again.
 */
package ru.cyneza.geo.models.audit;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.EntityWithCreatedAtDate;
import ru.cyneza.geo.models.User;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import ru.cyneza.utils.ComparatorUtils;

@Entity
@EntityListeners(CreatedAtEntityListener.class)
public class AuditOperation extends EntityBeanSeq implements EntityWithCreatedAtDate, AuditMarker {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    private User user;

    private String entityName;

    @Enumerated(EnumType.STRING)
    private OperationType operationType;

    @Index(name = "auditoperation_createdat_idx")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;

    /**
     * Inverse side mapped by AuditLog.operation; the logs are saved through that field.
     */
    @OneToMany(mappedBy = "operation")
    private List<AuditLog> logs;

    /**
     * Cache filled by updateMapValues. It is not persisted, so it is null after loading until a
     * getter fills it.
     */
    @Transient
    private Map<String, AuditLog> oldValues;

    @Transient
    private Map<String, AuditLog> newValues;

    @Transient
    private Set<String> allPropertyNames;

    @Transient
    private Set<String> differentProperties;

    public enum OperationType {

        INSERT,
        UPDATE,
        DELETE,
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public List<AuditLog> getLogs() {
        return logs;
    }

    public void setLogs(List<AuditLog> logs) {
        this.logs = logs;
    }

    /**
     * Rebuilds all four caches from the current logs. If two logs share a property name and side,
     * the later one in the list replaces the earlier. Example: logs title=A (old), title=B (new)
     * and size=3 (new) give allPropertyNames {title, size}. The title property counts as
     * different, and size, which has no old entry, is compared against null.
     */
    public void updateMapValues() {
        this.newValues = new HashMap<String, AuditLog>();
        this.oldValues = new HashMap<String, AuditLog>();

        // With no logs, the maps become empty but the name sets are not rebuilt. They keep their
        // earlier contents, which are null on a fresh instance.
        if (getLogs() == null) {
            return;
        }

        for (AuditLog auditLog : getLogs()) {
            if (auditLog.isNewValue()) {
                this.newValues.put(auditLog.getPropertyName(), auditLog);
            } else {
                this.oldValues.put(auditLog.getPropertyName(), auditLog);
            }
        }

        this.allPropertyNames = new HashSet<String>();

        this.allPropertyNames.addAll(this.newValues.keySet());
        this.allPropertyNames.addAll(this.oldValues.keySet());

        this.differentProperties = new HashSet<String>();

        for (String property : getAllPropertyNames()) {
            if (propertyNotEquals(getNewValues().get(property), getOldValues().get(property))) {
                this.differentProperties.add(property);
            }
        }
    }

    /**
     * Decides in up to three steps. First, a non-null result from compareByNull on the two logs
     * settles it, with nonzero meaning different. Otherwise, a collection log on either side
     * always counts as changed. Otherwise, the text values go through the same null check and,
     * failing that, equals.
     */
    private boolean propertyNotEquals(AuditLog a, AuditLog b) {
        Integer r = ComparatorUtils.compareByNull(a, b);
        if (r != null) {
            return (r != 0);
        }

        if (a.isCollection() || b.isCollection()) {
            return true;
        }

        r = ComparatorUtils.compareByNull(a.getPropertyValue(), b.getPropertyValue());
        if (r != null) {
            return (r != 0);
        }

        return !a.getPropertyValue().equals(b.getPropertyValue());
    }

    public Map<String, AuditLog> getOldValues() {
        if (oldValues == null) {
            updateMapValues();
        }
        return oldValues;
    }

    public Map<String, AuditLog> getNewValues() {
        if (newValues == null) {
            updateMapValues();
        }
        return newValues;
    }

    @Override
    public String toString() {
        return String.format("Operation(%s : %s (%s))", user, entityName, operationType);
    }

    public Set<String> getAllPropertyNames() {
        if (this.allPropertyNames == null) {
            updateMapValues();
        }
        return allPropertyNames;
    }

    public Set<String> getDifferentProperties() {
        if (this.differentProperties == null) {
            updateMapValues();
        }
        return differentProperties;
    }
}
