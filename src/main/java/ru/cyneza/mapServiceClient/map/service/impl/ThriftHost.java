package ru.cyneza.mapServiceClient.map.service.impl;

/**
 * Address of one map service (Thrift) server; read from the configuration as a bean.
 */
public class ThriftHost {
	private String	host;
	private int		port;

	public ThriftHost() {
	}

	public ThriftHost(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		// Example: host "localhost" and port 9090 give "localhost:9090"; an unset host prints as
		// "null".
		return host + ":" + port;
	}
}
