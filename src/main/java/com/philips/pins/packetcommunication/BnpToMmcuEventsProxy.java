/*
 * Encodes the PingCnf event as a packet with interface byte 0xA9, method byte 0x0 and no
 * arguments, sent on the shared PacketCommunication.
 */
package com.philips.pins.packetcommunication;

public class BnpToMmcuEventsProxy implements IBnpToMmcuEvents 
{
private PacketCommunication packetComm;
public BnpToMmcuEventsProxy(PacketCommunication packetComm)
{
	this.packetComm = packetComm;
}

public void PingCnf()
{
	this.packetComm.packetStart((byte)0xA9,(byte)0x0);
	
		
	this.packetComm.packetDone();
	
}

}
