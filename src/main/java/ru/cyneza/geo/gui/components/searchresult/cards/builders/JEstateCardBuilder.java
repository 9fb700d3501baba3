/*
 * Builds a Swing card panel for one estate search result. It takes the caption data from the
 * estate: address, price and currency. The body shows rooms and description, photo thumbnails
 * fetched through the search component, and a favourites link. The style must be set before
 * assignContainer or createContainer, because the border sizes are read from it. The estate must
 * be set before createTitle or createContent. Each of those two methods appends a row to the same
 * vertical container, so the order of the calls sets the order of the rows. clone gives a builder
 * that shares the search component, DAO factory and style but has no estate or container yet.
 */
package ru.cyneza.geo.gui.components.searchresult.cards.builders;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.components.event.card.CardListener;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.JTransparentPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.estate.EstateDesktop;
import ru.cyneza.plugin.estate.EstateRoomType;

public class JEstateCardBuilder implements JAbstractCardBuilder{

    protected static final Logger logger = LoggerFactory.getLogger(JEstateCardBuilder.class);
    protected EstateDesktop estate;
    protected SearchComponent searchPlugin;
    /**
     * The card container that the title and content rows are added to; assignContainer sets it and
     * makes it transparent.
     */
    protected JComponent buildedPanel;
    protected JComponent content;
    /**
     * Holds the width passed in until createBorders subtracts the left and right border insets.
     */
    protected int maxWidth;
    private DaoManagerFactory daoManagerFactory;
    private Style style;

    public JEstateCardBuilder(SearchComponent searchPlugin) {
        this.searchPlugin = searchPlugin;
    }

    @Override
    public void assignContainer(JComponent component, int maxWidth) {

        this.maxWidth = maxWidth;
        this.buildedPanel = component;
        this.buildedPanel.setOpaque(false);
        this.buildedPanel.setLayout(new BoxLayout(this.buildedPanel, BoxLayout.Y_AXIS));
        createBorders();
    }

    /**
     * The top and bottom insets are shadow height plus one, the left is plash width plus shadow
     * weight, and the right is zero. With plash width 10, shadow weight 2 and maxWidth 300, the
     * left inset is 12, so maxWidth becomes 288.
     */
    private void createBorders() {
        buildedPanel.setBorder(
                new EmptyBorder(
                        getStyle().getPlashShadowHeight()  + 1,
                        getStyle().getPlashWidth() + getStyle().getPlashShadowWeight(),
                        getStyle().getPlashShadowHeight() + 1,
                        0
                )
        );

        Insets insets = buildedPanel.getInsets();

        maxWidth = maxWidth - insets.left - insets.right;
        // Fixes the panel width to the reduced value; the height stays zero here.
        buildedPanel.setSize(maxWidth, 0);
    }

    @Override
    public void createContainer(int maxWidth) {
        // Same as assignContainer but on a fresh JPanel owned by this builder.
        assignContainer(new JPanel(), maxWidth);
    }

