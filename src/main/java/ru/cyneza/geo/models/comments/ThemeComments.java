/*
 * JPA entity for a comment thread attached to a subject id, holding its OneComment list, an
 * optional url and a canType flag. getInstance builds an empty thread with canType false.
 */
package ru.cyneza.geo.models.comments;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

@Entity
public class ThemeComments extends EntityBeanSeq {

    private static final long serialVersionUID = 1L;

    @NotNull
    private Long subjectId;

    private String url;
    
    private boolean canType;

    /**
     * Unidirectional one-to-many: this side writes themecomments_id in each comment's row, and
     * persist, merge and remove cascade to the comments.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name="themecomments_id")
    private List<OneComment> comments;

    public static ThemeComments getInstance(Long subject_Id) {
        ThemeComments themeComments = new ThemeComments();
        themeComments.setSubjectId(subject_Id);
        // Starts with an empty mutable list so callers can add comments without a null check.
        themeComments.setComments(new ArrayList<>());
        themeComments.setCanType(false);
        return themeComments;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public String getUrl() {
        return url;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<OneComment> getComments() {
        return comments;
    }

    public void setComments(List<OneComment> comments) {
        this.comments = comments;
    }

    public void setCanType(boolean canType) {
        this.canType = canType;
    }

    public boolean isCanType() {
        return canType;
    }
}
