package com.googlecode.telvelix.models.jpa;

import java.util.Date;

/**
 * Entity whose last change time is set by {@link UpdatedAtEntityListener}.
 */
public interface EntityWithUpdatedAtDate
{
  public Date getUpdatedAt();
  
  public void setUpdatedAt( Date updatedAt );
}
