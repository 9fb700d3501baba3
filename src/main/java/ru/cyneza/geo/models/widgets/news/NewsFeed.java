/*
 * Named feed entity that ties a list of news items to one organization. The list is the inverse
 * side of the relation, so each NewsInformation must carry its own newsFeed reference for the link
 * to be saved. Deleting a feed also deletes its items.
 */
package ru.cyneza.geo.models.widgets.news;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;

import ru.cyneza.geo.models.Organization;

@Entity
public class NewsFeed extends EntityBeanSeq {
    private static final long serialVersionUID = 1L;
    private String name;
    @ManyToOne
    private Organization organization;
    /**
     * Removing the feed cascades removal to its items, and DELETE_ORPHAN deletes an item once it
     * is dropped from this list.
     */
    @OneToMany(mappedBy = "newsFeed", cascade = CascadeType.REMOVE)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private List<NewsInformation> newsInformation;

    public NewsFeed() {
    }

    public NewsFeed(final String name, final Organization organization, final List<NewsInformation> newsInformation) {
        this.name = name;
        this.organization = organization;
        this.newsInformation = newsInformation;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Organization getOrganization() {
        return this.organization;
    }

    public void setOrganization(final Organization organization) {
        this.organization = organization;
    }

    public List<NewsInformation> getNewsInformation() {
        return this.newsInformation;
    }

    public void setNewsInformation(final List<NewsInformation> newsInformation) {
        this.newsInformation = newsInformation;
    }

    /**
     * Static accessor for the serialization constant, which is always 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
