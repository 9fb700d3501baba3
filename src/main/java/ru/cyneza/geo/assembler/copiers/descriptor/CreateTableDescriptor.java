/*
 * Contract for a descriptor that can create its table, given a JdbcTemplate to execute the
 * statement.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import org.springframework.jdbc.core.JdbcTemplate;

public interface CreateTableDescriptor {
    void createTable(JdbcTemplate template);
}
