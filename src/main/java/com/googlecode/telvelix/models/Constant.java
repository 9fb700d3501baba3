package com.googlecode.telvelix.models;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Named string value stored in the database; the key is the id.
 */
@MappedSuperclass
public abstract class Constant extends AbstractEntityBean<String>
{
  private static final long serialVersionUID = 1L;
  
  /**
   * No generated value, so the caller assigns the key and must set it before the entity is saved.
   */
  @Id
  private String id;
  
  private String value;
  
  @Override
  public String getId()
  {
    return id;
  }
  
  @Override
  public void setId( String id )
  {
    this.id = id;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public void setValue( String value )
  {
    this.value = value;
  }
}
