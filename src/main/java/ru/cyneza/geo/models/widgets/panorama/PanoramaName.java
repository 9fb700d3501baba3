/*
 * Describes a panorama: where its file lives (folder and file name), a required display name, long
 * descriptive text, an attached image, tags and the organization it belongs to. It implements
 * EntityWithCreatedAtDate and registers CreatedAtEntityListener, so that listener can reach
 * createdAt through the overridden accessors.
 */
package ru.cyneza.geo.models.widgets.panorama;

import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.ImageInFS;

@Entity
@EntityListeners({ CreatedAtEntityListener.class })
public class PanoramaName extends EntityBeanSeq implements EntityWithCreatedAtDate {
    private static final long serialVersionUID = 1L;
    // The organization reference is stored in column abstractorganization_id.
    @ManyToOne
    @JoinColumn(name = "abstractorganization_id")
    private AbstractOrganization abstractOrganization;

    // Deprecated raw id in its own organization_id column. It is not linked to
    // abstractOrganization, so setting one does not update the other.
    @Deprecated
    @Column(name = "organization_id")
    private Long organizationId;

    // Owning side of a many-to-many stored in join table tag_panoram (panoram_id, tag_id). The
    // HashSet keeps one entry per tag as judged by PanoramTag equality.
    @ManyToMany
    @JoinTable(name = "tag_panoram", joinColumns = @JoinColumn(name = "panoram_id"), inverseJoinColumns = @JoinColumn(name = "tag_id"))
    private Set<PanoramTag> tags = new HashSet<PanoramTag>();

    private String fileName;

    private String folderName;

    // Bean validation rejects a panorama whose display name is null.
    @NotNull
    private String displayName;

    private Date createdAt;

    // Unbounded text mapped as a Lob with Hibernate's TextType.
    @Lob
    @Type(type = "org.hibernate.type.TextType")
    private String text;

    // All operations cascade, so saving or deleting the panorama saves or deletes its image too.
    @OneToOne(cascade = CascadeType.ALL)
    private ImageInFS image;

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public AbstractOrganization getAbstractOrganization() {
        return this.abstractOrganization;
    }

    public Long getOrganizationId() {
        return this.organizationId;
    }

    public void setAbstractOrganization(final AbstractOrganization organization) {
        this.abstractOrganization = organization;
    }

    public void setOrganizationId(final Long organizationId) {
        this.organizationId = organizationId;
    }

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setImage(final ImageInFS image) {
        this.image = image;
    }

    public ImageInFS getImage() {
        return this.image;
    }

    public void setFolderName(final String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public Set<PanoramTag> getTags() {
        return this.tags;
    }

    // Replaces the whole set, and the entity keeps the caller's set instance itself.
    public void setTags(final Set<PanoramTag> tags) {
        this.tags = tags;
    }
}
