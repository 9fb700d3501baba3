/*
 * Abstract base that reads and writes attribute columns of a geometry table through a JdbcTemplate
 * built from the builder's data source, and layers a bounded stack of savepoints over that data
 * source's transaction. Subclasses supply setup, metadata, extent and table name, which the
 * constructor calls as initialize(builder), createMetadata, createFullExtent, then the
 * isGeometryTable check. createSavePoint, rollBack and commitChanges share the transaction field
 * and the savepoint list: a transaction is started lazily, rollback pops the newest savepoint, and
 * commit clears the list and drops the transaction. Without transaction support these three do
 * nothing and isInitialized reports true.
 */
package ru.cyneza.container;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.transaction.TransactionStatus;

import ru.cyneza.container.builder.DatabaseDataSource;
import ru.cyneza.container.builder.DatabaseGeoemtryContainerBuilder;
import ru.cyneza.container.metadata.ColumnMetadata;
import ru.cyneza.container.metadata.ColumnValue;
import ru.cyneza.container.metadata.DatabaseGCMetadata;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.utils.Console;

public abstract class DatabaseGeometryContainer extends  AbstractGeomtryContainer
implements SavePointGeometryContainer,AutoIncrementContainer
{
	
	
	private static final Logger logger=LoggerFactory.getLogger( DatabaseGeometryContainer.class );
	/**
	 * Once this many savepoints exist, createSavePoint commits and opens a new transaction before
	 * adding one, so earlier undo steps are lost; with 4 stored, the fifth call empties the list,
	 * then adds one, leaving a count of 1.
	 */
	private static final int MAX_SAVE_POINTS=4;
	private final DatabaseDataSource dataSource;
	private final JdbcTemplate jdbcTemplate;
	private final DatabaseGCMetadata metadata;
	/**
	 * Null until a transaction is created, and null again after a successful commit; isInitialized
	 * tests it.
	 */
	private TransactionStatus transaction;
	/**
	 * The list is synchronized, but compound steps also lock on it so that a check and the change
	 * that follows it stay together.
	 */
	private final List<Object> savePoints=Collections.synchronizedList(new ArrayList<Object>());
	
	protected Console console;
	
	
	
	
	/**
	 * Built on the first getSemantic call and reused for later calls.
	 */
	private  String  getSemanticSql;
	
	
	
	
	/**
	 * Maps one row to a list of ColumnValue in metadata column order, reading each value by column
	 * name.
	 */
	private final RowMapper semanticRowMapper= new RowMapper() {
		
		
		@Override
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		
			
			List<ColumnValue> values=new ArrayList<ColumnValue>();
			for( ColumnMetadata cmd:getMetadata().getColumns() )
			{
				ColumnValue value = new ColumnValue( cmd, rs.getObject( cmd.getColumnName() ) );
				values.add( value );
			}
			return values;
		}
	};
	
	
	
	public DatabaseGeometryContainer( DatabaseGeoemtryContainerBuilder builder ) throws GeometryContainerException
	{
		super();
		dataSource=builder.getDataSource();
		this.console=builder.getConsole();
		// Created before the subclass hooks below run, so it is already available to them.
		this.jdbcTemplate=new JdbcTemplate( this.dataSource.getDataSource() );
		initialize( builder );
		this.metadata=createMetadata();
		createFullExtent();
		createMetadata();
		// Aborts construction when the subclass finds no geometry column.
		if( !isGeometryTable() ) {
			throw new GeometryContainerException("Can`t find column with geometry type");
		}

	}
	
	

	@Override
	public void createSavePoint() 
	{
		if( !this.dataSource.isTransactionSupport() ) return;
		// When no transaction exists yet, initialize() starts one instead of checking the limit.
		if( isInitialized() )
		{
			if( savePointsCount() == MAX_SAVE_POINTS )
			{
				commitChanges();
				createNewTranscation();
			}
		}
		else 
			initialize();
		
		// A failure to create a savepoint is only logged, so the count stays unchanged.
		try
		{
			synchronized( savePoints )
			{
				savePoints.add( this.transaction.createSavepoint() );
			}
		}
		catch( Exception e )
		{
			this.logger.error( e.getMessage(),e );
		}
	}



	@Override
	public int savePointsCount() {
		int size=0;
		synchronized( savePoints )
		{
			size = this.savePoints.size();
		}
		return size;
	}



	@Override
	public void rollBack() 
	{
		
		if( !this.dataSource.isTransactionSupport() ) 
			return;
		
		if( !isInitialized() )
			return;
		
		// Peek, rollback and removal happen under one lock so two callers can't pop the same
		// savepoint; it is removed only after the rollback succeeds, and an empty list does
		// nothing.
		synchronized( savePoints )
		{
			if( this.savePoints.size() > 0 )
			{
				
				try
				{
					Object savePoint = this.savePoints.get( this.savePoints.size() - 1 );
					this.transaction.rollbackToSavepoint( savePoint );
					this.savePoints.remove( this.savePoints.size() - 1);
				}
				catch( Exception e )
				{
					this.logger.error( e.getMessage(),e );
				}
			}
		}
	}



	@Override
	public void initialize() 
	{
		createNewTranscation();
	}



	@Override
	public boolean isInitialized() 
	{
		if( this.dataSource.isTransactionSupport() )
			return this.transaction != null;
		else 
			return true;
	}



	@Override
	public void commitChanges() 
	{
		
		if( !this.dataSource.isTransactionSupport() )
			return;
		
		if( !isInitialized() )
			return;
		
		// The list is cleared before the commit is attempted, so a failed commit still loses the
		// savepoints while the transaction field stays set.
		synchronized( savePoints ) {	
			this.savePoints.clear();
		}
		
		try
		{
			this.dataSource.commitTransaction( this.transaction );
			// Cleared only on success, so the next createSavePoint starts a fresh transaction
			// through initialize().
			this.transaction=null;
		}
		catch( Exception e )	
		{
			this.console.error( "Error while commiting transaction, " + e.getMessage() );
			this.logger.error( "Error while commiting transaction, {}" , e.getMessage() );
			this.logger.debug( e.getMessage() , e );
		}
	}
	
	
	
	private void createNewTranscation()
	{
		if( this.dataSource.isTransactionSupport() )
			this.transaction = this.dataSource.createTransaction( getFullTableName() );

	}
	
	
	protected abstract boolean isGeometryTable() ;
	protected abstract void createFullExtent() throws GeometryContainerException;
	protected abstract void initialize( DatabaseGeoemtryContainerBuilder builder ) throws GeometryContainerException;
	protected abstract DatabaseGCMetadata createMetadata() ;
	public abstract String getFullTableName();
	
	

	
	/**
	 * Only a lowercase attrName can match, because each column name is lowercased before the
	 * comparison: "name" finds column NAME, but "Name" finds nothing. An unknown name returns null
	 * without a query, and Spring's queryForObject throws unless exactly one row comes back.
	 */
	@Override
	public Object getAttributeValue( long shapeId, String attrName ) throws Exception 
	{
		
		
		String columnName=null;
		
		for( ColumnMetadata cm: getMetadata().getColumns() )
		{
			if( cm.getColumnName().toLowerCase().equals( attrName ) )
			{
				columnName=cm.getColumnName();
				break;
			}
		}
		
		
		if( columnName==null )
			return null;
		
		StringBuilder sb = new StringBuilder();
		sb.append( "select " );
		sb.append( columnName );
		
	
		sb.append( " from " );
		sb.append( getFullTableName() );
		sb.append( " where " );
		sb.append( getMetadata().getPrimaryKey().getColumnName() );
		sb.append( "=?" );
		
		
		// The id is bound as a parameter; the column and table names come from metadata.
		return queryForObject( sb.toString(), new Object[]{ new Long( shapeId ) }, Object.class );

	}
	
	
	
	
	@Override
	public void setAttributeValue( long shapeId, String attrName,Object value ) throws Exception
	{
		
		String columnName=null;
		for( ColumnMetadata cm: getMetadata().getColumns() )
			if( cm.getColumnName().toLowerCase().equals( attrName ) )
			{
				columnName=cm.getColumnName();
				break;
			}
		
		// An unknown attribute is ignored without any update.
		if( columnName==null )
			return;
		
		StringBuilder sb = new StringBuilder();
		
	
		
		sb.append( "update " );
		sb.append( getFullTableName() );
		sb.append( " set " );
		sb.append( columnName );
		sb.append( " =? " );
		
		sb.append( " where " );
		sb.append( getMetadata().getPrimaryKey().getColumnName() );
		sb.append( " =? " );
		
		// The arguments follow the placeholder order: the new value first, then the primary key.
		update( sb.toString(), new Object[]{ value, new Long( shapeId )  } );	

	}

	
	
	public List<ColumnValue> getSemantic( long shapeId )
	{
		
		// The column list, table name and key column are fixed when the text is first built.
		if( this.getSemanticSql==null )
		{
			this.getSemanticSql="select " + getMetadata().getColumnsString() + " from " +
					getFullTableName() + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		} 
					
		// The cast holds because semanticRowMapper always returns a List of ColumnValue.
		return (List<ColumnValue>) queryForObject( this.getSemanticSql, new Object[]{
				 new Long( shapeId )}, this.semanticRowMapper );
	}
	
	
	/**
	 * These wrappers delegate to the JdbcTemplate and let DataAccessException propagate.
	 */
	public Object queryForObject( String sql, Object[] args, RowMapper rowMapper) throws DataAccessException {
		return this.jdbcTemplate.queryForObject( sql, args, rowMapper );
	 }
	 
	 
	 public Object queryForObject( String sql, Object[] args, Class<?> requiredType) throws DataAccessException {
			return this.jdbcTemplate.queryForObject( sql, args, requiredType );
		 }
		
	 
	protected <P> List<P> queryForList(String sql, Object[] args, Class<P> elementType) throws DataAccessException {
			return this.jdbcTemplate.queryForList( sql, args, elementType );
	}
		
	
	


	protected List<?> query( String sql, RowMapper rowMapper ) throws DataAccessException
	{		
		return this.jdbcTemplate.query(sql, rowMapper);
	}
	

	
	
	 protected void query(String sql, RowCallbackHandler rowCallbackHandler) throws DataAccessException
	 {
		 this.jdbcTemplate.query(sql, rowCallbackHandler);
	 }
	
	
	 protected List<?> query(String sql, Object[] args, RowMapper rowMapper) throws DataAccessException {
		return this.jdbcTemplate.query( sql, args, rowMapper );
	 }

	 
	 

	protected Long queryForLong( String sql ) throws DataAccessException {
		// Spring's queryForLong returns a primitive, which is wrapped here.
		return new Long( this.jdbcTemplate.queryForLong( sql ) );
	}
	
	
	
	 protected void update(String sql) throws DataAccessException {
		 this.jdbcTemplate.update(sql);
	 }
	 
	 
	 protected void update(String sql, Object[] args) throws DataAccessException {
		 this.jdbcTemplate.update( sql, args );
	 }

	 
	 
	 
	 
	 /**
	  * Looks up the attributes by the shape's id.
	  */
	 public List<ColumnValue> getSemantic( Geometry<?> shape )
	 {
		 return getSemantic( shape.getId() );
	 }
	 
	 

	public DatabaseGCMetadata getMetadata()
	{
		return metadata;
	}
	
	
	/**
	 * Converts JDBC column i, which counts from 1, to a Long: an Integer 7 becomes 7L, and SQL
	 * NULL gives null. Any other type, or an SQLException, also gives null, and the exception is
	 * logged.
	 */
	protected Long getLong( ResultSet rs, int i )
	{
		try 
		{
			Object object = rs.getObject( i );
			if( object == null )
				return null;
			else if( object instanceof Long )
				return (Long) object;
			else if( object instanceof Integer )
				return new Long( ( (Integer) object).intValue() );
			
			
		} 
		catch (SQLException e) 
		{
			
			this.logger.error( e.getMessage(), e );
			return null;
		}
		
		// Reached for values that are neither Long nor Integer.
		return null;
	}
	


}
