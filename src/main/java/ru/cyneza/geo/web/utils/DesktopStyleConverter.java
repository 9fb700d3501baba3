/*
 * Command-line tool that reads layer rows from a database, turns each stored style into an SLD
 * file through a FreeMarker template, and prints one style entry per layer to standard output.
 * Settings come from an optional properties file in the working directory, with built-in defaults
 * for the output folder and the connection. Each row is handled inside the RowMapper callback, so
 * files are written as the query runs, in descending zorder.
 */
package ru.cyneza.geo.web.utils;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import ru.cyneza.geo.models.layers.LayerStyleXMLBean;
import ru.cyneza.geo.models.layers.Style;
import ru.cyneza.geo.models.serialization.XStreamBeanPatternFactory;
import ru.cyneza.utils.IO;

public class DesktopStyleConverter {

	private static final String STYLE_TEMPLATE = "StyleTemplate";

	/** The tools' settings, read from the working folder when there. */
	private static final String SETTINGS = "desktop-assembler.properties";

	public static void main(String[] args) throws IOException {
		final Properties settings = new Properties();
		// When the file is missing, every getProperty below falls back to its default.
		if (new File(SETTINGS).isFile()) {
			final InputStream in = new FileInputStream(SETTINGS);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		}
		final String baseDir = settings.getProperty("desktop.style.converter.dir", "/home/devuser/trash/desktop-sld");
		final JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource(settings));

		final Configuration cfg = new Configuration();
		final StringTemplateLoader stringLoader = new StringTemplateLoader();
		// The template text is loaded from the classpath beside this class and registered under
		// STYLE_TEMPLATE, so getTemplate finds it by that name.
		final String templateSource = IOUtils.toString(DesktopStyleConverter.class.getResourceAsStream(STYLE_TEMPLATE + ".sld.ftl"));
		stringLoader.putTemplate(STYLE_TEMPLATE, templateSource);
		cfg.setTemplateLoader(stringLoader);

		jdbcTemplate.query("select * from rsexportlayer order by zorder desc", new RowMapper() {

			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				final String tableName = rs.getString("tableName");
				// Style and file names derive from the table name: table roads gives style
				// desktop_roads and file desktop_roads.sld.
				final String styleName = "desktop_" + tableName;
				final LayerStyleXMLBean xmlBean = new LayerStyleXMLBean();
				xmlBean.setXml(rs.getString("stylexml"));
				// The stylexml column is parsed into a Style whose fill and stroke colours feed
				// the template model.
				final Style style = xmlBean.getBean(XStreamBeanPatternFactory.getInstance());
				final Map<String, Object> model = new HashMap<String, Object>();
				model.put("layerName", tableName);
				model.put("styleName", styleName);
				model.put("fill", "#" + toHex(style.getColorFill()));
				model.put("stroke", "#" + toHex(style.getColorStroke()));
				model.put("isPseudo3d", rs.getBoolean("ispseudo3dallowed"));

				String sldXmlString;
				try {
					final Template temp = cfg.getTemplate(STYLE_TEMPLATE);
					final StringWriter sw = new StringWriter();
					temp.process(model, sw);
					sldXmlString = sw.toString();
				} catch (final Exception e) {
					// A template error aborts the whole run, whereas a failed file write below is
					// only printed and the loop moves on to the next row.
					throw new RuntimeException(e);
				}
				final String fileName = styleName + ".sld";
				try {
					FileUtils.writeStringToFile(new File(IO.combinePaths(baseDir, fileName)), sldXmlString);
				} catch (IOException e) {
					e.printStackTrace();
				}

				System.out.println(String.format("    <style id = \"%s\" filename = \"%s\" />", styleName, fileName));

				return tableName;
			}

			// Formats the low 24 bits of the RGB value as six lowercase hex digits and drops
			// alpha; for example, opaque pure red, ARGB 0xffff0000, gives ff0000. A null colour
			// gives 000000.
			private String toHex(final Color color) {
				if (color == null) {
					return "000000";
				}
				return String.format("%06x", color.getRGB() & 0xffffff);
			}
		});

	}

	/**
	 * Pooled PostgreSQL source configured from the hibernate.connection.url, username and password
	 * keys.
	 */
	private static DataSource getDataSource(Properties settings) {
		final BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUrl(settings.getProperty("hibernate.connection.url", "jdbc:postgresql://localhost/production"));
		ds.setUsername(settings.getProperty("hibernate.connection.username", "pgroot"));
		ds.setPassword(settings.getProperty("hibernate.connection.password", "<DB_PASSWORD>"));
		return ds;
	}

}
