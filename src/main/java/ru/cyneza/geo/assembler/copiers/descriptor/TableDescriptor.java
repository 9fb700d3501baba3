package ru.cyneza.geo.assembler.copiers.descriptor;

import java.util.Set;

public interface TableDescriptor {
	/**
	 * Gets the table name for target database.
	 */  
	public String getTableName();

	/**
	 * Ids of the rows to keep, matched against getConstraintField().
	 */
	public Set<Long> getConstraints();

	/**
	 * Gets the column the constraints are matched against.
	 */
	public String getConstraintField();

	/**
	 * @return excluded sql columns. 
	 */
	public Set<String> getExcludedColumns();
}
