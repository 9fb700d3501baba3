/*
 * Abstract result card that holds one estate and titles itself with the address of that estate's
 * building; subclasses supply the open and close behaviour.
 */
package ru.cyneza.geo.gui.components.searchresult;

import ru.cyneza.geo.models.estate.EstateDesktop;

public abstract class JEstateCard extends JResultCard{

    private EstateDesktop estate;

    public JEstateCard(EstateDesktop estate) {
        this.estate = estate;
    }

    public EstateDesktop getEstate() {
        return estate;
    }

    public void setEstate(EstateDesktop estate) {
        this.estate = estate;
    }

    @Override
    public String getTitle() {
        return estate.getBuilding().getAddress();
    }

}
