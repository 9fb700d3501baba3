package com.googlecode.telvelix.models.jpa;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Sets createdAt and updatedAt to the same time on first save, and updatedAt on each change.
 */
public class TemporalEntityListener
{
  @PrePersist
  public void beforeSave( TemporalEntity bean )
  {
    // One Date instance is shared, so both fields start equal; mutating one changes the other.
    Date date = new Date();
    bean.setCreatedAt( date );
    bean.setUpdatedAt( date );
  }
  
  @PreUpdate
  public void beforeUpdate( TemporalEntity bean )
  {
    bean.setUpdatedAt( new Date() );
  }
}
