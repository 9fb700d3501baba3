/*
 * Extends the DAO manager with server-side DAOs (users, employees, advertising, comments and more)
 * that share the same entity manager. Its init override installs an EJB3ServerGenericDao, and
 * getGenericDao casts to ServerGenericDao on the strength of that. Most of the DAOs here are
 * cached on first request; the photo and binary-file DAOs are created anew on each call.
 */
package ru.cyneza.geo.dao.ejb3;

import java.io.Serializable;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.AccessModuleDao;
import ru.cyneza.geo.dao.AdvertismentContractDao;
import ru.cyneza.geo.dao.AdvertismentContractTypeDao;
import ru.cyneza.geo.dao.AdvertismentOrderDao;
import ru.cyneza.geo.dao.AdvertismentPaymentDao;
import ru.cyneza.geo.dao.AdvertismentPositionDefaultPriceDao;
import ru.cyneza.geo.dao.BinaryFileInDbDao;
import ru.cyneza.geo.dao.BlogPostDao;
import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.dao.EmployeeDao;
import ru.cyneza.geo.dao.ManagerToOrganizationDao;
import ru.cyneza.geo.dao.NavigationMessageDao;
import ru.cyneza.geo.dao.OrganizationBusinessInformationDao;
import ru.cyneza.geo.dao.OrganizationCommentDao;
import ru.cyneza.geo.dao.OrganizationMarksDao;
import ru.cyneza.geo.dao.PageHelpDao;
import ru.cyneza.geo.dao.PhotoDao;
import ru.cyneza.geo.dao.RSBranchDao;
import ru.cyneza.geo.dao.ServerGenericDao;
import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.search.LuceneInteractor;

public class Ejb3DaoManagerServer extends Ejb3DaoManager implements DaoManagerServer, Serializable {
    private OrganizationMarksDao organizationMarksDao;
    private UserDao userDao;
    private NavigationMessageDao navigationMessageDao;
    private AdvertismentContractDao advertismentContractDao;
    private AdvertismentOrderDao advertismentOrderDao;
    private AdvertismentPaymentDao advertismentPaymentDao;
    private AdvertismentPositionDefaultPriceDao advertismentPositionDefaultPriceDao;
    private OrganizationBusinessInformationDao organizationBusinessInformationDao;
    private PageHelpDao pageHelpDao;
    private AdvertismentContractTypeDao advertismentContractTypeDao;
    private OrganizationCommentDao organizationCommentDao;
    private ManagerToOrganizationDao managerToOrganizationDao;
    private AccessModuleDao accessModulesDao;
    private BlogPostDao blogPostDao;
    /**
     * Held as the concrete EJB3EmployeeDao, though the getter exposes it only as EmployeeDao.
     */
    private EJB3EmployeeDao employeeDao;
    private RSBranchDao rsBranchDao;


    /**
     * Leaves the entity manager and generic DAO unset until setEntityManager is called.
     */
    public Ejb3DaoManagerServer() {
    }

    /**
     * The superclass constructor calls setEntityManager and therefore this class's init, so the
     * server generic DAO exists before the index interactor is assigned.
     */
    public Ejb3DaoManagerServer(EntityManager em, LuceneInteractor indexInteractor) {
        super(em, indexInteractor);
    }

    /**
     * Runs from the superclass's setEntityManager, even inside the superclass constructor; it
     * touches only the inherited genericDao field.
     */
    protected void init(EntityManager entityManager) {
        genericDao = new EJB3ServerGenericDao(entityManager);
    }

    public OrganizationMarksDao getOrganizationMarksDao() {
        if (organizationMarksDao == null) {
            organizationMarksDao = new EJB3OrganizationMarksDao(getEntityManager());
        }
        return organizationMarksDao;
    }

    /**
     * A new photo DAO is created on each call rather than cached.
     */
    public PhotoDao getPhotoDao() {
        return new EJB3PhotoDao(getEntityManager());
    }

    public ru.cyneza.geo.dao.UserDao getUserDao() {
        if (userDao == null) {
            userDao = new EJB3UserDao(getEntityManager());
        }
        return userDao;
    }

