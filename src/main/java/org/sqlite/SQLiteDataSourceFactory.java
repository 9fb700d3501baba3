/*
 * Wraps the physical JDBC connection in a new dynamic proxy for each logical connection. The
 * handler intercepts close, isClosed, equals and hashCode and forwards every other call,
 * unwrapping reflection exceptions. Each proxy keeps its own closed flag and reports its close to
 * the pooled connection only once.
 */
package org.sqlite;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Makes the logical connections that a {@link SQLitePooledConnection} hands out over its one
 * physical connection.
 *
 */
public class SQLiteDataSourceFactory
{
    /**
     * The logical connection passes every call to the physical one, except close(): that only
     * closes the logical connection and tells the pooled connection, which keeps the file open.
     */
    Connection createLogicalConnection(final SQLitePooledConnection pooledConnection, final Connection physicalConnection)
    {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
                new InvocationHandler()
                {
                    // Closed flag for this one proxy; setting it never touches the physical
                    // connection.
                    private boolean closed;

                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        String name = method.getName();
                        if ("close".equals(name) && method.getParameterTypes().length == 0)
                        {
                            // A repeated close() does nothing, so the pooled connection hears of
                            // each logical close at most once.
                            if (!closed)
                            {
                                closed = true;
                                pooledConnection.logicalConnectionClosed(proxy);
                            }
                            return null;
                        }
                        if ("isClosed".equals(name) && method.getParameterTypes().length == 0)
                        {
                            // Reports closed when either this logical view or the underlying
                            // physical connection is closed.
                            return closed || physicalConnection.isClosed();
                        }
                        if ("equals".equals(name) && method.getParameterTypes().length == 1)
                        {
                            // Compares proxies by identity. Forwarding the call would compare
                            // against the shared physical connection, which could make separate
                            // logical connections look equal.
                            return proxy == args[0];
                        }
                        if ("hashCode".equals(name) && method.getParameterTypes().length == 0)
                        {
                            return System.identityHashCode(proxy);
                        }
                        // After close, forwarded calls fail here instead of reaching the physical
                        // connection, which is still open.
                        if (closed)
                        {
                            throw new SQLException("Connection is closed");
                        }
                        try
                        {
                            return method.invoke(physicalConnection, args);
                        }
                        catch (InvocationTargetException e)
                        {
                            // Rethrows what the target method threw, so callers see the
                            // SQLException itself rather than the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
    }
}
