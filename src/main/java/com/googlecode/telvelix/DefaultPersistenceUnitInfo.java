/*
 * Describes a JPA persistence unit in code, for a provider to build an entity manager factory
 * from. The name, non-JTA data source, managed class names and properties are filled in by the add
 * and set methods before use, and every other answer is fixed. Transactions are resource-local,
 * and no mapping files, jars or root URL are given, so entities come only from the added class
 * names.
 */
package com.googlecode.telvelix;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.persistence.SharedCacheMode;
import javax.persistence.ValidationMode;
import javax.persistence.spi.ClassTransformer;
import javax.persistence.spi.PersistenceUnitInfo;
import javax.persistence.spi.PersistenceUnitTransactionType;
import javax.sql.DataSource;

/**
 * Persistence unit built in code, without persistence.xml: resource-local transactions over a
 * non-JTA data source, with only the listed classes managed.
 */
public class DefaultPersistenceUnitInfo implements PersistenceUnitInfo
{
  private String persistenceUnitName;
  private DataSource nonJtaDataSource;
  /**
   * The getters return this list and the properties object as they are, so a later add changes
   * what any holder of them sees.
   */
  private final List<String> managedClassNames = new ArrayList<String>();
  private final Properties properties = new Properties();
  
  public void addManagedClassName( String className )
  {
    managedClassNames.add( className );
  }
  
  public void addProperty( String name, String value )
  {
    // Setting the same name again replaces the earlier value.
    properties.setProperty( name, value );
  }
  
  public void setNonJtaDataSource( DataSource nonJtaDataSource )
  {
    this.nonJtaDataSource = nonJtaDataSource;
  }
  
  public void setPersistenceUnitName( String persistenceUnitName )
  {
    this.persistenceUnitName = persistenceUnitName;
  }
  
  @Override
  public String getPersistenceUnitName()
  {
    return persistenceUnitName;
  }
  
  @Override
  public String getPersistenceProviderClassName()
  {
    return null;
  }
  
  @Override
  public PersistenceUnitTransactionType getTransactionType()
  {
    return PersistenceUnitTransactionType.RESOURCE_LOCAL;
  }
  
  @Override
  public DataSource getJtaDataSource()
  {
    return null;
  }
  
  @Override
  public DataSource getNonJtaDataSource()
  {
    return nonJtaDataSource;
  }
  
  @Override
  public List<String> getMappingFileNames()
  {
    return Collections.emptyList();
  }
  
  @Override
  public List<URL> getJarFileUrls()
  {
    return Collections.emptyList();
  }
  
  @Override
  public URL getPersistenceUnitRootUrl()
  {
    return null;
  }
  
  @Override
  public List<String> getManagedClassNames()
  {
    return managedClassNames;
  }
  
  @Override
  public boolean excludeUnlistedClasses()
  {
    // True means classes not added through addManagedClassName are not managed, even when they are
    // annotated as entities.
    return true;
  }
  
  @Override
  public SharedCacheMode getSharedCacheMode()
  {
    // UNSPECIFIED leaves second-level caching to the provider's default.
    return SharedCacheMode.UNSPECIFIED;
  }
  
  @Override
  public ValidationMode getValidationMode()
  {
    // AUTO lets the provider apply Bean Validation only when a Bean Validation provider is
    // available.
    return ValidationMode.AUTO;
  }
  
  @Override
  public Properties getProperties()
  {
    return properties;
  }
  
  @Override
  public String getPersistenceXMLSchemaVersion()
  {
    return "2.0";
  }
  
  @Override
  public ClassLoader getClassLoader()
  {
    // Read on each call, so the result depends on the thread that asks.
    return Thread.currentThread().getContextClassLoader();
  }
  
  @Override
  public void addTransformer( ClassTransformer transformer )
  {
  }
  
  @Override
  public ClassLoader getNewTempClassLoader()
  {
    return null;
  }
}
