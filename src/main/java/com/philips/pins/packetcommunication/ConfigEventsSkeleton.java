/*
 * Decodes configuration response packets for interface byte 0x87 and forwards each one to the
 * IConfigEvents implementation given to SetImpl. receive reads a method byte, then reads that
 * method's fields in the order ConfigEventsProxy writes them, then checks readDone before
 * dispatching. Struct arguments are built new for each packet and filled by their own read method.
 * No call is made when the method byte is unknown, a read throws NoDataException or
 * ArrayIndexOutOfBoundsException, readDone returns false, or no implementation is set.
 */
package com.philips.pins.packetcommunication;

//Callback that decodes received packets and forwards them to the implementation set via SetImpl
public class ConfigEventsSkeleton extends PacketCommunication.Callback
{
	private PacketCommunication packetComm;

	public ConfigEventsSkeleton(PacketCommunication packetComm)
    {
    	// 0x87 is the same interface byte that ConfigEventsProxy passes to packetStart.
    	super((byte)0x87);
    	this.packetComm = packetComm;
    	mEventsProxy = new ConfigEventsProxy(packetComm);

    	}

    /**
     * mImpl stays null until SetImpl is called; every case checks it, so packets decoded before
     * then make no call.
     */
    private IConfigEvents mImpl;
    private ConfigEventsProxy mEventsProxy;

    public void SetImpl (IConfigEvents impl)
    {
        mImpl = impl;
    }

