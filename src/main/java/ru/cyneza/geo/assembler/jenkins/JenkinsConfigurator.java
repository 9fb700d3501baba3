/*
 * Creates and removes assembly records through one JPA EntityManager, which is opened from
 * desktop-assembler.properties on construction and kept until close. Each create method fills a
 * new record, looks up the branch by id, marks the record WAITING and persists it in its own short
 * transaction. It returns the managed entity so that later calls can link to it or delete it.
 * Records have to be created in dependency order, since the application takes the database and
 * geometry records and the package takes the application.
 */
package ru.cyneza.geo.assembler.jenkins;

import java.util.Date;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssembledGeometry;
import ru.cyneza.geo.models.assembler.AssembledPackage;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.assembler.PackageType;
import ru.cyneza.utils.EntityManagerFactoryHelper;

public class JenkinsConfigurator {
    /**
     * Shared by every method; each call begins and commits its own transaction on it, so calls on
     * one instance must not overlap.
     */
    private final EntityManager entityManager;

    /**
     * Written as the log file name of every record created here.
     */
    private static final String LOG_FILE_NAME = "";
    private static final Logger logger = LoggerFactory.getLogger(JenkinsConfigurator.class);

    /**
     * Any failure while reading the properties or building the factory is logged and rethrown
     * unchecked, so a caller never receives a half-built configurator.
     */
    public JenkinsConfigurator() {
        try {
            EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
            helper.initializeFromPropertiesFile("desktop-assembler.properties");
            this.entityManager = helper.getFactory().createEntityManager();
        } catch (Exception e) {
            logger.error("Can`t startup a JenkinsConfigurator: ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * After this the instance cannot be used; the job runner calls it from a finally block.
     */
    public void close() {
        entityManager.close();
    }

    public AssembledDatabase createAssemblyDatabase(long branch_id, int version, Date date, String fileName) {
        entityManager.getTransaction().begin();
        AssembledDatabase assembledDatabase = new AssembledDatabase();
        assembledDatabase.setAssemblyDate(date);
        // EntityManager.find returns null for an unknown branch id, and in that case the branch is
        // set to null.
        assembledDatabase.setBranch(entityManager.find(RSBranch.class, branch_id));
        assembledDatabase.setCreatedAt(new Date());
        assembledDatabase.setUpdatedAt(new Date());
        assembledDatabase.setFileName(fileName);
        assembledDatabase.setLogFileName(LOG_FILE_NAME);
        // The next update date starts out equal to the assembly date.
        assembledDatabase.setNextUpdateDate(date);
        assembledDatabase.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        assembledDatabase.setVersion(version);
        // Database records are always created with the SQLITE type.
        assembledDatabase.setDatabase(AssembledDatabase.DatabaseType.SQLITE);
        entityManager.persist(assembledDatabase);
        entityManager.getTransaction().commit();
        return assembledDatabase;
    }

    public AssembledGeometry createAssemblyGeometry(long branch_id, int version, Date date, String fileName) {
        entityManager.getTransaction().begin();
        AssembledGeometry assembledGeometry = new AssembledGeometry();
        assembledGeometry.setAssemblyDate(date);
        assembledGeometry.setBranch(entityManager.find(RSBranch.class, branch_id));
        assembledGeometry.setCreatedAt(new Date());
        assembledGeometry.setFileName(fileName);
        assembledGeometry.setLogFileName(LOG_FILE_NAME);
        assembledGeometry.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        assembledGeometry.setUpdatedAt(new Date());
        assembledGeometry.setVersion(version);
        entityManager.persist(assembledGeometry);
        entityManager.getTransaction().commit();
        return assembledGeometry;
    }

    /**
     * Links the new application to the database and geometry records passed in, which must be the
     * managed instances returned by the create methods above, and fixes its OS to CPP_BASE.
     */
    public AssembledApplication createAssemblyApplication(AssembledDatabase assembledDatabase, AssembledGeometry assembledGeometry, long branch_id, int version, Date date, String fileName) {
        entityManager.getTransaction().begin();
        AssembledApplication assembledApplication = new AssembledApplication();
        assembledApplication.setAssembledDatabase(assembledDatabase);
        assembledApplication.setAssembledGeometry(assembledGeometry);
        assembledApplication.setAssemblyDate(date);
        assembledApplication.setBranch(entityManager.find(RSBranch.class, branch_id));
        assembledApplication.setCreatedAt(new Date());
        assembledApplication.setFileName(fileName);
        assembledApplication.setLogFileName(LOG_FILE_NAME);
        assembledApplication.setOs(AssembledApplication.OS.CPP_BASE);
        assembledApplication.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        assembledApplication.setUpdatedAt(new Date());
        assembledApplication.setVersion(version);
        entityManager.persist(assembledApplication);
        entityManager.getTransaction().commit();
        return assembledApplication;
    }

    /**
     * Accepts any AssemblyBean and stores that same object as both the assembled application and
     * the source. The assembly date is the current time rather than a passed-in date, and the type
     * is fixed to ANDROID.
     */
    public AssembledPackage createAssembledPackage(AssemblyBean assembledApplication, long branch_id, int version, String fileName) {
        entityManager.getTransaction().begin();
        AssembledPackage assembledPackage = new AssembledPackage();
        assembledPackage.setAssembledApplication(assembledApplication);
        assembledPackage.setAssemblyDate(new Date());
        assembledPackage.setBranch(entityManager.find(RSBranch.class, branch_id));
        assembledPackage.setCreatedAt(new Date());
        assembledPackage.setFileName(fileName);
        assembledPackage.setLogFileName(LOG_FILE_NAME);
        assembledPackage.setPackageType(PackageType.ANDROID);
        assembledPackage.setSource(assembledApplication);
        assembledPackage.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        assembledPackage.setUpdatedAt(new Date());
        assembledPackage.setVersion(version);
        entityManager.persist(assembledPackage);
        entityManager.getTransaction().commit();
        return assembledPackage;
    }

    /**
     * remove only accepts an entity managed by this EntityManager, such as one returned by the
     * create methods; JPA throws IllegalArgumentException for a detached instance.
     */
    public void delete(AssemblyBean assemblyBean) {
        entityManager.getTransaction().begin();
        entityManager.remove(assemblyBean);
        entityManager.getTransaction().commit();
    }
}
