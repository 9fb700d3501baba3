/*
 * Persistent blog category with a required display name of at most 255 characters and a required
 * unique ident, plus the inverse list of posts filed under it.
 */
package ru.cyneza.profile.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;
import org.hibernate.validator.constraints.Length;

/**
 * The table-level unique constraint on "ident" rejects a second rubric with the same ident when it
 * is written to the database.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = "ident"))
public class BlogRubric extends EntityBeanLocal {
    private static final long serialVersionUID = 1L;

    @NotNull
    @Length(max = 255)
    private String name;

    /**
     * Besides being unique, ident gets its own index, blog_rubric_ident_idx.
     */
    @NotNull
    @Index(name = "blog_rubric_ident_idx")
    private String ident;

    /**
     * Inverse side: mappedBy makes PersonBlogPost.blogRubric the owner of the foreign key. Adding
     * a post to this list alone writes nothing; set the post's rubric instead.
     */
    @OneToMany(mappedBy = "blogRubric")
    private List<PersonBlogPost> personBlogPost = new ArrayList<PersonBlogPost>();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPersonBlogPost(List<PersonBlogPost> personBlogPost) {
        this.personBlogPost = personBlogPost;
    }

    public List<PersonBlogPost> getPersonBlogPost() {
        return personBlogPost;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getIdent() {
        return ident;
    }
}
