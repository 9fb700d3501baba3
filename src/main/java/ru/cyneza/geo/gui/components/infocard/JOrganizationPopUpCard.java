/*
 * Shows an organization's details on a panel with a rounded, shadowed background: a title, a
 * building link that shows the building on the map, phone and contact panels, and a link that
 * starts a search for the organization's estate offers. The info panel and close button are placed
 * by hand under a null layout. setTarget sizes the card from the info panel's preferred size, puts
 * the card's bottom edge on the target's y and repaints the background image. The search component
 * and card toolkit come through setters and must be set before the links that use them are
 * clicked.
 */
package ru.cyneza.geo.gui.components.infocard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.app.threadsupport.SwingWorkerProcessBuilder;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.mouselisteners.DraggableMouseAdapter;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.components.searchresult.toolkit.OrganizationCardToolkit;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.contact.Contact;
import ru.cyneza.geo.models.contact.EmailContact;
import ru.cyneza.geo.models.contact.WebPageContact;

public class JOrganizationPopUpCard extends JPanel {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Holds the content laid out in createContent; it stays at (0, 0), and setTarget sizes it.
     */
    private JTransparentPanel infoPanel = new JTransparentPanel();

    /**
     * Anchor point in parent coordinates, stored by setTarget.
     */
    private Point target;

    /**
     * Cached painted background; setTarget rebuilds it, and paintComponent builds it lazily when
     * it is null.
     */
    private BufferedImage background = null;

    private Organization organization;

    private JImageButton close;

    private JLabel title;

    private JLink building;

    private JTransparentPanel phonesPanel;

    private JTransparentPanel contactsPanel;

    private JLink showOrganizationEstate;

    private DraggableMouseAdapter dma;

    private Style style;

    private OrganizationCardToolkit cardToolKit;

    private DaoManagerFactory daoManagerFactory;

    private SearchComponent searchComponent;

    public JOrganizationPopUpCard(Style style) {
        setStyle(style);
        setDoubleBuffered(false);
        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        init();
    }

