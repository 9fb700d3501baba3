/*
 * Builds a desktop update package for one assembled-application record. The constructor loads the
 * record, links its database and geometry into a work directory, reads settings through initialize
 * and marks the record DONE. assembly() unpacks the sources jar, moves the linked town data into a
 * fresh temp tree, packs that tree into update.tar.lzma, and zips the archive inside the unpacked
 * updater as the result file. The fields set by initialize and the constructor are shared state
 * that assembly() reads, so assembly() must run only on a fully constructed instance.
 */
package ru.cyneza.geo.assembler.assemblers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.linkers.GeometryDbLinkerAssembler;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.models.assembler.AssembledApplication;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.I18NUtils;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.LZMAUtils;
import ru.cyneza.utils.ZipUtils;

public class UpdateAssembler {

  private static final Logger logger = LoggerFactory.getLogger(UpdateAssembler.class);

  private File sources;
  private File base;
  private File update;
  private File resultFile;
  
  private File mainDir;

  private Properties properties;
  
  private String townName;

  /**
   * Main town of the record's branch; assembly() passes it to DesktopAssembler.writeTown.
   */
  private Town town;
  
  /**
   * An unknown id raises IllegalArgumentException before any work. Any failure in linking or
   * initialize is logged and rethrown as IllegalStateException.
   */
  public UpdateAssembler(DataSource dataSource, EntityManager entityManager, File sources, File update, Long id) {
    
    AssembledApplication assembledApplication = entityManager.find(AssembledApplication.class, id);
    if (assembledApplication == null) {
      throw new IllegalArgumentException("Cant find distrib with id " + id);
    }
    logger.info("Job add distribId:{} {}", id, assembledApplication);
    assembledApplication.setStatus(AssemblyBean.AssemblyStatus.WAITING);
    town = assembledApplication.getAssembledGeometry().getBranch().getMainTown();
    // The English town name becomes the directory name under var/towns in assembly().
    townName = I18NUtils.townEnglishName(town.getName());
    try {
      File workDir = new GeometryDbLinkerAssembler(dataSource, entityManager
          , assembledApplication.getAssembledDatabase().getFileName()
          , assembledApplication.getAssembledGeometry().getFileName()
          , assembledApplication.getBranch()).link();
      
      // Runs only if linking succeeds. Otherwise the exception is logged and rethrown.
      initialize(sources, workDir, update, new File(assembledApplication.getFileName()));
    } catch (Exception e) {
      logger.error("Job fail: " + e.getMessage());
      throw new IllegalStateException(e);
    }
    // DONE is set and merged only when linking and initialize succeeded.
    assembledApplication.setStatus(AssemblyBean.AssemblyStatus.DONE);
    entityManager.merge(assembledApplication);
    logger.info("Job done {}, status: {}", assembledApplication, assembledApplication.getStatus());
  }

  /**
   * @param sources - jar-архив исходников
   * @param base - директория объединенной базы
   * @throws Exception
   */
  public void initialize(File sources, File base, File update, File resultFile) throws Exception {
    properties = new Properties();
    properties.load(new FileInputStream("desktop-assembler.properties"));
    
    this.sources = sources;
    this.base = base;
    this.update = update;
    this.resultFile = resultFile;
    mainDir = new File(properties.getProperty("assembler.main.dir"));
    if (!mainDir.exists()) {
      throw new Exception("Main directory doesn`t exsist " + mainDir.toString());
    }
  }

