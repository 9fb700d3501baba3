package com.googlecode.telvelix.models.jpa;

import com.googlecode.telvelix.models.AbstractEntityBean;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Entity with a Long id generated natively; with PostgresDialect the id comes from the table's own
 * sequence "&lt;table&gt;_seq".
 */
@MappedSuperclass
public abstract class EntityBeanSeq extends AbstractEntityBean<Long>
{
  private static final long serialVersionUID = 1L;
  
  /**
   * AUTO leaves the generation strategy to the provider; the id stays null until the entity is
   * persisted.
   */
  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  private Long id;
  
  @Override
  public Long getId()
  {
    return id;
  }
  
  @Override
  public void setId( Long id )
  {
    this.id = id;
  }
}
