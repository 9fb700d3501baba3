/*
 * Produces a printable HTML page of one or more organizations and opens it, all from within the
 * constructor. Each organization is reloaded through an OrganizationDao from a DAO manager that
 * initialize opens before the HTML build and closes after it. For each organization a block shows
 * its full name, then the address, activity tags and sorted contacts of the organization and of
 * its other active branches. The result is written to a content file in the work directory and
 * wrapped in a second page whose iframe loads that file and prints it once loaded. The wrapper is
 * opened through the OpenPage command.
 */
package ru.cyneza.geo.gui.carcase.print;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.searchresult.JOrganizationCard;
import ru.cyneza.geo.gui.components.searchresult.toolkit.OrganizationCardToolkit;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.PhoneContact;
import ru.cyneza.geo.models.contact.WebPageContact;
import ru.cyneza.utils.OrganizationToolkit;

/**
 * Cоздаёт печатную форму избранного.
 * 
 */
public class OrganizationFavoritesPrinter {

    /** Logger */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Valid only during initialize: created before buildHtml and closed after showInBrowser
     * returns.
     */
    private DaoManagerDesktop dm;
    private OrganizationDao orgDao;
    private DaoManagerFactory daoManagerFactory;  
    
    /**
     * Организации для печати.
     */
    List<Organization> organizations = new ArrayList<>();
    
    /**
     * Создаёт печатную форму избранного.
     * @param cards
     */
    public OrganizationFavoritesPrinter(List<JOrganizationCard> cards, DaoManagerFactory daoManagerFactory) {
        // The factory must be set first, because initialize uses it to open the DAO manager.
        setDaoManagerFactory(daoManagerFactory);        
        for (JOrganizationCard c : cards) {
            // Only the organizations are kept; buildHtml reloads each of them through the DAO
            // before rendering.
            organizations.add(c.getOrganization());
        }        
        initialize();
    }
    
    /**
     * Создаёт печатную форму организации.
     * @param organization организация
     */
    public OrganizationFavoritesPrinter(Organization organization, DaoManagerFactory daoManagerFactory) {
        setDaoManagerFactory(daoManagerFactory);
        organizations.add(organization);
        initialize();
    }
    
    private void initialize() {
        // The DAO manager must stay open through buildHtml, which reloads every organization. It
        // is closed only after the pages are written and opened.
        dm = getDaoManagerFactory().createDaoManager();
        orgDao = dm.getOrganizationDao();
        showInBrowser(buildHtml());
        dm.close();
    }
    
    //*************************************************************************************************
    //*****************   ФОРМИРОВАНИЕ HTML     *******************************************************
    //*************************************************************************************************
    
    /**
     * The name as a title, then the organization itself and its other active branches.
     */
    private String buildOrganizationHtml(Organization organization) {
        StringBuffer html = new StringBuffer();
        html.append("<p class='title'>" + organization.getAbstractOrganization().getFullName() + "</p><table>");
        // The organization itself is added with a null base, so its tags row is always printed.
        addOrganizationBranch(organization, html, null);
        for (Organization branch : organization.getAbstractOrganization().getActiveOrganizations()) {
            // Skips the organization itself by id, since it was printed just above. Every other
            // active branch is compared against it, so identical tag lists are not repeated.
            if (!branch.getId().equals(organization.getId())) {
                addOrganizationBranch(branch, html, organization);
            }
        }
        html.append("</table>");
        return html.toString();
    }
    
    private void addOrganizationBranch(Organization organization, StringBuffer html, Organization baseOrganization) {
        html.append("<p>&bull;&nbsp;");
        html.append(getOrganizationCardToolkit().getAddress(organization) + " " + getOrganizationCardToolkit().getTownIfNeeded(organization));
        html.append("</p>");
        // For a branch, tags are printed only when OrganizationToolkit.tagsEquals reports them as
        // different from the base organization's.
        boolean addTags = true;
        List<Tag> tags = organization.getTags();
        if (baseOrganization != null) {
            addTags = !OrganizationToolkit.tagsEquals(baseOrganization.getTags(), tags); 
        }
        if (addTags) {
            html.append("<tr><td class='name'><i>Сферы деятельности:</i></td><td>");
            // Tags are joined with a slash separator, so tags A, B, C give 'A / B / C', each
            // underlined by the span style. An empty list still prints the row, with an empty
            // value cell.
            for (int i=0; i<tags.size(); i++) {
                if (i != 0) html.append(" / ");
                html.append("<span>" + tags.get(i).getName() + "</span>" );
            }
            html.append("</td></tr>");
        }

        // Contacts are sorted in a copy, so the organization's own contact list keeps its order.
        List<Contact> sortedContacts = new ArrayList<Contact>();
        sortedContacts.addAll(organization.getContacts());
        Collections.sort(sortedContacts, getOrganizationCardToolkit().getContactComporator());
        
        // With no contacts the whole Contacts row is left out.
        if (sortedContacts.size() > 0) {
        	html.append("<tr><td class='name'><i>Контакты:</i></td><td>");
            for (Contact contact : sortedContacts) {
            	html.append(OrganizationToolkit.getContactPrefix(contact.getClass()));
            	
            	String contactString = "";
        		// Phones are formatted by the card toolkit using the organization; other contacts
        		// use their full value.
        		if (contact instanceof PhoneContact) {
        			contactString += getOrganizationCardToolkit().getPhoneContact(organization, (PhoneContact)contact);
        		} else {
        		    contactString += contact.getFullValue();
        		}
        		if (contact instanceof WebPageContact) {
            	    html.append("<a href='http://" + contact.getValue() + "' target='_blank'>");
            	    html.append(contactString);
            	    html.append("</a>");
        		} else if (contact instanceof EmailContact) {
            	    html.append("<a href='mailto:" + contact.getValue() + "' target='_self'>");
            	    html.append(contactString);
            	    html.append("</a>");
        		} else {
            	    html.append(contactString);
        		}
        		
        		// Every contact, whatever its type, ends with a line break, so contacts stack
        		// within the cell.
        		html.append("<br />");

            }
            html.append("</td></tr>");
        }
        
    }
    
