/*
 * Encodes a component name as a PCString followed by an int32 version. read creates a new PCString
 * on each call, while write needs componentName already set.
 */
package com.philips.pins.packetcommunication;

public class DeviceCloudVersionInfo {
	public PCString componentName;
	public int componentVersion_u;
	public void write(PacketCommunication communication) {
		componentName.write( communication );
		communication.write( componentVersion_u );
	}
	
	public void read(PacketCommunication communication) throws PacketCommunication.NoDataException {
		componentName = new PCString();
		componentName.read(communication);
		componentVersion_u = communication.read_int32();
	}
}
