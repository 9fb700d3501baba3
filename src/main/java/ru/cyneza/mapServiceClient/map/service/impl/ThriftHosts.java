/*
 * Holds the Thrift host and port pairs to connect to; it starts empty or with one entry.
 */
package ru.cyneza.mapServiceClient.map.service.impl;

public class ThriftHosts {
	private ThriftHost[]	hosts;

	public ThriftHosts() {
		this.hosts = new ThriftHost[0];
	}

	public ThriftHosts(String host, int port) {
		hosts = new ThriftHost[] { new ThriftHost(host, port) };
	}

	public void setHosts(ThriftHost[] hosts) {
		this.hosts = hosts;
	}

	public ThriftHost[] getHosts() {
		return hosts;
	}
}
