/*
 * Builds a complete organization in the database: town, street, building, a tag with a keyword
 * bound to it, and an old web page contact. An admin then submits the editor form for it, and the
 * stored organization is checked field by field. The form sends a building, an office, one new
 * keyword, the tag, a single e-mail contact and one work day from 9:00 to 18:00. The keyword bound
 * to the tag is not in the form, but must remain after the save.
 */
package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.WorkDay;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;

/**
 * The organization editor component (in the page admin/organizationeditor) saves the
 * organization's building, office, keywords, rubrics, contacts and work time; a keyword bound to
 * a tag, which the form doesn't show, stays.
 */
public class OrganizationEditorTest {

    @Test
    public void savesOrganization() throws Exception {
        WebAppRunner.start();
        // The nanoTime suffix makes the names unique per run, so lookups can't hit rows from
        // earlier runs.
        String key = "w4" + System.nanoTime();
        Town town = new Town();
        town.setName(key);
        Street street = new Street();
        street.setName(key);
        street.setTown(town);
        Building building = new Building();
        building.setTown(town);
        building.setStreet(street);
        building.setNumber("5");
        Tag tag = new Tag();
        tag.setName(key);
        // This keyword is bound to the tag; the form only sends plain keywords, so it must survive
        // the save untouched.
        Keyword tagged = new Keyword();
        tagged.setName(key + "t");
        tagged.setTag(tag);
        AbstractOrganization abstractOrganization = new AbstractOrganization();
        abstractOrganization.setName(key);
        Organization organization = new Organization();
        organization.setAbstractOrganization(abstractOrganization);
        organization.getKeywords().add(tagged);
        WebPageContact old = new WebPageContact();
        old.setValue("old.example.org");
        old.setOrganization(organization);
        // The entities are listed so that each comes after those it refers to, and all are stored
        // in one transaction.
        WebAppRunner.save(town, street, building, tag, tagged, abstractOrganization, organization, old);

        LoginTest.ensureUser("w4org", "pw4", "admin");
        LoginTest.login("w4org", "pw4");
        String[] page = WebAppRunner.request("/admin/organizationeditor/" + organization.getId(), null);
        assertEquals(page[1], "200", page[0]);
        // office=+12+ decodes to " 12 " and is stored as "12". keyWords adds the keyword key, and
        // tagsList names the tag by id. The contact with id null is a new e-mail contact, and
        // currentSelected with beginWork and endWork gives one work day.
        String[] saved = WebAppRunner.submit(page[1], "organizationForm", "buildingId=" + building.getId()
                + "&office=+12+&keyWords=" + key + "&tagsList=[{\"id\":" + tag.getId() + "}]"
                + "&contactsData=[{\"id\":null,\"type\":\"E-mail\",\"value\":\"info@example.org\",\"comment\":\"\"}]"
                + "&currentSelected=on&beginWork=9:00&endWork=18:00");
        assertTrue(saved[1], saved[1].contains("Информация сохранена"));

        DaoManager dm = WebAppRunner.daoManager();
        try {
            Organization stored = dm.getGenericDao().findById(Organization.class, organization.getId());
            assertEquals(building.getId(), stored.getBuilding().getId());
            assertEquals("12", stored.getOfficeNumber());
            Set<String> keywords = new HashSet<String>();
            for (Keyword keyword : stored.getKeywords()) {
                keywords.add(keyword.getName());
            }
            // The stored set holds both key from the form and key+"t", the tagged keyword the form
            // did not show.
            assertEquals(new HashSet<String>(Arrays.asList(key, key + "t")), keywords);
            assertEquals(tag.getId(), stored.getTags().get(0).getId());
            List<Contact> contacts = dm.getGenericDao().findAllByProperty(Contact.class, "organization", stored);
            // Only the e-mail contact remains; the old web page contact was removed by the save.
            assertEquals(1, contacts.size());
            assertEquals("info@example.org", contacts.get(0).getValue());
            WorkDay monday = stored.getWorkDays().get(0);
            assertEquals(1, stored.getWorkDays().size());
            // A single work day is stored, with day number 0.
            assertEquals(Integer.valueOf(0), monday.getDayNum());
            // The times are kept as minutes from midnight: 9:00 is 9·60 = 540 and 18:00 is 18·60 =
            // 1080.
            assertEquals(Integer.valueOf(9 * 60), monday.getWorkTimes().getBeginWork());
            assertEquals(Integer.valueOf(18 * 60), monday.getWorkTimes().getEndWork());
        } finally {
            // The manager is closed in finally even when an assertion fails.
            dm.close();
        }
    }
}
