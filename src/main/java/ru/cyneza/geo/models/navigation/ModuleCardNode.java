/*
 * Node in the module card settings tree with a name, a text value and nested child nodes, which
 * XStream writes and reads recursively.
 */
package ru.cyneza.geo.models.navigation;

import java.util.List;

public class ModuleCardNode {

	/**
	 * Null until set, for a node that has no children.
	 */
	private List<ModuleCardNode> childNodes;

	private String nodeName;

	private String nodeValue;

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setChildNodes(List<ModuleCardNode> childNodes) {
		this.childNodes = childNodes;
	}

	public List<ModuleCardNode> getChildNodes() {
		return childNodes;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public String getNodeValue() {
		return nodeValue;
	}
}
