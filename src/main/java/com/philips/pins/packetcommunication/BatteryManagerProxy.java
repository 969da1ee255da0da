/*
 * Client side of the battery manager. Setter calls become one-way packets under interface code -26
 * with function indices 1 to 4. VoltageReadSet events arriving under -25 pass through the
 * registered events skeleton and are forwarded to the listener. SetBatteryLevel throws
 * UnsupportedOperationException.
 */
package com.philips.pins.packetcommunication;

public class BatteryManagerProxy implements IBatteryManager, IBatteryManagerEvents
{
	private PacketCommunication packetComm;

	private BatteryManagerEventsSkeleton eventsSkeleton;

	private IBatteryManagerEvents eventsListener;

	public BatteryManagerProxy(PacketCommunication packetComm)
	{
		this.packetComm = packetComm;

		eventsSkeleton = new BatteryManagerEventsSkeleton(packetComm);
		eventsSkeleton.SetImpl(this);

		packetComm.register(eventsSkeleton);

	}

	public void SetEventsListener(IBatteryManagerEvents listener)
	{
		eventsListener = listener;
	}

	public byte SetBatteryLevel(byte sb)
	{
		throw new UnsupportedOperationException();

	}

	public void SetBatteryVoltage(short voltage_mV_u)
	{
		packetComm.packetStart((byte) -26, (byte) 1);
		// The short is written as is; BatteryManagerSkeleton reads it back with read_int16 in case
		// 1.
		packetComm.write(voltage_mV_u);
		packetComm.packetDone();

	}

	public void SetStatus(byte sb)
	{
		packetComm.packetStart((byte) -26, (byte) 2);
		packetComm.write(sb);
		packetComm.packetDone();

	}

	public void SetBatteryCharging(boolean isCharging)
	{
		packetComm.packetStart((byte) -26, (byte) 3);
		packetComm.write(isCharging);
		packetComm.packetDone();

	}

	public void SetChargerConnected(boolean isConnected)
	{
		packetComm.packetStart((byte) -26, (byte) 4);
		packetComm.write(isConnected);
		packetComm.packetDone();

	}

	public void VoltageReadSet()
	{
		// The event is dropped if no listener has been set.
		if (eventsListener != null)
		{
			eventsListener.VoltageReadSet();
		}

	}

}
