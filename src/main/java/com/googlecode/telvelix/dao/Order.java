package com.googlecode.telvelix.dao;

/**
 * Sort order of a query on one property; the type is "asc" or "desc".
 */
public class Order
{
  private final String property;
  private final String type;
  
  /**
   * The type must be exactly "asc" or "desc"; DaoHibernate throws for any other value when it
   * builds the query.
   */
  public Order( String property, String type )
  {
    this.property = property;
    this.type = type;
  }
  
  public static Order asc( String property )
  {
    return new Order( property, "asc" );
  }
  
  public static Order desc( String property )
  {
    return new Order( property, "desc" );
  }
  
  public String getProperty()
  {
    return property;
  }
  
  public String getType()
  {
    return type;
  }
}
