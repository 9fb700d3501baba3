package ru.cyneza.geo;

import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.models.geoobject.building.Building;

public class GeoUtils {
    /***
     *
     * Убирает здание из старого класса и создает в новом. Все свойства здания клонирует в новое.
     *
     * @param building здание
     * @param changeBuildingClass новый класс здания
     * @return здание нового класса со всеми атрибутами старого.
     */
    public static Building changeBuildingClass(Building building, Class<? extends Building> changeBuildingClass, DaoManagerDesktop daoManager) {
        // A building already of the target class is returned unchanged and nothing is saved.
        if (!changeBuildingClass.equals(building.getClass())) {
            Building newBuilding;
            try {
                newBuilding = changeBuildingClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Can`t create instance of " + changeBuildingClass);
            }

            // Only these address fields are copied. The new instance gets its own id, because the
            // old row is removed and the new one saved as a separate entity.
            newBuilding.setDistrict(building.getDistrict());
            newBuilding.setExtra(building.getExtra());
            newBuilding.setFloor(building.getFloor());
            newBuilding.setName(building.getName());
            newBuilding.setNumber(building.getNumber());
            newBuilding.setPostIndex(building.getPostIndex());
            newBuilding.setRegion(building.getRegion());
            newBuilding.setStreet(building.getStreet());
            newBuilding.setTown(building.getTown());

            // Remove runs before save; if save fails, the old building is already gone.
            daoManager.remove(building.getClass(), building.getId());
            daoManager.save(newBuilding);

            return newBuilding;
        } else {
            return building;
        }

    }
}
