package com.googlecode.telvelix.models.jpa;

import java.util.Date;

/**
 * Entity whose creation time is set by {@link CreatedAtEntityListener}.
 */
public interface EntityWithCreatedAtDate
{
  public Date getCreatedAt();
  
  public void setCreatedAt( Date createdAt );
}
