/*
 * Sends diagnostics requests under the byte 0x80. BlockWWDG sends message 1 with no payload, and
 * Ping throws UnsupportedOperationException instead of sending anything.
 */
package com.philips.pins.packetcommunication;

public class DiagnosticsProxy implements IDiagnostics{
	private PacketCommunication 	packetComm;
	
	public DiagnosticsProxy(PacketCommunication communication) {
		packetComm = communication;
	}

	public boolean Ping() {
		throw new UnsupportedOperationException();
	}
	public void BlockWWDG() {
		packetComm.packetStart((byte) 0x80, (byte) 1);
		packetComm.packetDone();
	}
	
}
