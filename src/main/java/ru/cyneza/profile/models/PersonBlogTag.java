/*
 * Tag entity keyed by its own text, which serves as the id, with a stored blogsCount beside it.
 */
package ru.cyneza.profile.models;

import com.googlecode.telvelix.models.AbstractEntityBean;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class PersonBlogTag extends AbstractEntityBean<String> {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private long blogsCount;

    /**
     * No-argument constructor used by JPA; it leaves id null.
     */
    public PersonBlogTag() {

    }

    public PersonBlogTag(String id) {
        this.id = id;
    }

    /**
     * Returns "[UNKNOWN TAG]" while the id is null, for example right after the no-argument
     * constructor.
     */
    @Override
    public String toString() {
        return getId() == null ? "[UNKNOWN TAG]" : getId();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBlogsCount(long blogsCount) {
        this.blogsCount = blogsCount;
    }

    public long getBlogsCount() {
        return blogsCount;
    }

}
