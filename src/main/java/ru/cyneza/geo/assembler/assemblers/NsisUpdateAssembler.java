/*
 * Builds a Windows update package. The assembled application's file is copied under a fixed jar
 * name into a temp copy of the configured updater folder; the NSIS script there gets the
 * installer's version and absolute output path, and makensis compiles it. main takes the log file
 * and the installer id and opens a transaction. It then builds the assembler, which loads the row
 * and settings and marks it DONE, calls assembly() and commits only if it returns.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;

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

public class NsisUpdateAssembler {

    private static final Logger logger = LoggerFactory.getLogger(NsisUpdateAssembler.class);
    /**
     * nsis makensis program
     */
    private File nsis;
    /**
     * nsis folder
     */
    private File installerFolder;
    /**
     * source file
     */
    private File applicationFile;
    /**
     * result installer file
     */
    private File resultFile;
    /**
     * nsis install script
     */
    private File script;
    /**
     * current version from script
     */
    private String version;
    /**
     * version to install
     */
    private String realVersion;
    /**
     * out file from script
     */
    private String outFile;

    private Properties properties;

    /**
     * Same flow as the installer: configuration errors are logged and rethrown, and the row is set to
     * DONE before assembly() runs.
     */
    public NsisUpdateAssembler(EntityManager em, Long assembledInstallerId) {
        // Throws IllegalArgumentException when no AssembledInstaller has this id, before any
        // status change.
        AssembledInstaller installer = em.find(AssembledInstaller.class, assembledInstallerId);
        if (installer == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + assembledInstallerId);
        }

        logger.info("Job add distribId:{} {}", assembledInstallerId, installer);
        installer.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            // Settings come from desktop-assembler.properties in the working directory, under the
            // assembler.updater keys; a missing file or a missing path key ends in
            // IllegalStateException after logging.
            properties.load(new FileInputStream("desktop-assembler.properties"));
            nsis = new File(properties.getProperty("assembler.makensis")); //NON-NLS
            script = new File(properties.getProperty("assembler.updater.script")); //NON-NLS
            installerFolder = new File(properties.getProperty("assembler.updater.dir")); //NON-NLS
            version = properties.getProperty("assembler.updater.script.version"); //NON-NLS
            outFile = properties.getProperty("assembler.updater.script.out"); //NON-NLS
            realVersion = installer.getVersion().toString();
            applicationFile = new File(installer.getAssembledApplication().getFileName());
            resultFile = new File(installer.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage()); //NON-NLS
            throw new IllegalStateException(e);
        }
        installer.setStatus(AssemblyBean.AssemblyStatus.DONE);
        em.merge(installer);
        logger.info("Job done {}, status: {}", installer, installer.getStatus()); //NON-NLS
    }

    public static void main(String[] args) {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, NsisUpdateAssembler.class));
        try {
            EntityManagerFactoryHelper util = new EntityManagerFactoryHelper();
            util.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = util.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            (new NsisUpdateAssembler(entityManager, new Long(args[1]))).assembly();
            entityManager.getTransaction().commit();
            entityManager.close();
            util.getFactory().close();
        } catch (Exception e) {
            logger.error("Cant assembly: ", e); //NON-NLS
            throw new RuntimeException(e);
        }
    }

    public void assembly() throws Exception {
        try {
            File tempDir = IO.createTempDir("assembly", "package");
            // The package is built in an updater folder inside a fresh temp directory, so the
            // configured folder itself is never changed.
            File copyToDir = new File(tempDir, "updater");
            logger.info("Copy updater to " + copyToDir.toString()); //NON-NLS
            FileUtils.copyDirectory(installerFolder, copyToDir);

            logger.info("Copy update jar");
            // The application file is copied, not unzipped, under a fixed jar name, whatever its
            // own name is.
            FileUtils.copyFile(applicationFile, new File(copyToDir, "geo-update-0.9.5.jar"));
            logger.info("Fixing version"); //NON-NLS
            File mainScriptFile = new File(copyToDir, script.getName());
            String script = FileUtils.readFileToString(mainScriptFile, "CP1251");
            // version and outFile are regular expressions matched against the CP1251 script text;
            // only the first match of each is replaced.
            script = script.replaceFirst(version, "!define VERSION " + realVersion); //NON-NLS
            script = script.replaceFirst(outFile, Matcher.quoteReplacement("OutFile \"" + resultFile.getAbsoluteFile().toString() + "\"")); //NON-NLS
            FileUtils.writeStringToFile(mainScriptFile, script, "CP1251");

            // makensis runs inside the copy and gets only the script's file name, so relative File
            // paths in the script refer to the copy.
            ProcessBuilder processBuilder = new ProcessBuilder().command(nsis.getAbsoluteFile().toString(), this.script.getName()); //NON-NLS
            processBuilder.directory(copyToDir);
            processBuilder.redirectErrorStream(true);
            //make sure to handle the InputStream shown below.
            logger.info("Run nsis script " + StringUtils.join(processBuilder.command(), " "));
            Process process = processBuilder.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // The merged output is drained to end of stream before waitFor, which keeps makensis
            // from stalling on a full pipe.
            while ((line = br.readLine()) != null) {
                logger.info(line);
            }
            // A non-zero exit code raises an exception after the temp folder is removed.
            int errCode = process.waitFor();
            logger.info("done with exit code#" + errCode); //NON-NLS

            FileUtils.deleteDirectory(tempDir);
            if (errCode != 0) {
                throw new Exception("makensis failed with exit code " + errCode); //NON-NLS
            }
        } catch (Throwable e) {
            // Any Throwable becomes a checked Exception that main reports and rethrows.
            throw new Exception(e);
        }
    }

}
