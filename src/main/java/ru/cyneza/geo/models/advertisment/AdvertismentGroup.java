/*
 * JPA entity for a titled group of advertisement output preferences, with an optional image name,
 * a required long description and a required integer orderField.
 */
package ru.cyneza.geo.models.advertisment;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.advertisment.position.AdvertismentOutputPreferences;

@Entity
public class AdvertismentGroup extends EntityBeanSeq {

  private static final long serialVersionUID = 1L;

  @NotNull
  private String title;

  private String imageName;

  @Lob
  @Type(type = "org.hibernate.type.TextType")
  @NotNull
  private String description;
  
  @NotNull
  private Integer orderField;

  /**
   * Removing a group removes its positions, and DELETE_ORPHAN also deletes a position dropped from
   * this list. With orphan removal, change the list's contents instead of passing a new list to
   * setPositions, since Hibernate can reject a swapped collection.
   */
  @OneToMany(mappedBy = "group", cascade = CascadeType.REMOVE)
  @Cascade(value = org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
  private List<AdvertismentOutputPreferences> positions;

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setPositions(List<AdvertismentOutputPreferences> positions) {
    this.positions = positions;
  }

  public List<AdvertismentOutputPreferences> getPositions() {
    return positions;
  }

  public void setImageName(String imageName) {
    this.imageName = imageName;
  }

  public String getImageName() {
    return imageName;
  }

  public void setOrderField(Integer orderField) {
    this.orderField = orderField;
  }

  public Integer getOrderField() {
    return orderField;
  }
  
  
}
