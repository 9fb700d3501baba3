/*
 * Describes one column: its name, a type name, a reflective Java type, and flags for primary key
 * and geometry. Every field is final and set only in the constructor.
 */
package ru.cyneza.container.metadata;

import java.lang.reflect.Type;

public final class ColumnMetadata {
	private final String columnName;
	private final String dataTypeName;
	/**
	 * Kept apart from dataTypeName; nothing here ties the two together.
	 */
	private final Type dataType;
	private final boolean primaryKey;
	private final boolean geometryColumn;

	public ColumnMetadata(String columnName, String dataTypeName, Type dataType, boolean primaryKey, boolean geometryColumn) {
		this.columnName = columnName;
		this.dataTypeName = dataTypeName;
		this.dataType = dataType;
		this.primaryKey = primaryKey;
		this.geometryColumn = geometryColumn;
	}

	public final String getColumnName() {
		return this.columnName;
	}

	public final String getDataTypeName() {
		return this.dataTypeName;
	}

	public final Type getDataType() {
		return this.dataType;
	}

	public final boolean isPrimaryKey() {
		return this.primaryKey;
	}

	public final boolean isGeometryColumn() {
		return this.geometryColumn;
	}

	@Override
	public final String toString() {
		String info = "";
		if (this.getColumnName() != null) {
			info = info + "columnName [" + this.getColumnName() + "] ";
		}

		if (this.getDataTypeName() != null) {
			info = info + "dataTypeName [" + this.getDataTypeName() + "] ";
		}

		if (this.getDataType() != null) {
			info = info + "dataType [" + this.getDataType() + "] ";
		}

		info = info + "isPrimaryKey [" + this.isPrimaryKey() + "] ";
		info = info + "isGeometryColumn [" + this.isGeometryColumn() + "] ";

		return info;
	}
}
