/*
 * JPA entity holding an advertisement's type as free text and its cost as a whole number.
 */
package ru.cyneza.geo.models.advertisment;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.math.BigInteger;

import javax.persistence.Entity;

@Entity
public class Advertisment extends EntityBeanSeq {

  private String advertismentType;

  /**
   * BigInteger has no overflow but no fraction either, so fractional costs cannot be stored.
   */
  private BigInteger cost;

  public void setAdvertismentType(String advertismentType) {
    this.advertismentType = advertismentType;
  }

  public String getAdvertismentType() {
    return advertismentType;
  }

  public void setCost(BigInteger cost) {
    this.cost = cost;
  }

  public BigInteger getCost() {
    return cost;
  }

}
