/*
 * Builds the packaged database for one assembled database entity. assembly looks the entity up,
 * sets the shared SQLite flag from its type, and configures a DatabaseCopier with the server data
 * source, catalog, branch, version and dates. The copier writes into a fresh work directory; the
 * result is zipped, copied to the entity's file name, and the entity is marked DONE. main runs one
 * assembly per invocation and commits the transaction whatever the outcome.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;

import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.copiers.DatabaseCopier;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

/**
 * The database assembly.
 */
public class DataBaseAssembler {

    private static final Logger logger = LoggerFactory.getLogger(DataBaseAssembler.class);
    private final EntityManager serverEntityManager;
    private final DataSource serverDataSource;

    /**
     * Main constructor.
     * @param serverEntityManager entity manager
     * @param serverDataSource data source
     */
    public DataBaseAssembler(EntityManager serverEntityManager,
                                DataSource serverDataSource) {
        this.serverEntityManager = serverEntityManager;
        this.serverDataSource = serverDataSource;
    }

    /**
     * Make the assembly.
     * @param distribId assembly database id
     * @throws Exception if error occurred
     */
    public void assembly(Long distribId) throws Exception {
        AssembledDatabase distrib = serverEntityManager.find(AssembledDatabase.class, distribId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);
        }
        // The flag lives in the shared AssemblerConst instance, so it stays set for later work in
        // the same process; a null database type counts as non-SQLite.
        AssemblerConst.INSTANCE.USE_SQLITE = distrib.getDatabase() != null && distrib.getDatabase() == AssembledDatabase.DatabaseType.SQLITE;
        logger.info("Job add distribId:{} {}", distribId, distrib);
        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);

        DatabaseCopier cp = new DatabaseCopier();
        DataSource dataSource = getDataSourceFrom();
        cp.setDataSourceFrom(dataSource);
        cp.setCatalogFrom(AssemblerConst.INSTANCE.getServerCatalogName());
        cp.setEmFrom(serverEntityManager);
        cp.setBranchId(distrib.getBranch().getId());
        // The statistics file name derives from the output name, e.g. out.zip gives
        // out.zip-adv.xml.
        cp.setStatisitcsFile(distrib.getFileName() + "-adv.xml");
        cp.setVersionNumber(distrib.getVersion());
        cp.setNextUpdateDate(distrib.getNextUpdateDate());
        cp.setAssemblyDate(distrib.getAssemblyDate());
        // This relative value is overwritten below by the absolute path of the work directory's
        // result-dir.
        cp.setResultDir("var");
        // A newly generated temp path is used as the work directory; it is removed at the end only
        // when assembly completes without an exception.
        File workDir = IO.generateTempFile("rs-distrib-", "");
        logger.debug("Work directory {}", workDir.getCanonicalPath());
        //Must be catalog
        File resultDir = new File(workDir, "result-dir");
        resultDir.mkdirs();
        cp.setResultDir(resultDir.getCanonicalPath());
        cp.setAssemblyDb(true);

        cp.copy();
        File resultFile = new File(workDir, "result-file");
        // The zip is built inside the work directory and then copied to the target name, so the
        // target is written in one copy step.
        ZipUtils.zip(resultDir, resultFile);
        logger.info("Copy result to " + new File(distrib.getFileName()).getAbsoluteFile().toString());
        FileUtils.copyFile(resultFile, new File(distrib.getFileName()));

        // DONE is set only after the copy; an earlier exception propagates and the status stays
        // WAITING.
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        serverEntityManager.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
        FileUtils.deleteQuietly(workDir);
    }

    /**
     * This only returns the injected data source; neither declared exception is thrown here.
     */
    private DataSource getDataSourceFrom() throws NamingException, Exception {
        return serverDataSource;
    }

    /**
     * Entry point of utility.
     * @param args args
     */
    public static void main(String[] args) {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, DataBaseAssembler.class));
        try {
            EntityManagerFactoryHelper emfh = new EntityManagerFactoryHelper();
            emfh.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager em = emfh.getFactory().createEntityManager();
            em.getTransaction().begin();
            Long distribId = Long.parseLong(args[1]);
            DataBaseAssembler assembler = new DataBaseAssembler(em, emfh.getDataSource());
            // Assembly failures are logged and swallowed. The finally block commits anyway, so
            // whatever the entity manager holds, such as a WAITING status, is committed and main
            // returns normally.
            try {
                assembler.assembly(distribId);
            } catch (Throwable th) {
                logger.error(th.getMessage(), th);
            } finally {
                em.getTransaction().commit();
                em.close();
                emfh.getFactory().close();
            }
        } catch (Exception e) {
            logger.error("Cant assembly: ", e);
            throw new RuntimeException(e);
        }
    }
}
