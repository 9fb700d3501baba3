/*
 * Command-line entry point that builds the search index. It loads JPA settings from
 * index-creator.properties and opens an entity manager and a transaction. It wraps these in a
 * generic DAO and hands that to a LuceneInteractor pointed at the directory named by the index.dir
 * property. main creates its own factory and interactor and does not use the emf and
 * indexInteractor properties.
 */
package ru.cyneza.geo.search;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.dao.ejb3.EJB3GenericDao;
import ru.cyneza.utils.EntityManagerFactoryHelper;

@SuppressWarnings("deprecation")
public class IndexCreator {

    private EntityManagerFactory emf;

    private LuceneInteractor indexInteractor;

    public EntityManagerFactory getEmf() {
        return emf;
    }

    public void setEmf(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public LuceneInteractor getIndexInteractor() {
        return indexInteractor;
    }

    public void setIndexInteractor(LuceneInteractor indexInteractor) {
        this.indexInteractor = indexInteractor;
    }

    public static final String CONFIG_NAME = "index-creator.properties";

    public static void main(String[] args) {
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile(CONFIG_NAME);

        EntityManager entityManager = helper.getFactory().createEntityManager();
        
        // The transaction is opened before any reads, so the whole index build runs inside it.
        entityManager.getTransaction().begin();
        
        try {
	        GenericDao dao = new EJB3GenericDao(entityManager);
	        
	        String dir = helper.getProperties().getProperty("index.dir");
	        
	        LuceneInteractor li = new LuceneInteractor(dir);
	        
	        li.createIndex(dao);
        }
        finally {
        	// This runs in finally, so the commit and the closing of the entity manager and
        	// factory happen even when index creation throws.
        	entityManager.getTransaction().commit();
        	entityManager.close();
        	helper.getFactory().close();
        }
    }

}
