/*
 * Generic base for entity DAOs that read and write one persistent class through a JPA
 * EntityManager, and drop to the Hibernate Session it wraps for HQL queries, criteria and
 * eviction. Subclasses name the class through getPersitentClass and may override getLike, which
 * findOrCreate depends on. setEntityManager must be called before any query, because every path
 * goes through getEntityManager or getSession. Two instance settings shape the queries built here:
 * resultLimit caps read queries, criteria and resolveIds, with zero meaning no cap, and useChache
 * marks them cacheable.
 */
package com.googlecode.telvelix.dao.hibernate;

import com.googlecode.telvelix.dao.Dao;
import com.googlecode.telvelix.dao.EntityManagerBasedDao;
import com.googlecode.telvelix.dao.Order;
import com.googlecode.telvelix.dao.filter.Filter;
import com.googlecode.telvelix.dao.filter.LikeMode;
import com.googlecode.telvelix.dao.filter.LikeRestriction;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.ejb.QueryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DaoHibernate<P extends Serializable, T extends EntityBean<P>> implements Dao<P, T>, EntityManagerBasedDao
{
  /**
   * The logger is keyed to getClass, so each subclass logs under its own name.
   */
  protected final Logger logger = LoggerFactory.getLogger( getClass() );
  private EntityManager entityManager;
  /**
   * Zero means no cap; any other value is passed to setMaxResults by applyResultLimit and caps the
   * number of ids resolveIdsImpl looks up.
   */
  private int resultLimit;
  private boolean useChache = false;

  protected DaoHibernate()
  {
  }

  public abstract Class<T> getPersitentClass();

  protected Session getSession()
  {
    // Assumes the provider's delegate is a Hibernate Session; any other delegate fails this cast
    // with ClassCastException.
    return ( Session ) getEntityManager().getDelegate();
  }

  // ============================================================================
  // basic queries (hibernate)
  // ============================================================================
  protected <E> List<E> findAllImpl( Class<E> clazz )
  {
    // Built through createReadQueryH, so the result limit and cache flag apply too; with
    // resultLimit 0 every row is returned.
    return createReadQueryH( "select o from " + clazz.getName() + " o" )
        .list();
  }

  protected <E> List<E> findAllImpl( Class<E> clazz, int limit )
  {
    // setMaxResults runs after createReadQueryH has applied resultLimit, so the explicit limit
    // replaces it.
    return createReadQueryH( "select o from " + clazz.getName() + " o" )
        .setMaxResults( limit )
        .list();
  }

  protected <E> List<E> findAllImpl( Class<E> clazz, int limit, int offset )
  {
    // Without an order by, which rows a page holds is left to the database; for example, limit 10
    // with offset 20 skips 20 rows and returns up to the next 10.
    return createReadQueryH( "select o from " + clazz.getName() + " o" )
        .setMaxResults( limit )
        .setFirstResult( offset )
        .list();
  }

  protected <E> List<E> findNotLinkedImpl( Class<E> clazz )
  {
    // Filters on a geometryId property, so only classes that map that property can use it.
    return createReadQueryH( "select o from " + clazz.getName() + " o where geometryId is null" )
        .list();
  }

  @Override
  public List<T> findAll()
  {
    return findAllImpl( getPersitentClass() );
  }

  // ============================================================================
  // basic querie (jpa)
  // ============================================================================
  protected <E> E findByIdImpl( Class<E> clazz, P id )
  {
    // Returns null when no row has the id.
    return getEntityManager().find( clazz, id );
  }

  @Override
  public T findById( P id )
  {
    return findByIdImpl( getPersitentClass(), id );
  }
  
  @Override
  public T reload( T entityBean )
  {
    // Looks the entity up again by its id and returns null if the row has since been deleted.
    return findById( entityBean.getId() );
  }
  
  @Override
  public void save( T object, P id )
  {
    // Nulling the id lets persist assign a generated one, which the update below then rewrites to
    // the requested id.
    object.setId( null );
    save( object );
    // The bulk update skips the persistence context, so the object is evicted, given the new id
    // and attached again.
    getEntityManager()
        .createQuery( "update " + getPersitentClass().getName() + " set id=?1 where id=?2" )
        .setParameter( 1, id )
        .setParameter( 2, object.getId() )
        .executeUpdate();
    getSession().evict( object );
    // This must come after the update, because parameter 2 read the generated id from the object.
    object.setId( id );
    // update reattaches the evicted object under its new id, so the session tracks later changes
    // to it.
    getSession().update( object );
  }

  @Override
  public void save( T object )
  {
    getEntityManager().persist( object );
  }

  @Override
  public void merge( T object )
  {
    // The managed copy that merge returns is discarded, so the passed object stays detached and
    // later changes to it are not tracked.
    getEntityManager().merge( object );
  }

  @Override
  public void removeById( P id )
  {
    // The bulk delete bypasses the persistence context and cascades, so an instance with this id
    // that is already loaded stays in the session.
    createUpdateQuery( "delete from %s where id = :id", getPersitentClass().getName() )
        .setParameter( "id", id )
        .executeUpdate();
  }

  @Override
  public void remove( T object )
  {
    // Null objects and objects without an id are skipped instead of being passed to remove.
    if ( object != null && object.getId() != null )
    {
      getEntityManager().remove( object );
    }
  }
  
  protected T findFirstByProperty( String property, Object value )
  {
    return findFirstByProperty( property, value, true );
  }
  
  protected T findFirstByProperty( String property, Object value, boolean caseSensitive )
  {
    // An empty restriction leaves just prop=:prop and 1=1; the first of possibly many matches is
    // returned, or null.
    return firstOrNull( findAllByProperty( property, value, caseSensitive, "" ) );
  }
  
  @SuppressWarnings( "unchecked" )
  protected List<T> findAllByProperty( String property, Object value )
  {
    return findAllByProperty( property, value, true, "" );
  }
  
  @SuppressWarnings( "unchecked" )
  protected List<T> findAllByProperty( String property, Object value, boolean caseSensitive, String restriction )
  {
    String prop;
    // Case-insensitive matching applies only to String values, and both sides are lowercased. For
    // example, property name, value "Bob" and caseSensitive false give lower(o.name)=:prop with
    // "bob" bound, while non-String values are compared as given.
    if ( !caseSensitive && value instanceof String )
    {
      prop = "lower(o." + property + ")";
      value = ( ( String ) value ).toLowerCase();
    }
    else
    {
      prop = "o." + property;
    }
    // restriction is spliced in before 1=1, so a non-empty one must be an HQL condition ending in
    // "and", such as "o.active=true and "; the trailing 1=1 keeps the query valid when it is
    // empty. Only the cache flag is applied here, not the result limit.
    Query query = getSession().createQuery( "from " + getPersitentClass().getName() + " o where " + prop + "=:prop and " + restriction + " 1=1" );
    query.setParameter( "prop", value );
    setCacheableIfNeed( query );
    
    List<T> result = query.list();
    
    return result;
  }
  
  // ============================================================================
  // ex
  // ============================================================================
  public static <E> E firstOrNull( List<E> result )
  {
    // Returns null for an empty list; a null list throws NullPointerException.
    return result.size() != 0 ? result.get( 0 ) : null;
  }
  
  /**
   * One or none; throws if there are many
   */
  public static <E> E firstOrNullCheck( List<E> result )
  {
    if ( result.size() == 1 )
    {
      return result.get( 0 );
    }
    else if ( result.size() == 0 )
    {
      return null;
    }
    else
    {
      throw new IllegalStateException( "Many result. Need one or zero" );
    }
  }
  
  /**
   * Unlike firstOrNullCheck, more than one result only logs a warning and returns the first
   * element.
   */
  public <E> E firstOrNullWarn( List<E> result )
  {
    if ( result.size() == 1 )
    {
      return result.get( 0 );
    }
    else if ( result.size() == 0 )
    {
      return null;
    }
    else
    {
      logger.warn( "Many result. Need one or zero" );
      return result.get( 0 );
    }
  }
  
  @Override
  public void removeAll()
  {
    // Deletes every row of the persistent class in bulk, without cascades and without touching
    // instances already loaded in the session.
    getEntityManager().createQuery( "delete from " + getPersitentClass().getName() ).executeUpdate();
  }
  
  @Override
  public int getResultLimit()
  {
    return resultLimit;
  }
  
  @Override
  public Dao<?, ?> setResultLimit( int resultLimit )
  {
    this.resultLimit = resultLimit;
    // Returns this so calls can be chained.
    return this;
  }
  
  protected javax.persistence.Query applyResultLimit( javax.persistence.Query query )
  {
    // A zero limit leaves the query's own max results unchanged.
    if ( resultLimit != 0 )
    {
      query.setMaxResults( resultLimit );
    }
    return query;
  }
  
  protected Query applyResultLimit( Query query )
  {
    if ( resultLimit != 0 )
    {
      query.setMaxResults( resultLimit );
    }
    return query;
  }
  
  protected Criteria applyResultLimit( Criteria criteria )
  {
    if ( resultLimit != 0 )
    {
      criteria.setMaxResults( resultLimit );
    }
    return criteria;
  }
  
  // ============================================================================
  //      Find or create
  // ============================================================================
  @Override
  public T findOrCreate( T object )
  {
    // Returns the stored match that getLike finds, otherwise persists and returns the given
    // object; with the base getLike this always throws UnsupportedOperationException.
    T result = getLike( object );
    if ( result != null )
    {
      return result;
    }
    getEntityManager().persist( object );
    logger.info( "Persisted: {}", object );
    return object;
  }

  // ============================================================================
  //      Need @OVERRIDEN
  // ============================================================================
  @Override
  public T getLike( T object )
  {
    // Subclasses override this to find a stored entity matching the given one.
    throw new UnsupportedOperationException();
  }
  
  protected List<T> emptyList()
  {
    return Collections.<T>emptyList();
  }
  
  // ============================================================================
  //      Other
  // ============================================================================
  @Override
  public List<T> resolveIds( List<P> ids )
  {
    return resolveIdsImpl( getPersitentClass(), ids );
  }

  protected <E> List<E> resolveIdsImpl( Class<E> clazz, List<P> ids )
  {
    // Null or empty ids give a new mutable empty list without any lookup.
    if ( ids == null || ids.size() == 0 )
    {
      return new ArrayList<E>();
    }

    ArrayList<E> result = new ArrayList<E>();
    int n = ids.size();

    // With a limit set, only the first resultLimit ids are looked up. For example, limit 2 with
    // ids [5, 7, 9] looks up only 5 and 7; ids without a row are skipped, so positions in the
    // result need not line up with the ids.
    if ( resultLimit != 0 )
    {
      n = Math.min( resultLimit, n );
    }

    for ( int i = 0; i < n; i++ )
    {
      // Makes one find call per id, each answered from the persistence context or the database.
      E found = findByIdImpl( clazz, ids.get( i ) );
      if ( found != null )
      {
        result.add( found );
      }
    }

    return result;
  }

  // ============================================================================
  // Criterias
  // ============================================================================
  protected Criteria createCriteria()
  {
    return createCriteria( getPersitentClass() );
  }

  protected Criteria createCriteria( Class<?> clazz )
  {
    Criteria criteria = getSession().createCriteria( clazz );
    // prepareCriteria applies the result limit, and a subclass that overrides it can add more
    // setup.
    prepareCriteria( criteria );
    return setCacheableIfNeed( criteria );
  }
  
  // ============================================================================
  // hibernate queries
  // ============================================================================
  protected <E> org.hibernate.Query createUpdateQueryH( String queryString, Object... args )
  {
    // queryString is a String.format pattern, so args are spliced into the HQL text rather than
    // bound as parameters, and a literal % must be written %%.
    return createUpdateQueryH( String.format( queryString, args ) );
  }

  protected <E> org.hibernate.Query createUpdateQueryH( String queryString )
  {
    return getSession().createQuery( queryString );
  }

  protected <E> org.hibernate.Query createReadQueryH( String queryString, Object... args )
  {
    return createReadQueryH( String.format( queryString, args ) );
  }
  
  protected <E> org.hibernate.Query createReadQueryH( String queryString )
  {
    org.hibernate.Query query = getSession().createQuery( queryString );
    // Only the read variants apply the result limit and cache flag; the update variants return the
    // bare query.
    applyResultLimit( query );
    return setCacheableIfNeed( query );
  }
  
  // ============================================================================
  // jpa querie
  // ============================================================================
  protected <E> javax.persistence.Query createUpdateQuery( String queryString, Object... args )
  {
    return createUpdateQuery( String.format( queryString, args ) );
  }
  
  protected <E> javax.persistence.Query createUpdateQuery( String queryString )
  {
    return getEntityManager().createQuery( queryString );
  }
  
  protected <E> javax.persistence.Query createReadQuery( String queryString, Object... args )
  {
    return createReadQuery( String.format( queryString, args ) );
  }
  
  protected <E> javax.persistence.Query createReadQuery( String queryString )
  {
    javax.persistence.Query query = getEntityManager().createQuery( queryString );
    applyResultLimit( query );
    return setCacheableIfNeed( query );
  }
  
  // ============================================================================
  //   Misc
  // ============================================================================
  protected javax.persistence.Query setCacheableIfNeed( javax.persistence.Query query )
  {
    // The cast to Hibernate's QueryImpl reaches the underlying Hibernate query; a query from any
    // other provider fails the cast.
    setCacheableIfNeed( ( ( QueryImpl ) query ).getHibernateQuery() );
    return query;
  }
  
  protected Query setCacheableIfNeed( Query query )
  {
    if ( isUseChache() )
    {
      query.setCacheable( true );
    }
    return query;
  }
  
  protected Criteria setCacheableIfNeed( Criteria criteria )
  {
    if ( isUseChache() )
    {
      criteria.setCacheable( true );
    }
    return criteria;
  }
  
  // ============================================================================
  //    Order
  // ============================================================================
  protected void applyOrderIfNeed( Class<?> clazz, Order[] order, Criteria criteria )
  {
    // Orders are added in array order, so the first element is the primary sort key; a null array
    // throws NullPointerException.
    for ( Order o : order )
    {
      criteria.addOrder( toHibernateOrder( o ) );
    }
  }
  
  protected org.hibernate.criterion.Order toHibernateOrder( Order o )
  {
    // The type must be exactly "asc" or "desc", case included; anything else throws
    // UnsupportedOperationException, and a null type throws NullPointerException.
    if ( o.getType().equals( "asc" ) )
    {
      return org.hibernate.criterion.Order.asc( o.getProperty() );
    }
    else if ( o.getType().equals( "desc" ) )
    {
      return org.hibernate.criterion.Order.desc( o.getProperty() );
    }
    else
    {
      throw new UnsupportedOperationException( String.format( "Not supported order type %s", o.getType() ) );
    }
  }
  
  // ============================================================================
  //  Filter
  // ============================================================================
  protected void applyFilterIfNeed( Class<?> clazz, Filter filter, Criteria criteria )
  {
    if ( filter == null )
    {
      return;
    }
    
    // Each entry of the equals map becomes an equality on that property, and all of them are
    // combined with and.
    criteria.add( Restrictions.allEq( filter.getEquals() ) );
    
    Map<String, Boolean> nulls = filter.getNulls();
    for ( String prop : nulls.keySet() )
    {
      // true adds is null and false adds is not null; a null map value would throw
      // NullPointerException when unboxed.
      if ( nulls.get( prop ) )
      {
        criteria.add( Restrictions.isNull( prop ) );
      }
      else
      {
        criteria.add( Restrictions.isNotNull( prop ) );
      }
    }
    
    // =======================================================
    // Like restriction
    // =======================================================
    Map<String, LikeRestriction> like = filter.getLike();
    for ( String prop : like.keySet() )
    {
      LikeRestriction lr = like.get( prop );
      // Case-sensitive entries use like and others use ilike; the match mode places the wildcards,
      // so START with "ab" matches values beginning with ab.
      if ( lr.isCaseSensitivity() )
      {
        criteria.add( Restrictions.like( prop, lr.getValue(), toHibernateMatchMode( lr.getLikeMode() ) ) );
      }
      else
      {
        criteria.add( Restrictions.ilike( prop, lr.getValue(), toHibernateMatchMode( lr.getLikeMode() ) ) );
      }
    }
  }
  
  private MatchMode toHibernateMatchMode( LikeMode likeMode )
  {
    switch( likeMode )
    {
      case ANYWHERE:
        return MatchMode.ANYWHERE;
      case END:
        return MatchMode.END;
      case EXACT:
        return MatchMode.EXACT;
      case START:
        return MatchMode.START;
      default:
        // A null likeMode throws NullPointerException at the switch before this line is reached.
        throw new UnsupportedOperationException();
    }
  }
  
  // ============================================================================
  //   Limit
  // ============================================================================
  protected void applyLimitIfNeed( Class<?> clazz, Integer limit, Criteria criteria )
  {
    if ( limit == null )
    {
      return;
    }

    // Replaces any max results set earlier, including the resultLimit applied by prepareCriteria.
    criteria.setMaxResults( limit );
  }
  
  // ============================================================================
  //    Offset
  // ============================================================================
  protected void applyOffsetIfNeed( Class<?> clazz, Integer offset, Criteria criteria )
  {
    if ( offset == null )
    {
      return;
    }

    criteria.setFirstResult( offset );
  }
  
  protected void prepareCriteria( Criteria criteria )
  {
    applyResultLimit( criteria );
  }
  
  public void setUseChache( boolean useChache )
  {
    // Affects only queries and criteria created after the change.
    this.useChache = useChache;
  }
  
  public boolean isUseChache()
  {
    return useChache;
  }

  @Override
  public void setEntityManager( EntityManager entityManager )
  {
    this.entityManager = entityManager;
  }

  protected EntityManager getEntityManager()
  {
    return entityManager;
  }

  // ============================================================================
  // lazzy unsafe beans
  // ============================================================================
  public void updateLazyBean( EntityBean<?> object )
  {
    // Reattaches a detached bean to the session so its lazy associations can load; Hibernate
    // throws if the session already holds another instance with the same id.
    getSession().update( object );
  }
}
