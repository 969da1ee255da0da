/*
 * ResetFlash and ResetLPC write request packets with 0xd8 and ids 0x05 and 0x06. Events arriving
 * under 0xd9 are decoded by this object's own LpcControlEventsSkeleton, handed back to this object
 * and forwarded to the listener. Every other ILpcControl method throws
 * UnsupportedOperationException.
 */
package com.philips.pins.packetcommunication;

/**
 * Sends LPC control requests and forwards the received events to the listener.
 */


public class LpcControlProxy implements ILpcControl, ILpcControlEvents {
    private PacketCommunication packetComm;
    private ILpcControlEvents eventsListener;
    private LpcControlEventsSkeleton eventsSkeleton;

	/**
	 * Wires the receive path: the skeleton gets this object as its implementation before it is
	 * registered, so each decoded event arrives at the forwarding methods below.
	 */
	public LpcControlProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;
        eventsSkeleton = new LpcControlEventsSkeleton(packetComm);
        eventsSkeleton.SetImpl(this);
        this.packetComm.register(eventsSkeleton);
	}

	/**
	 * Events that arrive while no listener is set are dropped by the forwarding methods below.
	 */
	public void SetEventsListener(ILpcControlEvents eventsListener) {
        this.eventsListener = eventsListener;
	}

	public boolean Ping() {
		throw new UnsupportedOperationException();
	}
	public boolean SetBnpTestMode() {
		throw new UnsupportedOperationException();
	}
	public boolean SetMmcuTestMode() {
		throw new UnsupportedOperationException();
	}
	public boolean SetBnpAndMmcuTestMode() {
		throw new UnsupportedOperationException();
	}
	public boolean KeepBnpAndMmcuInReset() {
		throw new UnsupportedOperationException();
	}
	public void ResetFlash() {
        packetComm.packetStart((byte)0xd8, (byte)0x05);
        packetComm.packetDone();
	}
	public void ResetLPC() {
        packetComm.packetStart((byte)0xd8, (byte)0x06);
        packetComm.packetDone();
	}
	public boolean EnableCM3Emulation() {
		throw new UnsupportedOperationException();
	}
	public boolean DisableCM3Emulation() {
		throw new UnsupportedOperationException();
	}

    /**
     * The listener is checked on every event, so it can be replaced or cleared at any time without
     * re-registering the skeleton.
     */
    public void ResetFlashDone() { 
         if (null != eventsListener) {
            eventsListener.ResetFlashDone();
        }
    }
    public void ResetLPCDone() { 
         if (null != eventsListener) {
            eventsListener.ResetLPCDone();
        }
    }
    public void ResetMMCUDone() { 
         if (null != eventsListener) {
            eventsListener.ResetMMCUDone();
        }
    }
}
