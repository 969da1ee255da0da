/*
 * Client end of a request/event link over a shared PacketCommunication. Each request method frames
 * one outgoing packet on interface byte -86 with its own message id. Those ids, 0 to 14, are the
 * ones MmcuToBnpSkeleton switches on, and any payload is written between packetStart and
 * packetDone in the order that skeleton reads it. For the other direction, the constructor builds
 * and registers an events skeleton whose implementation is this object, so decoded replies land in
 * the event methods below. Each event method forwards to the listener only while one is set.
 */
package com.philips.pins.packetcommunication;

public class MmcuToBnpProxy implements IMmcuToBnp, IMmcuToBnpEvents 
{
	/**
	 * Shared with the events skeleton: requests are framed on it and replies are decoded from it.
	 */
	private PacketCommunication packetComm;
	private MmcuToBnpEventsSkeleton eventsSkeleton;
	/**
	 * Null until SetEventsListener is called; while it is null, incoming events are discarded, not
	 * queued.
	 */
	private IMmcuToBnpEvents eventsListener;
	
	public MmcuToBnpProxy(PacketCommunication packetComm) {
		this.packetComm = packetComm;
		this.eventsSkeleton = new MmcuToBnpEventsSkeleton(packetComm);
		// The impl is set before register so that every event decoded after registration is routed
		// to this object, starting with the first packet.
		this.eventsSkeleton.SetImpl(this);
		packetComm.register(this.eventsSkeleton);
	}

	@Override
	public void SetEventsListener(IMmcuToBnpEvents eventsListener) {
		this.eventsListener = eventsListener;
	}
	
	@Override
	public void PingReq() {
		// Every request uses this framing: packetStart with interface -86 and the message id, an
		// optional payload, then packetDone to finish the packet. Id 0 here is the skeleton's
		// PingReq case.
		packetComm.packetStart((byte) -86, (byte) 0);
			packetComm.packetDone();
	}

	@Override
	public void GetMacAddressReq() {
		packetComm.packetStart((byte) -86, (byte) 1);
			packetComm.packetDone();
	}

	@Override
	public void GetBnpVersionReq() {
		packetComm.packetStart((byte) -86, (byte) 2);
			packetComm.packetDone();
	}

	@Override
	public void GetBtStackVersionReq() {
		packetComm.packetStart((byte) -86, (byte) 3);
			packetComm.packetDone();
	}

	@Override
	public void StartReq(StartupConfiguration startupConfig) {
		packetComm.packetStart((byte) -86, (byte) 4);
		// The configuration writes itself into the open packet. The skeleton decodes it with
		// StartupConfiguration.read before checking readDone, so write and read must agree field
		// by field.
		startupConfig.write(packetComm);
			packetComm.packetDone();
	}

	@Override
	public void ShutdownReq() {
		packetComm.packetStart((byte) -86, (byte) 5);
			packetComm.packetDone();
	}

	@Override
	public void RssiReq() {
		packetComm.packetStart((byte) -86, (byte) 6);
			packetComm.packetDone();
	}

	@Override
	public void BondStateReq() {
		packetComm.packetStart((byte) -86, (byte) 7);
			packetComm.packetDone();
	}

	@Override
	public void ResetBonds() {
		packetComm.packetStart((byte) -86, (byte) 8);
			packetComm.packetDone();
	}

	@Override
	public void StartBonding() {
		packetComm.packetStart((byte) -86, (byte) 9);
			packetComm.packetDone();
	}

	@Override
	public void FactorySendData(FactoryData data) {
		packetComm.packetStart((byte) -86, (byte) 10);
		// Same contract as StartReq: FactoryData's write must match what FactoryData.read expects
		// in the skeleton's id 10 case.
		data.write(packetComm);
			packetComm.packetDone();
	}

	@Override
	public void EnableFlightMode() {
		packetComm.packetStart((byte) -86, (byte) 11);
			packetComm.packetDone();
	}

	@Override
	public void DisableFlightMode() {
		packetComm.packetStart((byte) -86, (byte) 12);
			packetComm.packetDone();
	}

	@Override
	public void EnableBeaconing() {
		packetComm.packetStart((byte) -86, (byte) 13);
			packetComm.packetDone();
	}

	@Override
	public void SetAdvertisingSpeed(boolean param) {
		packetComm.packetStart((byte) -86, (byte) 14);
		// The only payload is one boolean, which the skeleton's 0x0E case reads back with
		// read_boolean.
		packetComm.write(param);
			packetComm.packetDone();
	}
	
	@Override
	public void PingCnf() {
		// From here on, the methods are events invoked by the events skeleton. Each passes its
		// arguments on unchanged and does nothing when no listener is set.
		if (this.eventsListener != null) {
			this.eventsListener.PingCnf();
		}
	}

	@Override
	public void GetMacAddressCnf(MacAddress macAddress) {
		if (this.eventsListener != null) {
			this.eventsListener.GetMacAddressCnf(macAddress);
		}
	}

	@Override
	public void GetBnpVersionCnf(PCString bnpVersion) {
		if (this.eventsListener != null) {
			this.eventsListener.GetBnpVersionCnf(bnpVersion);
		}
	}

	@Override
	public void GetBtStackVersionCnf(PCString btVersion) {
		if (this.eventsListener != null) {
			this.eventsListener.GetBtStackVersionCnf(btVersion);
		}
	}

	@Override
	public void MobileConnected() {
		if (this.eventsListener != null) {
			this.eventsListener.MobileConnected();
		}
	}

	@Override
	public void MobileDisconnected() {
		if (this.eventsListener != null) {
			this.eventsListener.MobileDisconnected();
		}
	}

	@Override
	public void StartCnf() {
		if (this.eventsListener != null) {
			this.eventsListener.StartCnf();
		}
	}

	@Override
	public void ShutdownCnf() {
		if (this.eventsListener != null) {
			this.eventsListener.ShutdownCnf();
		}
	}

	@Override
	public void RssiReqCnf(byte rssi) {
		// rssi arrives as a signed byte and is handed on as is, with no scaling or conversion.
		if (this.eventsListener != null) {
			this.eventsListener.RssiReqCnf(rssi);
		}
	}

	@Override
	public void BondStateCnf(boolean bondState) {
		if (this.eventsListener != null) {
			this.eventsListener.BondStateCnf(bondState);
		}
	}

	@Override
	public void ResetBondsCnf() {
		if (this.eventsListener != null) {
			this.eventsListener.ResetBondsCnf();
		}
	}

	@Override
	public void StartBondingCnf() {
		if (this.eventsListener != null) {
			this.eventsListener.StartBondingCnf();
		}
	}

	@Override
	public void DisplayPassKey(PCString passKey) {
		if (this.eventsListener != null) {
			this.eventsListener.DisplayPassKey(passKey);
		}
	}

	@Override
	public void BondingSucceeded() {
		if (this.eventsListener != null) {
			this.eventsListener.BondingSucceeded();
		}
	}

	@Override
	public void BondingFailed() {
		if (this.eventsListener != null) {
			this.eventsListener.BondingFailed();
		}
	}

	@Override
	public void FactoryDataReceived(FactoryData data) {
		if (this.eventsListener != null) {
			this.eventsListener.FactoryDataReceived(data);
		}
	}

	@Override
	public void DebugFSM(PCString state) {
		if (this.eventsListener != null) {
			this.eventsListener.DebugFSM(state);
		}
	}

	@Override
	public void Log(PCString log) {
		if (this.eventsListener != null) {
			this.eventsListener.Log(log);
		}
	}
}
