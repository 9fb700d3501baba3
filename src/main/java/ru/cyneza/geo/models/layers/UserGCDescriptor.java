/*
 * A persisted geometry-container descriptor whose equality and copies depend only on its name.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

@Entity
public class UserGCDescriptor extends GeometryContainerDescriptor {

    @Override
    public boolean equals(Object o) {
        // Equal only to another UserGCDescriptor with the same name, and two descriptors whose
        // names are both null count as equal; any other type gives false.
        if (o instanceof UserGCDescriptor) {
            UserGCDescriptor desc = (UserGCDescriptor) o;
            if (getName() == null) {
                return desc.getName() == null;
            }
            return getName().equals(((UserGCDescriptor) o).getName());
        }
        return false;
    }

    @Override
    public UserGCDescriptor copy() {
        UserGCDescriptor newDescriptor = new UserGCDescriptor();
        newDescriptor.setName(this.getName());
        return newDescriptor;
    }
}
