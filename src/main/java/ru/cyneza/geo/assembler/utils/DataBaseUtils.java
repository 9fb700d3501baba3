/*
 * Builds the data sources and JPA configurations the assembler uses. createDesktopDataSource opens
 * one shared connection to the file db inside the given folder, as SQLite or embedded Derby
 * depending on AssemblerConst.INSTANCE.USE_SQLITE. For Derby it wraps that connection in DerbySql
 * so that SQL written for SQLite also runs there. createSqliteDesktopConfiguration and
 * createServerConfiguration pass a data source and settings to configure, which loads a named
 * persistence unit. USE_SQLITE is read on each call, so it has to be set before the data source
 * and the configuration are created.
 */
package ru.cyneza.geo.assembler.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.dialect.DerbyTenSevenDialect;
import org.hibernate.dialect.Dialect;
import org.hibernate.ejb.Ejb3Configuration;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import ru.pellatec.sqlite.client.SqliteClientConnection;

/**
 * Базы сборки: настольная база (Derby или SQLite по {@link AssemblerConst#USE_SQLITE}) в файле
 * "db" папки результата, её JPA-конфигурация (единица "desktop") и конфигурация базы сервера
 * (единица "geoserver").
 */
public class DataBaseUtils {

    public static final String DESKTOP_UNIT = "desktop";
    public static final String SERVER_UNIT = "geoserver";
    public static final String DATABASE_NAME = "db";
    /**
     * Пользователь встроенной базы по умолчанию у настольной программы (см. DataSourceManager).
     */
    public static final String DESKTOP_USER = "app";
    public static final String SQLITE_COMMAND = "sqlite3";

    /**
     * Одно соединение на всю сборку: JPA и JDBC сборщика пишут в базу по очереди в одном потоке.
     */
    public static DataSource createDesktopDataSource(String dir) {
        // The database sits under dir with the name db; for example, dir "out" gives the absolute
        // path of out/db.
        String path = new File(dir, DATABASE_NAME).getAbsolutePath();
        // Spring routes the single connection through getCloseSuppressingConnectionProxy, so this
        // override can wrap the Derby connection in DerbySql before Spring adds its
        // close-suppressing layer on top.
        SingleConnectionDataSource dataSource = new SingleConnectionDataSource() {
            @Override
            protected Connection getCloseSuppressingConnectionProxy(Connection target) {
                Connection connection = AssemblerConst.INSTANCE.USE_SQLITE ? target
                        : (Connection) DerbySql.proxy(target, Connection.class);
                return super.getCloseSuppressingConnectionProxy(connection);
            }
        };
        // With close suppression on, Spring calls the override above, and a caller's close()
        // leaves the single connection open, so JPA and JDBC code can keep sharing it.
        dataSource.setSuppressClose(true);
        if (AssemblerConst.INSTANCE.USE_SQLITE) {
            dataSource.setDriverClassName("org.sqlite.JDBC");
            dataSource.setUrl("jdbc:sqlite:" + path);
        } else {
            dataSource.setDriverClassName("org.apache.derby.jdbc.EmbeddedDriver");
            // create=true makes Derby create the database on first connect instead of failing when
            // db does not exist yet.
            dataSource.setUrl("jdbc:derby:" + path + ";create=true");
            dataSource.setUsername(DESKTOP_USER);
        }
        return dataSource;
    }

    /**
     * Конфигурация новой настольной базы: схема создаётся по сущностям.
     */
    public static Ejb3Configuration createDesktopConfiguration(DataSource dataSource) {
        // Always passes createSchema=true, so hbm2ddl runs in update mode and adds any missing
        // tables.
        return createSqliteDesktopConfiguration(dataSource, true);
    }

    /**
     * Конфигурация настольной базы с диалектом по типу базы (SQLite или Derby).
     *
     * @param createSchema создавать недостающие таблицы по сущностям
     */
    public static Ejb3Configuration createSqliteDesktopConfiguration(DataSource dataSource, boolean createSchema) {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("hibernate.connection.datasource", dataSource);
        // The dialect follows the same USE_SQLITE flag as the data source; with a mismatch,
        // Hibernate would generate DDL and SQL for the wrong database.
        settings.put("hibernate.dialect", AssemblerConst.INSTANCE.USE_SQLITE ? SQLiteDialect.class.getName()
                : DerbyDialect.class.getName());
        // update creates missing tables and columns from the entities, while none leaves the
        // existing schema untouched.
        settings.put("hibernate.hbm2ddl.auto", createSchema ? "update" : "none");
        return configure(DESKTOP_UNIT, settings);
    }

    /**
     * Only the data source is overridden; every other setting is left to the geoserver persistence
     * unit.
     */
    public static Ejb3Configuration createServerConfiguration(DataSource dataSource) {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("hibernate.connection.datasource", dataSource);
        return configure(SERVER_UNIT, settings);
    }

    /**
     * Соединение через программу sqlite3 с базой (файлом) db.
     */
    public static SqliteClientConnection createSqliteConnection(File db) throws IOException {
        // The path is made absolute, so the client does not depend on the process working
        // directory.
        return new SqliteClientConnection(SQLITE_COMMAND, db.getAbsolutePath());
    }

    /**
     * SQL сборщика написан для SQLite (";" в конце, тип int2): Derby получает его без ";" и с
     * smallint вместо int2.
     */
    private static class DerbySql implements InvocationHandler {
        private final Object target;

        private DerbySql(Object target) {
            this.target = target;
        }

