/*
 * Holds the file extensions contributed to this service, copied into a set. The asset filter in
 * DalbenoModule checks requested asset paths against this set.
 */
package com.googlecode.dalbeno.tapestry5;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.tapestry5.ioc.annotations.UsesConfiguration;

@UsesConfiguration(String.class)
public class AssetWhiteListSource {
	private final Set<String> whiteList;

	public AssetWhiteListSource(Collection<String> whiteList) {
		this.whiteList = new HashSet<String>(whiteList);
	}

	public Set<String> getWhiteList() {
		return whiteList;
	}
}