    public NavigationMessageDao getNavigationMessageDao() {
        if (navigationMessageDao == null) {
            // Receives this manager as well as the entity manager, so the navigation message DAO
            // can reach the other DAOs through it.
            navigationMessageDao = new EJB3NavigationMessageDao(getEntityManager(), this);
        }
        return navigationMessageDao;
    }


    public AdvertismentContractDao getAdvertismentContractDao() {
        if (advertismentContractDao == null) {
            advertismentContractDao = new EJB3AdvertismentContractDao(getEntityManager());
        }
        return advertismentContractDao;
    }

    public AdvertismentOrderDao getAdvertismentOrderDao() {
        if (advertismentOrderDao == null) {
            advertismentOrderDao = new EJB3AdvertismentOrderDao(getEntityManager());
        }
        return advertismentOrderDao;
    }

    public AdvertismentPaymentDao getAdvertismentPaymentDao() {
        if (advertismentPaymentDao == null) {
            advertismentPaymentDao = new EJB3AdvertismentPaymentDao(getEntityManager());
        }
        return advertismentPaymentDao;
    }

    public AdvertismentPositionDefaultPriceDao getAdvertismentPositionDefaultPriceDao() {
        if (advertismentPositionDefaultPriceDao == null) {
            advertismentPositionDefaultPriceDao = new EJB3AdvertismentPositionDefaultPriceDao(getEntityManager());
        }
        return advertismentPositionDefaultPriceDao;
    }

    public OrganizationBusinessInformationDao getOrganizationBusinessInformationDao() {
        if (organizationBusinessInformationDao == null) {
            organizationBusinessInformationDao = new EJB3OrganizationBusinessInformationDao(getEntityManager());
        }
        return organizationBusinessInformationDao;
    }

    public PageHelpDao getPageHelpDao() {
        if (pageHelpDao == null) {
            pageHelpDao = new EJB3PageHelpDao(getEntityManager());
        }
        return pageHelpDao;
    }

    public AdvertismentContractTypeDao getAdvertismentContractTypeDao() {
        if (advertismentContractTypeDao == null) {
            advertismentContractTypeDao = new EJB3AdvertismentContractTypeDao(getEntityManager());
        }
        return advertismentContractTypeDao;
    }


    /**
     * Like the photo DAO, created anew on each call.
     */
    public BinaryFileInDbDao getBinaryFileInDbDao() {
        return new EJB3BinaryFileInDbDao(getEntityManager());
    }

    public OrganizationCommentDao getOrganizationCommentDao() {
        if (organizationCommentDao == null) {
            organizationCommentDao = new EJB3OrganizationCommentDao(getEntityManager());
        }
        return organizationCommentDao;
    }

    /**
     * The cast holds only because init installs an EJB3ServerGenericDao; an override of init that
     * installs another type would make it throw ClassCastException.
     */
    public ServerGenericDao getGenericDao() {
        return (ServerGenericDao) genericDao;
    }

    public ManagerToOrganizationDao getManagerToOrganizationDao() {
        if (managerToOrganizationDao == null) {
            managerToOrganizationDao = new EJB3ManagerToOrganizationDao(getEntityManager());
        }
        return managerToOrganizationDao;
    }


    public AccessModuleDao getAccessModulesDao() {
        // The field is named accessModulesDao while the DAO class is EJB3AccessModuleDao; it is
        // cached like the others.
        if (accessModulesDao == null) {
            accessModulesDao = new EJB3AccessModuleDao(getEntityManager());
        }
        return accessModulesDao;
    }

    public BlogPostDao getBlogPostDao() {
        if (blogPostDao == null) {
            blogPostDao = new EJB3BlogPostDao(getEntityManager());
        }
        return blogPostDao;
    }

    public EmployeeDao getEmployeeDao() {
        // Cached on first request with the entity manager current at that time, like the other
        // DAOs cached here.
        if (employeeDao == null) {
            employeeDao = new EJB3EmployeeDao(getEntityManager());
        }
        return employeeDao;
    }

    public RSBranchDao getRsBranchDao() {
        if (rsBranchDao == null) {
            rsBranchDao = new EJB3RSBranchDao(getEntityManager());
        }
        return rsBranchDao;
    }
}
