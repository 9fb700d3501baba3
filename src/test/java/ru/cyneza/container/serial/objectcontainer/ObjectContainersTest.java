/*
 * Round-trips data through the object containers. Each test makes containers with the helper at
 * the end, which picks the subclass by ObjectContainerType and sets file name, state and password.
 * It saves with a WRITE container and closes it, then opens a second container in READ state on
 * the same file and checks what load returns. Further tests cover a desktop file saved after a
 * float file was read, a multipolygon, objects appended to Java and Bouncy Castle files, a
 * ShareGeometryContainer writing into a missing folder, and a RemoteGeometyContainer whose first
 * server query fails.
 */
package ru.cyneza.container.serial.objectcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.container.RemoteGeometyContainer;
import ru.cyneza.container.ShareGeometryContainer;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.impl.JtsKeeperFactory;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;
import ru.cyneza.geo.render.geom.Polygon;

public class ObjectContainersTest {

    /**
     * Gives each test its own empty root folder, so the per-type file names cannot clash with
     * files from another test or run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachContainerWritesAndReadsBackALayer() throws Exception {
        // The 10 by 10 square is closed by repeating its first corner; its area of exactly 100 is
        // what the loop checks after every round trip.
        com.vividsolutions.jts.geom.Polygon square = new GeometryFactory().createPolygon(new GeometryFactory().createLinearRing(
                new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 10), new Coordinate(10, 10), new Coordinate(10, 0),
                        new Coordinate(0, 0) }), null);
        // the serializing containers get the WKB keeper the program serializes; the desktop stream
        // takes only the map of desktop geometries by layer id
        ArrayList<Geometry<?>> layer = new ArrayList<Geometry<?>>();
        layer.add(new JtsKeeperFactory(true).createGeometry(square));
        HashMap<Long, List<Geometry<?>>> layers = new HashMap<Long, List<Geometry<?>>>();
        // The desktop container saves a map from layer id to geometries, so the same square goes
        // under key 7, the key read back later.
        layers.put(7L, new ArrayList<Geometry<?>>());
        layers.get(7L).add(new Polygon(square));
        // Both geometries get the same id, geo-object id and label, so one set of assertions fits
        // whichever container produced the result.
        for (Geometry<?> house : new Geometry<?>[] { layer.get(0), layers.get(7L).get(0) }) {
            house.setId(42);
            house.setGeoObjectId(420L);
            house.setLabelString("house");
        }

        // Every enum value is tried; any value without a case of its own in the helper, JAVA among
        // them, gets a JavaSerializeObjectContainer.
        for (ObjectContainerType type : ObjectContainerType.values()) {
            // the plain Java and the Bouncy Castle containers are also tried encrypted
            for (String password : type == ObjectContainerType.JAVA || type == ObjectContainerType.BOUNCY
                    ? new String[] { null, "secret" } : new String[] { null }) {
                // String concatenation turns a null password into "null", giving names such as
                // "JAVA null" or "BOUNCY secret"; the name is both the file name and the assertion
                // message, so each type and password pair has its own file.
                String name = type + " " + password;
                File file = new File(folder.getRoot(), name);
                AbstractObjectContainer writer = container(type, file, password, AbstractObjectContainer.State.WRITE_CREATE_NEW);
                writer.save(type == ObjectContainerType.DESSKTOP_GEOMETRY ? layers : layer);
                writer.close();

                // The reader is a separate container in READ state, given the same file and
                // password as the writer and made only after the writer is closed.
                AbstractObjectContainer reader = container(type, file, password, AbstractObjectContainer.State.READ);
                Serializable loaded = reader.load();
                reader.close();
                // The desktop container hands back the map, so the geometry comes from layer 7;
                // every other container hands back the list as saved.
                Geometry<?> read = type == ObjectContainerType.DESSKTOP_GEOMETRY
                        ? ((Map<Long, List<Geometry<?>>>) loaded).get(7L).get(0) : ((List<Geometry<?>>) loaded).get(0);
                assertEquals(name, 42, read.getId());
                // assertEquals on objects here, so getGeoObjectId must give a value equal to the
                // boxed Long 420.
                assertEquals(name, Long.valueOf(420), read.getGeoObjectId());
                assertEquals(name, "house", read.getLabelString());
                // A delta of 0 demands the area be exactly 10 times 10, so any loss in the
                // coordinates fails the check.
                assertEquals(name, 100, read.getJtsGeometry().getArea(), 0);
            }
        }
    }

    @Test
    public void desktopContainerKeepsDoublesAfterReadingAFloatFile() throws Exception {
        // an assembled file of version 3 (float coordinates) with no layers
        File assembled = folder.newFile("assembled");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(assembled));
        out.writeInt(-3);
        out.writeInt(0);
        out.close();
        AbstractObjectContainer reader = container(ObjectContainerType.DESSKTOP_GEOMETRY, assembled, null, AbstractObjectContainer.State.READ);
        // Reading the float file first is the step under test: the desktop container that later
        // saves and loads must still hold doubles afterwards.
        reader.load();
        reader.close();

        GeometryFactory gf = new GeometryFactory();
        HashMap<Long, List<Geometry<?>>> layers = new HashMap<Long, List<Geometry<?>>>();
        layers.put(7L, new ArrayList<Geometry<?>>());
        // 0.1 has no exact float value, so coordinates stored as floats would come back slightly
        // off 0.1 and fail the delta-0 checks below.
        layers.get(7L).add(new Polygon(gf.createPolygon(gf.createLinearRing(new Coordinate[] { new Coordinate(0.1, 0.1),
                new Coordinate(0.1, 10.1), new Coordinate(10.1, 10.1), new Coordinate(0.1, 0.1) }), null)));
        File file = folder.newFile("desktop");
        AbstractObjectContainer writer = container(ObjectContainerType.DESSKTOP_GEOMETRY, file, null, AbstractObjectContainer.State.WRITE_CREATE_NEW);
        writer.save(layers);
        writer.close();
        // Checks that saving left the geometry held in memory untouched before the file is read
        // back.
        assertEquals(0.1, layers.get(7L).get(0).getJtsGeometry().getCoordinate().x, 0);

        reader = container(ObjectContainerType.DESSKTOP_GEOMETRY, file, null, AbstractObjectContainer.State.READ);
        Map<Long, List<Geometry<?>>> loaded = (Map<Long, List<Geometry<?>>>) reader.load();
        reader.close();
        // The message carries the written file's size in bytes, so a failure shows how much the
        // container wrote.
        assertEquals(file.length() + " bytes", 0.1, loaded.get(7L).get(0).getJtsGeometry().getCoordinate().x, 0);
    }

    @Test(expected = IllegalStateException.class)
    public void shareContainerPassesOnAFailedWrite() throws Exception {
        // the folder of the file is missing, so the file cannot be written
        new ShareGeometryContainer(new LayerDescriptor(), new File(folder.getRoot(), "missing/layer"), new JtsKeeperFactory()).commitChanges();
    }

    @Test
    public void objectsAppendedToAContainerReadBackAfterTheFirst() throws Exception {
        for (ObjectContainerType type : new ObjectContainerType[] { ObjectContainerType.JAVA, ObjectContainerType.BOUNCY }) {
            for (String password : new String[] { null, "secret" }) {
                String name = type + " " + password;
                File file = new File(folder.getRoot(), name);
                for (AbstractObjectContainer.State state : new AbstractObjectContainer.State[] {
                        AbstractObjectContainer.State.WRITE_CREATE_NEW, AbstractObjectContainer.State.WRITE_APPEND }) {
                    AbstractObjectContainer writer = container(type, file, password, state);
                    // Each pass saves the state's name as a String: the first pass creates the
                    // file, the second appends to it.
                    writer.save(state.name());
                    writer.close();
                }
                AbstractObjectContainer reader = container(type, file, password, AbstractObjectContainer.State.READ);
                // One reader returns both objects in the order written, through two load calls on
                // the same open container.
                assertEquals(name, "WRITE_CREATE_NEW", reader.load());
                assertEquals(name, "WRITE_APPEND", reader.load());
                reader.close();
            }
        }
    }

    @Test
    public void multiPolygonReadsBackAsAMultiPolygon() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        // A multipolygon holding one triangle, so its class is the only thing telling it apart
        // from a plain polygon.
        MultiPolygon blocks = gf.createMultiPolygon(new com.vividsolutions.jts.geom.Polygon[] { gf.createPolygon(gf.createLinearRing(
                new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 10), new Coordinate(10, 10), new Coordinate(0, 0) }), null) });
        HashMap<Long, List<Geometry<?>>> layers = new HashMap<Long, List<Geometry<?>>>();
        layers.put(7L, new ArrayList<Geometry<?>>());
        layers.get(7L).add(new DesktopGeometryFactory().createGeometry(blocks));
        File file = folder.newFile("desktop");
        AbstractObjectContainer writer = container(ObjectContainerType.DESSKTOP_GEOMETRY, file, null, AbstractObjectContainer.State.WRITE_CREATE_NEW);
        writer.save(layers);
        writer.close();

        AbstractObjectContainer reader = container(ObjectContainerType.DESSKTOP_GEOMETRY, file, null, AbstractObjectContainer.State.READ);
        Map<Long, List<Geometry<?>>> loaded = (Map<Long, List<Geometry<?>>>) reader.load();
        reader.close();
        // Compares the exact JTS class, so a geometry read back as a Polygon fails even with the
        // same shape.
        assertEquals(MultiPolygon.class, loaded.get(7L).get(0).getJtsGeometry().getClass());
    }

    @Test
    public void remoteLayerLoadsAgainAfterAFailedFirstQuery() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        final Geometry<?> park = new JtsKeeperFactory().createGeometry(gf.createPolygon(gf.createLinearRing(
                new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 10), new Coordinate(10, 10), new Coordinate(0, 0) }), null));
        // A one-element array lets the anonymous handler change the count through a captured final
        // reference.
        final int[] queries = { 0 };
        GeometryContainer server = (GeometryContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { GeometryContainer.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("getFullExtent")) {
                            return new Envelope(0, 10, 0, 10);
                        }
                        // The post-increment compares the old value, so only the first query sees
                        // 0 and throws; every later query gets past this check.
                        if (method.getName().equals("query") && queries[0]++ == 0) {
                            throw new IOException("server not reached");
                        }
                        // Later queries get a fresh list holding the park; every method other than
                        // getFullExtent and query gets null.
                        return method.getName().equals("query") ? new ArrayList<Geometry<?>>(Arrays.asList(park)) : null;
                    }
                });
        RemoteGeometyContainer remote = new RemoteGeometyContainer(new LayerDescriptor(), server, new DesktopGeometryFactory());
        try {
            remote.query(new Envelope(0, 10, 0, 10));
            fail("the failed query is passed on");
        } catch (IOException expected) {
        }
        // The second query on the same container returns the one park, showing the failed first
        // query did not stop the layer from loading.
        assertEquals(1, remote.query(new Envelope(0, 10, 0, 10)).size());
    }

    /**
     * Only the desktop container needs a geometry factory; file path, state and password are then
     * set the same way on every type, with null meaning no password.
     */
    private AbstractObjectContainer container(ObjectContainerType type, File file, String password, AbstractObjectContainer.State state) {
        AbstractObjectContainer container;
        switch (type) {
        case BOUNCY:
            container = new BoyncyCastleObjectContainer();
            break;
        case JBOSS:
            container = new JBossSerializeObjectContainer();
            break;
        case JBOSS_TREE:
            container = new JBossSharedTreeSerializeObjectContainer();
            break;
        case HESSIAN:
            container = new HessianSerializeObjectContainer();
            break;
        case DESSKTOP_GEOMETRY:
            container = new DesktopObjectContainer();
            ((DesktopObjectContainer) container).setGeometryFactory(new DesktopGeometryFactory());
            break;
        default:
            container = new JavaSerializeObjectContainer();
        }
        container.setFileName(file.getPath());
        container.setState(state);
        container.setPassword(password);
        return container;
    }
}
