/*
 * Persistent region that news items point to through Tiding's region column. It holds a required
 * name of at most 255 characters, a required number, a required unique identifier and a
 * many-to-many link to branches.
 */
package ru.cyneza.news.models;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.RSBranch;

@SuppressWarnings("serial")
@Entity
@Table(name = "region")
public class NewsRegion extends EntityBeanLocal {

    private static final long serialVersionUID = 1L;

    @NotNull
    @Length(max = 255)
    private String name;

    @NotNull
    private Integer number;
    
    /**
     * Unique and indexed, so it can serve as a lookup key; inserting a second region with the same
     * ident fails at the database.
     */
    @NotNull
    @Column(unique = true)
    @Index(name = "region_ident_idx")
    private String ident;
    
    /**
     * Starts as an empty list, so branches can be added before the first save; setBranches stores
     * the given list itself rather than a copy.
     */
    @ManyToMany
    private List<RSBranch> branches = CollectionFactory.newList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getNumber() {
        return number;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent() {
        return ident;
    }

    public List<RSBranch> getBranches() {
        return branches;
    }

    public void setBranches(List<RSBranch> branches) {
        this.branches = branches;
    }

    @Override
    public String toString() {
        return "NewsRegion [name=" + name + "]";
    }

}