    private String buildHtml() {
        StringBuffer html = new StringBuffer();
        html.append("<html>");
        // In the inline stylesheet, each organization sits in a 500-pixel dashed box and the title
        // has a grey band. Addresses are green paragraphs and tag names are underlined spans.
        html.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style>body { font-family: Arial, Verdana, Geneva, sans-serif; font-size:14px;}div {width:500px; border:1px dashed #999; padding:5px; margin-top:10px;}table {border-collapse:collapse; " +
        						"font-size:13px; width:100%;}p.title {margin:0px;padding:5px 0px 5px 0px; background-color:#eeeeee; color:#000000; font-weight:bold;}" +
        						"p {margin:5px 0px 0px 0px;color:#00aa00;}span {text-decoration:underline;color:#000066;}td {vertical-align:top; padding:3px 0px 3px 0px;}td.name {width:150px; padding-left:20px;}" +
        						"hr { border:0px; background-color:#ccc; height:1px; }" +
        						"</style></head>");
        html.append("<body>");
        
        for (Organization o : organizations) {
        	// Reloaded through orgDao, so the DAO manager must still be open. The printed data
        	// comes from the reloaded copy, not from the object taken from the cards.
        	Organization organization = orgDao.reload(o);
        	html.append("<div>");
        	html.append(buildOrganizationHtml(organization));
        	html.append("</div>");
        }
        
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }
    
    private void showInBrowser(String html) {
        try {
            // Both file names are fixed, so each print overwrites the previous pages in the work
            // directory.
            File urlContents = new File(Directory.getWorkDir(), "organizationContentsFavorites.html");
            FileUtils.writeStringToFile(urlContents, html, "UTF-8");
    
            // The wrapper page loads the content file in a full-size iframe whose onLoad handler
            // prints only the iframe's window. The Print link reloads the wrapper, which reloads
            // the iframe and prints again.
            StringBuilder printHtmlFrom = new StringBuilder()
            .append("<html>")
            .append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />")
            .append("" +
            		"<title>Избранное</title></head>")
            .append("<body>")
            .append("" +
            		"<script>" +
            		"function print(elementId)" +
            		"{" +
            		    "var content = document.getElementById(elementId); " +
            		    "content.contentWindow.print();" +
            		"}" +
            		"</script>" +
            		"")
            .append("<a href='#' onclick='window.location.reload();'>Печать</a>")
            .append("" +
            		"<iframe id='content' onLoad='javascript: print(\"content\");'")            		
            .append(" src='" + urlContents.toURI().toURL().toString())
            .append("' width='100%' height='100%' ")
            .append(" frameborder='0' hspace='0' vspace='0'>")
            .append("</iframe>")
            .append("</body>")
            .append("</html>");
            
            File url = new File(Directory.getWorkDir(), "organizationFavorites.html");
            FileUtils.writeStringToFile(url, printHtmlFrom.toString(), "UTF-8");            
            
            // Opens the wrapper's file URL, not the content file, under the title 'Избранное'.
            OpenPage.Page page = new OpenPage.Page("Избранное", url.toURI().toURL().toString(), true);
            new OpenPage().execute(page);
        } catch (IOException e) {
            // When a step fails, only the exception message is logged and the remaining steps,
            // including opening the page, are skipped. The constructor still returns normally.
            logger.error(e.getMessage());
        }
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }
    
    
    
    private OrganizationCardToolkit getOrganizationCardToolkit() {
        // Looked up by bean name from the application on every call rather than cached.
        return (OrganizationCardToolkit) Application.getBean("organiztionCardToolKit");
    }
}
