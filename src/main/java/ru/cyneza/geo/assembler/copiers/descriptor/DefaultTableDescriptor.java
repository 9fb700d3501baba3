/*
 * Holds a table name, an optional column with the set of ids that limits its rows, and column sets
 * to exclude or index. excludeColumn and indexedColumns return this, so they can be chained after
 * construction.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DefaultTableDescriptor implements TableDescriptor {

    /**
     * A shared read-only empty set, returned when nothing has been excluded, so getExcludedColumns
     * never returns null.
     */
    private static final Set<String> NO_EXCLUSIONS = Collections.unmodifiableSet(new HashSet<String>(0));

    protected String tableName;

    /**
     * The caller's set is kept by reference, so ids added to it later are seen here; it is null
     * when the single-argument constructor is used.
     */
    protected Set<Long> constraints;

    protected String constraintField;

    protected Set<String> excludedColumns;

    protected final Set<String> indexedColumns;

    public DefaultTableDescriptor(String tableName) {
        this.tableName = tableName;
        indexedColumns = new HashSet<>();
    }

    public DefaultTableDescriptor(String table, String field, Set<Long> ids) {
        this(table);
        this.constraintField = field;
        this.constraints = ids;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public Set<Long> getConstraints() {
        return constraints;
    }

    @Override
    public String getConstraintField() {
        return constraintField;
    }

    @Override
    public Set<String> getExcludedColumns() {
        if (excludedColumns == null) return NO_EXCLUSIONS;
        return excludedColumns;
    }

    public DefaultTableDescriptor excludeColumn (String column) {
        // The set is created on the first exclusion; until then getExcludedColumns falls back to
        // NO_EXCLUSIONS.
        if (excludedColumns == null) excludedColumns = new HashSet<>(3);
        excludedColumns.add(column);
        return this;
    }

    public DefaultTableDescriptor indexedColumns(String... columns) {
        // Repeated names collapse in the set, and getIndexedColumns returns this same live set.
        indexedColumns.addAll(Arrays.asList(columns));
        return this;
    }
    public Set<String> getIndexedColumns() {
        return indexedColumns;
    }
}
