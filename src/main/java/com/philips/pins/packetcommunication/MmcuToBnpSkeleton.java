/*
 * Server-side decoder for interface -86. receive reads a message id, decodes that message's
 * payload, confirms with readDone, and only then calls the matching method on the implementation
 * given to SetImpl. Ids 0x00 to 0x0E match the requests MmcuToBnpProxy sends, so payload layouts
 * must stay in step with that class. An events proxy on the same packetComm is handed out through
 * getEventsInterface.
 */
package com.philips.pins.packetcommunication;

public class MmcuToBnpSkeleton extends PacketCommunication.Callback
{
	private PacketCommunication packetComm;
	private MmcuToBnpEventsProxy mEventsProxy;
	/**
	 * Optional target; while it is null, fully decoded requests are dropped.
	 */
	private IMmcuToBnp mImpl;

	public MmcuToBnpSkeleton(PacketCommunication packetComm)
	{
		// Registers this callback under -86, the same byte MmcuToBnpProxy passes to packetStart.
		super((byte) -86);
		this.packetComm = packetComm;
		// Events for the peer go out through this proxy on interface -85 of the same packetComm.
		this.mEventsProxy = new MmcuToBnpEventsProxy(packetComm);
	}

	public void SetImpl(IMmcuToBnp impl) {
		mImpl = impl;
	}

	public MmcuToBnpEventsProxy getEventsInterface() {
		return mEventsProxy;
	}

	public void receive(PacketCommunication packetComm)
	{
		try {
			// The message id is read first; an id with no case leaves the switch without a
			// dispatch and is ignored.
			byte messageId = packetComm.read_int8();
			switch (messageId) {
			case (byte)0x00:
				// readDone gates every dispatch: when it returns false, the request is dropped and
				// mImpl is not called.
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.PingReq();
				}
				break;
			case (byte)0x01:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.GetMacAddressReq();
				}
				break;
			case (byte)0x02:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.GetBnpVersionReq();
				}
				break;
			case (byte)0x03:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.GetBtStackVersionReq();
				}
				break;
			case (byte)0x04:
				// The payload is decoded into a fresh object before readDone is checked, so a
				// rejected packet never reaches StartReq.
				StartupConfiguration startupConfig = new StartupConfiguration();
				startupConfig.read(packetComm);
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.StartReq(startupConfig);
				}
				break;
			case (byte)0x05:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.ShutdownReq();
				}
				break;
			case (byte)0x06:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.RssiReq();
				}
				break;
			case (byte)0x07:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.BondStateReq();
				}
				break;
			case (byte)0x08:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.ResetBonds();
				}
				break;
			case (byte)0x09:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.StartBonding();
				}
				break;
			case (byte)0x0A:
				FactoryData data = new FactoryData();
				data.read(packetComm);
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.FactorySendData(data);
				}
				break;
			case (byte)0x0B:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.EnableFlightMode();
				}
				break;
			case (byte)0x0C:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.DisableFlightMode();
				}
				break;
			case (byte)0x0D:
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.EnableBeaconing();
				}
				break;
			case (byte)0x0E:
				boolean param = packetComm.read_boolean();
				if (!packetComm.readDone()) {
					return;
				}
				if (mImpl != null) {
					mImpl.SetAdvertisingSpeed(param);
				}
				break;
			}
		}
		catch (PacketCommunication.NoDataException exception) {
		}
	}
}
