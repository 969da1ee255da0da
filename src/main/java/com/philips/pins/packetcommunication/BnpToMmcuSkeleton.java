package com.philips.pins.packetcommunication;

//Callback that decodes received packets and forwards them to the implementation set via SetImpl
public class BnpToMmcuSkeleton extends PacketCommunication.Callback
{
	private PacketCommunication packetComm;

	public BnpToMmcuSkeleton(PacketCommunication packetComm)
    {
    	super((byte)0xA8);
    	this.packetComm = packetComm;
    	mEventsProxy = new BnpToMmcuEventsProxy(packetComm);

    	}

    private IBnpToMmcu mImpl;
    /**
     * Replies from the mImpl side are sent through this proxy as 0xA9 event packets on packetComm.
     */
    private BnpToMmcuEventsProxy mEventsProxy;

    public void SetImpl (IBnpToMmcu impl)
    {
        mImpl = impl;
    }

    public BnpToMmcuEventsProxy getEventsInterface(){return mEventsProxy;}

    @Override
    public void receive(PacketCommunication iterator)
    {
    	try
    	{
    			switch(iterator.read_int8())
    			{
    				case (byte)0x0:
    				{
    				
    					
    					// Trailing bytes after the message id make the packet invalid, so PingReq
    					// is not called.
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.PingReq();
    					break;
    					
    				}
    				
    			
    			}
    	}
    	catch(PacketCommunication.NoDataException e)
    	{
    		
    	
    	}
    	
    }
    
}
