/*
 * Builds a Debian package from an already assembled application archive for one installer record.
 * main sets the log file, opens a JPA transaction, builds the assembler, calls assembly() and
 * commits. The constructor loads the record, reads template and control-file paths from
 * desktop-assembler.properties and marks the record DONE. assembly() uses only the fields the
 * constructor set. It copies the Debian template tree into a temp directory, unzips the
 * application there and copies its "main" folder into the template. It then rewrites the control
 * file's version line, runs chmod and dpkg-deb, and deletes the temp directory.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.persistence.EntityManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledInstaller;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class DebianInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(DebianInstallerAssembler.class);

    private File debianFolder;
    private File debianMainFolder;
    private File applicationFile;
    private File resultFile;
    private File control;
    private String version;
    private String realVersion;
    private Properties properties;

    /**
     * Loads the installer record and resolves all paths up front. A failure while reading settings
     * is logged and rethrown.
     */
    public DebianInstallerAssembler(EntityManager em, Long distribId) {
        AssembledInstaller distrib = em.find(AssembledInstaller.class, distribId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);
        }

        logger.info("Job add distribId:{} {}", distribId, distrib);

        // The record is not merged until the end of the constructor, where DONE has replaced this
        // WAITING status.
        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);

        try {
            properties = new Properties();
            // A relative path, so it resolves against the process working directory.
            properties.load(new FileInputStream("desktop-assembler.properties"));
            debianFolder = new File(properties.getProperty("assembler.debian.dir"));
            // The main and control paths are used later as paths relative to the copied template,
            // not to the process directory.
            debianMainFolder = new File(properties.getProperty("assembler.debian.main"));
            control = new File(properties.getProperty("assembler.debian.control"));
            version = properties.getProperty("assembler.debian.version");
            // A null version or application on the record fails here and is wrapped in an
            // IllegalStateException by the catch below.
            realVersion = distrib.getVersion().toString();
            applicationFile = new File(distrib.getAssembledApplication().getFileName());
            resultFile = new File(distrib.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage());
            throw new IllegalStateException(e);
        }
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        // The merge only joins the caller's transaction, so the DONE status is stored only when
        // main commits after assembly() succeeds.
        em.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
    }

    /**
     * args[0] is the logger file and args[1] is the installer id.
     */
    public static void main(String[] args) {

        // Read outside the try block, so a missing argument fails before any logging setup is
        // caught.
        AssemblerConfiguration.setLoggerFile(args[0]);

        logger.info(AssemblerConfiguration.asCommand(args, DebianInstallerAssembler.class));


        try {
            EntityManagerFactoryHelper emFactoryHelper = new EntityManagerFactoryHelper();
            emFactoryHelper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = emFactoryHelper.getFactory().createEntityManager();

            entityManager.getTransaction().begin();
            // A non-numeric id throws NumberFormatException, which is caught below and rethrown as
            // a RuntimeException.
            DebianInstallerAssembler assembler = new DebianInstallerAssembler(entityManager, new Long(args[1]));
            assembler.assembly();
            entityManager.getTransaction().commit();

            entityManager.close();
            emFactoryHelper.getFactory().close();
        } catch (Exception e) {
            logger.error("Cant assembly: ", e);
            throw new RuntimeException(e);
        }
    }

    public void assembly() throws Exception {
        try {
            File workDir = IO.createTempDir("assembly", "package");
            File debianTempDir = new File(workDir, "debian");

            logger.info("Copy debian package to " + debianTempDir.toString());
            FileUtils.copyDirectory(debianFolder, debianTempDir);

            logger.info("Unpacking application to debian floder");
            // The archive is unpacked straight into workDir and must contain a top-level "main"
            // directory; the desktop assembler produces that layout for non-Windows targets. Its
            // "bin" directory is not copied.
            ZipUtils.unZip(applicationFile, workDir);
            FileUtils.copyDirectory(new File(workDir, "main"), new File(debianTempDir, debianMainFolder.toString()));

            logger.info("Fixing version");
            File controlFile = new File(debianTempDir, control.toString());
            String controlScript = FileUtils.readFileToString(controlFile, "UTF8");
            // The version property is a regular expression, and only its first match is replaced,
            // by the whole "Version: " line. For example, with a property of "Version: .*", the
            // line "Version: 1.0" becomes "Version: 12" when the record's version is 12.
            controlScript = controlScript.replaceFirst(version, "Version: " + realVersion);
            FileUtils.writeStringToFile(controlFile, controlScript, "UTF8");

            logger.info("Setting rights to 0755");
            // The chmod exit code is only logged, and dpkg-deb runs whatever it returns.
            ProcessBuilder builder = new ProcessBuilder().command("chmod", "-R", "0755", "package");
            builder.directory(debianTempDir);
            int exitCode = builder.start().waitFor();
            logger.info("return#" + exitCode);

            // The output path is made absolute because the process runs in debianTempDir, where a
            // relative result path would resolve differently.
            builder = new ProcessBuilder().command("dpkg-deb", "-b", "package/", resultFile.getAbsoluteFile().toString());
            builder.directory(debianTempDir);
            // stderr is merged into stdout and read to the end before waitFor, so a full output
            // pipe cannot block dpkg-deb. A non-zero exit is raised as an error.
            builder.redirectErrorStream(true);
            logger.info("Run debian script " + StringUtils.join(builder.command(), " "));
            Process process = builder.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                logger.info(line);
            }
            exitCode = process.waitFor();
            logger.info("done with exit code#" + exitCode);
            if (exitCode != 0) {
                throw new Exception("dpkg-deb failed with exit code#" + exitCode);
            }

            // Reached only on success, so a failed build leaves its temp directory behind.
            FileUtils.deleteDirectory(workDir);

        } catch (Throwable throwable) {
            // Every Throwable, including Errors, is wrapped in a checked Exception.
            throw new Exception(throwable);
        }
    }
}
