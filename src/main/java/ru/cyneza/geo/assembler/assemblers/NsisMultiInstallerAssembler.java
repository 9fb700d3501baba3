/*
 * Builds one Windows installer from several assembled applications: the first application supplies
 * the core files, and each application supplies a town folder that gets its own NSIS section. main
 * reads the log file, the installer id and the application ids from the arguments, opens a
 * transaction, builds the assembler, calls assembly() and commits only if it returns. The
 * constructor loads all entities and settings and marks the installer DONE. assembly() then
 * patches a temp copy of the configured NSIS folder and runs makensis on it.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.persistence.EntityManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledInstaller;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.I18NUtils;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class NsisMultiInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(NsisMultiInstallerAssembler.class);
    /**
     * nsis makensis program
     */
    private File nsis;
    /**
     * nsis folder
     */
    private File installerFolder;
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

    /**
     * Applications in argument order: index 0 is the core source, and all of them, the first
     * included, contribute towns.
     */
    private List<AssembledApplication> sourceApplications;
    private Properties properties;

    /**
     * Throws IllegalArgumentException if the installer or any application id has no row. The DONE
     * status is merged here, before assembly() runs, but it reaches the database only when main
     * commits, and main skips the commit if assembly() throws.
     */
    public NsisMultiInstallerAssembler(EntityManager em, Long assembledInstallerId, Long[] ids) {
        AssembledInstaller installer = em.find(AssembledInstaller.class, assembledInstallerId);
        if (installer == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + assembledInstallerId);
        }
        sourceApplications = new ArrayList<AssembledApplication>();
        for (Long id : ids) {
            AssembledApplication application = em.find(AssembledApplication.class, id);
            if (application == null) {
                throw new IllegalArgumentException("Cant find distrib with id " + id);
            }
            sourceApplications.add(application);
        }
        logger.info("Job add distribId:{} {}", assembledInstallerId, installer);
        installer.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            properties.load(new FileInputStream("desktop-assembler.properties"));
            nsis = new File(properties.getProperty("assembler.makensis"));
            script = new File(properties.getProperty("assembler.multi.installer.script"));
            installerFolder = new File(properties.getProperty("assembler.multi.installer.dir"));
            // The version and out settings are regular expressions; assembly() replaces the first
            // match of each in the script.
            version = properties.getProperty("assembler.multi.installer.script.version");
            outFile = properties.getProperty("assembler.multi.installer.script.out");
            realVersion = installer.getVersion().toString();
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
        logger.info(AssemblerConfiguration.asCommand(args, NsisMultiInstallerAssembler.class));
        try {
            EntityManagerFactoryHelper util = new EntityManagerFactoryHelper();
            util.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = util.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            // Every argument after the installer id is an application id: for arguments log, 5,
            // 11, 12 the installer is 5 and ids is {11, 12}.
            Long[] ids = new Long[args.length - 2];
            for (int i = 2; i < args.length; i++) {
                ids[i - 2] = new Long(args[i]);
            }
            (new NsisMultiInstallerAssembler(entityManager, new Long(args[1]), ids)).assembly();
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
            // The first application is unzipped whole as the core; with no application ids, get(0)
            // throws and the exception is rethrown wrapped.
            AssembledApplication application = sourceApplications.get(0);
            File tempDir = IO.createTempDir("assembly", "package");
            File copyToDir = new File(tempDir, "installer");
            File coreDir = new File(copyToDir, "core");
            File twonsDir = new File(copyToDir, "towns");
            twonsDir.mkdirs();
            coreDir.mkdirs();
            logger.info("Copy installer to " + copyToDir.toString()); //NON-NLS
            FileUtils.copyDirectory(installerFolder, copyToDir);

            logger.info("Unpacking core to installer folder");
            ZipUtils.unZip(new File(application.getFileName()), coreDir);
            logger.info("Delete core\\var\\towns");
            // Town data is moved out of the core tree into the shared towns folder, so the core
            // copy holds no towns and each town is copied by its own generated section.
            FileUtils.copyDirectory(new File(new File(coreDir, "var"), "towns"), twonsDir);
            FileUtils.deleteDirectory(new File(new File(coreDir, "var"), "towns"));
            for (int i = 1; i < sourceApplications.size(); i++) {
                application = sourceApplications.get(i);
                // Each further application is unzipped to its own temp folder, and only its
                // var/towns content is merged into the towns folder; files already present are
                // overwritten by later ones.
                File unpackDir = IO.createTempDir("unpack", "app");
                ZipUtils.unZip(new File(application.getFileName()), unpackDir);
                FileUtils.copyDirectory(new File(new File(unpackDir, "var"), "towns"), twonsDir);
                unpackDir.delete();
            }
            logger.info("Fixing version");
            File mainScriptFile = new File(copyToDir, script.getName());
            String script = FileUtils.readFileToString(mainScriptFile, "CP1251");
            // The version match becomes a VERSION define; the out match becomes an OutFile line
            // with the absolute result path, quoted so that replaceFirst keeps its backslashes.
            script = script.replaceFirst(version, "!define VERSION " + realVersion); //NON-NLS
            script = script.replaceFirst(outFile, Matcher.quoteReplacement("OutFile \"" + resultFile.getAbsoluteFile().toString() + "\""));

            //Add towns:
            StringBuffer sections = new StringBuffer();
            StringBuffer languages = new StringBuffer();
            // One section per application, keyed by the English form of its main town's name: for
            // a folder name F, the section is titled $(^F), is named FSection, clears
            // $INSTDIR\main\var\towns\F and copies towns\F. So F must match the folder name inside
            // that archive's var/towns.
            for (AssembledApplication app : sourceApplications) {
                String townName = app.getBranch().getMainTown().getName();
                String townFolder = I18NUtils.townEnglishName(townName);
                sections.append("Section \"$(^").append(townFolder).append(")\" ").append(townFolder).append("Section\n");
                sections.append("RmDir /r $INSTDIR\\main\\var\\towns\\").append(townFolder).append("\n");
                sections.append("SetOutPath $INSTDIR\\main\\var\\towns\\").append(townFolder).append("\n");
                sections.append("SetOverwrite on\n");
                sections.append("File /r towns\\").append(townFolder).append("\\* \n");
                sections.append("SectionEnd\n");
                // The section title string is defined for both English and Russian with the same
                // town name.
                languages.append("LangString ^").append(townFolder).append(" ${LANG_ENGLISH} \"").append(townName).append("\"\n");
                languages.append("LangString ^").append(townFolder).append(" ${LANG_RUSSIAN} \"").append(townName).append("\"\n");
            }
            // Sections and strings go at the end of the script, after the version and OutFile
            // replacements have been made.
            script += sections.toString();
            script += languages.toString();
            FileUtils.writeStringToFile(mainScriptFile, script, "CP1251");

            // The town names make the script non-ASCII: makensis is told the charset it was written in.
            ProcessBuilder processBuilder = new ProcessBuilder().command(nsis.getAbsoluteFile().toString(), "-INPUTCHARSET", "CP1251", this.script.getName()); //NON-NLS
            processBuilder.directory(copyToDir);
            processBuilder.redirectErrorStream(true);
            //make sure to handle the InputStream shown below.
            logger.info("Run nsis script " + StringUtils.join(processBuilder.command(), " "));
            // Output is read to end of stream before waitFor, so makensis never blocks on a full
            // pipe; stderr is merged into it, so one reader drains both.
            Process process = processBuilder.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            while ((line = br.readLine()) != null) {
                logger.info(line);
            }
            // A non-zero makensis exit code is raised as a failure.
            int errCode = process.waitFor();
            logger.info("done with exit code#" + errCode); //NON-NLS
            if (errCode != 0) {
                throw new Exception("makensis failed with exit code " + errCode); //NON-NLS
            }

            // Reached only on success; when makensis fails, the exception is thrown first and the
            // temp folder is left in place.
            FileUtils.deleteDirectory(tempDir);
        } catch (Throwable e) {
            // Any Throwable, Errors included, is rethrown as a checked Exception, which main turns
            // into a RuntimeException without committing.
            throw new Exception(e);
        }
    }

}
