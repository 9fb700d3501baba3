package org.sqlite;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * Pooled connection over one physical SQLite connection. Each getConnection() hands out a new
 * logical connection (closing the one handed out before); closing a logical connection tells the
 * listeners, and only close() here closes the physical connection.
 *
 */
public class SQLitePooledConnection implements XAConnection
{
    private final SQLiteDataSourceFactory factory;
    private final Conn physicalConnection;
    /**
     * Copy-on-write, so listeners can be added or removed while an event is being sent without
     * ConcurrentModificationException.
     */
    private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
    /**
     * At most one logical connection is current; this is null when none has been handed out or the
     * current one was closed.
     */
    private Connection logicalConnection;

    /**
     * @param properties the settings the physical connection was opened with; Conn has already
     *            applied them
     */
    public SQLitePooledConnection(SQLiteDataSourceFactory factory, Conn physicalConnection, Properties properties)
    {
        this.factory = factory;
        this.physicalConnection = physicalConnection;
    }

    public synchronized Connection getConnection() throws SQLException
    {
        if (physicalConnection.isClosed())
        {
            throw new SQLException("Pooled connection is closed");
        }
        if (logicalConnection != null)
        {
            // This calls back into logicalConnectionClosed on the same thread; the lock is
            // reentrant, and listeners hear of the close.
            logicalConnection.close();
        }
        logicalConnection = factory.createLogicalConnection(this, physicalConnection);
        return logicalConnection;
    }

    synchronized void logicalConnectionClosed(Object connection)
    {
        // The field is cleared only when the current proxy closes; an older proxy closing leaves
        // it alone.
        if (logicalConnection == connection)
        {
            logicalConnection = null;
        }
        ConnectionEvent event = new ConnectionEvent(this);
        for (ConnectionEventListener listener : listeners)
        {
            listener.connectionClosed(event);
        }
    }

    public synchronized void close() throws SQLException
    {
        // Drops the logical connection without closing it, so no connectionClosed event is sent.
        logicalConnection = null;
        physicalConnection.close();
    }

    public void addConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Statements are not pooled here, so no statement events are ever sent.
     */
    public void addStatementEventListener(StatementEventListener listener)
    {
    }

    public void removeStatementEventListener(StatementEventListener listener)
    {
    }

    /**
     * SQLite has no two-phase commit, so there is no XA resource to enlist.
     */
    public XAResource getXAResource() throws SQLException
    {
        throw new SQLFeatureNotSupportedException("SQLite does not support XA transactions");
    }
}
