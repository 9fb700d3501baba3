package com.googlecode.telvelix.models.jpa;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Sets updatedAt when the entity is saved and each time it is changed.
 */
public class UpdatedAtEntityListener
{
  /**
   * Both annotations sit on one method, so updatedAt is also set on first save instead of staying
   * null.
   */
  @PrePersist
  @PreUpdate
  public void beforeSave( EntityWithUpdatedAtDate bean )
  {
    bean.setUpdatedAt( new Date() );
  }
}