    /**
     * The rooms and the description, the photos of the estate from the estate service, and the
     * "add to favourites" link.
     */
    @Override
    public void createContent(final CardListener cardListner) {
        content = new JTransparentPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(new EmptyBorder(3, 6, 5, 3));
        // Centred in the card as its title and loading panel are; its own rows start at its left.
        content.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        // Throws NullPointerException if no estate has been set.
        String rooms = EstateRoomType.toString(estate.getEstateResponse().getEstateRoomType().getType());
        String information = estate.getEstateAdditionalResponse().getInforamtion();
        // A null information gives only the rooms text; otherwise the rooms text, a period and a
        // space, then the information.
        JLabel description = new JLabel(information == null ? rooms : rooms + ". " + information);
        description.setFont(getStyle().getPlainFont(12));
        content.add(description);

        JComponent photos = new JTransparentPanel();
        photos.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 3));
        photos.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        try {
            // Each thumbnail URL is loaded into an ImageIcon. Any exception, including a malformed
            // URL, ends the loop, so thumbnails added before it stay and the rest are skipped; the
            // panel is still added below.
            for (String url : searchPlugin.getEstateSearchWorker().getPhotosThumbnail(estate)) {
                JLabel photo = new JLabel(new ImageIcon(new URL(url)));
                photo.setBorder(new EmptyBorder(0, 0, 0, 3));
                photos.add(photo);
            }
        } catch (Exception e) {
            // Without the server the card is shown without its photos.
            logger.warn("Can not load photos of estate " + estate.getEstateResponse().getEstateId() + ": " + e.getMessage());
        }
        content.add(photos);

        JLink favorite = new JLink("Добавить в избранное", getStyle().getFavoriteIconAdd());
        favorite.setFont(getStyle().getCardLinkFont());
        // The link acts on mouse release and passes the estate field and this method's listener to
        // addEstateToFavorite.
        favorite.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                addEstateToFavorite(estate, cardListner);
            }
        });
        content.add(favorite);

        buildedPanel.add(content);
    }

    /**
     * Subclasses can override this hook; here it only forwards the estate to the card listener.
     */
    protected void addEstateToFavorite(EstateDesktop estate, CardListener cardListner) {
        cardListner.notifyAddToFavorite(estate);
    }

    @Override
    public void createTitle(MouseListener mouseListener) {
        JComponent title = new JTransparentPanel();
        title.setLayout(new BoxLayout(title,BoxLayout.Y_AXIS));
        title.add(createCaptionLine(mouseListener));
        buildedPanel.add(title);
    }

    /**
     * Builds one row: the street label fixed at 150 px, the price label stretching and
     * right-aligned, and the currency label fixed at 18 px. The mouse listener goes on the row
     * panel, not on the labels.
     */
    protected JComponent createCaptionLine(MouseListener mouseListener){

        JComponent captionLine = new JTransparentPanel();
        captionLine.setBorder(new EmptyBorder(0, 6, 0, 3));
        GroupLayout layout = new GroupLayout(captionLine);
        captionLine.setLayout(layout);

        JLabel street = new JLabel(estate.getBuilding().getAddress());

        // Formats the price with grouping separators and no decimals; under a locale that groups
        // with commas, 1234567.8 becomes "1,234,568".
        JLabel price = new JLabel(String.format("%,.0f", estate.getEstateResponse().getPrice()));
        JLabel currency = new JLabel(estate.getEstateResponse().getCurrency().getAbb());
        currency.setBorder(new EmptyBorder(0, 5, 0 , 0));
        price.setHorizontalAlignment(JLabel.RIGHT);

        captionLine.setCursor(getStyle().getHandCursor());

        Font font = getStyle().getTitleCardFont();

        street.setFont(font);
        price.setFont(font);
        currency.setFont(font);

        captionLine.addMouseListener(mouseListener);

        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                        .addComponent(street,150,150,150)
                        .addComponent(price,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE)
                        .addComponent(currency,18,18,18));


        layout.setVerticalGroup(
                layout.createParallelGroup()
                        .addComponent(street,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE)
                        .addComponent(price,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE)
                        .addComponent(currency,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE,GroupLayout.PREFERRED_SIZE));
        captionLine.validate();
        return captionLine;

    }

    /**
     * Relies on float string concatenation, so 2.5f gives "2.5" and 3f gives "3.0". Both 0 and -0
     * compare equal to zero and give ifZero, while NaN is not equal to zero and gives "NaN".
     */
    protected String getNonZeroFloat(float value, String ifZero){
        if (value!=0){
            return value+"";
        } else return ifZero;
    }

    @Override
    public JComponent getContent() {
        return content;
    }

    @Override
    public void setCardOpenState(boolean open) {
        throw new UnsupportedOperationException("Функция не реализованна");
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public EstateDesktop getEstate() {
        return estate;
    }

    public void setEstate(EstateDesktop estate) {
        this.estate = estate;
    }

    public SearchComponent getSearchPlugin() {
        return searchPlugin;
    }

    @Override
    public JEstateCardBuilder clone(){
        JEstateCardBuilder newCardBuilder = new JEstateCardBuilder(getSearchPlugin());
        newCardBuilder.setDaoManagerFactory(getDaoManagerFactory());
        newCardBuilder.setStyle(getStyle());
        return newCardBuilder;
    }

}
