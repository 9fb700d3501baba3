/*
 * Position entity holding a numeric priority rate.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

@Entity
public class SearchPriorityPosition extends AdvertismentPosition {
    private static final long serialVersionUID = 1L;

    /**
     * Five levels, from 1000 to 5000 in steps of 1000.
     */
    public static final Long[] PRIORITY_LEVELS = { 1000L, 2000L, 3000L, 4000L, 5000L };

    /**
     * The setter accepts any Long, including null, without checking it against PRIORITY_LEVELS.
     */
    private Long priorityRate;

    public Long getPriorityRate() {
        return priorityRate;
    }

    public void setPriorityRate(Long priorityRate) {
        this.priorityRate = priorityRate;
    }

}
