/*
 * Opens one Thrift connection lazily on the first getProtocol call, trying hosts in random order
 * until one accepts. The connected socket is wrapped in a binary protocol limited to 4 MB reads.
 * close shuts the transport if one was opened.
 */
package ru.cyneza.mapServiceClient.map.service.impl;

import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.slf4j.Logger;

public class ThriftSocket {
	private static final Logger LOGGER = LoggerFactory.make();

	/**
	 * Milliseconds, passed to TSocket.setTimeout for each host attempt.
	 */
	private static final int SOCKET_TIMEOUT = 5000;
	private static final long MAX_4MB = 4;

	private final ThriftHosts hosts;
	private TTransport transport;
	private TProtocol protocol;
	private boolean opened;

	public ThriftSocket(ThriftHosts hosts) {
		this.hosts = hosts;
		opened = false;
	}

	public void close() {
		if (transport != null) {
			transport.close();
		}
	}

	public TProtocol getProtocol() {
		if (!opened) {
			open();
		}
		return protocol;
	}

	private void open() {
		// Set before any attempt, so open runs at most once; if no host connects, protocol stays
		// null.
		opened = true;
		List<ThriftHost> asList = Arrays.asList(this.hosts.getHosts());
		// Copied into a new list so shuffling does not reorder the configured array.
		List<ThriftHost> hosts = new ArrayList<ThriftHost>(asList);
		Collections.shuffle(hosts);
		for (ThriftHost host : hosts) {
			try {
				LOGGER.info("Openning thrift socket " + host);
				TSocket socket = new TSocket(host.getHost(), host.getPort());
				socket.setTimeout(SOCKET_TIMEOUT);
				socket.open();
				transport = socket;
				protocol = new TBinaryProtocolWithMemoryLimit(transport, MAX_4MB);
				LOGGER.info("Opened thrift socket " + host);
				return;
			} catch (TTransportException e) {
				LOGGER.error("Unable to open thrift sokcet " + host);
			}
		}
	}
}
