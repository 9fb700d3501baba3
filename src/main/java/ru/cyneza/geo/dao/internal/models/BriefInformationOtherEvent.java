/*
 * Brief other-event model adding an image count, a place ID and an organisation name to the hours,
 * comment count and main image inherited from EventInformation;
 * OtherEventBriefInformationResultTransformer fills it row by row.
 */
package ru.cyneza.geo.dao.internal.models;

/**
 * Краткая информация о прочих мероприятиях
 */
public class BriefInformationOtherEvent extends EventInformation {
    private Integer imagesCount;
    private Long placeId;
    private String nameOrg;

    public Integer getImagesCount() {
        return imagesCount;
    }

    public void setImagesCount(Integer imagesCount) {
        this.imagesCount = imagesCount;
    }

    public Long getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Long placeId) {
        this.placeId = placeId;
    }

    public String getNameOrg() {
        return nameOrg;
    }

    public void setNameOrg(String nameOrg) {
        this.nameOrg = nameOrg;
    }
}
