/*
 * Binary Thrift protocol that rejects any read length above a limit given in megabytes.
 */
package ru.cyneza.mapServiceClient.map.service.impl;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class TBinaryProtocolWithMemoryLimit extends TBinaryProtocol {

	private static final int B_1024 = 1024;
	private final long	maxReadLength;

	public TBinaryProtocolWithMemoryLimit(TTransport trans, long maxReadLength) {
		super(trans);
		// Converts megabytes to bytes: a limit of 4 becomes 4 * 1024 * 1024 = 4194304.
		this.maxReadLength = maxReadLength * B_1024 * B_1024;
	}

	@Override
	protected void checkReadLength(int length) throws TException {
		if (length > maxReadLength) {
			// Integer division floors both figures for the message, e.g. 9000000 bytes shows as
			// 8Mb.
			long lengthMB = length / B_1024 / B_1024;
			long maxReadLengthMB = maxReadLength / B_1024 / B_1024;
			throw new TTransportException("Length of packet " + lengthMB + "Mb is more than max " + maxReadLengthMB + "Mb");
		}
		super.checkReadLength(length);
	}

}
