/*
 * Builds an installer by unpacking the linked application's archive into a temporary folder,
 * copying in the binaries from the folder named by assembler.cpp.bin.linux32, and zipping the
 * result into the installer's file. The constructor accepts only installers whose application OS
 * is CPP_BASE, reads desktop-assembler.properties and resolves both file paths before merging
 * status DONE. main takes the log file path and installer id and commits its single transaction
 * only after assembly returns.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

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

public class CPPDebianInstallerAssembler
    {
    private static final Logger logger = LoggerFactory.getLogger(CPPDebianInstallerAssembler.class);

    /**
     * Read from the working directory during construction; assembly takes the binaries folder path
     * from it.
     */
    private Properties properties;
    private File applicationFile;
    private File resultFile;

    public CPPDebianInstallerAssembler(EntityManager entityManager, Long id)
        {
        AssembledInstaller assembledInstaller = entityManager.find(AssembledInstaller.class, id);
        if (assembledInstaller == null)
            {
            throw new IllegalArgumentException("Cant find distrib with id " + id);
            }
        // An installer with no linked application fails here with NullPointerException rather than
        // with the IllegalArgumentException below.
        if (assembledInstaller.getAssembledApplication().getOs() != AssembledApplication.OS.CPP_BASE)
            {
            throw new IllegalArgumentException("OS must be a CPP_BASE");
            }

        logger.info("Job add distribId:{} {}", id, assembledInstaller);
        assembledInstaller.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        // A load failure here is logged and rethrown, so the status is not set to DONE.
        try
            {
            properties = new Properties();
            properties.load(new FileInputStream("desktop-assembler.properties"));
            applicationFile = new File(assembledInstaller.getAssembledApplication().getFileName());
            resultFile = new File(assembledInstaller.getFileName());
            }
        catch (Exception e)
            {
            logger.error("Job fail: " + e.getMessage());
            throw new IllegalStateException(e);
            }
        // regular assemble application, need to do
        assembledInstaller.setStatus(AssemblyBean.AssemblyStatus.DONE);
        entityManager.merge(assembledInstaller);
        logger.info("Job done {}, status: {}", assembledInstaller, assembledInstaller.getStatus());
        }

    public static void main(String[] args)
        {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, CPPDebianInstallerAssembler.class));
        try
            {
            EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
            helper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = helper.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            // A non-numeric id throws NumberFormatException, which the catch below logs and
            // rethrows wrapped.
            CPPDebianInstallerAssembler assembler = new CPPDebianInstallerAssembler(entityManager, new Long(args[1]));
            assembler.assembly();
            entityManager.getTransaction().commit();
            entityManager.close();
            helper.getFactory().close();
            }
        catch (Exception e)
            {
            logger.error("Cant assembly: ", e);
            // Rethrowing skips the commit, so the status merged in the constructor is not
            // committed.
            throw new RuntimeException(e);
            }
        }

    /**
     * Binaries are copied after the archive is unpacked, so a binary with the same relative path
     * as an unpacked file overwrites it.
     */
    public void assembly() throws Exception
        {
        try
            {
            File workDir = IO.createTempDir("assembly", "package");

            logger.info("Unpack database");
            ZipUtils.unZip(applicationFile, workDir);

            logger.info("Copy binaries");
            // copyDirectory merges into workDir rather than replacing it, so unpacked files with
            // other names stay in place.
            FileUtils.copyDirectory(new File(properties.getProperty("assembler.cpp.bin.linux32")), workDir);

            logger.info("Packaging to result file");
            ZipUtils.zip(workDir, resultFile, 9);

            FileUtils.deleteDirectory(workDir);
            }
        catch (Throwable e)
            {
            // Any Throwable, Errors included, is wrapped in a checked Exception for main's catch.
            throw new Exception(e);
            }
        }
    }
