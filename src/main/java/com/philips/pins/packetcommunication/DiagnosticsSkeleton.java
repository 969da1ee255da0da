/*
 * Decodes diagnostics packets and dispatches them to an IDiagnostics set via SetImpl. Message 0 is
 * answered here with a reply packet, message 1 calls BlockWWDG, and any other id or a
 * NoDataException is ignored.
 */
package com.philips.pins.packetcommunication;

public class DiagnosticsSkeleton extends PacketCommunication.Callback {
	private IDiagnostics 		mImpl;
	private PacketCommunication 	packetComm;
	
	private DiagnosticsProxy mEventsProxy;
	public DiagnosticsSkeleton(PacketCommunication communication) {
		super((byte) 0x80);
		packetComm = communication;
		mEventsProxy = new DiagnosticsProxy(communication);
	}
	
	public void SetImpl(IDiagnostics impl) {
		mImpl = impl;
	}


	public void receive(PacketCommunication communication) {
		byte messageId;
		
		try {
			messageId = communication.read_int8();
			switch (messageId) {
				case 0: {
					byte seq_num;
					seq_num = communication.read_int8();
					if (!communication.readDone()) return;
					// With no implementation the result is false, yet a reply is still sent.
					boolean result = mImpl!=null?mImpl.Ping(): false;
					// The reply starts with bytes 0 and 0, not 0x80, and echoes seq_num before the
					// boolean result.
					communication.packetStart((byte) 0, (byte) 0);
					communication.write(seq_num);
					communication.write(result);
					communication.packetDone();
					break;
				}
				case 1:
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.BlockWWDG();
					break;
			}
		} catch (PacketCommunication.NoDataException e) {
			return;
		}
	}
}
