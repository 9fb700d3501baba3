package com.googlecode.telvelix.models.jpa;

import java.util.Date;

import javax.persistence.PrePersist;

/**
 * Sets createdAt when the entity is first saved.
 */
public class CreatedAtEntityListener
{
  /**
   * Runs only before the first persist, so later updates keep the original time.
   */
  @PrePersist
  public void beforeSave( EntityWithCreatedAtDate bean )
  {
    bean.setCreatedAt( new Date() );
  }
}
