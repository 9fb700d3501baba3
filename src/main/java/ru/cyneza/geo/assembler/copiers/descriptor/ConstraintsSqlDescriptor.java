/*
 * Extends TableDescriptor with one callback, queryConstraints, that is given a JdbcTemplate to run
 * its queries against.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import org.springframework.jdbc.core.JdbcTemplate;

public interface ConstraintsSqlDescriptor extends TableDescriptor {
    void queryConstraints(JdbcTemplate template);
}
