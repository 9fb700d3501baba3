/*
 * Persistent holder of the marks given to one organization, implementing Markable. Marks point
 * back to it through their organizationMarks field and are saved and deleted with it. The rating
 * is the sum of the mark values, computed on first read and kept in a non-persistent field.
 * isVoted scans the same marks to tell whether a user has already marked.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import ru.cyneza.geo.models.social.Mark;
import ru.cyneza.geo.models.social.Markable;

@Entity
public class OrganizationMarks extends EntityBeanSeq implements Markable {

    private static final long serialVersionUID = 1L;

    /**
     * Lazy owning side of the one-to-one, so this row holds the organization's foreign key.
     */
    @OneToOne(fetch = FetchType.LAZY)
    private Organization organization;

    @OneToMany(mappedBy = "organizationMarks", cascade = CascadeType.ALL)
    private List<Mark> marks;

    @Transient
    private Integer rating;

    public OrganizationMarks() {
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    @Override
    public List<Mark> getMarks() {
        return marks;
    }

    @Override
    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    // Sum of all mark values, computed once and cached
    @Override
    public Integer getRating() {
        // Once filled, the cache is not refreshed, so marks added later leave the result
        // unchanged, and a null marks list throws here. For example, values 5, -2 and 3 give 6.
        if (rating == null) {
            rating = 0;
            for (Mark mark : marks) {
                rating += mark.getValue();
            }
        }
        return rating;
    }

    @Override
    public void evaluateRating() {
    }

    @Override
    public boolean isVoted(User user) {
        // Linear scan by author equality that returns true on the first match and false when no
        // mark matches or the list is empty.
        for (Mark mark : marks) {
            if (mark.getAuthor().equals(user)) {
                return true;
            }
        }
        return false;
    }
}
