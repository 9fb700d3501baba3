package ru.cyneza.geo.services;

/**
 * Service providing information about building floors display state
 */
public interface HideFloorService {

    /**
     * @param id
     * @return <b>true</b> if building floors must be shown
     */
    public boolean isShowFloors(Long id);
}
