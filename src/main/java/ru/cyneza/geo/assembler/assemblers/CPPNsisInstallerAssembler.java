/*
 * Builds an installer archive for an application assembled for CPP_BASE. It unpacks the
 * application's zip into a temporary directory, overlays the win32 binaries from the directory
 * named by assembler.cpp.bin.win32, and zips the whole tree into the installer's file with best
 * compression. The constructor runs first, inside the caller's transaction: it looks up the
 * installer, checks the application's OS, resolves the input and output files and marks the
 * installer DONE. assembly then does the file work, and main commits only after it returns.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.zip.Deflater;

import javax.persistence.EntityManager;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssembledInstaller;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

/**
 * Installer assembly for CPP_BASE applications - packs the application together with the win32 binaries.
 */
public class CPPNsisInstallerAssembler {

    private static final Logger logger = LoggerFactory.getLogger(CPPNsisInstallerAssembler.class);

    private Properties properties;
    private File applicationFile;
    private File resultFile;

    /**
     * Constructor.
     * @param em entity manager
     * @param distribId installer id
     */
    public CPPNsisInstallerAssembler(EntityManager em, Long distribId) {
        AssembledInstaller distrib = em.find(AssembledInstaller.class, distribId);
        if (distrib == null) {
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);
        }
        // Only CPP_BASE applications are accepted; any other OS throws before the status changes
        // or properties load.
        if (distrib.getAssembledApplication().getOs() != AssembledApplication.OS.CPP_BASE) {
            throw new IllegalArgumentException("OS must be a CPP_BASE");
        }
        logger.info("Job add distribId:{} {}", distribId, distrib);
        // The status stays WAITING and nothing is merged if anything in the try block throws.
        distrib.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        try {
            properties = new Properties();
            // The properties file is resolved against the process working directory.
            properties.load(new FileInputStream("desktop-assembler.properties"));
            applicationFile = new File(distrib.getAssembledApplication().getFileName());
            resultFile = new File(distrib.getFileName());
        } catch (Exception e) {
            logger.error("Job fail: ", e);
            throw new IllegalStateException(e);
        }
        distrib.setStatus(AssemblyBean.AssemblyStatus.DONE);
        em.merge(distrib);
        logger.info("Job done {}, status: {}", distrib, distrib.getStatus());
    }

    /**
     * Main entry point.
     * @param args arguments
     */
    public static void main(String[] args) {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, CPPNsisInstallerAssembler.class));
        try {
            EntityManagerFactoryHelper emfh = new EntityManagerFactoryHelper();
            // args[0] names the logger file and args[1] the installer id; a non-numeric id throws
            // NumberFormatException, which is rethrown wrapped in RuntimeException.
            emfh.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager em = emfh.getFactory().createEntityManager();
            em.getTransaction().begin();
            CPPNsisInstallerAssembler builder = new CPPNsisInstallerAssembler(em, new Long(args[1]));
            builder.assembly();
            // Commit is reached only when both the constructor and assembly succeed; on any
            // exception the merged status is not committed here.
            em.getTransaction().commit();
            em.close();
            emfh.getFactory().close();
        } catch (Exception ex) {
            logger.error("Cant assembly: ", ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Make the assembly installer.
     * @throws java.lang.Exception if assembly is fail
     */
    public void assembly() throws Exception {
        try {
            // Files copied into this fresh package root later overwrite same-named entries from
            // the unpacked application.
            File tmpBase = IO.createTempDir("assembly", "package");
            logger.info("Unpack database");
            ZipUtils.unZip(applicationFile, tmpBase);
            logger.info("Copy binaries");
            FileUtils.copyDirectory(new File(properties.getProperty("assembler.cpp.bin.win32")), tmpBase);
            logger.info("Packaging to result file");
            ZipUtils.zip(tmpBase, resultFile, Deflater.BEST_COMPRESSION);
            // The temporary directory is deleted only after a successful zip; on failure it stays
            // on disk.
            FileUtils.deleteDirectory(tmpBase);
        } catch (Throwable th) {
            // Any Throwable, including Errors, is rethrown wrapped as a checked Exception.
            throw new Exception(th);
        }
    }
}
