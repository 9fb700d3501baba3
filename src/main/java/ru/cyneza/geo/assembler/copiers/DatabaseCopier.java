/*
 * Copies the part of a server database that belongs to one branch and its towns into a desktop
 * database under resultDir, then adds advertisement data, a town descriptor file and a version
 * row. The target is finished with either a search index or SQLite sync tables, triggers and
 * indexes. The source and target data sources, factories and entity managers are created lazily
 * and cached in fields that the steps share. Callers set the data source, resultDir and branch
 * (through setBranchId) before copy. copy builds constraints and table descriptors, and
 * internalCopy runs preCopy, then converts each table, then runs postCopy.
 */
package ru.cyneza.geo.assembler.copiers;

import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.ejb.Ejb3Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.pellatec.TownDescriptor;
import ru.cyneza.geo.assembler.copiers.advertisment.AdvertismentCompilationException;
import ru.cyneza.geo.assembler.copiers.advertisment.AdvertismentPositionCompiler;
import ru.cyneza.geo.assembler.copiers.advertisment.AdvertismentStatisitcs;
import ru.cyneza.geo.assembler.copiers.advertisment.JAXBSplashAdvertismentBanners;
import ru.cyneza.geo.assembler.copiers.advertisment.OrganizationSplashBanner;
import ru.cyneza.geo.assembler.copiers.advertisment.PositionStatistics;
import ru.cyneza.geo.assembler.copiers.agglomeration.AgglomerationLoader;
import ru.cyneza.geo.assembler.copiers.agglomeration.AgglomerationModel;
import ru.cyneza.geo.assembler.copiers.descriptor.Constraints;
import ru.cyneza.geo.assembler.copiers.descriptor.ConstraintsBuilder;
import ru.cyneza.geo.assembler.copiers.descriptor.DefaultTableDescriptor;
import ru.cyneza.geo.assembler.copiers.descriptor.DescriptorsBuilder;
import ru.cyneza.geo.assembler.copiers.triggers.SqliteTriggers;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.assembler.utils.DataBaseUtils;
import ru.cyneza.geo.assembler.utils.DatabaseSqlCoverter;
import ru.cyneza.geo.dao.AdvertismentOrderDao;
import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.dao.ejb3.EJB3AdvertismentOrderDao;
import ru.cyneza.geo.dao.ejb3.EJB3GenericDao;
import ru.cyneza.geo.dao.ejb3.EJB3RSBranchDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.VersionData;
import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.search.LuceneInteractor;
import ru.cyneza.utils.IO;

public class DatabaseCopier {

