/*
 * Persists a named rubric that groups photo albums, where the album list is the inverse side of
 * PhotoAlbum.photoRubric.
 */
package ru.cyneza.profile.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

@Entity
public class PhotoRubric extends EntityBeanLocal {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty so it can be read before loading; adding an album here alone is not saved,
     * since the album's photoRubric field owns the link.
     */
    @OneToMany(mappedBy = "photoRubric")
    private List<PhotoAlbum> photoAlbums = new ArrayList<PhotoAlbum>();

    /**
     * Required and capped at 255 characters by bean validation.
     */
    @NotNull
    @Length(max=255)
    private String name;

    public void setPhotoAlbums(List<PhotoAlbum> photoAlbums) {
        this.photoAlbums = photoAlbums;
    }
    public List<PhotoAlbum> getPhotoAlbums() {
        return photoAlbums;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

}
