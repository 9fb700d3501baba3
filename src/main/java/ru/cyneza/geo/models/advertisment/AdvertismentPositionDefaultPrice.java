/*
 * JPA entity storing, for each branch, a default price keyed by a position class name held as a
 * string.
 */
package ru.cyneza.geo.models.advertisment;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.math.BigInteger;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.RSBranch;

@Entity
public class AdvertismentPositionDefaultPrice extends EntityBeanSeq {

  private static final long serialVersionUID = 1L;

  /**
   * Plain text, so renaming or moving the class it names leaves existing rows holding the old
   * name.
   */
  @NotNull
  private String advertismentPositionClassName;

  @NotNull
  private BigInteger price;

  /**
   * Required branch, so every default price belongs to one branch.
   */
  @NotNull
  @ManyToOne(optional = false)
  private RSBranch branch;

  public String getAdvertismentPositionClassName() {
    return advertismentPositionClassName;
  }

  public void setAdvertismentPositionClassName(String advertismentPositionClassName) {
    this.advertismentPositionClassName = advertismentPositionClassName;
  }

  public BigInteger getPrice() {
    return price;
  }

  public void setPrice(BigInteger price) {
    this.price = price;
  }

  public RSBranch getBranch() {
    return branch;
  }

  public void setBranch(RSBranch branch) {
    this.branch = branch;
  }

}
