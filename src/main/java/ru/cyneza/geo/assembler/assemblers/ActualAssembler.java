/*
 * Builds an installer file by unpacking each source application's archive into one temporary
 * folder and zipping that folder into the installer's file. main takes a log file path, the
 * installer id and any number of source ids, opens an EntityManager from
 * desktop-assembler.properties and runs everything in one transaction. The constructor loads the
 * entities and merges the installer with status DONE before assembly runs; the commit comes only
 * after assembly returns.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

public class ActualAssembler
    {
    private static final Logger logger = LoggerFactory.getLogger(ActualAssembler.class);

    private List<AssembledApplication> sourceApplications;
    private File outFile;

    /**
     * Throws IllegalArgumentException if the installer or any source id is not found. An empty
     * sources array leaves nothing to unpack, so an empty folder is zipped.
     */
    public ActualAssembler(EntityManager entityManager, Long id, Long[] sources)
        {
        AssembledInstaller assembledInstaller = entityManager.find(AssembledInstaller.class, id);
        if (assembledInstaller == null)
            {
            throw new IllegalArgumentException("Cant find distrib with id " + id);
            }

        outFile = new File(assembledInstaller.getFileName());

        sourceApplications = new ArrayList<AssembledApplication>();
        for (Long sourceId : sources)
            {
            AssembledApplication found = entityManager.find(AssembledApplication.class, sourceId);
            if (found == null)
                {
                throw new IllegalArgumentException("Cant find distrib with id " + sourceId);
                }
            sourceApplications.add(found);
            }

        logger.info("Job add distribId:{} {}", id, assembledInstaller);
        // WAITING is replaced by DONE before the merge, so DONE is the status that is merged.
        assembledInstaller.setStatus(AssemblyBean.AssemblyStatus.WAITING);
        // regular assemble application, need to do
        assembledInstaller.setStatus(AssemblyBean.AssemblyStatus.DONE);
        entityManager.merge(assembledInstaller);
        logger.info("Job done {}, status: {}", assembledInstaller, assembledInstaller.getStatus());
        }

    public static void main(String[] args)
        {
        AssemblerConfiguration.setLoggerFile(args[0]);
        logger.info(AssemblerConfiguration.asCommand(args, ActualAssembler.class));
        try
            {
            EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
            helper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager entityManager = helper.getFactory().createEntityManager();
            entityManager.getTransaction().begin();
            // Arguments from index 2 on are source ids: the arguments log.txt 7 3 4 give installer
            // 7 and sources 3 and 4.
            Long[] sourceIds = new Long[args.length - 2];
            for (int i = 2; i < args.length; i++)
                {
                sourceIds[i - 2] = new Long(args[i]);
                }
            ActualAssembler assembler = new ActualAssembler(entityManager, new Long(args[1]), sourceIds);
            assembler.assembly();
            entityManager.getTransaction().commit();
            entityManager.close();
            helper.getFactory().close();
            }
        catch (Exception e)
            {
            logger.error("Cant assembly: ", e);
            // Rethrowing skips the commit and close calls, so nothing the constructor merged is
            // committed.
            throw new RuntimeException(e);
            }
        }

    /**
     * Any Throwable, Errors included, is wrapped in a checked Exception, and the temporary folder
     * is deleted only when packing succeeds.
     */
    public void assembly() throws Exception
        {
        try
            {
            File workDir = IO.createTempDir("assembly", "package");

            logger.info("Unpacking files to folder");
            for (AssembledApplication application : sourceApplications)
                {
                ZipUtils.unZip(new File(application.getFileName()), workDir);
                }

            logger.info("Packing result file");
            ZipUtils.zip(workDir, outFile, 9);

            FileUtils.deleteDirectory(workDir);
            }
        catch (Throwable e)
            {
            throw new Exception(e);
            }
        }
    }
