/*
 * The wire values are ordinals in an int32: Idle 0, Downloading 1, ReadyToDeploy 2,
 * InvalidImageReceived 3. Reordering the constants changes them.
 */
package com.philips.pins.packetcommunication;

public enum FirmwareUpgradeState {
	Idle,
	Downloading,
	ReadyToDeploy,
	InvalidImageReceived;
	public void write(PacketCommunication communication) { communication.write( ordinal()); }
	static public FirmwareUpgradeState read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		int v = communication.read_int32(); 
		return values()[v];
	}
}
