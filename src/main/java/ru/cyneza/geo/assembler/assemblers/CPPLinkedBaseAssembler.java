package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.Deflater;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pellatec.sqlite.client.SqliteClientConnection;
import ru.cyneza.geo.assembler.linkers.GeometryDbLinkerAssembler;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.assembler.utils.DataBaseUtils;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.I18NUtils;
import ru.cyneza.utils.ZipUtils;

/**
 * Utility class used for linking geometry and advertising databases on cross-platform and qt desktop applications.
 */
public class CPPLinkedBaseAssembler {

    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(CPPLinkedBaseAssembler.class);

    /**
     * Name of the current town
     */
    private String townName;

    /**
     * Resulted directory with linked version
     */
    private File linkedDir;

    /**
     * Result application zipped file.
     */
    private File resultFile;


    /**
     * Constructor.
     * @param dataSource data source
     * @param entityManager entity manager
     * @param applicationId application id
     */
    public CPPLinkedBaseAssembler(DataSource dataSource,
                                  EntityManager entityManager,
                                  Long applicationId) {
        // Throws when no application row exists for the id, so nothing below runs against a null
        // entity.
        AssembledApplication distrib = entityManager.find(AssembledApplication.class, applicationId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + applicationId);
        }
        logger.info("Job add distribId:{} {}", applicationId, distrib);
        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        //Set town name
        this.townName = I18NUtils.townEnglishName(distrib.getAssembledGeometry().getBranch().getMainTown().getName());
        //Use sqlite?
        try {
            // This is a shared singleton flag, so it stays set for every later assembly in the
            // same process; it is true only when the database type is exactly SQLITE.
            AssemblerConst.INSTANCE.USE_SQLITE = distrib.getAssembledDatabase().getDatabase() != null &&
                    distrib.getAssembledDatabase().getDatabase() == AssembledDatabase.DatabaseType.SQLITE;
            GeometryDbLinkerAssembler gbla = new GeometryDbLinkerAssembler(dataSource,
                    entityManager,
                    distrib.getAssembledDatabase().getFileName(),
                    distrib.getAssembledGeometry().getFileName(),
                    distrib.getBranch());
            linkedDir = gbla.setQtMode(true).link();
            resultFile = new File(distrib.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage(), e);
            throw new IllegalStateException(e);
        }
        // DONE is set and merged only when linking succeeded above.
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        entityManager.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
    }

    /**
     * Make the assembly.
     * @throws java.io.FileNotFoundException thrown when needed assembler files is not found
     * @throws java.io.IOException thrown if the file cannot be read
     * @throws java.lang.InterruptedException thrown if the process interrupted by another processing
     */
    public void assembly() throws FileNotFoundException, IOException, InterruptedException {
        Properties properties = new Properties();
        properties.load(new FileInputStream("desktop-assembler.properties"));

        logger.info("Linked dir is: " + linkedDir.getAbsoluteFile().toString());
        
        /*
         * Create towns directory and move result dir to var/towns/town
         */
        File distribVarDir = new File(linkedDir, "var");
        // Built under linkedDir/towns so the town data can later be moved back inside var as
        // var/towns/<town>.
        File resultVarDir = new File(new File(linkedDir, "towns"), townName);

        // The linked output names the folder "resource"; it is renamed to "resources" before
        // unpacking, so the unpack step must come after this move.
        FileUtils.moveDirectory(new File(distribVarDir, "resource"), new File(distribVarDir, "resources"));
        unpackAllZips(new File(distribVarDir, "resources"));
        
        // Order matters: var is first moved to towns/<town>, then the whole towns tree is moved
        // into a fresh var path, giving var/towns/<town>.
        FileUtils.moveDirectory(distribVarDir, resultVarDir);
        FileUtils.moveDirectory(new File(linkedDir, "towns"), new File(distribVarDir, "towns"));
        
        /*
         * Copy template qt var-directory to result var-directory
         */
        FileUtils.copyDirectory(new File(properties.getProperty("assembler.cpp.var.dir")), distribVarDir);

        // Creating fts tables.
        logger.info("Creating fts tables");
        // The database lives in var/towns/<town>/db after the moves above, so this step must run
        // after them and after the template copy.
        SqliteClientConnection sqlite4FTS = DataBaseUtils.createSqliteConnection(
                new File(new File(new File(distribVarDir, "towns"), townName), "db")
        );
        sqlite4FTS.executeSQLFile(properties.getProperty("assembler.sqlite.fts.sql.create"));
        logger.info("Done:\n" + sqlite4FTS.close());

        /*
         * Zipping result
         */
        logger.info("Pack to result file: " + resultFile);
        // The whole linked directory, including the copied template and FTS tables, is packed into
        // the file named by the application.
        ZipUtils.zip(linkedDir, resultFile, Deflater.BEST_COMPRESSION);
    }

    /**
     * Files in result var/resources are zipped files. Unpack.
     * @param resourcesDir directory whose zip files are replaced by their unpacked contents
     */
    private void unpackAllZips(File resourcesDir) {
        File extDirectory;
        // listFiles() returns null when the directory is missing, which makes this loop throw a
        // NullPointerException.
        for (File f : resourcesDir.listFiles()) {
            ZipFile zipFile;
            try {
                // Files that do not open as zip archives are skipped and left as they are.
                zipFile = new ZipFile(f);
            } catch(Throwable th) {
                continue;
            }
            //close zip-file
            try {
                // The archive was opened only to test that it is a zip; it is closed before
                // ZipUtils reads it again.
                zipFile.close();
            } catch (Exception ex) {
            }
            //Extract zip-file to directory with .d
            extDirectory = new File(resourcesDir, f.getName() + ".d");
            // Unpacking goes to "<name>.d" first because a directory with the zip's own name
            // cannot be created while the zip file still exists.
            extDirectory.mkdir();
            try {
                ZipUtils.unZip(f, extDirectory);
            } catch (Throwable t) {
                logger.error("Unable to unzip advertisment file " + f.toString());
                logger.error(t.getMessage(), t);
                // One unreadable archive aborts the whole assembly, unlike non-zip files, which
                // are skipped.
                throw new IllegalStateException(t);
            }
            //Remove left zip file
            f.delete();
            //Rename .d to left name
            extDirectory.renameTo(new File(resourcesDir, f.getName()));
        }
    }

    /**
     * Entry point of utility.
     * @param args arguments
     */
    public static void main(String[] args) {
        // args[0] is the log file and args[1] the application id; fewer arguments cause an index
        // error before anything is logged.
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, CPPLinkedBaseAssembler.class));
        try {
            EntityManagerFactoryHelper emfh = new EntityManagerFactoryHelper();
            emfh.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager em = emfh.getFactory().createEntityManager();
            em.getTransaction().begin();
            CPPLinkedBaseAssembler builder = new CPPLinkedBaseAssembler(
                    emfh.getDataSource(), em, new Long(args[1]));
            builder.assembly();
            em.getTransaction().commit();
            em.close();
            emfh.getFactory().close();
        } catch (Exception ex) {
            logger.error("Cant assembly: ", ex);
            throw new RuntimeException(ex);
        }
    }

}
