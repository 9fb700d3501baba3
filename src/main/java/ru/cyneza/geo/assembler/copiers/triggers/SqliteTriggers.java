/*
 * Installs SQLite triggers that keep two full-text tables in step with the data: organization_fti,
 * with one content row per organization docid, and contact_fti, with one row of contact values per
 * organization. Organization updates are split by parent_id into a child trigger and a parent
 * trigger. An update to a child also deletes and rebuilds its parent's entry, since the parent
 * trigger fires only on updates to the parent row itself. Each rebuild deletes the old docid rows
 * before inserting a fresh concatenation, so repeated firing does not pile up rows.
 */
package ru.cyneza.geo.assembler.copiers.triggers;

import org.springframework.jdbc.core.JdbcTemplate;

public class SqliteTriggers {

    /**
     * The class has only static methods, and the private constructor keeps it from being
     * instantiated.
     */
    private SqliteTriggers() {
    }

    /**
     * Runs three CREATE TRIGGER statements in turn. SQLite rejects CREATE TRIGGER when a trigger
     * of that name already exists, so a second call on the same database fails at the first
     * statement. organization_fti and contact_fti must exist before any trigger fires.
     */
    public static void createTriggers(JdbcTemplate template) {
        // Fires only for child organizations. It rebuilds the parent's index entry from the names
        // of the tags and advertisement tags of the parent and all its children, the parent's
        // keywords, the child's advertisement keywords, the parent's own name and its comment with
        // the listed legal-form prefixes stripped. It then writes a separate
        // entry for the child holding only its keywords.
        template.update("CREATE TRIGGER update_organization_fti_child AFTER UPDATE\n" +
                "ON Organization FOR EACH ROW WHEN new.parent_id is not null\n" +
                "BEGIN\n" +
                "  delete from organization_fti where (docid=new.parent_id) or (docid=new.id);\n" +
                "  insert into organization_fti (docid, content) \n" +
                "  select new.parent_id as docid, group_concat(name) as content from (\n" +
                "    select distinct new.parent_id as id, b.name as name from organization a\n" +
                "    left join TAG_ORGANIZATION ab on ab.organizations_id=a.id\n" +
                "    left join tag b on ab.tags_id=b.id\n" +
                "    where (a.id = new.parent_id) or (a.parent_id = new.parent_id)\n" +

                "    UNION ALL select distinct new.parent_id as id, b.name as name from organization a\n" +
                "    left join ADVERTISMENT_TAGS ab on ab.organization_id=a.id\n" +
                "    left join tag b on ab.tag_id=b.id\n" +
                "    where (a.id = new.parent_id) or (a.parent_id = new.parent_id)\n" +

                "    UNION ALL select new.parent_id as id, k.name as name from organization a\n" +
                "    left join ORGANIZATION_KEYWORD ak on ak.organizations_id=a.id\n" +
                "    left join keyword k on k.id=ak.keywords_id\n" +
                "    where (a.id=new.parent_id)\n" +

                "    UNION ALL select new.parent_id as id, k.name as name from organization a\n" +
                "    left join ADVERTISMENT_KEYWORDS ak on ak.organization_id=a.id\n" +
                "    left join keyword k on k.id=ak.keyword_id\n" +
                "    where (a.id=new.id)\n" +

                "    UNION ALL select new.parent_id as id, name from organization\n" +
                "    where (id=new.parent_id)\n" +

                "    UNION ALL select new.parent_id as id, trim(replace(replace(replace(replace(replace(comment, 'ИП', ''), 'ЧП', ''), 'ООО', ''), 'ОАО', ''), 'ЗАО', '')) as name from organization\n" +
                "    where (id=new.parent_id)\n" +

                "  ) where (name is not null)\n" +
                "  GROUP BY id;\n" +

                "  insert into organization_fti (docid, content)\n" +
                "  select new.id as docid,group_concat(k.name) as name from organization a\n" +
                "  left join ORGANIZATION_KEYWORD ak on ak.organizations_id=a.id\n" +
                "  left join keyword k on k.id=ak.keywords_id\n" +
                "  where (a.id=new.id) and (k.name is not null)\n" +
                "  GROUP BY docid;\n" +
                "END;");

        // Fires for top-level organizations and rewrites only their own entry. The entry is built
        // from the tags and advertisement tags of the organization and its children, its own
        // keywords and advertisement keywords, its name and its stripped comment. UNION ALL with a
        // plain group_concat keeps duplicates: a parent tagged cafe with a child also tagged cafe
        // gets content cafe,cafe. Left joins give null names for missing links, and the outer
        // filter drops them. If nothing remains, GROUP BY yields no row and the organization is
        // left without an entry.
        template.update("CREATE TRIGGER update_organization_fti_parent AFTER UPDATE\n" +
                "ON Organization FOR EACH ROW WHEN new.parent_id is null\n" +
                "BEGIN\n" +
                "  delete from organization_fti where (docid=new.id);\n" +
                "  insert into organization_fti (docid, content) \n" +
                "  select new.id, group_concat(name) from (\n" +
                "    select a.id as id, b.name as name from organization a \n" +
                " left join TAG_ORGANIZATION ab on ab.organizations_id=a.id \n" +
                " left join tag b on ab.tags_id=b.id \n" +
                " where (a.id = new.id)\n" +

                " UNION ALL select distinct a.parent_id as id, b.name as name from organization a \n" +
                " left join TAG_ORGANIZATION ab on ab.organizations_id=a.id \n" +
                " left join tag b on ab.tags_id=b.id \n" +
                " where (a.parent_id = new.id)\n" +

                " UNION ALL select a.id as id, b.name as name from organization a \n" +
                " left join ADVERTISMENT_TAGS ab on ab.organization_id=a.id \n" +
                " left join tag b on ab.tag_id=b.id \n" +
                " where (a.id = new.id)\n" +

                " UNION ALL select distinct a.parent_id as id, b.name as name from organization a \n" +
                " left join ADVERTISMENT_TAGS ab on ab.organization_id=a.id \n" +
                " left join tag b on ab.tag_id=b.id \n" +
                " where (a.parent_id = new.id)\n" +

                " UNION ALL select a.id as id, k.name as name from organization a \n" +
                " left join ORGANIZATION_KEYWORD ak on ak.organizations_id=a.id \n" +
                " left join keyword k on k.id=ak.keywords_id \n" +
                " where (a.id=new.id)\n" +

                " UNION ALL select a.id as id, k.name as name from organization a \n" +
                " left join ADVERTISMENT_KEYWORDS ak on ak.organization_id=a.id \n" +
                " left join keyword k on k.id=ak.keyword_id \n" +
                " where (a.id=new.id)\n" +

                " UNION ALL select id as id, name as name from organization \n" +
                " where (id=new.id)\n" +

                " UNION ALL select id as id, trim(replace(replace(replace(replace(replace(comment, 'ИП', ''), 'ЧП', ''), 'ООО', ''), 'ОАО', ''), 'ЗАО', '')) as name from organization \n" +
                " where (id=new.id)\n" +

                " ) where (name is not null) and (id is not null)\n" +
                " GROUP BY id;\n" +
                "END; ");

        // Fires for each inserted contact with a non-null value and rewrites its organization's
        // whole row from all of that organization's contact values, which group_concat joins with
        // commas while skipping nulls. Inserting three contacts for one organization rewrites the
        // row three times, and the last rewrite holds all three values. None of the triggers
        // created here covers updates or deletes of contacts.
        template.update("CREATE TRIGGER insert_contact_fti AFTER INSERT ON contact FOR EACH ROW\n" +
                "WHEN new.db_value is not null\n" +
                "BEGIN\n" +
                "  delete from contact_fti where docid=new.ORGANIZATION_ID;\n" +
                "  insert into contact_fti(docid, name) \n" +
                "  select ORGANIZATION_ID, group_concat(DB_VALUE) from contact \n" +
                "  where ORGANIZATION_ID=new.ORGANIZATION_ID \n" +
                "  group by ORGANIZATION_ID;\n" +
                "END ;");

    }
}
