/*
 * JPA entity that ties a day number to an organization and to a WorkTimes set of hours. Both links
 * are many-to-one, through the explicit join columns organization_id and worktimes_id. The day
 * number is a nullable Integer, and no range is checked here.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public @Entity
class WorkDay extends EntityBeanSeq {

  private static final long serialVersionUID = 1L;

  private Integer dayNum;

  /**
   * Many-to-one, so many WorkDay rows can point to the same organization.
   */
  @ManyToOne
  @JoinColumn(name = "organization_id")
  private Organization organization;

  @ManyToOne
  @JoinColumn(name = "worktimes_id")
  private WorkTimes workTimes;

  public Integer getDayNum() {
    return dayNum;
  }

  public Organization getOrganization() {
    return organization;
  }

  public void setDayNum(Integer dayNum) {
    this.dayNum = dayNum;
  }

  public void setOrganization(Organization organization) {
    this.organization = organization;
  }

  public WorkTimes getWorkTimes() {
    return workTimes;
  }

  public void setWorkTimes(WorkTimes workTimes) {
    this.workTimes = workTimes;
  }

}
