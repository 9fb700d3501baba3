/*
 * Prompts for a new layer-group name with the current name filled in, and renames the group only
 * when the entered text is not empty.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.JDialogs;
import ru.cyneza.geo.models.layers.LayerGroup;

public class ConfigureLayerGroup implements ActionCommand<LayerGroup> {
    @Override
    public void execute(LayerGroup layerGroup) {
        String newName = JDialogs.openDialog("Введите название группы", layerGroup.getGroupName(), 1);
        if (newName.length() > 0) {
            layerGroup.setGroupName(newName);
        }
    }

}
