/*
 * Loads the organization and its cards from the id in the page context, and passivates that id so
 * a form submit reloads the same organization. A successful submit runs one transaction that saves
 * new children, merges contacts, deletes stored contacts and work days no longer listed, and
 * stores the card container, then sets a flash message.
 */
package ru.cyneza.geo.web.app.pages.admin;

import com.googlecode.dalbeno.annotations.Transactional;
import com.googlecode.melnetec.utils.HttpException;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.GenericDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.dao.CardDao;
import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationCards;
import ru.cyneza.geo.models.WorkDay;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.services.WebTownService;

/**
 * Admin editor of one organization (page "admin/organizationeditor/ID") on the organization
 * editor component; saving stores what the component leaves unsaved: new keywords and work times,
 * the contact list (contacts left out are deleted), dropped work days and the card list.
 */
public class OrganizationEditor {

    @Resource
    private DaoManager daoManager;

    @Inject
    private WebTownService webTownService;

    @Property
    private Organization organization;

    @Property
    private List<Card> cards;

    @Persist("flash")
    @Property
    private String message;

    void onActivate(Long id) {
        organization = daoManager.getGenericDao().findById(Organization.class, id);
        if (organization == null) {
            throw new HttpException(404);
        }
        cards = daoManager.getDao(CardDao.class).getForOrganization(id);
    }

    Long onPassivate() {
        // Null when activation did not load an organization, so no id is written into the page
        // links.
        return organization == null ? null : organization.getId();
    }

    public Town getDefaultTown() {
        return webTownService.getCurrentTown();
    }

    /**
     * New objects are stored before the first query, whose flush would meet them unsaved.
     */
    @Transactional
    @SuppressWarnings("unchecked")
    void onSuccessFromOrganizationForm() {
        GenericDao dao = daoManager.getGenericDao();
        for (Keyword keyword : organization.getKeywords()) {
            if (keyword.getId() == null) {
                dao.save(keyword);
            }
        }
        for (WorkDay day : organization.getWorkDays()) {
            if (day.getWorkTimes().getId() == null) {
                dao.save(day.getWorkTimes());
            }
        }
        Set<Long> kept = new HashSet<Long>();
        for (Contact contact : organization.getContacts()) {
            if (contact.getId() == null) {
                dao.save(contact);
            } else {
                dao.merge(contact);
            }
            // The id is read after save or merge, so a contact just saved is matched by the id it
            // has at that point.
            kept.add(contact.getId());
        }
        // Every stored contact of this organization whose id is not among the form's contacts is
        // deleted.
        for (Contact stored : dao.findAllByProperty(Contact.class, "organization", organization)) {
            if (!kept.contains(stored.getId())) {
                dao.remove(stored);
            }
        }
        for (WorkDay stored : dao.findAllByProperty(WorkDay.class, "organization", organization)) {
            // Membership is decided by WorkDay equality, so a stored day missing from the edited
            // list is removed.
            if (!organization.getWorkDays().contains(stored)) {
                dao.remove(stored);
            }
        }
        // Each organization has one card container: it is reused if found, otherwise created and
        // linked, and then its card list is replaced by the page's list.
        OrganizationCards container = daoManager.getDao(CardDao.class).findContainer(organization.getId());
        if (container == null) {
            container = new OrganizationCards();
            container.setOrganization(organization);
        }
        container.setCards(cards);
        dao.save(container);
        // Flash persistence keeps the message for the next request only, so it is shown once after
        // the redirect.
        message = "Информация сохранена";
    }
}
