/*
 * Moves seven version strings as consecutive PCStrings in one fixed order, from deviceVersion to
 * hardwareVersion. read and write must keep that order identical, or every field after the first
 * mismatch lands in the wrong member.
 */
package com.philips.pins.packetcommunication;

public class DeviceVersionInfo {
	public PCString deviceVersion;
	public PCString bnpVersion;
	public PCString mmcuVersion;
	public PCString bootloaderVersion;
	public PCString bnpStackVersion;
	public PCString westVersion;
	public PCString hardwareVersion;
	
	/**
	 * Each field must be non-null before write. Otherwise the first null one throws
	 * NullPointerException after the earlier strings have already been written.
	 */
	public void write(PacketCommunication communication) {
		deviceVersion.write( communication );
		bnpVersion.write( communication );
		mmcuVersion.write( communication );
		bootloaderVersion.write( communication );
		bnpStackVersion.write( communication );
		westVersion.write( communication );
		hardwareVersion.write( communication );
	}
	
	/**
	 * read rebuilds all seven strings in write's order. A NoDataException partway leaves the
	 * earlier fields replaced and the later ones as they were before.
	 */
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		deviceVersion = new PCString();
		deviceVersion.read(communication);
		bnpVersion = new PCString();
		bnpVersion.read(communication);
		mmcuVersion = new PCString();
		mmcuVersion.read(communication);
		bootloaderVersion = new PCString();
		bootloaderVersion.read(communication);
		bnpStackVersion = new PCString();
		bnpStackVersion.read(communication);
		westVersion = new PCString();
		westVersion.read(communication);
		hardwareVersion = new PCString();
		hardwareVersion.read(communication);
	}
}
