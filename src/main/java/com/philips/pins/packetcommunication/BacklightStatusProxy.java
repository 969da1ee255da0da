/*
 * Client side of the backlight status interface. It registers an events skeleton that routes
 * incoming -27 events back into this object, which forwards them to the listener set by
 * SetEventsListener. The two query methods throw UnsupportedOperationException.
 */
package com.philips.pins.packetcommunication;

public class BacklightStatusProxy implements IBacklightStatus, IBacklightStatusEvents
{
	private PacketCommunication packetComm;

	private BacklightStatusEventsSkeleton eventsSkeleton;

	private IBacklightStatusEvents eventsListener;

	public BacklightStatusProxy(PacketCommunication packetComm)
	{
		this.packetComm = packetComm;

		eventsSkeleton = new BacklightStatusEventsSkeleton(packetComm);
		eventsSkeleton.SetImpl(this);

		packetComm.register(eventsSkeleton);

	}

	public void SetEventsListener(IBacklightStatusEvents listener)
	{
		eventsListener = listener;
	}

	public boolean IsBacklightOn()
	{
		throw new UnsupportedOperationException();

	}

	public boolean IsFading()
	{
		throw new UnsupportedOperationException();

	}

	public void BacklightStatusChanged(boolean isOn)
	{
		// Events that arrive before a listener is set are discarded.
		if (eventsListener != null)
		{
			eventsListener.BacklightStatusChanged(isOn);
		}

	}

	public void FadingStatusChanged(boolean isFading)
	{
		if (eventsListener != null)
		{
			eventsListener.FadingStatusChanged(isFading);
		}

	}

}
