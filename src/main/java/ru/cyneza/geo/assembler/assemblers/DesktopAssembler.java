/*
 * Assembles a zipped desktop distribution for one AssembledApplication record. The constructor
 * loads the record and takes the branch's main town. It sets the global SQLite flag and links the
 * database and geometry files into a work directory through GeometryDbLinkerAssembler. It then
 * calls initilize(), which reads and checks the directories in desktop-assembler.properties.
 * assembly() reads those fields to lay out a temp tree: the sources jar with the town written in,
 * the linked database files, per-town data, the main directory and an OS-specific runtime. It
 * writes a hash file of the tree and zips it into the record's file. The layout of that zip
 * depends on the target OS.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.Deflater;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.linkers.GeometryDbLinkerAssembler;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledDatabase;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.update.core.DefaultHasher;
import ru.cyneza.geo.update.core.HashSerializer;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.I18NUtils;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class DesktopAssembler {

    private static final Logger logger = LoggerFactory.getLogger(DesktopAssembler.class);

    /**
     * Zip of the application sources that becomes 4geo.jar.
     */
    private File sources;
    /**
     * Directory returned by the linker; assembly() expects it to hold a "var" directory and
     * deletes it afterwards.
     */
    private File base;
    private AssembledApplication.OS targetOS;
    private File resultFile;
    private File mainDir;
    private File binDir;
    private File xulrunnerDir;
    /**
     * Database version, used as the name of an empty marker file under var/update.
     */
    private Integer version;
    private Properties properties;
    private String townName;
    private Town town;

    /**
     * An error during linking or initialisation is logged and rethrown; otherwise, as in the
     * installer assembler, the record is marked DONE before assembly() runs.
     */
    public DesktopAssembler(DataSource dataSource, EntityManager em, File sources, Long distribId) {
        AssembledApplication distrib = em.find(AssembledApplication.class, distribId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);
        }

        logger.info("Job add distribId:{} {}", distribId, distrib);

        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);

        // Any null in this chain throws before the try block, so it is not logged as a job
        // failure.
        town = distrib.getAssembledGeometry().getBranch().getMainTown();
        // The English name becomes the directory name under var/towns.
        townName = I18NUtils.townEnglishName(town.getName());

        try {
            // A process-wide flag on the AssemblerConst singleton, set before the linker is
            // created. A null database type counts as not SQLite.
            AssemblerConst.INSTANCE.USE_SQLITE = distrib.getAssembledDatabase().getDatabase() == null ? false : AssembledDatabase.DatabaseType.SQLITE == distrib.getAssembledDatabase().getDatabase();
            GeometryDbLinkerAssembler linker = new GeometryDbLinkerAssembler(dataSource, em, distrib.getAssembledDatabase().getFileName(),
                    distrib.getAssembledGeometry().getFileName(),
                    distrib.getBranch());
            // The linked directory is later read for var/resource, styles.bin, layers.bin and
            // geometries.bin.
            File workDir = linker.link();
            version = distrib.getAssembledDatabase().getVersion();
            initilize(sources, workDir, distrib.getOs(), new File(distrib.getFileName()));
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage(), e);
            throw new RuntimeException(e);
        }
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        em.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
    }

    /**
     * Can be called on its own to reset the paths. mainDir and binDir must already exist, or it
     * throws. The runtime directory is chosen by OS, and an OS without a case leaves it null, so
     * no runtime is copied. A null os throws NullPointerException from the switch.
     */
    public void initilize(File sources, File base, AssembledApplication.OS os, File file) throws Exception {
        properties = new Properties();
        properties.load(new FileInputStream("desktop-assembler.properties"));
        this.sources = sources;
        this.base = base;
        this.targetOS = os;
        this.resultFile = file;
        mainDir = new File(properties.getProperty("assembler.main.dir"));
        if (!mainDir.exists()) {
            throw new Exception("Main directory doesn`t exsist " + mainDir.toString());
        }
        binDir = new File(properties.getProperty("assembler.bin.dir"));
        if (!binDir.exists()) {
            throw new Exception("Bin directory doesn`t exsist " + binDir.toString());
        }
        // Reset so that a repeated call for an OS without a case does not keep an earlier runtime
        // directory.
        xulrunnerDir = null;
        switch (os) {
            case LINUX:
                xulrunnerDir = new File(properties.getProperty("assembler.xulrunner.dir.linux"));
                break;
            case MACOS:
                xulrunnerDir = new File(properties.getProperty("assembler.xulrunner.dir.mac"));
                break;
            case SOLARIS:
                xulrunnerDir = new File(properties.getProperty("assembler.xulrunner.dir.solaris"));
                break;
            case WINDOWS:
                xulrunnerDir = new File(properties.getProperty("assembler.xulrunner.dir.win"));
                break;
            default:
                break;
        }
        // A missing property fails earlier, because new File(null) throws; this check covers only
        // paths that do not exist.
        if (xulrunnerDir != null && !xulrunnerDir.exists()) {
            throw new Exception("Xull directory doesn`t exsist " + xulrunnerDir.toString());
        }
    }

    /**
     * args are the logger file, the sources zip and the application id.
     */
    public static void main(String[] args) {

        AssemblerConfiguration.setLoggerFile(args[0]);

        logger.info(AssemblerConfiguration.asCommand(args, DesktopAssembler.class));


        try {
            EntityManagerFactoryHelper emFactoryHelper = new EntityManagerFactoryHelper();
            emFactoryHelper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = emFactoryHelper.getFactory().createEntityManager();

            entityManager.getTransaction().begin();
            DesktopAssembler assembler = new DesktopAssembler(emFactoryHelper.getDataSource(),
                    entityManager, new File(args[1]), new Long(args[2]));
            assembler.assembly();
            entityManager.getTransaction().commit();

            entityManager.close();
            emFactoryHelper.getFactory().close();
        } catch (Exception e) {
            logger.error("Cant assembly: ", e);
            throw new RuntimeException(e);
        }
    }

    /** The town's id and name (TownManager) added over the defaults of the unzipped jar's META-INF/4geo.properties. */
    static void writeTown(Town town, File jardir) throws IOException {
        Properties townProperties = new Properties();
        townProperties.setProperty("4geo.town.id", town.getId().toString());
        townProperties.setProperty("4geo.town.name", town.getName());
        // Opened in append mode, so the stored block, with its own header comment, follows the
        // file's existing content. When the file is loaded, these later keys win over any earlier
        // ones. The META-INF directory must already exist.
        FileOutputStream out = new FileOutputStream(new File(jardir, "META-INF/4geo.properties"), true);
        townProperties.store(out, "the town of the package");
        out.close();
    }

    public File assembly() throws Exception {
        try {
            // Everything is built under one temp directory named after the target OS. result/ is
            // the final tree, 4geo/ holds the unzipped sources and db/ holds the linked database.
            File workDir = IO.createTempDir("assembly", targetOS.toString());


            File result = new File(workDir, "result");
            File jardir = new File(workDir, "4geo");
            File basedir = new File(workDir, "db");
            File advBaseDir = new File(basedir, "resource");

            File jarFile = new File(result, "4geo.jar");

            File varDir = new File(result, "var");
            File stylesBase = new File(basedir, "styles.bin");
            File layersBase = new File(basedir, "layers.bin");
            File gdBase = new File(basedir, "geometries.bin");

            File townDir = new File(new File(varDir, "towns"), townName);
            File resultZip = new File(workDir, "result-zip");

            logger.info("Assembler work dir: " + workDir);

            result.mkdirs();
            varDir.mkdirs();
            townDir.mkdirs();

            File updatesFolder = new File(varDir, "update");
            updatesFolder.mkdirs();
            // An empty marker named after the database version; version 7 gives
            // result/var/update/7. A null version throws here and is wrapped below.
            new File(updatesFolder, version.toString()).createNewFile();

            logger.info("Unpacking sources to {}", jardir);
            ZipUtils.unZip(sources, jardir);
            // The town is written before the jar is packed below, so it ends up inside 4geo.jar.
            writeTown(town, jardir);

            logger.info("Moving database to {}", basedir);
            // The destination must not exist yet, which holds for a fresh temp directory. The rest
            // of the linker output is then removed.
            FileUtils.moveDirectory(new File(base, "var"), basedir);
            FileUtils.deleteDirectory(base);

            logger.info("Move advertisment to towns var");
            // The resources are zipped into the town directory and deleted from db/, so the later
            // copy of db/ into the town does not carry them a second time.
            ZipUtils.zip(advBaseDir, new File(townDir, "advertisment.zip"), 0);
            FileUtils.deleteDirectory(advBaseDir);

            logger.info("Packing jar with advertisment");
            ZipUtils.zip(jardir, jarFile, 0);

            logger.info("Copy main direcotry");
            // copyDirectory merges into result and overwrites files of the same name, so a
            // 4geo.jar in mainDir would replace the one just built.
            FileUtils.copyDirectory(mainDir, result);

            logger.info("Move core files");
            // The core files leave db/ before it is copied into the town directory, so each is
            // shipped once under var/.
            FileUtils.moveFile(stylesBase, new File(varDir, "styles.bin"));
            FileUtils.moveFile(layersBase, new File(varDir, "layers.bin"));
            FileUtils.moveFile(gdBase, new File(varDir, "geometries.bin"));

            logger.info("Copy base to var");
            FileUtils.copyDirectory(basedir, townDir);

            if (xulrunnerDir != null) {
                logger.info("Copy xullrunner");
                FileUtils.copyDirectory(xulrunnerDir, result);
            }

            logger.info("Generating hash for distribution");
            // The hash is taken after every file is in place; anything added to result later would
            // not be covered.
            File localHash = new File(result, "local.hash").getAbsoluteFile();

            DefaultHasher hasher = new DefaultHasher();
            hasher.setWorkDir(result.getAbsoluteFile());

            new HashSerializer().serializeToFile(hasher.getComponentFilesFromDirecotry(result.getAbsoluteFile()), localHash);

            logger.info("Packing to result file " + resultFile.toString());
            // On Windows the tree sits at the zip root. Other targets get main/ and bin/, the
            // layout the Debian installer assembler unpacks.
            if (targetOS.equals(AssembledApplication.OS.WINDOWS)) {
                FileUtils.moveDirectory(result, resultZip);
            } else {
                resultZip.mkdirs();
                FileUtils.moveDirectory(result, new File(resultZip, "main"));
                FileUtils.copyDirectory(binDir, new File(resultZip, "bin"));
            }

            ZipUtils.zip(resultZip, resultFile, Deflater.BEST_COMPRESSION);

            logger.info("Delete temp directory");
            // Deleted only on success; a failure leaves the temp directory behind.
            FileUtils.deleteDirectory(workDir);

            logger.info("Job done");

            return resultFile;
        } catch (Throwable throwable) {
            throw new Exception(throwable);
        }

    }
}
