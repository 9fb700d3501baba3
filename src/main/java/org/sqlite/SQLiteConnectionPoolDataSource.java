/*
 * Hands out pooled and XA connections for a SQLite database by wrapping a freshly opened Conn,
 * built from the data source's URL and configuration properties. The pooled-connection methods
 * delegate to getXAConnection, and plain getConnection calls share the same connection-building
 * path without a wrapper.
 */
package org.sqlite;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;
import javax.sql.XAConnection;

/**
 * Implementation of a ConnectionPoolDataSource.
 *
 */
public class SQLiteConnectionPoolDataSource extends SQLiteDataSource implements ConnectionPoolDataSource
{
    /**
     * Created once by the constructor and passed to every pooled connection this source creates.
     */
    private transient SQLiteDataSourceFactory factory;

    public SQLiteConnectionPoolDataSource()
    {
        super();
        initFactory();
    }

    public PooledConnection getPooledConnection() throws SQLException
    {
        return getXAConnection();
    }

    public PooledConnection getPooledConnection(String user, String password) throws SQLException
    {
        return getXAConnection(user, password);
    }

    public XAConnection getXAConnection() throws SQLException
    {
        return getXAConnection(null, null);
    }

    public XAConnection getXAConnection(String user, String password) throws SQLException
    {
        // Each call opens a new Conn and pairs it with a fresh properties snapshot of the current
        // config.
        return new SQLitePooledConnection(factory, getJdbcConnection(user, password),
                getConfig().toProperties());
    }

    private void initFactory()
    {
        this.factory = new SQLiteDataSourceFactory();
    }

    public Connection getConnection() throws SQLException
    {
        return getJdbcConnection(null, null);
    }

    public Connection getConnection(String user, String password) throws SQLException
    {
        return getJdbcConnection(user, password);
    }

    /**
     * JDBC 4.1: the driver does not log through java.util.logging.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }

    private Conn getJdbcConnection(String user, String password) throws SQLException
    {
        String url = getUrl();
        // Expects the URL to start with "jdbc:sqlite:"; for example, "jdbc:sqlite:test.db" yields
        // "test.db".
        String fileName = url.substring("jdbc:sqlite:".length());

        // e.g. jdbc:sqlite://<....>: drop the leading slashes
        if (fileName.startsWith("//"))
        {
            fileName = fileName.substring(2);
        }

        return new Conn(url, fileName, getConfig().toProperties());
    }
}
