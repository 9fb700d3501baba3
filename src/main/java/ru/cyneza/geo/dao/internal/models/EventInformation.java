/*
 * Abstract holder of fields shared by brief event models such as BriefInformationOtherEvent: a set
 * of hour strings, a comment count and a main image ID. All three start null and are plain
 * properties with no validation.
 */
package ru.cyneza.geo.dao.internal.models;

import java.util.Set;

/**
 * Информация об определенных Events для аккумулирования выбранных у них свойств
 */
public abstract class EventInformation {

    private Set<String> hours;
    private Integer commentCount;
    private Long mainImage;

    public Set<String> getHours() {
        return hours;
    }

    public void setHours(Set<String> hours) {
        this.hours = hours;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Long getMainImage() {
        return mainImage;
    }

    public void setMainImage(Long mainImage) {
        this.mainImage = mainImage;
    }
}
