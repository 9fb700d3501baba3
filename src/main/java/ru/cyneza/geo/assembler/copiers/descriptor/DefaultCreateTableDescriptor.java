/*
 * Pairs a table name with one DDL string and runs it through JdbcTemplate.update when createTable
 * is called. The single-argument super constructor leaves the constraint field and id set null, so
 * those getters return null.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import org.springframework.jdbc.core.JdbcTemplate;

public class DefaultCreateTableDescriptor extends DefaultTableDescriptor implements CreateTableDescriptor {
    private String sqlCreate;

    public DefaultCreateTableDescriptor(String tableName, String sqlCreate) {
        super(tableName);
        this.sqlCreate = sqlCreate;
    }

    @Override
    public void createTable(JdbcTemplate template) {
        template.update(sqlCreate);
    }
}
