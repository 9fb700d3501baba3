/*
 * Builds the zipped geometry file for one AssembledGeometry record. main takes the log file and
 * record id from the front of the arguments and parses the rest into GeometryAssemblerBounds.
 * assembly(id) loads the record and reads its branch's bounds from the rsbranch table as WKB. It
 * attaches the bounds to the branch, hands the branch to the bounds object and runs
 * GeometryCopierV2 to write gis.geometry.bin. The result directory is then zipped, copied to the
 * record's file name and marked DONE. All of this runs in one transaction, which main commits in a
 * finally block.
 */
package ru.cyneza.geo.assembler.assemblers;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;

import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.postgis.jts.JtsBinaryParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import ru.cyneza.geo.assembler.copiers.GeometryAssemblerBounds;
import ru.cyneza.geo.assembler.copiers.GeometryCopierV2;
import ru.cyneza.geo.assembler.utils.AssemblerConfiguration;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.assembler.AssembledGeometry;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

public class GeometryAssembler {

    private static final Logger logger = LoggerFactory.getLogger(GeometryAssembler.class);

    /**
     * One EntityManager both loads the record and serves as the copier's source, so the record's
     * changes and the copy share its persistence context.
     */
    private final EntityManager serverEntityManager;
    private final DataSource serverDataSource;
    private final GeometryAssemblerBounds bounds;

    public GeometryAssembler(EntityManager serverEntityManager, DataSource serverDataSource, GeometryAssemblerBounds bounds) {
        this.serverEntityManager = serverEntityManager;
        this.serverDataSource = serverDataSource;
        this.bounds = bounds;
    }

    public void assembly(Long distribId) throws Exception {
        AssembledGeometry assembledGeometry = serverEntityManager.find(AssembledGeometry.class, distribId);

        if (assembledGeometry == null)
            throw new IllegalArgumentException("Cant find distrib with id " + distribId);

        logger.info("Job add distribId:{} {}", distribId, assembledGeometry);

        // The entity is managed, so this status is written at commit even if assembly fails later;
        // main commits in a finally block.
        assembledGeometry.setStatus(AssemblyBean.AssemblyStatus.WAITING);

        DataSource dataSource = getDataSourceFrom();

        // A temp name used as a directory; it comes into being when mkdirs creates the child
        // below.
        File tempDir = IO.generateTempFile("rs-distrib-", "");
        logger.debug("Work directory {}", tempDir.getCanonicalPath());

        File resultDir = new File(tempDir, "result-dir");
        resultDir.mkdirs();

        File geometryFile = new File(resultDir, "gis.geometry.bin");

        RSBranch branch = assembledGeometry.getBranch();

        // Must run before the branch is handed to bounds and the copier, so that the branch
        // carries its stored bounds.
        loadBoundsToBranch(dataSource, branch);

        bounds.setBranch(branch);

        assemblyGeometry(serverEntityManager, bounds, dataSource, geometryFile);

        File resultFile = new File(tempDir, "result-file");
        // The whole result directory is zipped, so the output holds gis.geometry.bin under that
        // name.
        ZipUtils.zip(resultDir, resultFile);

        FileUtils.copyFile(resultFile, new File(assembledGeometry.getFileName()));
        assembledGeometry.setStatus(AssemblyBean.AssemblyStatus.DONE);
        serverEntityManager.merge(assembledGeometry);
        logger.info("Job done {}, status: {}", assembledGeometry, assembledGeometry.getStatus());

        // Reached only on success, and it ignores deletion errors.
        FileUtils.deleteQuietly(tempDir);
    }

    private void loadBoundsToBranch(DataSource dataSource, RSBranch branch) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

        final JtsBinaryParser jtsBinaryParser = new JtsBinaryParser();

        // asBinary returns WKB for JtsBinaryParser. queryForObject throws if the id matches no row
        // or more than one row.
        String sql = "select asBinary(bounds) as location from rsbranch where id=?";
        Geometry geometry = (Geometry) jdbcTemplate.queryForObject(sql, new Object[]{branch.getId()}, new RowMapper() {
            @Override
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                return jtsBinaryParser.parse(((byte[]) rs.getObject("location")));
            }
        });

        // Only a MultiPolygon is accepted; a plain Polygon, for example, ends in
        // UnsupportedOperationException.
        if (geometry instanceof MultiPolygon) {
            branch.setBounds((MultiPolygon) geometry);
        } else
            throw new UnsupportedOperationException(String.format("Geometry type [%s] not supported as bounds", geometry.getClass().getSimpleName()));
    }

    private DataSource getDataSourceFrom() throws NamingException, Exception {
        // Returns the injected data source unchanged; the geometry query and the copier both read
        // from it.
        DataSource ds = serverDataSource;

        return ds;
    }

    private void assemblyGeometry(EntityManager entityManager, GeometryAssemblerBounds bounds, DataSource dataSource, File geometryFile) {
        // Catalog name and 3D sorting come from the process-wide AssemblerConst singleton; the
        // copier writes into geometryFile.
        GeometryCopierV2 gc = new GeometryCopierV2();
        gc.setResultFile(geometryFile);
        gc.setGeometryDataSource(dataSource);
        gc.setEmFrom(entityManager);
        gc.setCatalogFrom(AssemblerConst.INSTANCE.getServerCatalogName());
        gc.setBounds(bounds);
        gc.setSort3D(AssemblerConst.INSTANCE.isSort3D());
        gc.run();
    }

    public static void main(String[] plainArgs) {
        // A LinkedList lets pop() take arguments from the front in order: log file, record id,
        // then the bounds arguments that remain.
        LinkedList<String> args = new LinkedList<String>(Arrays.asList(plainArgs));

        AssemblerConfiguration.setLoggerFile(args.pop());

        // Logs the full original array, not the list that pop() shortens.
        logger.info(AssemblerConfiguration.asCommand(plainArgs, GeometryAssembler.class));


        try {
            EntityManagerFactoryHelper emFactoryHelper = new EntityManagerFactoryHelper();
            emFactoryHelper.initializeFromPropertiesFile("desktop-assembler.properties");
            EntityManager em = emFactoryHelper.getFactory().createEntityManager();

            em.getTransaction().begin();
            Long distribId;

            // A non-numeric id is caught by the outer handler and rethrown as a RuntimeException.
            distribId = Long.parseLong(args.pop());

            try {
                GeometryAssemblerBounds bounds = new GeometryAssemblerBounds();
                bounds.parse(args);
                GeometryAssembler assembler = new GeometryAssembler(em, emFactoryHelper.getDataSource(), bounds);
                assembler.assembly(distribId);
            } finally {
                // Commits whether or not assembly succeeded; any exception then reaches the outer
                // catch.
                em.getTransaction().commit();
                em.close();
                emFactoryHelper.getFactory().close();
            }
        } catch (Exception e) {
            logger.error("Cant assembly: ", e);
            throw new RuntimeException(e);
        }
    }

}
