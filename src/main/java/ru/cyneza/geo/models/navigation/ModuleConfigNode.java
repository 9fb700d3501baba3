/*
 * Minimal settings tree node that carries only a name and its child nodes, with no value field.
 */
package ru.cyneza.geo.models.navigation;

import java.util.List;

public class ModuleConfigNode {

	private List<ModuleConfigNode> childs;

	private String nodeName;

	public void setChilds(List<ModuleConfigNode> childs) {
		this.childs = childs;
	}

	public List<ModuleConfigNode> getChilds() {
		return childs;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}
}
