/*
 * Holds an ordered column list and lazily derives from it the first primary-key column and a
 * comma-separated list of column names. Each derived value is computed on first call and cached.
 */
package ru.cyneza.container.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DatabaseGCMetadata {
	private final List<ColumnMetadata> columns;
	private ColumnMetadata primaryKey;
	private String columnsString;

	public DatabaseGCMetadata(List<ColumnMetadata> columns) {
		// The caller's list is copied, so later changes to it do not reach this object.
		this.columns = new ArrayList<>(columns);
	}

	public final List<ColumnMetadata> getColumns() {
		return this.columns;
	}

	public final ColumnMetadata getPrimaryKey() {
		// When no column is a primary key this returns null, and the scan runs again on every
		// call.
		if (this.primaryKey == null) {
			Iterator<ColumnMetadata> iterator = this.columns.iterator();

			while (iterator.hasNext()) {
				ColumnMetadata column = iterator.next();
				if (column.isPrimaryKey()) {
					this.primaryKey = column;
					break;
				}
			}
		}

		return this.primaryKey;
	}

	public final String getColumnsString() {
		if (this.columnsString == null) {
			StringBuilder columns = new StringBuilder();
			Iterator<ColumnMetadata> iterator = this.getColumns().iterator();

			while (iterator.hasNext()) {
				ColumnMetadata cmn = iterator.next();
				// A separator goes before every name but the first, so columns id and geom give
				// "id, geom" and an empty list gives "".
				if (columns.length() > 0) {
					columns.append(", ");
				}

				columns.append(cmn.getColumnName());
			}

			this.columnsString = columns.toString();
		}

		return this.columnsString;
	}
}
