package com.googlecode.telvelix.dao.filter;

/**
 * Where the value must stand in the property for a like restriction; EXACT uses the value as the
 * whole pattern.
 */
public enum LikeMode
{
  /**
   * Each constant maps one to one onto Hibernate's MatchMode in DaoHibernate.
   */
  ANYWHERE, END, EXACT, START
}
