/*
 * Supplies the PostGIS conversions the abstract Postgres container needs. It turns a PGbox2d
 * extent into fullExtent and wraps JTS geometries and query rectangles as PGgeometry values for
 * statements. It also parses geometry column values with a JtsBinaryParser that is created on
 * first use and reused for later rows.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Polygon;

import java.sql.SQLException;

import org.postgis.PGbox2d;
import org.postgis.PGgeometry;
import org.postgis.jts.JtsBinaryParser;
import org.postgis.jts.JtsGeometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.builder.PostgressGeometryContainerBuilder;
import ru.cyneza.geo.geom.Geometry;

public class PostgressGeometryContianer extends PostgressGeometryContianerAbstract {


    public PostgressGeometryContianer(PostgressGeometryContainerBuilder builder) throws Exception {
        super(builder);
    }

    private static final Logger logger = LoggerFactory.getLogger(PostgressGeometryContianer.class);
    private JtsBinaryParser jtsBinaryParser;


    @Override
    protected void getExtexntFromObject(Object extent) throws Exception {
        if (extent instanceof PGbox2d) {
            PGbox2d pgBox = (PGbox2d) extent;
            // JTS Envelope takes x1, x2, y1, y2, so the lower-left and upper-right corners give
            // the x and y ranges: a box from (1,2) to (5,7) becomes x 1..5, y 2..7.
            fullExtent = new Envelope(pgBox.getLLB().x, pgBox.getURT().x, pgBox.getLLB().y, pgBox.getURT().y);
        } else {
            // Any other extent type is only logged and leaves fullExtent as it was.
            logger.error("Error while get extent for table {}, unknown class {}", getTableName(),extent.getClass().getCanonicalName());
        }
    }

    @Override
    protected Object getGeometryObject(Geometry<?> geometry) throws SQLException {
        // The JTS geometry is converted through JtsGeometry's string value into a PGgeometry.
        JtsGeometry jtsGeometry = new JtsGeometry(geometry.getJtsGeometry());
        return new PGgeometry(jtsGeometry.getValue());
    }

    @Override
    protected Object getGeometryObjectFromEnvelope(Polygon envelopeRect) throws SQLException {
        return new PGgeometry(new JtsGeometry(envelopeRect).getValue());
    }

    @Override
    protected com.vividsolutions.jts.geom.Geometry parseObject(Object object) throws SQLException {
        if (jtsBinaryParser == null) {
            jtsBinaryParser = new JtsBinaryParser();
        }
        // The value must be a byte array holding binary geometry; anything else fails with
        // ClassCastException.
        final com.vividsolutions.jts.geom.Geometry geometry = jtsBinaryParser.parse((byte[]) object);
        return  geometry;
    }
}
