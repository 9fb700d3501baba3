package org.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.junit.Test;

public class SQLiteConnectionPoolDataSourceTest {

    @Test
    public void pooledConnectionOnSlashUrlCreatesInsertsAndSelects() throws Exception {
        // "jdbc:sqlite://name" must open "name" in the working directory, not "/name"
        String name = "sqlite-pool-test-" + System.nanoTime() + ".db";
        // Relative to the working directory; the finally block deletes it together with the
        // root-level path, so a failed run leaves neither behind.
        File file = new File(name);
        try {
            SQLiteConnectionPoolDataSource dataSource = new SQLiteConnectionPoolDataSource();
            dataSource.setUrl("jdbc:sqlite://" + name);
            PooledConnection pooled = dataSource.getPooledConnection();
            // Counts connectionClosed events; it is an AtomicInteger because the anonymous
            // listener captures it and so it must be final.
            final AtomicInteger closed = new AtomicInteger();
            pooled.addConnectionEventListener(new ConnectionEventListener() {
                public void connectionClosed(ConnectionEvent event) {
                    closed.incrementAndGet();
                }

                public void connectionErrorOccurred(ConnectionEvent event) {
                }
            });

            Connection connection = pooled.getConnection();
            Statement statement = connection.createStatement();
            statement.executeUpdate("create table street (id integer primary key, name text)");
            statement.executeUpdate("insert into street (id, name) values (7, 'Lenina')");
            statement.close();
            connection.close();
            // Closing the logical connection fires exactly one connectionClosed event and marks
            // that handle closed, while the pooled connection stays usable.
            assertEquals(1, closed.get());
            assertTrue(connection.isClosed());

            // the physical connection stays open for the next logical one
            connection = pooled.getConnection();
            statement = connection.createStatement();
            // The row written through the first logical connection is read back, with id 7 and its
            // name.
            ResultSet rs = statement.executeQuery("select id, name from street");
            assertTrue(rs.next());
            assertEquals(7, rs.getInt(1));
            assertEquals("Lenina", rs.getString(2));
            rs.close();
            statement.close();
            // Closing the pooled connection ends the physical connection before the file size is
            // checked.
            pooled.close();

            assertTrue(file.length() > 0);
            assertFalse(new File("/" + name).exists());
        } finally {
            file.delete();
            new File("/" + name).delete();
        }
    }
}
