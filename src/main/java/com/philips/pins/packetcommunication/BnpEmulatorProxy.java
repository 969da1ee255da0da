/*
 * Registers a -43 events skeleton that feeds link state changes into this object. This object
 * passes them on to the listener from SetEventsListener, if one is set.
 */
package com.philips.pins.packetcommunication;

public class BnpEmulatorProxy implements IBnpEmulator, IBnpEmulatorEvents
{
	private PacketCommunication packetComm;

	private BnpEmulatorEventsSkeleton eventsSkeleton;

	private IBnpEmulatorEvents eventsListener;

	public BnpEmulatorProxy(PacketCommunication packetComm)
	{
		this.packetComm = packetComm;

		eventsSkeleton = new BnpEmulatorEventsSkeleton(packetComm);
		eventsSkeleton.SetImpl(this);

		packetComm.register(eventsSkeleton);

	}

	public void SetEventsListener(IBnpEmulatorEvents listener)
	{
		eventsListener = listener;
	}

	public void LinkStateChanged(boolean linkUp)
	{
		if (eventsListener != null)
		{
			eventsListener.LinkStateChanged(linkUp);
		}

	}

}
