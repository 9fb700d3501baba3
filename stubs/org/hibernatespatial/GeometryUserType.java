/*
 * Stand-in for org.hibernatespatial.GeometryUserType of Hibernate Spatial 1.x, which no registry
 * serves. Written here from its callers (@Type(type = "org.hibernatespatial.GeometryUserType") on
 * JTS geometry fields): it stores a JTS geometry as PostGIS extended WKB in a binary column
 * (bytea when hbm2ddl makes the schema) and reads it back from bytes or from the hex text that a
 * PostGIS geometry column returns.
 */
package org.hibernatespatial;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.usertype.UserType;
import org.postgis.jts.JtsBinaryParser;
import org.postgis.jts.JtsBinaryWriter;

import com.vividsolutions.jts.geom.Geometry;

public class GeometryUserType implements UserType {

	@Override
	public int[] sqlTypes() {
		return new int[] { Types.BINARY };
	}

	@Override
	public Class<?> returnedClass() {
		return Geometry.class;
	}

	@Override
	public boolean equals(Object x, Object y) {
		return x == y || (x != null && y != null && ((Geometry) x).equalsExact((Geometry) y));
	}

	@Override
	public int hashCode(Object x) {
		return x.hashCode();
	}

	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SessionImplementor session, Object owner) throws SQLException {
		Object value = rs.getObject(names[0]);
		if (value == null) {
			return null;
		}
		JtsBinaryParser parser = new JtsBinaryParser();
		return value instanceof byte[] ? parser.parse((byte[]) value) : parser.parse(value.toString());
	}

	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SessionImplementor session) throws SQLException {
		if (value == null) {
			st.setNull(index, Types.BINARY);
		} else {
			// Always PostGIS extended WKB; Hibernate Spatial's type picks the encoding from the
			// configured spatial dialect.
			st.setBytes(index, new JtsBinaryWriter().writeBinary((Geometry) value));
		}
	}

	@Override
	public Object deepCopy(Object value) {
		return value == null ? null : ((Geometry) value).clone();
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public Serializable disassemble(Object value) {
		return (Serializable) deepCopy(value);
	}

	@Override
	public Object assemble(Serializable cached, Object owner) {
		return deepCopy(cached);
	}

	@Override
	public Object replace(Object original, Object target, Object owner) {
		return deepCopy(original);
	}
}
