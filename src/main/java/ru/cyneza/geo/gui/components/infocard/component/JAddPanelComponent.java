/*
 * Builds a vertical panel for an info card that shows either a banner or two links: one to upload
 * a photo and one to add an organization. The photo link only acts once a photo manager is known,
 * usually through setThumbnailComponent, which copies the object id, map coordinates and manager
 * from the thumbnail. The organization link opens a page whose address comes from system
 * properties. setAdditionsVisible switches between the links and the banner.
 */
package ru.cyneza.geo.gui.components.infocard.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

import ru.cyneza.geo.app.command.OpenPage;
import ru.cyneza.geo.app.http.PhotoManager;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.JUtils;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.utils.IO;

public class JAddPanelComponent extends JTransparentPanel {
    private static final long serialVersionUID = 4268287371536264790L;
    /**
     * Upload context passed to PhotoManager.uploadPhoto. Each value stays null until it is set
     * through the setters or setThumbnailComponent.
     */
    private Long geoId;
    private Float x, y;
    private PhotoManager photoManager;
    private JThumbnailComponent thumbnailComponent;
    private Style style;
    private JLink addPhotoLink, addOrganizationLink, banner;
    /**
     * True when the two links are shown. When it is false, the banner is shown instead.
     */
    private boolean additionsVisible;

    public JAddPanelComponent(Style style) {
        this.style = style;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // --- ADD PHOTO LINK ---
        addPhotoLink = new JLink();
        addPhotoLink.setDecoration(JLink.UNDERLINE_SOLID);
        addPhotoLink.setFont(style.getPlainFont(12.f));
        addPhotoLink.setBackground(new Color(0x767273));
        addPhotoLink.setText("Фотографию");
        addPhotoLink.setIcon(style.getIconAddPhoto());
        addPhotoLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Indents the link by the width of the add icon so it lines up with other add-style rows
        // of the card.
        addPhotoLink.setBorder(new EmptyBorder(0, style.getInfoCardStyle().getAddIcon().getIconWidth(), 0, 0));
        addPhotoLink.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Until a photo manager has been supplied, a click on the link does nothing.
                if (photoManager != null) {
                    // Uploads only when the button is released over the link, so a press that is
                    // dragged off the link is ignored.
                    if (JUtils.isMouseReleasedOnObject(e)) {
                        photoManager.uploadPhoto(thumbnailComponent, geoId, x, y, JAddPanelComponent.this.style);
                    }
                }
            }
        });
        add(addPhotoLink);

        // --- ADD ORGANIZATION LINK ---
        addOrganizationLink = new JLink();
        addOrganizationLink.setDecoration(JLink.UNDERLINE_SOLID);
        addOrganizationLink.setFont(style.getPlainFont(12.f));
        addOrganizationLink.setBackground(new Color(0x767273));
        addOrganizationLink.setText("Организацию");
        addOrganizationLink.setIcon(style.getIconAddOrganization());
        addOrganizationLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
        addOrganizationLink.setBorder(new EmptyBorder(0, style.getInfoCardStyle().getAddIcon().getIconWidth(), 0, 0));
        addOrganizationLink.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // The page address joins the server domain and the add-organization path from
                // system properties with '/' between them.
                String url = String.format(IO.combinePaths(System.getProperty("4geo.server.domain"),
                                                           System.getProperty("4geo.server.addOrganization"),
                                                           '/'));
                // Unlike the photo link, this handler does not check whether the release happened
                // over the link.
                new OpenPage().execute(new OpenPage.Page("Добавить организацию", url, false, true));
            }
        });
        add(addOrganizationLink);

        // --- RES BANNER ---
        banner = new JLink();
        banner.setIcon(style.getInfoCardStyle().getBottomBanner());
        banner.setCursor(style.getDefaultCursor());

        // --- Additional elements visible? ---
        setAdditionsVisible(false);

        add(banner);
    }

    /**
     * The links and the banner are always in opposite states, so exactly one mode is visible.
     */
    public void setAdditionsVisible(boolean is) {
        additionsVisible = is;
        addPhotoLink.setVisible(is);
        addOrganizationLink.setVisible(is);
        banner.setVisible(!is);
    }

    public boolean isAdditionsVisible() {
        return additionsVisible;
    }

    public void setGeoId(Long geoId) {
        this.geoId = geoId;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public void setPhotoManager(PhotoManager photoManager) {
        this.photoManager = photoManager;
    }

    /**
     * The thumbnail must be non-null, because its getters are called at once. The copied values
     * are snapshots, so later changes on the thumbnail are not picked up.
     */
    public void setThumbnailComponent(JThumbnailComponent thumbnailComponent) {
        this.thumbnailComponent = thumbnailComponent;
        setGeoId(thumbnailComponent.getGeoId());
        setX(thumbnailComponent.getMapX());
        setY(thumbnailComponent.getMapY());
        setPhotoManager(thumbnailComponent.getPhotoManager());
    }
}
