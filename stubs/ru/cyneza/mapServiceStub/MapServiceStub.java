/*
 * Serves the map service's prepare and complete calls over Thrift from a database, with a fresh
 * Processor and Handler made for each connection. Prepare keeps the town id only if the geoobject
 * table holds it as a Town, and stores null otherwise. Complete runs one case-insensitive prefix
 * query for each bit set in the search type, takes up to ten rows from each, and puts them all
 * into one list. Prepare should come first on a connection, because the organization, street and
 * building queries bind the town id it kept.
 */
package ru.cyneza.mapServiceStub;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.ProcessFunction;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TProcessorFactory;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import ru.cyneza.mapServiceClient.thrift.modules.CompleteItem;
import ru.cyneza.mapServiceClient.thrift.modules.MapService;
import ru.cyneza.mapServiceClient.thrift.modules.OptionalParameters;

/**
 * Stand-in for the map service, a server outside this program that the web side's map search
 * calls over Thrift (binary protocol). It serves the two calls the program makes, prepare and
 * complete, answering from the PostgreSQL server database. One handler per connection keeps the
 * town chosen by prepare.
 *
 * Start: java -cp ... ru.cyneza.mapServiceStub.MapServiceStub [port]  (default 9090); the database is
 * read from the system properties mapservice.db.url, mapservice.db.user, mapservice.db.password
 * (default jdbc:postgresql://localhost:5432/geo, geo, geo).
 */
public class MapServiceStub {

    private static final int LIMIT = 10;

    /** SearchModel indices of the program's ru.cyneza.geo.models.SearchModel. */
    private static final short ORGANIZATION = 1;
    private static final short TAG = 2;
    private static final short STREET = 4;
    private static final short BUILDING = 8;

    private final TServer server;

    public MapServiceStub(int port) throws TTransportException {
        TServerSocket socket = new TServerSocket(port);
        server = new TThreadPoolServer(new TThreadPoolServer.Args(socket).processorFactory(new TProcessorFactory(null) {
            @Override
            public TProcessor getProcessor(TTransport trans) {
                return new Processor(new Handler());
            }
        }));
    }

    public void serve() {
        server.serve();
    }

    /** Starts serving on a background thread; returns once the server is listening. */
    public void start() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                server.serve();
            }
        }, "map-service-stub");
        thread.setDaemon(true);
        thread.start();
        while (!server.isServing()) {
            Thread.sleep(20);
        }
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        System.out.println("Map service stand-in on port " + port);
        new MapServiceStub(port).serve();
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection(
                System.getProperty("mapservice.db.url", "jdbc:postgresql://localhost:5432/geo"),
                System.getProperty("mapservice.db.user", "geo"),
                System.getProperty("mapservice.db.password", "geo"));
    }

    /** Answers one connection's calls; prepare takes the town id (MapServiceModule's current town) and keeps it. */
    static class Handler implements MapService.Iface {

        private Long townId;

        @Override
        public boolean prepare(long townId) throws TException {
            try (Connection connection = connect();
                    PreparedStatement st = connection.prepareStatement("select id from geoobject where dtype = 'Town' and id = ?")) {
                st.setLong(1, townId);
                ResultSet rs = st.executeQuery();
                this.townId = rs.next() ? (Long) rs.getObject(1) : null;
                return this.townId != null;
            } catch (SQLException e) {
                throw new TException(e);
            }
        }

        @Override
        public List<CompleteItem> complete(short searchType, String query, OptionalParameters parameters) throws TException {
            List<CompleteItem> result = new ArrayList<CompleteItem>();
            String like = query + "%";
            try (Connection connection = connect()) {
                if ((searchType & ORGANIZATION) != 0) {
                    add(result, connection, ORGANIZATION, "select distinct ao.id, ao.name from abstractorganization ao"
                            + " join organization o on o.abstractorganization_id = ao.id"
                            + " join geoobject b on b.id = o.building_id"
                            + " where b.building_town_id = ? and ao.name ilike ? order by ao.name limit " + LIMIT, townId, like);
                }
                if ((searchType & TAG) != 0) {
                    add(result, connection, TAG, "select id, name from tag where name ilike ? order by name limit " + LIMIT, like);
                }
                if ((searchType & STREET) != 0) {
                    add(result, connection, STREET, "select id, name from geoobject where dtype = 'Street'"
                            + " and street_town_id = ? and name ilike ? order by name limit " + LIMIT, townId, like);
                }
                if ((searchType & BUILDING) != 0) {
                    add(result, connection, BUILDING, "select b.id, s.name || ' ' || b.building_number from geoobject b"
                            + " join geoobject s on s.id = b.building_street_id"
                            + " where b.dtype = 'Building' and b.building_town_id = ?"
                            + " and s.name || ' ' || b.building_number ilike ? order by 2 limit " + LIMIT, townId, like);
                }
            } catch (SQLException e) {
                throw new TException(e);
            }
            return result;
        }

        private void add(List<CompleteItem> result, Connection connection, short type, String sql, Object... params)
                throws SQLException {
            try (PreparedStatement st = connection.prepareStatement(sql)) {
                for (int i = 0; i < params.length; i++) {
                    st.setObject(i + 1, params[i]);
                }
                ResultSet rs = st.executeQuery();
                while (rs.next()) {
                    result.add(new CompleteItem(rs.getString(2), rs.getLong(1), type));
                }
            }
        }
    }

    /** Dispatches the two calls to a handler, as a Thrift processor does. */
    static class Processor extends TBaseProcessor<MapService.Iface> {

        Processor(MapService.Iface iface) {
            super(iface, processMap());
        }

        private static java.util.Map<String, ProcessFunction<MapService.Iface, ? extends org.apache.thrift.TBase>> processMap() {
            java.util.Map<String, ProcessFunction<MapService.Iface, ? extends org.apache.thrift.TBase>> map =
                    new java.util.HashMap<String, ProcessFunction<MapService.Iface, ? extends org.apache.thrift.TBase>>();
            map.put("prepare", new ProcessFunction<MapService.Iface, MapService.prepare_args>("prepare") {
                public MapService.prepare_args getEmptyArgsInstance() {
                    return new MapService.prepare_args();
                }

                protected boolean isOneway() {
                    return false;
                }

                public MapService.prepare_result getResult(MapService.Iface iface, MapService.prepare_args args) throws TException {
                    return new MapService.prepare_result().setSuccess(iface.prepare(args.townId));
                }
            });
            map.put("complete", new ProcessFunction<MapService.Iface, MapService.complete_args>("complete") {
                public MapService.complete_args getEmptyArgsInstance() {
                    return new MapService.complete_args();
                }

                protected boolean isOneway() {
                    return false;
                }

                public MapService.complete_result getResult(MapService.Iface iface, MapService.complete_args args) throws TException {
                    return new MapService.complete_result().setSuccess(iface.complete(args.searchType, args.query, args.parameters));
                }
            });
            return map;
        }
    }
}