  /**
   * Arguments are, in order: log file, sources jar, updater zip and the application id. Commit and
   * close run only after assembly() returns. On any exception they are skipped, and the error is
   * logged and rethrown as RuntimeException.
   */
  public static void main(String[] args) {
    AssemblerConfiguration.setLoggerFile(args[0]);
    logger.info(AssemblerConfiguration.asCommand(args, UpdateAssembler.class));
    
    try {
      EntityManagerFactoryHelper helper =  new EntityManagerFactoryHelper();
      helper.initializeFromPropertiesFile("desktop-assembler.properties");
      EntityManager entityManager = helper.getFactory().createEntityManager();
      entityManager.getTransaction().begin();
      new UpdateAssembler(helper.getDataSource(), entityManager, new File(args[1]), new File(args[2]), new Long(args[3])).assembly();
      entityManager.getTransaction().commit();
      entityManager.close();
      helper.getFactory().close();
    } catch (Exception e) {
      logger.error("Cant assembly: ", e);
      throw new RuntimeException(e);
    }
  }

  public File assembly() throws Exception {
    try {
      File workDir = IO.createTempDir("assembly", "update");
      
      File jardir = new File(workDir, "4geo-jar");
      
      File basedir = new File(workDir, "var");
      // Resolves to workDir/var/towns/<townName>, where the linked base is moved.
      File townDir = new File(new File(basedir, "towns"), townName);
      File advBaseDir = new File(townDir, "resource");
      
      File stylesBase = new File(townDir, "styles.bin");
      File layersBase = new File(townDir, "layers.bin");
      File gdBase = new File(townDir, "geometries.bin");
      
      File geoUpdateDir = new File(workDir, "geo-update");
      File updateArchive = new File(workDir, "update.tar.lzma");
      
      logger.info("Assembler work dir: " + workDir);

      /*
       *    unzip 4geo.jar
       */
      logger.info("Unpacking sources to {}", jardir);
      ZipUtils.unZip(sources, jardir);
      DesktopAssembler.writeTown(town, jardir);
      /*
       *    move base
       */
      logger.info("Moving database to {}", basedir);
      // Must run before the resource and .bin steps, because their paths all live under townDir.
      // The temp workDir is new, so townDir does not exist yet and the move can create it.
      FileUtils.moveDirectory(new File(base, "var"), townDir);
      // Main-directory contents are merged on top of workDir after the town data is in place.
      FileUtils.copyDirectory(mainDir, workDir);
      /*
       *    pack advertisment
       */
      townDir.mkdirs();
      logger.info("Pack advertisment to jar");
      ZipUtils.zip(advBaseDir, new File(townDir, "advertisment.zip"), 0);
      // Only the zipped copy of the resource directory stays in the package.
      FileUtils.deleteDirectory(advBaseDir);

      /*
       *    move core files
       */
      logger.info("Copy base to var");
      
      logger.info("Move core files");
      // The three core files move from the town directory up to var, beside the towns directory.
      FileUtils.moveFile(stylesBase, new File(basedir, "styles.bin"));
      FileUtils.moveFile(layersBase, new File(basedir, "layers.bin"));
      FileUtils.moveFile(gdBase, new File(basedir, "geometries.bin"));

      /*
       *    zip to lzma
       */
      logger.info("Creating update.tar.lzma");
      // workDir.listFiles() is evaluated before pack writes update.tar.lzma. So the archive does
      // not include itself, and geo-update does not exist yet to be included.
      LZMAUtils.pack(updateArchive, workDir, workDir.listFiles());
      
      /*
       *  unzip updater zip archive
       */
      logger.info("Unpacking updater");
      // The updater is unpacked only after packing, which keeps it out of update.tar.lzma.
      ZipUtils.unZip(update, geoUpdateDir);
      
      /*
       *  add update.tar.lzma to updater
       */
      logger.info("Assembling update.jar");
      FileUtils.moveFile(updateArchive, new File(geoUpdateDir, "update.tar.lzma"));

      /*
       *    zip updater with archive into result file
       */
      ZipUtils.zip(geoUpdateDir, resultFile, 9);
      logger.info("Delete temp directory");
      
      logger.info("Job done");
      return resultFile;
    } catch (Throwable throwable) {
      // Every Throwable, Errors included, is wrapped in a checked Exception.
      throw new Exception(throwable);
    }
  }


}
