/*
 * JPA entity that holds one set of hours, work start and end plus lunch start and end, as nullable
 * Integers. WorkDay refers to it many-to-one, so several days can share one set.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

@Entity
public class WorkTimes extends EntityBeanSeq {

  private static final long serialVersionUID = 1L;

  private Integer beginWork;
  private Integer endWork;
  private Integer beginLunch;
  private Integer endLunch;

  /**
   * An explicit no-argument constructor, as JPA needs one to load rows.
   */
  public WorkTimes() {

  }

  public Integer getBeginWork() {
    return beginWork;
  }

  public Integer getEndWork() {
    return endWork;
  }

  public Integer getBeginLunch() {
    return beginLunch;
  }

  public Integer getEndLunch() {
    return endLunch;
  }

  public void setBeginWork(Integer beginWork) {
    this.beginWork = beginWork;
  }

  public void setEndWork(Integer endWork) {
    this.endWork = endWork;
  }

  public void setBeginLunch(Integer beginLunch) {
    this.beginLunch = beginLunch;
  }

  public void setEndLunch(Integer endLunch) {
    this.endLunch = endLunch;
  }
}
