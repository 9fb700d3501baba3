/*
 * Static helpers that create empty ArrayList, HashSet and HashMap instances, or an ArrayList copy,
 * with the type arguments inferred from the assignment.
 */
package com.googlecode.telvelix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Short generic constructors for the standard collections.
 */
public final class CollectionFactory
{
  private CollectionFactory()
  {
  }
  
  public static <T> List<T> newList()
  {
    return new ArrayList<T>();
  }
  
  /**
   * Copies the elements in the source's iteration order; later changes to the source do not affect
   * the new list.
   */
  public static <T> List<T> newList( Collection<? extends T> source )
  {
    return new ArrayList<T>( source );
  }
  
  public static <T> Set<T> newSet()
  {
    return new HashSet<T>();
  }
  
  public static <K, V> Map<K, V> newMap()
  {
    return new HashMap<K, V>();
  }
}
