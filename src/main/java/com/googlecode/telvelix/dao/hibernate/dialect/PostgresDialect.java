/*
 * Makes native id generation on PostgreSQL use one sequence per table. When a mapping names no
 * sequence, the table name plus "_seq" is used, e.g. table orders uses orders_seq.
 */
package com.googlecode.telvelix.dao.hibernate.dialect;

import java.util.Properties;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;

public class PostgresDialect extends PostgreSQLDialect {

	@Override
	public Class<?> getNativeIdentifierGeneratorClass() {
		return TableNameSequenceGenerator.class;
	}
	
	public static class TableNameSequenceGenerator extends SequenceGenerator {
		@Override
		public void configure(Type type, Properties params, Dialect d) {
			if (params.getProperty(SEQUENCE) == null || 
					params.getProperty(SEQUENCE).length() == 0) {
				String tableName = params.getProperty(TABLE);
				// With no table name either, the superclass falls back to its own default
				// sequence.
				if (tableName != null)
					params.setProperty(SEQUENCE, tableName + "_seq");
			}
			super.configure(type, params, d);
		}
	}
}
