/*
 * Abstract root for venues, stored together with every subclass in one shared table. It carries a
 * name, descriptions, an owning organization, a main image, extra images and user marks. It
 * derives a rounded average rating from those marks. Subclasses supply isSimple and getTypeName,
 * and getStringRepresentation combines the type name with the organization's building address.
 */
package ru.cyneza.geo.playbill.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

import ru.cyneza.geo.models.ImageInFS;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.social.Mark;
import ru.cyneza.geo.models.social.Markable;
import ru.cyneza.geo.playbill.models.competition.WithCompetition;

@Deprecated
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public abstract class Place extends EntityBeanSeq implements Markable, WithCompetition {

    private static final long serialVersionUID = 1L;

    private String name;

    @ManyToOne(optional = true)
    private Organization organization;

    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String description;

    @Length(max = 150)
    private String shortDescription;

    /**
     * Marks and images are linked through their own join tables, and every operation on the place
     * cascades to them.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(
        name = "place_marks",
        joinColumns = @JoinColumn(name = "place_id", referencedColumnName = "id"),
        inverseJoinColumns = @JoinColumn(name = "mark_id", referencedColumnName = "id")
    )
    private List<Mark> marks = new ArrayList<Mark>();

    /**
     * No cascade on the main image, so it has to be saved separately before the place refers to
     * it.
     */
    @OneToOne
    private ImageInFS image;

    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(
        name = "place_images",
        joinColumns = @JoinColumn(name = "place_id", referencedColumnName = "id"),
        inverseJoinColumns = @JoinColumn(name = "image_id", referencedColumnName = "id"))
    private List<ImageInFS> images = new ArrayList<ImageInFS>();

    /**
     * Never returns null: with no organization it hands back a new empty Organization that is not
     * stored in the field, so changes made to it are lost.
     */
    public Organization getOrganization() {
        if (organization == null) {
            return new Organization();
        }
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public List<Mark> getMarks() {
        return this.marks;
    }

    @Override
    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    public ImageInFS getImage() {
        return image;
    }

    public void setImage(ImageInFS image) {
        this.image = image;
    }

    /**
     * Averages mark values and rounds half up, so marks 4, 5 and 5 sum to 14, and 14 / 3 ≈ 4.67
     * gives 5. With no marks it returns 0, and the double division avoids integer truncation.
     */
    @Override
    public Integer getRating() {
        Integer rating = 0;
        if (this.marks.size() > 0) {
            for (Mark mark : this.marks) {
                rating += mark.getValue();
            }
            rating = (int) Math.round(rating * 1.0 / this.marks.size());
        }
        return rating;
    }

    /**
     * Returns true at the first mark whose author equals the given user; marks with no author are
     * skipped.
     */
    @Override
    public boolean isVoted(User user) {
        for (Mark mark : marks) {
            if (mark.getAuthor() != null && mark.getAuthor().equals(user)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void evaluateRating() {
    }

    public abstract boolean isSimple();

    public List<ImageInFS> getImages() {
        return images;
    }

    public void setImages(List<ImageInFS> images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Starts with the subclass type name and ": ", then adds a comma and the building's full
     * address when there is one. For type "Club" this gives "Club: ,<address>", or just "Club: "
     * without a building; the place name is not included.
     */
    @Override
    public String getStringRepresentation() {
        String name = getTypeName() + ": ";
        // getOrganization never returns null, so only the building needs a null check.
        Building building = getOrganization().getBuilding();
        if (building != null) {
            name += "," + building.getFullAddress();
        }
        return name;
    }

    protected abstract String getTypeName();
}
