/*
 * Works out which tag ids to copy for a set of selected organizations. The constructor only
 * records the organization set and a query. queryConstraints must run first, because it fills both
 * the inherited constraint set and the special tag set that getSpecialTags returns. It starts from
 * every tag that has an organization link or a specialtag entry, adds the tags of active
 * advertisement orders placed by selected organizations, and then drops each non-special tag none
 * of whose linked organizations is selected.
 */
package ru.cyneza.geo.assembler.copiers.descriptor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class TagTableDescriptor extends DefaultTableDescriptor implements ConstraintsSqlDescriptor{

	private static Logger logger = LoggerFactory
			.getLogger(TagTableDescriptor.class);
	
	private Set<Long> organizations;
	
	private String constraintSql;
	private Set<Long> specialTags;
	
	/**
	 * Receives one organizations_id per tag_organization row for one tag; the flag turns true at
	 * the first selected organization and then stays true.
	 */
	private class TagRowCallbackHandler implements RowCallbackHandler {

		private final Set<Long> organizations;
		boolean validTag = false;
		public TagRowCallbackHandler(Set<Long> organizations) {
			this.organizations = organizations;
		}
		
		public void processRow(ResultSet rs)
				throws SQLException {
			validTag = validTag || organizations.contains(rs.getLong(1));
		}
		
		public boolean isValidTag() {
			return validTag;
		}
	}

	public TagTableDescriptor(Set<Long> organizations) {
		this("tag", "id", "select t.id from tag t where (select count(tags_id) from tag_organization where tags_id = t.id) > 0 " +
				"or t.id in (select tagid from specialtag)");
		this.organizations = organizations;
	}
	/**
	 * Passes an empty set to the parent, so the real constraint ids exist only after
	 * queryConstraints has run.
	 */
	protected TagTableDescriptor(String table, String constraintField, String contraintSql) {
		super(table, constraintField, new HashSet<Long>());
		this.tableName = table;
		this.constraintField = constraintField;
		this.constraintSql = contraintSql;
	}

	public void queryConstraints(JdbcTemplate from) {
		constraints = new HashSet<Long>();
		logger.info("Query constraint with sql : " + constraintSql);
		List<Long> constraints = from.queryForList(constraintSql, Long.class);
		for (Long l : constraints) {
			this.constraints.add(l);
		}
		logger.info("Found: " + getConstraints().size() + " constraints");

        // Special tags are collected before the filtering loop so that they skip the organization
        // check below.
        specialTags = new HashSet<Long>(from.queryForList("select tagid from specialtag", Long.class));

        SqlRowSet orderRow = from.queryForRowSet("select id, organization_id from AdvertismentOrder a " +
                "where a.status = 'ACTIVE'");
        while (orderRow.next()) {
            if (this.organizations.contains(orderRow.getLong("organization_id"))) {
                // If a position query fails, it is logged and only that order is skipped. For
                // order id 42 the statement ends in order_id = 42.
                try {
                    SqlRowSet advertismetnRow = from.queryForRowSet("select tag_id from advertismentposition where not (tag_id is null) and order_id = "
                            + orderRow.getLong("id"));
                    while (advertismetnRow.next()) {
                        specialTags.add(advertismetnRow.getLong("tag_id"));
                    }
                } catch (Throwable t) {
                    logger.warn(t.getMessage(), t);
                }
            }
        }
        for (Long l : specialTags) {
            this.constraints.add(l);
        }

		logger.info("Excluding emty tags, special tags " + specialTags);

        String sql = "select organizations_id from tag_organization where tags_id = ?";
        // Removal goes through the iterator because the set is being walked. A tag linked to no
        // organizations, or only to organizations outside the set, is removed.
        Iterator<Long> iterator = this.constraints.iterator();
        while (iterator.hasNext()) {
            Long next = iterator.next();
            if (specialTags.contains(next)) continue;
            TagRowCallbackHandler handler = new TagRowCallbackHandler(organizations);
            from.query(sql, new Object[] {next}, handler);
            if (!handler.isValidTag()) {
                iterator.remove();
                logger.info("removing tag with id " + next + ", cause no organization found for this tag in selected towns");
            }
        }
    }

    public Set<Long> getSpecialTags() {
        return specialTags;
    }
}
