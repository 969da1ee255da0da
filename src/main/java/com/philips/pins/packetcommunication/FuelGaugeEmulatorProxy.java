/*
 * Sends fuel gauge emulator commands under the byte 0xdc, each setter with its own message id from
 * 0 (SetBatteryLevel) to 6 (SetChargerConnected). Each setter writes its one value between
 * packetStart and packetDone. The five numeric setters send a short, and the last two send a
 * boolean.
 */
package com.philips.pins.packetcommunication;

public class FuelGaugeEmulatorProxy implements IFuelGaugeEmulator{
	private PacketCommunication 	packetComm;
	
	public FuelGaugeEmulatorProxy(PacketCommunication communication) {
		packetComm = communication;
	}

	/**
	 * This query and PowerMinEnabled both throw UnsupportedOperationException instead of sending a
	 * packet.
	 */
	public byte GetDataBlockByte(byte block, byte offset, byte length) {
		throw new UnsupportedOperationException();
	}
	public void SetBatteryLevel(short value) {
		// The value is written after packetStart and before packetDone so that it travels inside
		// this message.
		packetComm.packetStart((byte) 0xdc, (byte) 0);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetBatteryVoltage(short value) {
		packetComm.packetStart((byte) 0xdc, (byte) 1);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetTemperature(short value) {
		packetComm.packetStart((byte) 0xdc, (byte) 2);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetFlags(short value) {
		packetComm.packetStart((byte) 0xdc, (byte) 3);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetStatus(short value) {
		packetComm.packetStart((byte) 0xdc, (byte) 4);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetBatteryCharging(boolean value) {
		packetComm.packetStart((byte) 0xdc, (byte) 5);
		packetComm.write(value);
		packetComm.packetDone();
	}
	public void SetChargerConnected(boolean value) {
		packetComm.packetStart((byte) 0xdc, (byte) 6);
		packetComm.write(value);
		packetComm.packetDone();
	}

	public boolean PowerMinEnabled() {
		throw new UnsupportedOperationException();
	}
}
