/*
 * Serializes a PCString version, then a DeviceCloudVersionInfo (another PCString and an int32),
 * then the FirmwareUpgradeState as an int32. read creates fresh parts, and write needs all three
 * set.
 */
package com.philips.pins.packetcommunication;

public class FirmwareUpgradeStatusInfo  {
	public PCString version;
	public DeviceCloudVersionInfo deviceCloudVersionInfo;
	public FirmwareUpgradeState state;
	

	public void write(PacketCommunication communication) {
		version.write(communication);
		deviceCloudVersionInfo.write(communication);
		state.write(communication);
	}
	
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		version = new PCString();
		version.read(communication);
		deviceCloudVersionInfo = new DeviceCloudVersionInfo();
		deviceCloudVersionInfo.read(communication);
		state = FirmwareUpgradeState.read(communication);
	}
}
