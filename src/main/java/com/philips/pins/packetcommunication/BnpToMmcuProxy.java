/*
 * Sends PingReq as a packet with interface byte 0xA8 and method byte 0x0, and receives PingCnf
 * through its own BnpToMmcuEventsSkeleton, which calls back into this object so the event reaches
 * the listener set by SetEventsListener.
 */
package com.philips.pins.packetcommunication;

public class BnpToMmcuProxy implements IBnpToMmcu, IBnpToMmcuEvents
{
    private PacketCommunication packetComm;
    public BnpToMmcuProxy(PacketCommunication packetComm)
    {
    	this.packetComm = packetComm;
    	eventsSkeleton = new BnpToMmcuEventsSkeleton(packetComm);
    	// SetImpl comes before register, so the skeleton already has its target when it is
    	// registered.
    	eventsSkeleton.SetImpl(this);
    	packetComm.register(this.eventsSkeleton);    	
    }
    
    private IBnpToMmcuEvents eventsListener;
    private BnpToMmcuEventsSkeleton eventsSkeleton;

    @Override public void SetEventsListener(IBnpToMmcuEvents listener){ this.eventsListener = listener; }
	
	@Override
	public void PingReq()
	{
		this.packetComm.packetStart((byte)0xA8,(byte)0x0);
	
		
		this.packetComm.packetDone();
	
	}
	
	@Override
	public void PingCnf()
	{
    	if(this.eventsListener != null)
    	{
    		this.eventsListener.PingCnf();
    	}
	
	}

	
}
