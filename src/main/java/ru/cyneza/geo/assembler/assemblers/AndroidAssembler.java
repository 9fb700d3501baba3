/*
 * Builds an Android package for one town. It unpacks the source archive, copies the town's db,
 * three .bin files and a style file to a distribution folder, then runs an external jar to convert
 * the geometry, organization file and database and to create a start screen. The geometry step
 * prints the map's left and top, which the organization and database steps take as arguments. The
 * result is zipped to the package's file, and main commits the DONE status merged by the
 * constructor only if assembly returns.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.persistence.EntityManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledPackage;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.I18NUtils;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class AndroidAssembler
    {
    private static final Logger logger = LoggerFactory.getLogger(AndroidAssembler.class);

    private AssembledPackage assembledPackage;
    /**
     * English form of the main town's name; it names the town folders and picks the start screen
     * file.
     */
    private String townName;

    /**
     * Throws IllegalArgumentException for an unknown id, and otherwise resolves the town name
     * through the package's branch and main town.
     */
    public AndroidAssembler(EntityManager entityManager, Long id)
        {
        assembledPackage = entityManager.find(AssembledPackage.class, id);
        if (assembledPackage == null)
            {
            throw new IllegalArgumentException("Cant find distrib with id " + id);
            }

        logger.info("Job add distribId:{} {}", id, assembledPackage);
        townName = I18NUtils.townEnglishName(assembledPackage.getBranch().getMainTown().getName());

        assembledPackage.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        // regular assemble application, need to do
        assembledPackage.setStatus(AssemblyBean.AssemblyStatus.DONE);
        entityManager.merge(assembledPackage);
        }

    private void assembly()
            throws IOException, InterruptedException
        {
        Properties properties = new Properties();
        // The converter jar, style file and start screen folder paths come from this file, read
        // from the working directory.
        properties.load(new FileInputStream("desktop-assembler.properties"));
        File cppBase = new File(assembledPackage.getSource().getFileName());
        // A missing base logs an error and throws, so the DONE status is not committed.
        if (cppBase.exists())
            {
            File source = IO.createTempDir("android", "source");
            File dist = IO.createTempDir("android", "dist");
            ZipUtils.unZipFiles(cppBase, source);

            // Inputs sit under var/towns/<town> in the unpacked archive and outputs under
            // towns/<town>; for townName Omsk, var/towns/Omsk/db is copied to towns/Omsk/db.
            File townFolderSource = new File(source, "var/towns/" + townName);
            File townFolderDist = new File(dist, "towns/" + townName);

            // Commons IO copyFile creates missing parent folders and throws if a source file does
            // not exist.
            FileUtils.copyFile(new File(townFolderSource, "db"), new File(townFolderDist, "db"));
            FileUtils.copyFile(new File(townFolderSource, "town.bin"), new File(townFolderDist, "town.bin"));
            FileUtils.copyFile(new File(townFolderSource, "organization.bin"), new File(townFolderDist, "organization.bin"));
            FileUtils.copyFile(new File(townFolderSource, "chains.bin"), new File(townFolderDist, "chains.bin"));
            // The style file is stored under the fixed name layers.sld, whatever its configured
            // name is.
            FileUtils.copyFile(new File(properties.getProperty("assembler.android.androider.style")), new File(townFolderDist, "layers.sld"));

            // the last output line of the converter holds "left top"
            String leftTop = runGeometryConverter(properties, townFolderSource, townFolderDist);

            // The two values must be separated by exactly one space: "12.5 60.1" gives left 12.5
            // and top 60.1, while a leading space or a third value gives more than two parts and
            // is rejected.
            String[] leftTopSplitted = leftTop.split(" ");
            if (leftTopSplitted.length != 2)
                {
                logger.error("LeftTop parameter is wrong: " + leftTop);
                throw new IllegalArgumentException("LeftTop parameter is wrong: " + leftTop);
                }
            String mapLeft = leftTopSplitted[0];
            String mapTop = leftTopSplitted[1];

            // The organization and database steps both need the map origin, so they run after
            // geometry. The start screen comes last and reads the db that was just converted.
            runOrganizationBinConverter(properties, townFolderSource, townFolderDist, mapLeft, mapTop);
            runDBConverter(properties, townFolderDist, mapLeft, mapTop);
            runStartScreenCreator(properties, townFolderDist);

            // The temporary folders are removed only after the zip has been written.
            ZipUtils.zip(dist, new File(assembledPackage.getFileName()), 9);
            FileUtils.deleteDirectory(dist);
            FileUtils.deleteDirectory(source);
            }
        else
            {
            logger.error("Cpp database file does not exists: " + cppBase.getAbsoluteFile().toString());
            throw new IOException("Cpp database file does not exists: " + cppBase.getAbsoluteFile().toString());
            }
        logger.info("Job done {}, status: {}", assembledPackage, assembledPackage.getStatus());
        }

    /**
     * Uses <town>.xml from the start screen folder when it exists and default.xml otherwise; for
     * townName Omsk, Omsk.xml is chosen over default.xml.
     */
    private void runStartScreenCreator(Properties properties, File townFolderDist)
            throws IOException, InterruptedException {
        String androiderJar = properties.getProperty("assembler.android.androider");
        File startScreenFolder = new File(properties.getProperty("assembler.android.androider.startscreen"));
        String startScreenFile = new File(startScreenFolder, "default.xml").toString();
        if (new File(startScreenFolder, townName + ".xml").exists())
            {
            startScreenFile = new File(startScreenFolder, townName + ".xml").toString();
            }
        ProcessBuilder processBuilder = new ProcessBuilder("java", "-jar", androiderJar, "create-start-screen", startScreenFile, new File(townFolderDist, "db").toString()).redirectErrorStream(true);
        logger.info("Creating startscreen: '" + StringUtils.join(processBuilder.command(), " ") + "'");
        Process convertation = processBuilder.start();
        // Output is drained before waiting for exit; a non-zero exit code stops the run.
        logger.info(StringUtils.join(IOUtils.readLines(convertation.getInputStream(), "UTF-8"), "\n"));
        if (convertation.waitFor() != 0)
            {
            throw new IOException("Start screen creation failed with exit code " + convertation.exitValue());
            }
    }

    /**
     * Returns the converter's last output line, with stderr merged into stdout. Empty output makes
     * get(-1) throw IndexOutOfBoundsException.
     */
    private String runGeometryConverter(Properties properties, File townFolderSource, File townFolderDist)
            throws IOException, InterruptedException
        {
        String androiderJar = properties.getProperty("assembler.android.androider");

        ProcessBuilder processBuilder = new ProcessBuilder("java", "-jar", androiderJar, "convert-geometry", new File(townFolderSource, "gis.geometry.bin").toString(), new File(townFolderDist, "gis.geometry.bin").toString()).redirectErrorStream(true);
        logger.info("Running geometry convertation: '" + StringUtils.join(processBuilder.command(), " ") + "'");
        Process convertation = processBuilder.start();

        // All output is read before waitFor, so the process cannot block on a full pipe buffer.
        List<String> resultLines = IOUtils.readLines(convertation.getInputStream(), "UTF-8");
        convertation.waitFor();
        logger.info(StringUtils.join(resultLines, "\n"));
        return resultLines.get(resultLines.size() - 1);
        }

    /**
     * Converts organization.bin from the source folder into the distribution folder, passing left
     * and top as the last two arguments.
     */
    private void runOrganizationBinConverter(Properties properties, File townFolderSource, File townFolderDist, String mapLeft, String mapTop)
            throws IOException, InterruptedException
        {
        String androiderJar = properties.getProperty("assembler.android.androider");

        ProcessBuilder processBuilder = new ProcessBuilder("java", "-jar", androiderJar, "convert-organization-bin", new File(townFolderSource, "organization.bin").toString(), new File(townFolderDist, "organization.bin").toString(), mapLeft, mapTop).redirectErrorStream(true);
        logger.info("Running geometry convertation: '" + StringUtils.join(processBuilder.command(), " ") + "'");
        Process convertation = processBuilder.start();
        logger.info(StringUtils.join(IOUtils.readLines(convertation.getInputStream(), "UTF-8"), "\n"));
        convertation.waitFor();
        }

    /**
     * Converts the copied db in place in the distribution folder, using the same left and top.
     */
    private void runDBConverter(Properties properties, File townFolderDist, String mapLeft, String mapTop)
            throws IOException, InterruptedException
        {
        String androiderJar = properties.getProperty("assembler.android.androider");

        ProcessBuilder processBuilder = new ProcessBuilder("java", "-jar", androiderJar, "convert-database", new File(townFolderDist, "db").toString(), mapLeft, mapTop).redirectErrorStream(true);
        logger.info("Running db convertation: '" + StringUtils.join(processBuilder.command(), " ") + "'");
        Process convertation = processBuilder.start();
        logger.info(StringUtils.join(IOUtils.readLines(convertation.getInputStream(), "UTF-8"), "\n"));
        convertation.waitFor();
        }

    /**
     * The arguments are the log file path and the package id.
     */
    public static void main(String[] args)
        {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, CPPLinkedBaseAssembler.class));
        try
            {
            EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
            helper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = helper.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            AndroidAssembler assembler = new AndroidAssembler(entityManager, new Long(args[1]));
            assembler.assembly();
            entityManager.getTransaction().commit();
            entityManager.close();
            helper.getFactory().close();
            }
        catch (Exception e)
            {
            logger.error("Cant assembly: ", e);
            throw new RuntimeException(e);
            }
        }
    }
