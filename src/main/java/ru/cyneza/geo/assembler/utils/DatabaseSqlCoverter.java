/*
 * Copies one table from the server database into the desktop database, following the table
 * descriptor. convert first lets a ConstraintsSqlDescriptor load its id set from the server. A
 * CreateTableDescriptor instead creates its own table, and then no rows are copied. Otherwise copy
 * reads the whole table with select *, creates the target table from the source column types if it
 * is missing, and inserts in batches the columns both sides share, minus excluded ones, keeping
 * only rows whose constraint field is in the id set. All inserts for the table run in one
 * transaction, which is committed at the end or rolled back on failure.
 */
package ru.cyneza.geo.assembler.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.postgresql.util.PGobject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;

import ru.cyneza.geo.assembler.copiers.descriptor.ConstraintsSqlDescriptor;
import ru.cyneza.geo.assembler.copiers.descriptor.CreateTableDescriptor;
import ru.cyneza.geo.assembler.copiers.descriptor.DefaultTableDescriptor;

/**
 * Переносит строки одной таблицы из базы сервера в настольную базу по описателю таблицы:
 * только строки, чьё поле ограничения входит в набор идентификаторов, только общие столбцы без
 * исключённых. Таблицу, которой нет в настольной базе, создаёт по столбцам сервера.
 */
