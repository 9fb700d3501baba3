/*
 * Standalone entry point that loads the "geoserver" persistence unit with the PostgreSQL dialect,
 * hbm2ddl disabled and both caches off. It then hands the Hibernate configuration to SchemaExport.
 * create(true, false) prints the create DDL without executing it against the database.
 */
package ru.cyneza.geo.utils;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.ejb.Ejb3Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/**
 * Утилиты для работы с БД
 */
public class DBUtils {

	public static void main(String[] args) {
		Ejb3Configuration configuration = new Ejb3Configuration();

        Map<String, String> config = new HashMap<String, String>();

        config.put("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");
        config.put("hibernate.hbm2ddl.auto", "none");
        config.put("hibernate.cache.use_second_level_cache", "false");
        config.put("hibernate.cache.use_query_cache", "false");
        configuration.configure("geoserver", config);
        SchemaExport schemaExport = new SchemaExport(configuration.getHibernateConfiguration());
        schemaExport.create(true, false);
	}
}
