/*
 * Builds a binary RPM for one assembled application with rpmbuild, inside a temp directory laid
 * out as the rpm top directory. The constructor loads the installer row and reads the spec, build
 * folder, version pattern and target platform from desktop-assembler.properties, then marks the
 * row DONE; main then calls assembly() and commits. assembly() fills BUILD with the unzipped
 * application and the configured build files and writes a patched spec beside it. It then runs
 * chmod and rpmbuild and copies the built package to the installer's file name.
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

public class RPMInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(RPMInstallerAssembler.class);
    /**
     * rpm folder
     */
    private File rpmBuildFolder;
    /**
     * source file
     */
    private File applicationFile;
    /**
     * result installer file
     */
    private File resultFile;
    /**
     * rpm install spec
     */
    private File rpmSpecFile;
    /**
     * current version from script
     */
    private String version;
    /**
     * version to install
     */
    private String realVersion;
    /**
     * target rpm platform
     */
    private String targetPlatform;

    private Properties properties;

    /**
     * Reads the spec, build folder, version pattern and target arch from properties; failures are
     * logged and rethrown, otherwise the status is set to DONE.
     */
    public RPMInstallerAssembler(EntityManager em, Long assembledInstallerId) {
        AssembledInstaller installer = em.find(AssembledInstaller.class, assembledInstallerId);
        if (installer == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + assembledInstallerId);
        }

        logger.info("Job add distribId:{} {}", assembledInstallerId, installer);
        installer.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            properties.load(new FileInputStream("desktop-assembler.properties"));
            rpmSpecFile = new File(properties.getProperty("assembler.rpm.spec")); //NON-NLS
            rpmBuildFolder = new File(properties.getProperty("assembler.rpm.build")); //NON-NLS
            version = properties.getProperty("assembler.rpm.version"); //NON-NLS
            // targetPlatform is both rpmbuild's --target and the RPMS subfolder the package is
            // taken from, so it must name the arch folder rpmbuild writes to.
            targetPlatform = properties.getProperty("assembler.rpm.platform"); //NON-NLS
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
        logger.info(AssemblerConfiguration.asCommand(args, RPMInstallerAssembler.class));
        try {
            EntityManagerFactoryHelper util = new EntityManagerFactoryHelper();
            util.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = util.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            (new RPMInstallerAssembler(entityManager, new Long(args[1]))).assembly();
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
            //rpm _topdir layout: BUILD holds the build root
            File copyToDir = new File(tempDir, "BUILD");
            // The patched spec is written to the temp directory; the configured spec file is only
            // read.
            File scriptFile = new File(tempDir, "geo.spec");
            //<_topdir>/RPMS/<arch>/*.rpm
            File targetFolder = new File(tempDir, "RPMS/" + targetPlatform);
            targetFolder.mkdirs();

            logger.info("Unpacking application to rpm floder");
            // The archive is unzipped straight into the temp directory, and its main folder is
            // copied to usr/share/4geo_main under the build root. The configured build folder is
            // copied over BUILD afterwards, so its files replace same-named ones.
            ZipUtils.unZip(applicationFile, tempDir);
            FileUtils.copyDirectory(new File(tempDir, "main"), new File(copyToDir, "usr/share/4geo_main"));
            FileUtils.copyDirectory(rpmBuildFolder, copyToDir);
            logger.info("Fixing version");
            String specScript = FileUtils.readFileToString(rpmSpecFile, "UTF8");
            // TOP_DIR and the version setting are regular expressions. Their first matches become
            // a _topdir define pointing at the temp directory and a Version and Release pair:
            // realVersion 12 gives Version: 12 and Release: 12 on separate lines.
            specScript = specScript.replaceFirst("TOP_DIR", "%define _topdir " + tempDir.getAbsoluteFile().toString()); //NON-NLS
            specScript = specScript.replaceFirst(version, "Version: "+ realVersion +"\nRelease: "+realVersion+"\n"); //NON-NLS
            FileUtils.writeStringToFile(scriptFile, specScript, "UTF8");

            logger.info("Setting rights to 0755"); //NON-NLS
            // Everything under BUILD is set to 0755 by running chmod in the temp directory on the
            // relative name BUILD; its exit code is only logged.
            ProcessBuilder processBuilder = new ProcessBuilder().command("chmod", "-R", "0755", copyToDir.getName());
            processBuilder.directory(copyToDir.getParentFile());
            Process process = processBuilder.start();
            int errCode = process.waitFor();
            logger.info("return#" + errCode);
            // rpmbuild gets the build root and the spec as absolute paths, so the BUILD working
            // directory does not change where they are found.
            processBuilder = new ProcessBuilder().command("rpmbuild", "-bb", "--buildroot", copyToDir.getAbsoluteFile().toString(), "--target", targetPlatform, scriptFile.getAbsoluteFile().toString()); //NON-NLS
            processBuilder.directory(copyToDir);
            processBuilder.redirectErrorStream(true);
            //make sure to handle the InputStream shown below.
            logger.info("Run debian script " + StringUtils.join(processBuilder.command(), " "));
            process = processBuilder.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // The merged output is read to end of stream before waitFor, so rpmbuild cannot stall
            // on a full pipe.
            while ((line = br.readLine()) != null) {
                logger.info(line);
            }
            errCode = process.waitFor();
            if (errCode == 0) {
                // Only the first entry that listFiles returns from RPMS/<platform> is copied to
                // the result file; if the folder is empty, nothing is copied.
                for (File f : targetFolder.listFiles()) {
                    FileUtils.copyFile(f, resultFile);
                    break;
                }
            } else {
                // A failed build is thrown before the temp directory is deleted, so that directory
                // remains on disk.
                throw new Exception("rpmbuild failed with exit code#" + errCode); //NON-NLS
            }
            logger.info("done with exit code#" + errCode); //NON-NLS
            FileUtils.deleteDirectory(tempDir);
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

}