public class DatabaseSqlCoverter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseSqlCoverter.class);
    /**
     * Used both as the fetch size of the source query and as the number of rows sent per
     * executeBatch.
     */
    private static final int BATCH_SIZE = 500;
    /**
     * Longest declared length for which columnType still uses varchar; longer or unknown lengths
     * get a large text type.
     */
    private static final int MAX_VARCHAR = 32672;

    private final DataSource dataSourceTo;
    private final DataSource dataSourceFrom;
    private final String catalogFrom;
    private final String schemaFrom;
    /**
     * Must be set before convert; calling the setter again lets one instance copy another table.
     */
    private DefaultTableDescriptor tableDescriptor;

    public DatabaseSqlCoverter(DataSource dataSourceTo, DataSource dataSourceFrom, String catalogFrom, String schemaFrom) {
        this.dataSourceTo = dataSourceTo;
        this.dataSourceFrom = dataSourceFrom;
        this.catalogFrom = catalogFrom;
        this.schemaFrom = schemaFrom;
    }

    public void setTableDescriptor(DefaultTableDescriptor tableDescriptor) {
        this.tableDescriptor = tableDescriptor;
    }

    public void convert() {
        // Constraints are loaded from the server before anything else, so getConstraints in copy
        // already sees the ids.
        if (tableDescriptor instanceof ConstraintsSqlDescriptor) {
            ((ConstraintsSqlDescriptor) tableDescriptor).queryConstraints(new JdbcTemplate(dataSourceFrom));
        }
        // A descriptor that creates its own table skips the row copy entirely.
        if (tableDescriptor instanceof CreateTableDescriptor) {
            ((CreateTableDescriptor) tableDescriptor).createTable(new JdbcTemplate(dataSourceTo));
            return;
        }
        // DataSourceUtils hands out a connection already bound to a Spring transaction if one
        // exists, and releaseConnection leaves such a connection open.
        Connection from = DataSourceUtils.getConnection(dataSourceFrom);
        Connection to = DataSourceUtils.getConnection(dataSourceTo);
        try {
            copy(from, to);
        } catch (SQLException e) {
            // SQL errors become unchecked exceptions with the table name in the message.
            throw new IllegalStateException("Cant copy table " + tableDescriptor.getTableName() + ": " + e.getMessage(), e);
        } finally {
            DataSourceUtils.releaseConnection(from, dataSourceFrom);
            DataSourceUtils.releaseConnection(to, dataSourceTo);
        }
    }

    private void copy(Connection from, Connection to) throws SQLException {
        String table = tableDescriptor.getTableName();
        // The table is checked through metadata first, so a table missing on the server is logged
        // and skipped instead of making the select fail.
        if (!sourceTableExists(from, table)) {
            LOGGER.warn("No table '{}' in server database, skipped", table);
            return;
        }
        Statement select = from.createStatement();
        // Asks the driver to fetch 500 rows at a time rather than the whole result at once.
        select.setFetchSize(BATCH_SIZE);
        ResultSet rows = select.executeQuery("select * from " + schemaFrom + "." + table);
        try {
            ResultSetMetaData source = rows.getMetaData();
            Map<String, Integer> target = targetColumns(to, table);
            // null means the probe select on the desktop table failed, which is taken as the table
            // not existing. After createTable the column map is read again, so its JDBC types come
            // from the desktop database.
            if (target == null) {
                createTable(to, table, source);
                target = targetColumns(to, table);
            }
            // Names are compared in lower case on both sides; for example, a source column ORG_ID
            // matches a target org_id, and an excluded "Org_Id" removes it.
            Set<String> excluded = lower(tableDescriptor.getExcludedColumns());
            List<Integer> sourceIndexes = new ArrayList<Integer>();
            List<String> names = new ArrayList<String>();
            for (int i = 1; i <= source.getColumnCount(); i++) {
                String name = source.getColumnName(i).toLowerCase();
                // Example: source (id, name, geom), target (id, name) and excluded {name} keep
                // only id, giving "insert into t (id) values (?)".
                if (target.containsKey(name) && !excluded.contains(name)) {
                    sourceIndexes.add(i);
                    names.add(name);
                }
            }
            String constraintField = tableDescriptor.getConstraintField();
            Set<Long> constraints = tableDescriptor.getConstraints();
            // repeat gives one placeholder per column; three names give "?, ?, ?".
            String insert = "insert into " + table + " (" + StringUtils.join(names, ", ") + ") values ("
                    + StringUtils.repeat("?", ", ", names.size()) + ")";
            boolean autoCommit = to.getAutoCommit();
            // Autocommit is turned off so the whole table goes in as one transaction; the previous
            // setting is restored in the finally block.
            to.setAutoCommit(false);
            PreparedStatement statement = to.prepareStatement(insert);
            int count = 0;
            boolean committed = false;
            try {
                while (rows.next()) {
                    if (constraintField != null) {
                        long id = rows.getLong(constraintField);
                        // A row is skipped when its constraint value is SQL NULL, when the
                        // descriptor has no id set, or when the id is not in the set. With no
                        // constraint field, every row is copied. Skipped rows are not counted.
                        if (rows.wasNull() || constraints == null || !constraints.contains(id)) {
                            continue;
                        }
                    }
                    for (int i = 0; i < names.size(); i++) {
                        Object value = value(rows.getObject(sourceIndexes.get(i)));
                        if (value == null) {
                            // setNull needs a JDBC type, and it is taken from the target column
                            // because a null source value carries none.
                            statement.setNull(i + 1, target.get(names.get(i)));
                        } else {
                            statement.setObject(i + 1, value);
                        }
                    }
                    statement.addBatch();
                    // Flushes after every 500th row (500, 1000 and so on), and the executeBatch
                    // after the loop sends the rest; 1234 rows, for example, go out as 500, 500
                    // and 234.
                    if (++count % BATCH_SIZE == 0) {
                        statement.executeBatch();
                    }
                }
                statement.executeBatch();
                to.commit();
                committed = true;
            } finally {
                statement.close();
                if (!committed) {
                    // committed is still false only when a step above threw; this table's inserts
                    // are then undone before the exception propagates.
                    to.rollback();
                }
                to.setAutoCommit(autoCommit);
            }
            // count holds the rows actually inserted, not the rows read.
            LOGGER.info("Table '{}': {} rows", table, count);
        } finally {
            rows.close();
            select.close();
        }
    }

    private Object value(Object value) {
        // PostgreSQL values of types the driver has no Java class for arrive as PGobject, and
        // their text form is inserted instead.
        if (value instanceof PGobject) {
            return ((PGobject) value).getValue();
        }
        // Booleans become 1 or 0 for SQLite, while Derby receives the Boolean unchanged.
        if (value instanceof Boolean && AssemblerConst.INSTANCE.USE_SQLITE) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    private boolean sourceTableExists(Connection from, String table) throws SQLException {
        DatabaseMetaData metaData = from.getMetaData();
        // The name is lowered because PostgreSQL stores unquoted names in lower case and the
        // metadata lookup is case-sensitive; OrgTable, for example, is looked up as orgtable.
        ResultSet tables = metaData.getTables(catalogFrom, schemaFrom, table.toLowerCase(), null);
        try {
            return tables.next();
        } finally {
            tables.close();
        }
    }

    /**
     * Столбцы таблицы настольной базы (имя в нижнем регистре - тип JDBC) или null, если таблицы
     * нет.
     */
    private Map<String, Integer> targetColumns(Connection to, String table) {
        Statement statement = null;
        try {
            statement = to.createStatement();
            // "where 1=0" returns no rows but still provides the column metadata.
            ResultSet rs = statement.executeQuery("select * from " + table + " where 1=0");
            ResultSetMetaData metaData = rs.getMetaData();
            Map<String, Integer> columns = new HashMap<String, Integer>();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                columns.put(metaData.getColumnName(i).toLowerCase(), metaData.getColumnType(i));
            }
            rs.close();
            return columns;
        } catch (SQLException e) {
            // Any SQL error, including a missing table, is reported as null.
            return null;
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                // A failed close is only logged, so it does not replace the result or the original
                // outcome.
                LOGGER.debug(e.getMessage(), e);
            }
        }
    }

    private void createTable(Connection to, String table, ResultSetMetaData source) throws SQLException {
        List<String> columns = new ArrayList<String>();
        for (int i = 1; i <= source.getColumnCount(); i++) {
            // Every source column is created, including excluded ones, with its name lowered; for
            // example, ID of type BIGINT becomes "id bigint".
            columns.add(source.getColumnName(i).toLowerCase() + " " + columnType(source, i));
        }
        String sql = "create table " + table + " (" + StringUtils.join(columns, ", ") + ")";
        LOGGER.info("Creating table: {}", sql);
        Statement statement = to.createStatement();
        try {
            statement.executeUpdate(sql);
        } finally {
            statement.close();
        }
        // When autocommit is off, the DDL is committed so the new table is in place before
        // targetColumns reads it again.
        if (!to.getAutoCommit()) {
            to.commit();
        }
    }

    private String columnType(ResultSetMetaData source, int column) throws SQLException {
        switch (source.getColumnType(column)) {
            case Types.BIGINT:
                return "bigint";
            case Types.INTEGER:
                return "integer";
            case Types.SMALLINT:
            case Types.TINYINT:
                return "smallint";
            case Types.BIT:
            case Types.BOOLEAN:
                return "boolean";
            case Types.REAL:
            case Types.FLOAT:
                return "real";
            case Types.DOUBLE:
            // NUMERIC and DECIMAL are stored as double, so exact decimal values become floating
            // point.
            case Types.NUMERIC:
            case Types.DECIMAL:
                return "double";
            case Types.DATE:
                return "date";
            case Types.TIME:
                return "time";
            case Types.TIMESTAMP:
                return "timestamp";
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return "blob";
            default:
                // Other types, such as character types and any type not listed, use the declared
                // length: precision 100 gives varchar(100), while 0 or anything above MAX_VARCHAR
                // gives text on SQLite and clob on Derby.
                int length = source.getPrecision(column);
                if (length > 0 && length <= MAX_VARCHAR) {
                    return "varchar(" + length + ")";
                }
                return AssemblerConst.INSTANCE.USE_SQLITE ? "text" : "clob";
        }
    }

    private static Set<String> lower(Set<String> names) {
        // Returns a lower-cased copy and leaves the caller's set unchanged.
        Set<String> result = new java.util.HashSet<String>();
        for (String name : names) {
            result.add(name.toLowerCase());
        }
        return result;
    }
}
