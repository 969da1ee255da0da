/*
 * Client side of the battery interface. GetBatteryLevel and SetBatteryLevelNotificationsEnabled
 * are sent as one-way packets under interface code -112. Their answers come back later as events
 * under -111, which the registered events skeleton routes into this object and on to the listener.
 */
package com.philips.pins.packetcommunication;

public class BatteryProxy implements IBattery, IBatteryEvents
{
	private PacketCommunication packetComm;

	private BatteryEventsSkeleton eventsSkeleton;

	private IBatteryEvents eventsListener;

	public BatteryProxy(PacketCommunication packetComm)
	{
		this.packetComm = packetComm;

		eventsSkeleton = new BatteryEventsSkeleton(packetComm);
		eventsSkeleton.SetImpl(this);

		packetComm.register(eventsSkeleton);

	}

	public void SetEventsListener(IBatteryEvents listener)
	{
		eventsListener = listener;
	}

	public void GetBatteryLevel()
	{
		// No arguments are sent; the level arrives later through GetBatteryLevelResponse.
		packetComm.packetStart((byte) -112, (byte) 0);
		packetComm.packetDone();

	}

	public void SetBatteryLevelNotificationsEnabled(boolean enabled)
	{
		packetComm.packetStart((byte) -112, (byte) 1);
		packetComm.write(enabled);
		packetComm.packetDone();

	}

	public void GetBatteryLevelResponse(boolean success, byte batteryLevelPercentage)
	{
		// Responses and updates are dropped while no listener is set.
		if (eventsListener != null)
		{
			eventsListener.GetBatteryLevelResponse(success, batteryLevelPercentage);
		}

	}

	public void SetBatteryLevelNotificationsEnabledResponse(boolean success)
	{
		if (eventsListener != null)
		{
			eventsListener.SetBatteryLevelNotificationsEnabledResponse(success);
		}

	}

	public void OnBatteryLevelUpdate(byte batteryLevelPercentage)
	{
		if (eventsListener != null)
		{
			eventsListener.OnBatteryLevelUpdate(batteryLevelPercentage);
		}

	}

}
