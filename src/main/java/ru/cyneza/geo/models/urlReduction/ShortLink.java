/*
 * Persistent record that maps a generated String id to a full URL; subclasses share one table, and
 * Hibernate may keep instances in a read-write second-level cache.
 */
package ru.cyneza.geo.models.urlReduction;

import com.googlecode.telvelix.models.AbstractEntityBean;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ShortLink extends AbstractEntityBean<String> {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by the Hibernate generator registered here as pure_seq, which uses the sequence
     * strategy.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "pure_seq")
    @GenericGenerator(name = "pure_seq", strategy = "sequence")
    private String id;

    /**
     * Stored as an unbounded text column, and bean validation rejects a null value.
     */
    @NotNull
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String Url;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getUrl() {
        return Url;
    }
}
