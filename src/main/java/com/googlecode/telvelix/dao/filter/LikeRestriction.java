/*
 * Immutable filter value: the text, its LikeMode and a case-sensitivity flag, all fixed in the
 * constructor and only read afterwards.
 */
package com.googlecode.telvelix.dao.filter;

public class LikeRestriction
{
  private final String value;
  private final LikeMode likeMode;
  private final boolean caseSensitivity;
  
  public LikeRestriction( String value, LikeMode likeMode, boolean caseSensitivity )
  {
    this.value = value;
    this.likeMode = likeMode;
    this.caseSensitivity = caseSensitivity;
  }
  
  public String getValue()
  {
    return value;
  }
  
  public LikeMode getLikeMode()
  {
    return likeMode;
  }
  
  public boolean isCaseSensitivity()
  {
    return caseSensitivity;
  }
}
