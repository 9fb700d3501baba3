/*
 * Pairs a column's metadata with one value for it; the value is an untyped Object and is not
 * checked.
 */
package ru.cyneza.container.metadata;

public final class ColumnValue {
	private final ColumnMetadata metadata;
	private final Object value;

	public ColumnValue(ColumnMetadata metadata, Object value) {
		this.metadata = metadata;
		this.value = value;
	}

	public final ColumnMetadata getMetadata() {
		return this.metadata;
	}

	public final Object getValue() {
		return this.value;
	}
}
