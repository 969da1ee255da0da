/*
 * Decodes packets for interface byte 0xA9 and turns method byte 0x0, which carries no arguments,
 * into a PingCnf call on the implementation given to SetImpl.
 */
package com.philips.pins.packetcommunication;

//Callback that decodes received packets and forwards them to the implementation set via SetImpl
public class BnpToMmcuEventsSkeleton extends PacketCommunication.Callback
{
	private PacketCommunication packetComm;

	public BnpToMmcuEventsSkeleton(PacketCommunication packetComm)
    {
    	super((byte)0xA9);
    	this.packetComm = packetComm;
    	mEventsProxy = new BnpToMmcuEventsProxy(packetComm);

    	}

    private IBnpToMmcuEvents mImpl;
    private BnpToMmcuEventsProxy mEventsProxy;

    public void SetImpl (IBnpToMmcuEvents impl)
    {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication iterator)
    {
    	try
    	{
    			// The first byte read selects the method; any value other than 0x0 falls through
    			// the switch, so the packet produces no call.
    			switch(iterator.read_int8())
    			{
    				case (byte)0x0:
    				{
    				
    					
    					// If readDone returns false, the method returns before mImpl is called, so
    					// that packet never reaches the implementation.
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.PingCnf();
    					break;
    					
    				}
    				
    			
    			}
    	}
    	catch(PacketCommunication.NoDataException e)
    	{
    		
    	
    	}
    	
    }
    
}
