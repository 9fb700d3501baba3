/*
 * Root of a module card settings tree, which ModuleCardConfigXML converts to and from XML text.
 */
package ru.cyneza.geo.models.navigation;

import java.util.List;

public class ModuleCardConfig {

	private List<ModuleCardNode> childNodes;

	public void setChildNodes(List<ModuleCardNode> childNodes) {
		this.childNodes = childNodes;
	}

	public List<ModuleCardNode> getChildNodes() {
		return childNodes;
	}
}
