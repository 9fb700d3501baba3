/*
 * Reads the agglomerations of one branch from the PostGIS database, turning each row into an
 * AgglomerationModel with its geometry parsed from well-known binary.
 */
package ru.cyneza.geo.assembler.copiers.agglomeration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.postgis.jts.JtsBinaryParser;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class AgglomerationLoader {
	/**
	 * The column order here fixes the indices used in mapRow: 1 id, 2 name, 3 preposition, 4
	 * location as WKB from st_asbinary.
	 */
	private static final String selectAgglomeration 
		= "select g.id, g.name, g.preposition, st_asbinary(g.location) from g_015_agglomeration g where g.branch_id = ?;";
	
	private static final JtsBinaryParser parser = new JtsBinaryParser();
	
	private final JdbcTemplate template;
	private final long branchId;
	
	public AgglomerationLoader(JdbcTemplate template, long branchId) {
		this.template = template;
		this.branchId = branchId;
	}
	
	public List<AgglomerationModel> load() {
		return template.query(selectAgglomeration, new Object[]{branchId}, new RowMapper<AgglomerationModel>() {
				@Override
				public AgglomerationModel mapRow(ResultSet rs, int rowNum) throws SQLException {
					// The name goes through the constructor; the other fields are assigned
					// afterwards.
					AgglomerationModel agglomerationModel = new AgglomerationModel(rs.getString(2));
					
					agglomerationModel.id = rs.getLong(1);
					agglomerationModel.preposition = rs.getString(3);
					agglomerationModel.location = parser.parse(rs.getBytes(4));
					
					return agglomerationModel;
				}
				
			});
	}
}