    private void init() {
        // The top padding of 30 leaves room for the close button, which setTarget places 15 pixels
        // down.
        infoPanel.setBorder(new EmptyBorder(30, 13, 20, 10));
        infoPanel.setOpaque(false);
        infoPanel.setLocation(0, 0);

        close = new JImageButton(getStyle().getCloseButton(), getStyle());
        // Pins the button's preferred size to its current value; setTarget uses that width to
        // place the button.
        close.setPreferredSize(close.getPreferredSize());

        close.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Hides the card rather than removing it, so it can be shown again.
                setVisible(false);
            }
        });

        close.setCursor(getStyle().getHandCursor());

        setLayout(null);

        // Added before the info panel, so it gets the higher z-order and paints above the info
        // panel it overlaps.
        add(close);

        add(infoPanel);

        createContent();

        // The adapter gets press and drag events that land on the card itself.
        dma = new DraggableMouseAdapter(this);

        addMouseListener(dma);
        addMouseMotionListener(dma);
    }

    private void createContent() {
        // Components stack top to bottom and are left aligned; each is fixed at its preferred
        // size, because its minimum and maximum are both PREFERRED_SIZE.
        GroupLayout layout = new GroupLayout(infoPanel);
        infoPanel.setMaximumSize(new Dimension(280, 1000));
        infoPanel.setLayout(layout);

        title = new JLabel("");
        title.setBorder(new EmptyBorder(0, 23, 0, 10));
        title.setFont(getStyle().getBoldFont(12f));
        title.setAlignmentX(0f);
        title.setAlignmentY(0f);

        building = new JLink("", getStyle().getIconStreet());
        building.setFont(getStyle().getCardAddressFont());
        building.setLinkColor(new Color(0x00AA00));
        building.setHoverColor(new Color(0xCC0000));

        building.setAlignmentX(0f);
        building.setAlignmentY(0f);
        building.setBorder(new EmptyBorder(5, 3, 3, 0));

        building.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // searchComponent and organization must both be set when the link is released.
                getSearchComponent().getWorker().getMapInteractor().viewGeoobject(organization.getBuilding());
            }
        });

        phonesPanel = new JTransparentPanel();
        phonesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        phonesPanel.setBorder(new EmptyBorder(0, 16, 0, 0));

        contactsPanel = new JTransparentPanel();
        contactsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        showOrganizationEstate = new JLink("<html><u>Все предложения агентства</u></html>");
        showOrganizationEstate.setBorder(new EmptyBorder(0, 25, 0, 0));
        showOrganizationEstate.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                showEstates();
            }
        });

        showOrganizationEstate.setAlignmentX(0f);
        showOrganizationEstate.setAlignmentY(0f);

        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(title, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(building, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(phonesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(contactsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(showOrganizationEstate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        layout.setVerticalGroup(layout.createSequentialGroup().addComponent(title, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
                addComponent(building, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(phonesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(contactsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(showOrganizationEstate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

    protected void showEstates() {
        // The result list is reset to this organization and the progress indicator is shown on the
        // calling thread before the search runs in a SwingWorker.
        getSearchComponent().getEstateResult().clearCardsList();
        getSearchComponent().getEstateResult().addOrganization(organization, true);

        getSearchComponent().getEstateSearch().getSearchProcess().setVisible(true);

        // Both the success and termination actions hide the indicator and repaint the results, so
        // it disappears whether the search completes or is terminated.
        new SwingWorkerProcessBuilder(new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                getSearchComponent().getEstateSearchWorker().findEstateByOrganization(organization.getId());
                return null;
            }
        }).setTimeOutInMinutes(2L).
                setActionOnSuccess(new Runnable() {
                    @Override
                    public void run() {
                        getSearchComponent().getEstateSearch().getSearchProcess().setVisible(false);
                        getSearchComponent().getEstateResult().repaint();
                    }
                }).
                setActionOnTermination(new Runnable() {
                    @Override
                    public void run() {
                        getSearchComponent().getEstateSearch().getSearchProcess().setVisible(false);
                        getSearchComponent().getEstateResult().repaint();
                    }
                }).start();
    }

    public void setOrganization(Organization organization) {
    }

    private JComponent createContact(final Contact contact) {
        // The icon is chosen by the contact's runtime class, so cardToolKit must be set first.
        JComponent link = cardToolKit.createStandardLink(contact.getValue(), cardToolKit.getContactIcon(contact.getClass()));
        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                toContact(contact);
            }
        });

        return link;
    }

    public void setTarget(Point target, Point offsets) {
        this.target = target;

        // Example: an info panel of 260×140 with target (500, 400) and offsets (−30, −20) gives a
        // 260×160 card at (470, 280). The bottom always lands on target.y, and a negative
        // offsets.y adds that much empty space below the info panel.
        infoPanel.setSize(infoPanel.getPreferredSize());

        setSize(infoPanel.getWidth(), infoPanel.getHeight() - offsets.y);

        setLocation(target.x + offsets.x, target.y - infoPanel.getHeight() + offsets.y);

        // The close button sits 18 pixels in from the right edge and 15 down, inside the info
        // panel's top padding.
        close.setLocation(getWidth() - close.getPreferredSize().width - 18, 15);
        createBackground();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (background == null) {
            createBackground();
        }
        g.drawImage(background, 0, 0, this);
    }

    private void createBackground() {
        // The image is 20 pixels larger than the card in each dimension; only the part within the
        // card's bounds is ever seen.
        background = new BufferedImage(getWidth() + 20, getHeight() + 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = background.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The outline is inset 10 pixels with a 30-pixel corner radius, and its size comes from
        // the info panel, whose width setTarget gives to the card.
        Area shape = new Area(new RoundRectangle2D.Double(10d, 10d,
                infoPanel.getWidth() - 21, infoPanel.getHeight() - 21, 30d,
                30d));

        g2.setStroke(new BasicStroke(1f));
        g2.setColor(new Color(0, 0, 0, 120));
        int shadowWidth = 7;
        int shadowDensity = 10;
        // Src composite makes each stroke replace pixels rather than blend with them.
        g2.setComposite(AlphaComposite.Src);
        // Seven strokes run from width 14 at alpha 0 down to width 2 at alpha 60. Each narrower,
        // darker stroke overwrites the middle of the wider one, giving a halo that darkens toward
        // the outline.
        for (int i = 0; i < shadowWidth; i++) {
            g2.setColor(new Color(0, 0, 0, i * shadowDensity));
            g2.setStroke(new BasicStroke(2 * (shadowWidth - i)));
            g2.draw(shape);
        }

        // Both the fill and the outline use vertical gradients spanning the card height.
        GradientPaint painter = new GradientPaint(0f, 0f, new Color(0xFEFDE8), 0f, getHeight(), new Color(0xFDFBB0));
        g2.setPaint(painter);
        g2.fill(shape);

        g2.setStroke(new BasicStroke(1f));

        painter = new GradientPaint(0f, 0f, new Color(0xB7B7B7), 0f, getHeight(), new Color(0x333333));
        g2.setPaint(painter);
        g2.draw(shape);

        g2.dispose();
    }

    private void toContact(Contact contact) {
        if (contact instanceof WebPageContact) {
            try {
                String url = contact.getValue();

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                new OpenPage().execute(new OpenPage.Page("Новая вкладка", url, false));
            } catch (Exception e) {
                logger.warn(e.getMessage());
            }
        } else if (contact instanceof EmailContact) {
            // An email value gains a mailto: prefix and goes to the desktop mail client; a
            // malformed address or a platform without desktop support throws, and the exception is
            // logged. Other contact types do nothing.
            try {
                String url = contact.getValue();
                if (!url.startsWith("mailto:")) {
                    url = "mailto:" + url;
                }
                Desktop.getDesktop().mail(new URI(url));
            } catch (Exception e) {
                logger.warn(e.getMessage());
            }
        }
    }

    public JPanel getInfoPanel() {
        return infoPanel;
    }

    public Point getTarget() {
        return target;
    }

    public OrganizationCardToolkit getCardToolKit() {
        return cardToolKit;
    }

    public void setCardToolKit(OrganizationCardToolkit cardToolKit) {
        this.cardToolKit = cardToolKit;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public SearchComponent getSearchComponent() {
        return searchComponent;
    }

    public void setSearchComponent(SearchComponent searchComponent) {
        this.searchComponent = searchComponent;
    }

}