    private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseCopier.class);
    /**
     * Source schema handed to DatabaseSqlCoverter; defaults to "public" unless changed.
     */
    private String schemaFrom = "public";
    private String catalogFrom;
    private DataSource dataSourceFrom;
    private EntityManagerFactory emfFrom;
    private String resultDir;
    private String advertismentPath;
    private DataSource dataSourceTo;
    private Ejb3Configuration configurationTo;
    private EntityManagerFactory emfTo;
    private Date nextUpdateDate;
    private Integer versionNumber;
    private EntityManager emFrom;
    /**
     * True only when getEMFrom created the source manager itself; emClose reads it so a manager
     * injected through setEmFrom is left open for its owner.
     */
    private boolean createEmFrom;
    private Date assemblyDate;
    /**
     * When false, internalCopy stops after preCopy, so the target schema is prepared but no rows
     * are copied and postCopy never runs.
     */
    private boolean assemblyDb = true;
    /**
     * Path of the XML file that addAdvertisment writes advertisement statistics to.
     */
    private String statisitcsFile;
    private RSBranch branch;
    /**
     * Gates addAdvertisment inside postCopy; the town descriptor, version and index steps run
     * regardless.
     */
    private boolean assemblyAdvertisment = true;

    private String getCatalogFrom() {
        return catalogFrom;
    }

    /**
     * Built once from the target data source, which itself needs resultDir, so resultDir must be
     * set before the first call.
     */
    private Ejb3Configuration getConfigurationTo() {
        if (configurationTo == null) {
            configurationTo = DataBaseUtils.createDesktopConfiguration(getDataSourceTo());
        }
        return configurationTo;
    }

    /**
     * Lazily creates the desktop data source inside resultDir and caches it. internalCopy reads
     * the field directly, relying on preCopy having called this getter first.
     */
    public DataSource getDataSourceTo() {
        if (dataSourceTo == null) {
            dataSourceTo = DataBaseUtils.createDesktopDataSource(resultDir);
        }
        return dataSourceTo;
    }

    /**
     * Builds a factory from dataSourceFrom unless one was already injected through setEmfFrom.
     */
    private EntityManagerFactory getEMFFrom() {
        if (emfFrom == null) {
            emfFrom = DataBaseUtils.createServerConfiguration(dataSourceFrom).buildEntityManagerFactory();
        }
        return emfFrom;
    }

    /**
     * Setting createEmFrom here marks the manager as owned by this copier. setBranchId also goes
     * through this method, so the branch lookup may create the manager that copy later reuses.
     */
    private EntityManager getEMFrom() {
        if (emFrom == null) {
            createEmFrom = true;
            emFrom = getEMFFrom().createEntityManager();
        }
        return emFrom;
    }

    /**
     * Closes the source manager only when this copier created it.
     */
    private void emClose() {
        if (createEmFrom) {
            emFrom.close();
        }
    }

    /**
     * Cached after the first build; preCopy calls it before the ALTER TABLE statements on
     * organization and geoobject, and postCopy closes it before the SQLite finishing step.
     */
    public EntityManagerFactory getEMFTo() {
        if (emfTo == null) {
            emfTo = getConfigurationTo().buildEntityManagerFactory();
        }
        return emfTo;
    }

    /**
     * Requires branch to have been loaded through setBranchId, since its id, main town and towns
     * feed the constraints that decide which rows DescriptorsBuilder selects.
     */
    public void copy() {
        LOGGER.info("Init EM from");
        EntityManager entityManager = getEMFrom();
        LOGGER.info("Start construct constraints");
        Constraints constraints = new ConstraintsBuilder().build(branch.getId(), branch.getMainTown().getId(),
                getTowns(), entityManager);
        LOGGER.info("End construct constraints");
        LOGGER.info("Copy datbase");
        internalCopy(new DescriptorsBuilder().build(constraints));
        LOGGER.info("Copy done");
        // Runs after postCopy because the advertisement step still reads through the same source
        // manager.
        emClose();
    }

    /**
     * Set of branch town ids plus the main town id; a duplicate collapses, e.g. towns {3, 5} with
     * main town 5 give {3, 5}.
     */
    private Collection<Long> getTowns() {
        RSBranch branch = getBranch();
        Set<Long> towns = new HashSet<>();
        for (Town town : branch.getTowns()) {
            towns.add(town.getId());
        }
        towns.add(branch.getMainTown().getId());
        return towns;
    }

    /**
     * Tables are converted in descriptor order with one converter whose descriptor is swapped on
     * each pass; preCopy runs even when assemblyDb is false.
     */
    public void internalCopy(List<DefaultTableDescriptor> descriptors) {
        preCopy();
        if (!assemblyDb) {
            return;
        }

        // dataSourceTo is non-null here because preCopy has already gone through getDataSourceTo.
        DatabaseSqlCoverter converter = new DatabaseSqlCoverter(dataSourceTo, dataSourceFrom, getCatalogFrom(),
                schemaFrom);
        LOGGER.info("Copy tables");
        for (DefaultTableDescriptor td : descriptors) {
            LOGGER.info("Process table '" + td.getTableName() + "'");
            converter.setTableDescriptor(td);
            converter.convert();
        }
        postCopy(descriptors);
    }

    /**
     * SQLite targets get a stop-words table and no sequence; other targets get hibernate_sequence
     * seeded from the source. Then the target factory is built, legacy columns are added, and
     * advertisement tables are created with legacy-table support switched on.
     */
    private void preCopy() {
        if (AssemblerConst.INSTANCE.USE_SQLITE) {
            createStopWordsTable();
        } else {
            createHibernateSequence();
        }
        LOGGER.info("Start do empty result schema");
        getEMFTo();
        createLegacyColumnsInOrganizationTable();
        createInfrastructureColumnInGeoobject();
        LOGGER.info("Createing advertisment tables, support legacy tables: true");
        AdvertismentPositionCompiler.createAdvertismentTables(new JdbcTemplate(getDataSourceTo()), true);
    }

    private void createStopWordsTable() {
        JdbcTemplate template = new JdbcTemplate(getDataSourceTo());
        template.update("CREATE TABLE stemmer_stopwords ( id INTEGER PRIMARY KEY, word TEXT, wordform TEXT,  stemmer_name TEXT );");
    }

    /**
     * Adds name, comment and worktime_id columns to the target organization table, which must
     * already exist.
     */
    private void createLegacyColumnsInOrganizationTable() {
        JdbcTemplate template = new JdbcTemplate(getDataSourceTo());
        template.update("alter table organization add column name varchar(255);");
        template.update("alter table organization add column comment varchar(255);");
        template.update("alter table organization add column worktime_id bigint;");
    }

    private void createInfrastructureColumnInGeoobject() {
        JdbcTemplate template = new JdbcTemplate(getDataSourceTo());
        // Adds infrastructure_id to the target geoobject table, which must already exist.
        template.update("alter table geoobject add column infrastructure_id bigint;");
    }

    /**
     * Calling nextval on the source consumes one source value. The target sequence then starts at
     * that number, so ids generated later in the target continue from the point the source had
     * reached.
     */
    private void createHibernateSequence() {
        JdbcTemplate from = new JdbcTemplate(dataSourceFrom);
        JdbcTemplate to = new JdbcTemplate(getDataSourceTo());
        long maxId = from.queryForLong("select nextval('hibernate_sequence')");
        LOGGER.info("Createing hibernate_sequence start at " + maxId);
        to.update("CREATE SEQUENCE hibernate_sequence AS BIGINT START WITH " + maxId);
    }

    /**
     * The advertisement, town descriptor, version and search-index steps run in that order inside
     * one try. A Throwable from any of them is logged and skips the rest of the block, but emTo is
     * still closed. The target factory is then closed before the SQLite step, which works through
     * plain JDBC.
     */
    private void postCopy(List<DefaultTableDescriptor> descriptors) {
        EntityManager emTo = getEMFTo().createEntityManager();
        EntityManager emFrom = getEMFrom();
        try {
            if (assemblyAdvertisment) {
                addAdvertisment(emFrom, emTo, descriptors);
            }
            addTownDescriptor();
            addVersion(emTo);
            if (!AssemblerConst.INSTANCE.USE_SQLITE) {
                createSearchIndex(emTo);
            }
        } catch (Throwable t) {
            LOGGER.error(t.getMessage(), t);
        } finally {
            emTo.close();
        }
        getEMFTo().close();
        if (AssemblerConst.INSTANCE.USE_SQLITE) {
            sqlitePostCopy(descriptors);
        }
    }

    /**
     * Creates the sync bookkeeping tables, stamps LastSynchronization with the current epoch
     * milliseconds, and installs triggers before the indexes are built.
     */
    private void sqlitePostCopy(List<DefaultTableDescriptor> descriptors) {
        JdbcTemplate to = new JdbcTemplate(getDataSourceTo());
        to.update("CREATE TABLE SynchronizeServiceIds (id bigint PRIMARY KEY)");
        to.update("CREATE TABLE LastSynchronization (LastSync bigint PRIMARY KEY)");
        to.update("INSERT INTO LastSynchronization(LastSync) values(?)", System.currentTimeMillis());
        SqliteTriggers.createTriggers(to);
        List<String> createIndexSQL = new ArrayList<>();
        // Indexes are built only for the organization, geoobject and contact descriptors; other
        // tables get none.
        for (DefaultTableDescriptor descriptor : descriptors) {
            if ("organization".equals(descriptor.getTableName()) || "geoobject".equals(descriptor.getTableName())
                    || "contact".equals(descriptor.getTableName())) {
                createIndexSQL.addAll(consturctCreateIndexSql(descriptor));
            }
        }
        // All statements go to the database in a single batch; the array is empty when none of the
        // three tables is among the descriptors.
        String[] statements = createIndexSQL.toArray(new String[0]);
        LOGGER.info("Creating indexes:\n" + StringUtils.join(statements, "\n"));
        to.batchUpdate(statements);
    }

    /**
     * One statement per indexed column, named column_table; e.g. column name on organization gives
     * "create index name_organization on organization(name);".
     */
    private Collection<? extends String> consturctCreateIndexSql(DefaultTableDescriptor descriptor) {
        List<String> createSqlList = new ArrayList<>();
        for (String column : descriptor.getIndexedColumns()) {
            createSqlList.add(new StringBuilder("create index ").append(column).append("_").append(descriptor.getTableName()).append(" on ").append(descriptor.getTableName()).append("(").append(column).append(");").toString());
        }
        return createSqlList;
    }

    /**
     * Writes the Lucene index into resultDir/search-index while a transaction is open on the
     * target manager.
     */
    private void createSearchIndex(final EntityManager emTo) {
        emTo.getTransaction().begin();
        GenericDao genericDao = new EJB3GenericDao(emTo);
        LuceneInteractor luceneInteractor = new LuceneInteractor(FilenameUtils.concat(resultDir, "search-index"));
        luceneInteractor.createIndex(genericDao);
        emTo.getTransaction().commit();
    }

    /**
     * Persists a single VersionData row carrying nextUpdateDate and versionNumber in its own
     * transaction.
     */
    private void addVersion(final EntityManager emTo) {
        emTo.getTransaction().begin();
        VersionData versionData = new VersionData();
        versionData.setNextUpdateDate(nextUpdateDate);
        versionData.setVersionNumber(versionNumber);
        emTo.persist(versionData);
        emTo.getTransaction().commit();
    }

    /**
     * Compiles the active advertisement orders of organizations present in the target. Files are
     * written under the advertisement path, statistics go to the statistics file, and a splash
     * banner config is saved at the end.
     */
    private void addAdvertisment(final EntityManager emFrom, final EntityManager emTo,
                                 final List<DefaultTableDescriptor> descriptors) {

        LOGGER.info("Start compile advertisment. Assembly date: {}", assemblyDate);

        // The instance initializer creates the advertisement directory once, when the saver is
        // constructed, so later saves can write into it.
        AdvertismentPosition.FileSaver fileSaver = new AdvertismentPosition.FileSaver() {
            {
                File dstDir = new File(getAdvertismentPath());
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }
            }

            @Override
            public String saveFile(byte[] file) {
                // Unnamed files get a generated name with prefix rs and suffix .bin in the
                // advertisement directory.
                return innerSave(file, IO.generateTempFile(getAdvertismentPath(), "rs", ".bin"));
            }

            @Override
            public String saveFile(byte[] file, String name) {
                return innerSave(file, new File(getAdvertismentPath(), name));
            }

            // Returns only the file name, not its path. It returns null when the bytes are null or
            // when writing fails, and the failure is logged rather than thrown.
            private String innerSave(byte[] file, File output) {
                if (file == null) {
                    LOGGER.warn("No file in advertisment, save is rejected");
                    return null;
                }
                OutputStream out = null;
                InputStream in = null;
                try {
                    LOGGER.debug("Save file: {}", output);
                    out = new FileOutputStream(output);
                    in = new ByteArrayInputStream(file);
                    IOUtils.copy(in, out);
                    return output.getName();
                } catch (IOException e) {
                    LOGGER.error("Cant save file. E: {}", e.getMessage());
                    LOGGER.debug("Exception: ", e);
                } finally {
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                }
                return null;
            }
        };

        AdvertismentPositionCompiler positionCompiler = new AdvertismentPositionCompiler(fileSaver, emTo, new JdbcTemplate(
                getDataSourceTo()),
                true, descriptors);

        List<OrganizationSplashBanner> splashBanners = new ArrayList<>();
        try {
            // A source transaction is begun and later committed here only when none is active,
            // leaving a caller's transaction untouched.
            boolean shouldControlTransaction = !emFrom.getTransaction().isActive();
            if (shouldControlTransaction) {
                emFrom.getTransaction().begin();
            }
            List<AdvertismentStatisitcs> statisticsList = new ArrayList<>();
            AdvertismentOrderDao advDao = new EJB3AdvertismentOrderDao(emFrom);
            List<AdvertismentOrder> orders;

            // This global flag is separate from the assemblyAdvertisment field; when it is off the
            // order list is empty, yet an empty statistics file and splash config are still
            // written.
            if (AssemblerConst.INSTANCE.isAssemblyAdvertisment()) {
                orders = advDao.getActive(assemblyDate);
            } else {
                orders = new ArrayList<>();
            }

            dumpActiveOrdersInfoToLogger(orders);
            List<AdvertismentCompilationException> problems = new ArrayList<>();
            for (AdvertismentOrder order : orders) {
                try {

                    Long orgId = order.getOrganization().getId();
                    // Orders whose organization was not copied into the target are skipped.
                    Organization organization = emTo.find(Organization.class, orgId);
                    if (organization == null) {
                        LOGGER.info("Skipping advertisment order with id#" + order.getId() + ", cause organization is not assembled");
                        continue;
                    }

                    LOGGER.info("Compile advertisment: {} for organization: {}", dumpOrderToString(order),
                            organization.getId() + " '" + organization.getAbstractOrganization().getFullName() + "'");

                    // Per organization the compiler goes begin, compile each position,
                    // buildSplashBanner, commit. A failing position is recorded but commit is
                    // still attempted, and a failing commit is recorded and rolled back.
                    positionCompiler.begin(organization);
                    List<AdvertismentPosition> positions = advDao.getOrderPositions(order,
                            AdvertismentPositionCompiler.ADVERTISMENT_POSITION_CLASSES);
                    for (AdvertismentPosition position : positions) {
                        try {
                            LOGGER.info("Compile positon: {}", position);
                            positionCompiler.compile(organization, position);
                        } catch (Throwable e) {
                            LOGGER.error("Unable to compile advertismentPosition, for organization$" + organization.getId() + " poistion$"
                                    + position.getClass().getCanonicalName() + ":" + position.getId());
                            problems.add(new AdvertismentCompilationException(e, organization, order, position));
                        }
                    }
                    OrganizationSplashBanner splashBanner = positionCompiler.buildSplashBanner();
                    if (splashBanner != null) {
                        splashBanners.add(splashBanner);
                    }
                    try {
                        AdvertismentStatisitcs statistics = positionCompiler.commit();
                        // Empty statistics are dropped, so only organizations with compiled data
                        // appear in the file.
                        if (!statistics.isEmpty()) {
                            statisticsList.add(statistics);
                        }
                    } catch (Throwable e) {
                        LOGGER.error("Unable to commit advertisment transaction, cause: " + e.getMessage());
                        problems.add(new AdvertismentCompilationException(e, organization, order));
                        positionCompiler.rollback();
                    }
                } catch (Throwable e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
            positionCompiler.close();
            // Problems are reported together after the loop rather than as they occur.
            if (problems.size() > 0) {
                LOGGER.error("Have problems while compiling advertisments: ");
                for (AdvertismentCompilationException e : problems) {
                    LOGGER.error(e.problem());
                }
            }
            if (shouldControlTransaction) {
                emFrom.getTransaction().commit();
            }

            // Aliases give the XML elements short names instead of fully qualified class names.
            XStream xStream = new XStream();
            xStream.alias("AdvertismentStatisitcs", AdvertismentStatisitcs.class);
            xStream.alias("PositionStatistics", PositionStatistics.class);

            xStream.toXML(statisticsList, new FileOutputStream(getStatisticsFile()));
        } catch (Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
        // The config is encoded with the platform default charset and saved as splash-config.xml
        // in the advertisement directory.
        String splashConfig = JAXBSplashAdvertismentBanners.createConfig(splashBanners);
        fileSaver.saveFile(splashConfig.getBytes(), "splash-config.xml");
    }

    private void dumpActiveOrdersInfoToLogger(List<AdvertismentOrder> orders) {
        LOGGER.info("------------>> ACTIVE ADVERTISMENT ORDERS ON DATE '" + assemblyDate + "'");
        for (AdvertismentOrder order : orders) {
            StringBuilder orderInfo = new StringBuilder();
            orderInfo.append("\t").append(dumpOrderToString(order));
            LOGGER.info(orderInfo.toString());
        }
        LOGGER.info("------------");
    }

    /**
     * Renders an order as id#, status#, startAt# and endAt# fields separated by spaces, used by
     * both the active-order dump and the per-order log line.
     */
    private String dumpOrderToString(AdvertismentOrder order) {
        return new StringBuilder()
                .append("id#").append(order.getId())
                .append(" ")
                .append("status#").append(order.getStatus())
                .append(" ")
                .append("startAt#").append(order.getStartAt())
                .append(" ")
                .append("endAt#").append(order.getEndAt()).toString();
    }

    private String getStatisticsFile() {
        return statisitcsFile;
    }

    /**
     * Titles use the Russian locale with a month-year pattern, giving the branch name followed by
     * the Russian month name and year. nextUpdateDate and versionNumber must be set, since both
     * are dereferenced. A failed write of town.bin is logged, not thrown.
     */
    private void addTownDescriptor() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM - yyyy", new Locale("ru"));
        TownDescriptor townDescriptor = new TownDescriptor();
        townDescriptor.setTitle(getBranch().getName() + ", " + dateFormat.format(assemblyDate));
        townDescriptor.setTownId(branch.getMainTown().getId());
        townDescriptor.setDescription("Версия от " + dateFormat.format(assemblyDate));
        townDescriptor.setTownName(getBranch().getName());
        townDescriptor.setNextUpdateDate(nextUpdateDate.getTime());
        townDescriptor.setVersion(versionNumber.toString());

        // Agglomerations of the branch are read from the source and sorted. The main index is
        // found by matching a model built from the main town name, and indexOf yields -1 when no
        // entry matches.
        List<AgglomerationModel> agglomerations = new AgglomerationLoader(new JdbcTemplate(dataSourceFrom), getBranch().getId()).load();
        Collections.sort(agglomerations, new AgglomerationModel.AgglomerationModelComporator());
        townDescriptor.setMainAgglomerationIndex(agglomerations.indexOf(new AgglomerationModel(getBranch().getMainTown().getName())));
        townDescriptor.setDescriptorVersion(1);

        townDescriptor.setAgglomerations(agglomerations);
        try {
            townDescriptor.saveToFile(new File(resultDir, "town.bin"));
        } catch (Throwable e) {
            LOGGER.error("Unable to write town descriptor in " + new File(resultDir, "town.bin"), e);
        }
    }

    /**
     * Moves an existing file or directory aside to a uniquely named .old sibling and does nothing
     * when the path is absent. A bare name such as "db" has no parent and raises a
     * RuntimeException, and IO errors are rethrown wrapped.
     */
    public static void backupDatabase(String databaseFilePath) {
        File dbFile = new File(databaseFilePath);
        if (dbFile.exists()) {
            String parentDir = dbFile.getParent();
            if (StringUtils.isEmpty(parentDir)) {
                throw new RuntimeException("Can`t build project product in root directory");
            }
            File copyTo = IO.generateTempFile(parentDir, dbFile.getName(), ".old");

            try {
                if (dbFile.isDirectory()) {
                    FileUtils.moveDirectory(dbFile, copyTo);
                } else {
                    FileUtils.moveFile(dbFile, copyTo);
                }
                dbFile.delete();
            } catch (IOException e) {
                throw new RuntimeException("Can`t backup directory " + databaseFilePath, e);
            }
        }
    }

    /**
     * Defaults to resultDir/resource on first use, e.g. resultDir /out gives /out/resource, so
     * resultDir must be set before this is first called.
     */
    public String getAdvertismentPath() {
        if (advertismentPath == null) {
            advertismentPath = FilenameUtils.concat(resultDir, "resource");
        }
        return advertismentPath;
    }

    public void setStatisitcsFile(String statisitcsFile) {
        this.statisitcsFile = statisitcsFile;
    }

    public void setResultDir(String resultDir) {
        this.resultDir = resultDir;
    }

    public void setDataSourceFrom(DataSource dataSourceFrom) {
        this.dataSourceFrom = dataSourceFrom;
    }

    public void setEmfFrom(EntityManagerFactory emfFrom) {
        this.emfFrom = emfFrom;
    }

    public void setEmFrom(EntityManager emFrom) {
        this.emFrom = emFrom;
    }

    public Date getNextUpdateDate() {
        return nextUpdateDate;
    }

    public void setNextUpdateDate(Date nextUpdateDate) {
        this.nextUpdateDate = nextUpdateDate;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setCatalogFrom(String catalogFrom) {
        this.catalogFrom = catalogFrom;
    }

    public Date getAssemblyDate() {
        return assemblyDate;
    }

    public void setAssemblyDate(Date assemblyDate) {
        this.assemblyDate = assemblyDate;
    }

    public void setAssemblyDb(boolean assemblyDb) {
        this.assemblyDb = assemblyDb;
    }

    /**
     * Loads the branch at once through the source manager, so the source data source or factory
     * must be set before this call; it may create the manager that emClose later closes.
     */
    public void setBranchId(Long branchId) {
        EJB3RSBranchDao dao = new EJB3RSBranchDao(getEMFrom());
        branch = dao.findById(branchId);
    }

    private RSBranch getBranch() {
        return branch;
    }

    public void setAssemblyAdvertisment(boolean assembly) {
        this.assemblyAdvertisment = assembly;
    }
}
