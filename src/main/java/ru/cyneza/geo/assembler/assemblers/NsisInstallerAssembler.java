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
import ru.cyneza.utils.ZipUtils;

/**
 * Builds a Windows installer for one assembled application by running the makensis named in the
 * settings on a patched copy of the configured NSIS folder.
 */
public class NsisInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(NsisInstallerAssembler.class);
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
     * Loads the installer row and reads paths and patterns from desktop-assembler.properties in
     * the working directory; an unknown id throws IllegalArgumentException before any status
     * changes.
     */
    public NsisInstallerAssembler(EntityManager em, Long assembledInstallerId) {
        AssembledInstaller installer = em.find(AssembledInstaller.class, assembledInstallerId);
        if (installer == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + assembledInstallerId);
        }

        logger.info("Job add distribId:{} {}", assembledInstallerId, installer);
        installer.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            properties.load(new FileInputStream("desktop-assembler.properties"));
            nsis = new File(properties.getProperty("assembler.makensis")); //NON-NLS
            script = new File(properties.getProperty("assembler.installer.script")); //NON-NLS
            installerFolder = new File(properties.getProperty("assembler.installer.dir")); //NON-NLS
            version = properties.getProperty("assembler.installer.script.version"); //NON-NLS
            outFile = properties.getProperty("assembler.installer.script.out"); //NON-NLS
            realVersion = installer.getVersion().toString();
            applicationFile = new File(installer.getAssembledApplication().getFileName());
            resultFile = new File(installer.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage()); //NON-NLS
            throw new IllegalStateException(e);
        }
        // The installer is marked DONE and merged before assembly() runs; a failed makensis run
        // stops the commit.
        installer.setStatus(AssemblyBean.AssemblyStatus.DONE);
        em.merge(installer);
        logger.info("Job done {}, status: {}", installer, installer.getStatus()); //NON-NLS
    }

    /**
     * Arguments: args[0] is the log file, args[1] the AssembledInstaller id.
     */
    public static void main(String[] args) {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, NsisInstallerAssembler.class));
        try {
            EntityManagerFactoryHelper util = new EntityManagerFactoryHelper();
            util.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = util.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            (new NsisInstallerAssembler(entityManager, new Long(args[1]))).assembly();
            entityManager.getTransaction().commit();
            entityManager.close();
            util.getFactory().close();
        } catch (Exception e) {
            logger.error("Cant assembly: ", e); //NON-NLS
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the NSIS folder to a fresh temp dir, unpacks the application into its "main"
     * subfolder, patches the script's VERSION and OutFile lines, then runs makensis there.
     */
    public void assembly() throws Exception {
        try {
            File tempDir = IO.createTempDir("assembly", "package");
            File copyToDir = new File(tempDir, "installer");
            logger.info("Copy installer to " + copyToDir.toString()); //NON-NLS
            FileUtils.copyDirectory(installerFolder, copyToDir);

            logger.info("Unpacking application to installer floder");
            ZipUtils.unZip(applicationFile, new File(copyToDir, "main"));
            logger.info("Fixing version"); //NON-NLS
            File mainScriptFile = new File(copyToDir, script.getName());
            // The script is read and written as CP1251, so characters outside that charset are
            // lost when it is written back.
            String script = FileUtils.readFileToString(mainScriptFile, "CP1251");
            // The configured version and out values are used as regular expressions by
            // replaceFirst; only the first match is replaced, and if nothing matches the script is
            // left unchanged.
            script = script.replaceFirst(version, "!define VERSION " + realVersion); //NON-NLS
            // Backslashes and dollar signs in the absolute path are special in a replaceFirst
            // replacement, so the replacement is quoted.
            script = script.replaceFirst(outFile, Matcher.quoteReplacement("OutFile \"" + resultFile.getAbsoluteFile().toString() + "\"")); //NON-NLS
            FileUtils.writeStringToFile(mainScriptFile, script, "CP1251");

            // makensis is given only the script's file name, so it resolves it relative to the
            // working directory set on the next line.
            ProcessBuilder processBuilder = new ProcessBuilder().command(nsis.getAbsoluteFile().toString(), this.script.getName()); //NON-NLS
            processBuilder.directory(copyToDir);
            processBuilder.redirectErrorStream(true);
            //make sure to handle the InputStream shown below.
            logger.info("Run nsis script " + StringUtils.join(processBuilder.command(), " "));
            Process process = processBuilder.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // Output is merged with stderr and drained before waitFor, so the child cannot block
            // on a full pipe.
            while ((line = br.readLine()) != null) {
                logger.info(line);
            }
            // The exit code is logged; a non-zero code raises an exception.
            int errCode = process.waitFor();
            logger.info("done with exit code#" + errCode); //NON-NLS
            if (errCode != 0) {
                throw new Exception("makensis failed with exit code#" + errCode); //NON-NLS
            }

            // Skipped when an earlier step throws, so a failed run leaves its temp dir behind.
            FileUtils.deleteDirectory(tempDir);
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

}
