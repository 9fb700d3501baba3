/*
 * Opens the map's pop-up card for one organization at a given point. The caller packs both into an
 * InfoDescriptor, and execute hands them unchanged to JMapPanel.showOrganizationInfoPopUpCard,
 * looking the panel up as the jMapPanel bean.
 */
package ru.cyneza.geo.app.command;

import java.awt.Point;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.models.Organization;

/**
 * Показывает PopUpCard на карте: показывает информацию по определённой организации
 * 
 */
public class ShowOrganizationEstateInfoPopUp implements ActionCommand<ShowOrganizationEstateInfoPopUp.InfoDescriptor> {

    /**
     * Fixed pair of the organization and the point used as the card's position; neither value is
     * checked for null here.
     */
    public static class InfoDescriptor {

        private final Organization organization;
        private final Point position;
        
        public InfoDescriptor(Organization organization, Point position) {
            this.organization = organization;
            this.position = position;
        }

        public Organization getOrganization() {
            return organization;
        }

        public Point getPosition() {
            return position;
        }
    }

    @Override
    public void execute(InfoDescriptor infoDescr) {
        JMapPanel jMapPanel = (JMapPanel) Application.getBean("jMapPanel");
        jMapPanel.showOrganizationInfoPopUpCard(infoDescr.getOrganization(), infoDescr.getPosition());
    }
}
