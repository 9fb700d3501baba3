/*
 * Cinema venue: a Place that is never simple, labels itself with a fixed type name, and holds a
 * set of tags and a list of halls.
 */
package ru.cyneza.geo.playbill.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

@Entity
public class CinemaPlace extends Place {
    private static final long serialVersionUID = 1L;

    /**
     * Owning side of the many-to-many, stored in join table cinema_tag keyed by cinema_id and
     * tag_id.
     */
    @ManyToMany
    @JoinTable(name="cinema_tag",
            joinColumns = @JoinColumn(name = "cinema_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "tag_id", referencedColumnName = "id"))
    private Set<CinemaTag> tags = new HashSet<CinemaTag>();
    
    /**
     * Inverse side: each CinemaHalls row owns the link through its cinemaPlace field, so a hall
     * must set that field to be saved.
     */
    @OneToMany(mappedBy = "cinemaPlace")
    private List<CinemaHalls> halls = new ArrayList<>();
    
    public Set<CinemaTag> getTags() {
        return this.tags;
    }
    
    public void setTags(final Set<CinemaTag> tags) {
        this.tags = tags;
    }
    
    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    protected String getTypeName() {
        return "Кинотеатр";
    }

    /**
     * @return the halls
     */
    public List<CinemaHalls> getHalls() {
        return this.halls;
    }

    /**
     * @param halls the halls to set
     */
    public void setHalls(final List<CinemaHalls> halls) {
        this.halls = halls;
    }
}