    @Override
    public void receive(PacketCommunication iterator)
    {
    	try
    	{
    			// The first byte is the method selector; there is no default branch, so any byte
    			// outside 0x0 to 0x18 leaves the switch without a call.
    			switch(iterator.read_int8())
    			{
    				case (byte)0x0:
    				{
    					int sinceEpoch;
    					int timeZoneOffset;
    				
    					boolean valid;
    				
    					// The read order must match the proxy, and the order of declarations does
    					// not matter: valid comes first, then sinceEpoch, then timeZoneOffset, as
    					// DateTimeResponse writes them.
    					valid= iterator.read_boolean();
    					
    				
    					sinceEpoch= iterator.read_int32();
    					
    					timeZoneOffset= iterator.read_int32();
    					
    					// Each case calls readDone only after reading all its fields; returning
    					// here skips the callback for the whole packet.
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					// SetImpl(null) makes every later packet a no-op after it is decoded.
    					if(mImpl != null)
        					mImpl.DateTimeResponse(valid, sinceEpoch, timeZoneOffset);
    					break;
    					
    				}
    				case (byte)0x1:
    				{
    					PCString locales;
    				
    					// A new PCString is made for each packet, so an object kept by the
    					// implementation is not refilled by a later packet in this method.
    					locales = new PCString();
    				
    					locales.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.LocalesResponse(locales);
    					break;
    					
    				}
    				case (byte)0x2:
    				{
    					boolean exists;
    					LocalisationInfo info;
    					info = new LocalisationInfo();
    				
    					// The exists flag is read first, and the struct is read whether or not the
    					// flag is true, because the proxy always writes both.
    					exists= iterator.read_boolean();
    					
    					info.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.LocalisationResponse(exists, info);
    					break;
    					
    				}
    				case (byte)0x3:
    				{
    					boolean exists;
    					HeartRateZonesInfo info;
    					info = new HeartRateZonesInfo();
    				
    					exists= iterator.read_boolean();
    					
    					info.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.DEPRECATED_HeartRateZonesResponse(exists, info);
    					break;
    					
    				}
    				case (byte)0x4:
    				{
    					boolean exists;
    					byte restingHeartRate;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// restingHeartRate is a Java byte, so it holds -128 to 127; a caller who
    					// needs 0 to 255 has to mask it with 0xFF.
    					restingHeartRate= iterator.read_int8();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.RestingHeartRateResponse(exists, restingHeartRate);
    					break;
    					
    				}
    				case (byte)0x5:
    				{
    					boolean exists;
    					byte height;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// The same byte range as for restingHeartRate applies to height.
    					height= iterator.read_int8();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.HeightResponse(exists, height);
    					break;
    					
    				}
    				case (byte)0x6:
    				{
    					boolean exists;
    					int weight;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// Weight needs read_int32 because WeightResponse writes an int, while
    					// height above is a single byte.
    					weight= iterator.read_int32();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.WeightResponse(exists, weight);
    					break;
    					
    				}
    				case (byte)0x7:
    				{
    					boolean exists;
    					short year;
    					byte month;
    					byte day;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// Birthdate example: the proxy writes a short year, a byte month and a
    					// byte day, so the reads here are int16, int8, int8 in that order.
    					year= iterator.read_int16();
    					
    				
    					month= iterator.read_int8();
    					
    				
    					day= iterator.read_int8();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.BirthdateResponse(exists, year, month, day);
    					break;
    					
    				}
    				case (byte)0x8:
    				{
    					boolean exists;
    					Handedness handedness;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// If an enum read indexes values() with the received number, as
    					// ClockFormat.read does, a number out of range throws
    					// ArrayIndexOutOfBoundsException; the second catch absorbs it and the
    					// packet ends with no callback.
    					handedness= Handedness.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.HandednessResponse(exists, handedness);
    					break;
    					
    				}
    				case (byte)0x9:
    				{
    					boolean exists;
    					SensingPosition position;
    				
    					exists= iterator.read_boolean();
    					
    				
    					position= SensingPosition.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.SensingPositionResponse(exists, position);
    					break;
    					
    				}
    				case (byte)0xA:
    				{
    					boolean exists;
    					Sex sex;
    				
    					exists= iterator.read_boolean();
    					
    				
    					sex= Sex.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.SexResponse(exists, sex);
    					break;
    					
    				}
    				case (byte)0xB:
    				{
    					boolean exists;
    					short bmr;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// bmr is a short, so it is read with read_int16.
    					bmr= iterator.read_int16();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.BmrResponse(exists, bmr);
    					break;
    					
    				}
    				case (byte)0xC:
    				{
    					boolean exists;
    					int increment;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// increment is an int32, matching the int written by
    					// UserConfigChangeIncrementResponse.
    					increment= iterator.read_int32();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.UserConfigChangeIncrementResponse(exists, increment);
    					break;
    					
    				}
    				case (byte)0xD:
    				{
    					
    					// UserConfigCleared has no payload, so the only check is that readDone
    					// accepts the packet.
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.UserConfigCleared();
    					break;
    					
    				}
    				case (byte)0xE:
    				{
    					boolean exists;
    					short targetSteps;
    				
    					exists= iterator.read_boolean();
    					
    				
    					targetSteps= iterator.read_int16();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.TargetStepsResponse(exists, targetSteps);
    					break;
    					
    				}
    				case (byte)0xF:
    				{
    					boolean exists;
    					short targetEnergyExpenditure;
    				
    					exists= iterator.read_boolean();
    					
    				
    					targetEnergyExpenditure= iterator.read_int16();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.TargetEnergyExpenditureResponse(exists, targetEnergyExpenditure);
    					break;
    					
    				}
    				case (byte)0x10:
    				{
    					boolean exists;
    					short targetActiveMinutes;
    				
    					exists= iterator.read_boolean();
    					
    				
    					targetActiveMinutes= iterator.read_int16();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.TargetActiveMinutesResponse(exists, targetActiveMinutes);
    					break;
    					
    				}
    				case (byte)0x11:
    				{
    					boolean exists;
    					short sedentaryPeriod;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// sedentaryPeriod is an int16, matching the short that
    					// SedentaryPeriodResponse writes.
    					sedentaryPeriod= iterator.read_int16();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.SedentaryPeriodResponse(exists, sedentaryPeriod);
    					break;
    					
    				}
    				case (byte)0x12:
    				{
    					boolean exists;
    					boolean sedentaryNotificationEnabled;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// Both values are booleans: exists comes first, then the notification
    					// setting, matching the proxy's write order.
    					sedentaryNotificationEnabled= iterator.read_boolean();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.SedentaryNotificationEnabledResponse(exists, sedentaryNotificationEnabled);
    					break;
    					
    				}
    				case (byte)0x13:
    				{
    					boolean exists;
    					EnergyIntakeConfiguration config;
    					config = new EnergyIntakeConfiguration();
    				
    					exists= iterator.read_boolean();
    					
    					// config is a new EnergyIntakeConfiguration, filled in place by its read
    					// method after the exists flag.
    					config.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.EnergyIntakeConfigurationResponse(exists, config);
    					break;
    					
    				}
    				case (byte)0x14:
    				{
    					boolean exists;
    					DaylightSavingTimeData data;
    					// data is read after exists even when exists is false, because its fields
    					// are present in every 0x14 packet the proxy sends.
    					data = new DaylightSavingTimeData();
    				
    					exists= iterator.read_boolean();
    					
    					data.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.DaylightSavingTimeDataResponse(exists, data);
    					break;
    					
    				}
    				case (byte)0x15:
    				{
    					BlockTime time;
    					time = new BlockTime();
    				
    					
    					// Methods 0x15 and 0x16 carry no exists flag; the struct is the whole
    					// payload.
    					time.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.NotificationBlockTimeResponse(time);
    					break;
    					
    				}
    				case (byte)0x16:
    				{
    					TimeWindow window;
    					window = new TimeWindow();
    				
    					
    					window.read(iterator);
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.HeartBeatLogWindowResponse(window);
    					break;
    					
    				}
    				case (byte)0x17:
    				{
    					boolean exists;
    					boolean flag;
    				
    					exists= iterator.read_boolean();
    					
    				
    					flag= iterator.read_boolean();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.BlindFlagResponse(exists, flag);
    					break;
    					
    				}
    				case (byte)0x18:
    				{
    					boolean exists;
    					boolean emarkeruidisableflag;
    				
    					exists= iterator.read_boolean();
    					
    				
    					// 0x18 is the last selector handled; a method byte added to
    					// ConfigEventsProxy needs its own case here, or its packets produce no
    					// call.
    					emarkeruidisableflag= iterator.read_boolean();
    					
    					if(!iterator.readDone())
    					{
    			
    						return;
    					}
    					
    					if(mImpl != null)
        					mImpl.EMarkerUIDisableFlagResponse(exists, emarkeruidisableflag);
    					break;
    					
    				}
    				
    			
    			}
    	}
    	catch(PacketCommunication.NoDataException e)
    	{
    		
    	
    	}
    	catch(ArrayIndexOutOfBoundsException e)
    	{
    		
    	
    	}
    	
    }
    
}
