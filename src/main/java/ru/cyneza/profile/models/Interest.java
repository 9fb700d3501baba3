/*
 * Persistent interest that may belong to an InterestGroup. It keeps the inverse list of
 * PersonInterest links and a separately stored personCount. The Hibernate @Table adds a composite
 * index on name plus interestgroup_id for lookups within a group.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;
import org.hibernate.annotations.Table;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(indexes = { @Index(name = "interest_name_group_idx", columnNames = { "name", "interestgroup_id" }) }, appliesTo = "Interest")
public class Interest extends EntityBeanLocal {
    private static final long serialVersionUID = 1L;

    // @Column(unique = true) makes name unique across all groups, not just within one. The name is
    // also indexed on its own as interest_name_idx.
    @NotNull
    @Length(max = 500)
    @Column(unique = true)
    @Index(name = "interest_name_idx")
    private String name;
    @ManyToOne
    private InterestGroup interestGroup;

    // Inverse side owned by PersonInterest.interest; changing this list alone does not create or
    // remove links in the database.
    @OneToMany(mappedBy = "interest")
    private List<PersonInterest> personInterests = CollectionFactory.newList();

    // Boxed Long, so it is null until set. It is a stored column, not computed from
    // personInterests, so it stays accurate only if callers keep it updated.
    private Long personCount;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInterestGroup(InterestGroup interestGroup) {
        this.interestGroup = interestGroup;
    }

    public InterestGroup getInterestGroup() {
        return interestGroup;
    }

    public void setPersonCount(Long personCount) {
        this.personCount = personCount;
    }

    public Long getPersonCount() {
        return personCount;
    }

    public void setPersonInterests(List<PersonInterest> personInterests) {
        this.personInterests = personInterests;
    }

    public List<PersonInterest> getPersonInterests() {
        return personInterests;
    }

}
