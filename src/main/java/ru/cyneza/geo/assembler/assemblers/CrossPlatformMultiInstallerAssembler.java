/*
 * Merges several assembled applications into one multi-town installer. The constructor loads the
 * installer and every source application by id, reads layout paths and the version pattern from
 * desktop-assembler.properties, and marks the installer DONE. assembly copies the installer
 * template into a temporary directory and unpacks the first application as the main program. It
 * gathers every application's var/towns into one towns folder and patches the build script with
 * the version and one pack per town. Finally it runs mvn package there and copies the produced
 * file to the installer's file.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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

/**
 * Cross-Platform installer Assembly - merges several applications into one multi-town installer built with maven.
 */
public class CrossPlatformMultiInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(CrossPlatformMultiInstallerAssembler.class);

    /**
     * Result file.
     */
    private File resultFile;


    /**
     * Folder, contains the crossplatform installer files.
     */
    private File crossInstallerFolder;

    /**
     * These relative paths are resolved against the temporary installer folder in assembly, not
     * against the working directory.
     */
    private File mainRelativeFolder;

    private File townsRelativeFolder;

    private File scriptRelativePath;

    private File outFilePath;

    /**
     * A regular expression; only its first match in the script is replaced by realVersion.
     */
    private String versionPattern;

    /**
     * Contains all applications in this installer.
     */
    private List<AssembledApplication> sourceApplications;

    private Properties properties;

    private String realVersion;

    public CrossPlatformMultiInstallerAssembler(EntityManager em, Long distribId, Long[] sourcesIds) {
        AssembledInstaller distrib = em.find(AssembledInstaller.class, distribId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);
        }
        sourceApplications = new ArrayList<AssembledApplication>();
        // Every id must resolve, and the first missing one aborts construction. Order is kept and
        // index 0 becomes the main application. A repeated id adds the same application twice,
        // giving a duplicate pack entry later.
        for (Long distribId2 : sourcesIds) {
            AssembledApplication distrib2 = em.find(AssembledApplication.class, distribId2);
            if (distrib2 == null) {
                throw new IllegalArgumentException("Cant find distrib with id " + distribId2);
            }
            sourceApplications.add(distrib2);
        }
        logger.info("Job add distribId:{} {}", distribId, distrib);
        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            properties.load(new FileInputStream("desktop-assembler.properties"));
            crossInstallerFolder = new File(properties.getProperty("assembler.crossinstaller.dir"));

            mainRelativeFolder = new File(properties.getProperty("assembler.crossinstaller.main.dir"));
            townsRelativeFolder = new File(properties.getProperty("assembler.crossinstaller.towns.dir"));

            scriptRelativePath = new File(properties.getProperty("assembler.crossinstaller.script"));
            outFilePath = new File(properties.getProperty("assembler.crossinstaller.outfile"));

            versionPattern = properties.getProperty("assembler.crossinstaller.version.pattern");

            realVersion = distrib.getVersion().toString();
            resultFile = new File(distrib.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: " + e.getMessage());
            throw new IllegalStateException(e);
        }
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        em.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
    }

    public static void main(String[] args) {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, CrossPlatformMultiInstallerAssembler.class));
        try {
            EntityManagerFactoryHelper emfh = new EntityManagerFactoryHelper();
            emfh.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager em = emfh.getFactory().createEntityManager();
            em.getTransaction().begin();
            // The ids after args[1] are source application ids. With only two arguments the array
            // is empty, and assembly throws when it takes the first application.
            Long[] sourcesId = new Long[args.length - 2];
            for (int i = 2; i < args.length; i++) {
                sourcesId[i - 2] = new Long(args[i]);
            }
            CrossPlatformMultiInstallerAssembler builder = new CrossPlatformMultiInstallerAssembler(em, new Long(args[1]), sourcesId);
            builder.assembly();
            em.getTransaction().commit();
            em.close();
            emfh.getFactory().close();
        } catch (Exception ex) {
            logger.error("Cant assembly: ", ex);
            throw new RuntimeException(ex);
        }
    }

    public void assembly() throws Exception {
        try {

            // The first source application supplies the main program. An empty list makes get(0)
            // throw, and the catch below wraps that.
            AssembledApplication application = sourceApplications.get(0);

            File tmpBase = IO.createTempDir("assembly", "package");
            File sourceInstallerFolder = new File(tmpBase, "installer");

            //1. copy main directories
            File mainFolder = new File(sourceInstallerFolder, mainRelativeFolder.toString());
            File townsFolder = new File(sourceInstallerFolder, townsRelativeFolder.toString());
            File nsisScript = new File(sourceInstallerFolder, scriptRelativePath.toString());
            // mkdirs makes these folders exist even if the template lacks them; copyDirectory then
            // merges the template into the existing tree.
            townsFolder.mkdirs();
            mainFolder.mkdirs();
            logger.info("Copy installer to " + sourceInstallerFolder.toString());
            FileUtils.copyDirectory(crossInstallerFolder, sourceInstallerFolder);
            logger.info("Unpacking core to installer folder");
            // The main folder receives the whole first application. Its var/towns is then copied
            // into the shared towns folder and deleted, so the main program ships without town
            // data.
            ZipUtils.unZip(new File(application.getFileName()), mainFolder);
            logger.info("Delete main\\var\\towns");
            FileUtils.copyDirectory(new File(new File(mainFolder, "var"), "towns"), townsFolder);
            FileUtils.deleteDirectory(new File(new File(mainFolder, "var"), "towns"));

            //2. copy all towns
            for (int i = 1; i < sourceApplications.size(); i++) {
                application = sourceApplications.get(i);

                // Each application is unpacked into its own temporary directory, deleted quietly
                // once its towns are copied.
                File unzipApp = IO.createTempDir("unpack", "app");
                ZipUtils.unZip(new File(application.getFileName()), unzipApp);


                FileUtils.copyDirectory(new File(new File(unzipApp, "var"), "towns"), townsFolder);
                FileUtils.deleteQuietly(unzipApp);
            }
            //3. fix version
            logger.info("Fixing version");
            String lzScirpt = FileUtils.readFileToString(nsisScript, "UTF-8");
            // replaceFirst reads versionPattern as a regex and realVersion as a replacement
            // string. For example, a pattern @VERSION@ with version 3 turns only the first
            // @VERSION@ into 3.
            lzScirpt =  lzScirpt.replaceFirst(versionPattern, realVersion);

            StringBuffer towns = new StringBuffer();

            // add town to the end
            for (AssembledApplication app : sourceApplications) {
                String name = app.getBranch().getMainTown().getName();
                String dir = I18NUtils.townEnglishName(name);
                towns.append("<pack name=\"").append(name).append("\" required=\"no\">\n");
                towns.append("<description>" + "База данных города (" + name + ")"  +  "</description>\n");
                towns.append("<file src=\"towns/" + dir + "\" targetdir=\"$INSTALL_PATH/main/var/towns\" />\n");
                towns.append("</pack>\n");
            }
            // Packs are appended after the template text and the packs and installation elements
            // are closed here. The template script must therefore end with its packs section still
            // open.
            lzScirpt += towns.toString();
            lzScirpt += "</packs>\n";
            lzScirpt += "</installation>";

            FileUtils.writeStringToFile(nsisScript, lzScirpt, "UTF-8");

            //4. run maven
            ProcessBuilder mvnBuilder = new ProcessBuilder().command("mvn", "package");
            mvnBuilder.directory(sourceInstallerFolder);
            // Merging stderr into stdout lets the single read loop drain all output, so the child
            // is not left blocked on a full pipe.
            mvnBuilder.redirectErrorStream(true);
            logger.info("Run maven " + StringUtils.join(mvnBuilder.command(), " "));
            Process process = mvnBuilder.start();
            BufferedReader stdInput = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String s;
            while ((s = stdInput.readLine()) != null) {
                logger.info(s);
            }
            // The exit code is only logged. A failed build surfaces when the expected output file
            // is missing at the copy below, since the temporary tree starts empty.
            int exitCode = process.waitFor();
            logger.info("done with exit code#" + exitCode);
            //5. copy result
            logger.info("Copy result file");
            FileUtils.copyFile(new File(sourceInstallerFolder, outFilePath.toString()), resultFile);
            // Cleanup runs only on success; on failure the temporary tree and any per-application
            // unpack directory stay behind.
            FileUtils.deleteDirectory(tmpBase);
        } catch (Throwable th) {
            // Any Throwable, including Errors, is rethrown wrapped as a checked Exception.
            throw new Exception(th);
        }
    }
}
