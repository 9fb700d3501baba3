/*
 * Request-scoped DAO manager that opens its own entity manager from the given factory and keeps
 * it, with the Lucene index interactor, for its whole life. Transactions are left to the caller:
 * commit-on-close is switched off, begin() runs when beginTransaction is set to true, and
 * destroy() commits or rolls back before closing the entity manager. Every listener in a newly
 * installed list gets daoManagerCreate.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerListener;
import ru.cyneza.geo.search.LuceneInteractor;

@Deprecated
public class Ejb3RequestDaoManager extends Ejb3DaoManagerServer {

    private static final long serialVersionUID = 1L;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private List<DaoManagerListener> daoManagerListeners = new ArrayList<DaoManagerListener>();

    private boolean beginTransaction;

    public Ejb3RequestDaoManager(EntityManagerFactory emf, LuceneInteractor indexInteractor) {
        // Goes through super because the two setters are overridden below to throw, so these
        // values can only be set here.
        super.setEntityManager(emf.createEntityManager());
        super.setIndexInteractor(indexInteractor);
        if (beginTransaction) {
            begin();
        }
        for (DaoManagerListener dml : getDaoManagerListeners()) {
            dml.daoManagerCreate(this);
        }

        //Мы будем управлять транзакцией вручную.
        setCommitOnClose(false);
    }

    public void destroy() {
        EntityManager em = getEntityManager();
        if (em != null && em.isOpen()) {
            try {
                // With commit-on-close switched off in the constructor, this rolls back unless
                // commitOnClose is turned back on; a failing commit or rollback is logged, and
                // finally still closes the entity manager.
                if (isCommitOnClose()) {
                    commit();
                } else {
                    rollback();
                }
            } catch (Exception e) {
                logger.error("Error on close", e);
            } finally {
                em.close();
            }
        }
        logger.info("Close dao manager");
        // Checks again after close so that an entity manager which stayed open is reported rather
        // than silently left.
        if (em != null && em.isOpen()) {
            logger.error("Cant close entity manager");
        }
    }

    public void setDaoManagerListeners(List<DaoManagerListener> daoManagerListeners) {
        this.daoManagerListeners = daoManagerListeners;
        // Each listener in the new list is notified as it is installed; a null list fails here
        // with NullPointerException.
        for (DaoManagerListener dml : daoManagerListeners) {
            dml.daoManagerCreate(this);
        }
    }

    public List<DaoManagerListener> getDaoManagerListeners() {
        return daoManagerListeners;
    }

    public boolean isBeginTransaction() {
        return beginTransaction;
    }

    public void setBeginTransaction(boolean beginTransaction) {
        this.beginTransaction = beginTransaction;
        // begin() runs on every call with true, even if a transaction was already started; false
        // only changes the flag.
        if (beginTransaction) {
            begin();
        }
    }

    @Override
    public void setEntityManager(EntityManager entityManager) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIndexInteractor(LuceneInteractor indexInteractor) {
        throw new UnsupportedOperationException();
    }
}