        static Object proxy(Object target, Class<?> type) {
            // The proxy implements only the given interface, so callers see a plain Connection or
            // Statement and no driver-specific subtype.
            return Proxy.newProxyInstance(DataBaseUtils.class.getClassLoader(), new Class<?>[] {type}, new DerbySql(target));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            // The first argument is rewritten only when it is a String and the method either
            // starts with prepare or execute or is addBatch, which are the methods that take SQL
            // text; executeBatch() has no arguments and passes through unchanged.
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) {
                // Example: "create table t (k INT2);" becomes "create table t (k smallint)". The
                // word boundaries leave a name such as int24 alone, and only a semicolon at the
                // very end, with any trailing whitespace, is removed.
                args[0] = ((String) args[0]).replaceAll("(?i)\\bint2\\b", "smallint").replaceAll(";\\s*$", "");
            }
            try {
                Object result = method.invoke(target, args);
                // Plain Statements are proxied as well, because their SQL arrives later through
                // execute or addBatch. A PreparedStatement already had its SQL rewritten in
                // prepare, so it is returned as it is.
                return result instanceof Statement && !(result instanceof PreparedStatement) ? proxy(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the original SQLException or
                // runtime exception.
                throw e.getTargetException();
            }
        }
    }

    private static Ejb3Configuration configure(String unit, Map<String, Object> settings) {
        Ejb3Configuration configuration = new Ejb3Configuration().configure(unit, settings);
        // A null result, meaning no persistence unit has that name, becomes an exception that
        // names the unit.
        if (configuration == null) {
            throw new IllegalStateException("Persistence unit not found: " + unit);
        }
        return configuration;
    }

    /**
     * Диалект Derby без внешних ключей: сборщик переносит таблицы не в порядке их ссылок (как и в
     * SQLite, где ключи не проверяются).
     */
    public static class DerbyDialect extends DerbyTenSevenDialect {
        @Override
        public boolean hasAlterTable() {
            // With hasAlterTable false, Hibernate's schema tooling issues no ALTER TABLE, so no
            // foreign key constraints are added.
            return false;
        }
    }

    /**
     * Диалект SQLite. Идентификаторы выдаёт {@link SQLiteHibernatePatch} вместо последовательности,
     * поэтому последовательности в базе не создаются.
     */
    public static class SQLiteDialect extends Dialect {

        public SQLiteDialect() {
            // Maps JDBC types to column type names that SQLite accepts and resolves through its
            // type affinity; for example, BINARY, VARBINARY, LONGVARBINARY and BLOB all become
            // blob.
            registerColumnType(Types.BIT, "boolean");
            registerColumnType(Types.BOOLEAN, "boolean");
            registerColumnType(Types.TINYINT, "tinyint");
            registerColumnType(Types.SMALLINT, "smallint");
            registerColumnType(Types.INTEGER, "integer");
            registerColumnType(Types.BIGINT, "bigint");
            registerColumnType(Types.FLOAT, "float");
            registerColumnType(Types.REAL, "real");
            registerColumnType(Types.DOUBLE, "double");
            registerColumnType(Types.NUMERIC, "numeric");
            registerColumnType(Types.DECIMAL, "decimal");
            registerColumnType(Types.CHAR, "char");
            registerColumnType(Types.VARCHAR, "varchar");
            registerColumnType(Types.LONGVARCHAR, "text");
            registerColumnType(Types.DATE, "date");
            registerColumnType(Types.TIME, "time");
            registerColumnType(Types.TIMESTAMP, "timestamp");
            registerColumnType(Types.BINARY, "blob");
            registerColumnType(Types.VARBINARY, "blob");
            registerColumnType(Types.LONGVARBINARY, "blob");
            registerColumnType(Types.BLOB, "blob");
            registerColumnType(Types.CLOB, "text");
        }

        @Override
        public Class<?> getNativeIdentifierGeneratorClass() {
            // Together with supportsSequences, this makes native id generation resolve to
            // SequenceGenerator rather than an identity column.
            return org.hibernate.id.SequenceGenerator.class;
        }

        @Override
        public boolean supportsSequences() {
            return true;
        }

        @Override
        public String getSequenceNextValString(String sequenceName) {
            // не исполняется: генератор пропатчен SQLiteHibernatePatch
            return "select nextval('" + sequenceName + "')";
        }

        @Override
        public String[] getCreateSequenceStrings(String sequenceName) {
            // Empty arrays mean schema creation and schema drop produce no sequence DDL.
            return new String[0];
        }

        @Override
        public String[] getCreateSequenceStrings(String sequenceName, int initialValue, int incrementSize) {
            return new String[0];
        }

        @Override
        public String[] getDropSequenceStrings(String sequenceName) {
            return new String[0];
        }

        @Override
        public boolean hasAlterTable() {
            // As in DerbyDialect, schema tooling issues no ALTER TABLE, so no foreign keys are
            // added.
            return false;
        }

        @Override
        public boolean dropConstraints() {
            // No separate constraint drops are issued before tables are dropped.
            return false;
        }

        @Override
        public String getAddColumnString() {
            // Used when schema update adds a missing column, as in "alter table t add column c
            // integer".
            return "add column";
        }

        @Override
        public String getForUpdateString() {
            // An empty string means a query that asks for a lock gets no FOR UPDATE clause.
            return "";
        }

        @Override
        public boolean supportsLimit() {
            return true;
        }

        @Override
        public boolean bindLimitParametersInReverseOrder() {
            // getLimitString lists the row count before the offset, so Hibernate binds them in
            // that order; with first result 20 and max results 10 it binds 10, then 20.
            return true;
        }

        @Override
        public String getLimitString(String sql, boolean hasOffset) {
            // Example: with an offset, "select * from t" becomes "select * from t limit ? offset
            // ?".
            return sql + (hasOffset ? " limit ? offset ?" : " limit ?");
        }

        @Override
        public boolean supportsIfExistsBeforeTableName() {
            // Lets Hibernate write "drop table if exists t".
            return true;
        }
    }
}
