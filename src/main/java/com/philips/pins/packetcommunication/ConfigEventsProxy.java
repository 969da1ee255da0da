/*
 * Encodes configuration responses as packets on the shared PacketCommunication. Each method opens
 * a packet with interface byte 0x87 and its own method byte, from 0x0 for DateTimeResponse up to
 * 0x18 for EMarkerUIDisableFlagResponse, writes its arguments in parameter order and closes the
 * packet with packetDone. ConfigEventsSkeleton.receive reads the fields back in the same order
 * under the same method byte, so changing a write order, a parameter type or a method byte here
 * needs the matching change there. Most methods send an exists flag first and still write the
 * value after it, whether the flag is true or false.
 */
package com.philips.pins.packetcommunication;

public class ConfigEventsProxy implements IConfigEvents 
{
private PacketCommunication packetComm;
public ConfigEventsProxy(PacketCommunication packetComm)
{
	this.packetComm = packetComm;
}

public void DateTimeResponse(boolean valid, int sinceEpoch, int timeZoneOffset)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x0);
	
		
	// Java picks the write overload from each argument's static type; valid goes out as a boolean,
	// matching read_boolean in the skeleton.
	this.packetComm.write(valid);
	
		
	// sinceEpoch and timeZoneOffset are ints, so the skeleton reads each of them with read_int32.
	this.packetComm.write(sinceEpoch);
	
		
	this.packetComm.write(timeZoneOffset);
	
		
	this.packetComm.packetDone();
	
}

public void LocalesResponse(PCString locales)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x1);
	
		
	// Struct arguments write themselves; a null locales throws NullPointerException here.
	locales.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void LocalisationResponse(boolean exists, LocalisationInfo info)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x2);
	
		
	this.packetComm.write(exists);
	
		
	// info is written even when exists is false, so callers must pass a non-null object; the
	// skeleton always reads the struct after the flag.
	info.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void DEPRECATED_HeartRateZonesResponse(boolean exists, HeartRateZonesInfo info)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x3);
	
		
	this.packetComm.write(exists);
	
		
	info.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void RestingHeartRateResponse(boolean exists, byte restingHeartRate)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x4);
	
		
	this.packetComm.write(exists);
	
		
	// restingHeartRate is a byte, so it goes out through the byte overload and comes back through
	// read_int8.
	this.packetComm.write(restingHeartRate);
	
		
	this.packetComm.packetDone();
	
}

public void HeightResponse(boolean exists, byte height)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x5);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(height);
	
		
	this.packetComm.packetDone();
	
}

public void WeightResponse(boolean exists, int weight)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x6);
	
		
	this.packetComm.write(exists);
	
		
	// weight is an int, unlike the byte-sized height, and is read back with read_int32.
	this.packetComm.write(weight);
	
		
	this.packetComm.packetDone();
	
}

public void BirthdateResponse(boolean exists, short year, byte month, byte day)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x7);
	
		
	this.packetComm.write(exists);
	
		
	// The birthdate is written as a short year followed by two bytes, and is read back as int16,
	// int8, int8 in that order.
	this.packetComm.write(year);
	
		
	this.packetComm.write(month);
	
		
	this.packetComm.write(day);
	
		
	this.packetComm.packetDone();
	
}

public void HandednessResponse(boolean exists, Handedness handedness)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x8);
	
		
	this.packetComm.write(exists);
	
		
	handedness.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void SensingPositionResponse(boolean exists, SensingPosition position)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x9);
	
		
	this.packetComm.write(exists);
	
		
	position.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void SexResponse(boolean exists, Sex sex)
{
	this.packetComm.packetStart((byte)0x87,(byte)0xA);
	
		
	this.packetComm.write(exists);
	
		
	sex.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void BmrResponse(boolean exists, short bmr)
{
	this.packetComm.packetStart((byte)0x87,(byte)0xB);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(bmr);
	
		
	this.packetComm.packetDone();
	
}

public void UserConfigChangeIncrementResponse(boolean exists, int increment)
{
	this.packetComm.packetStart((byte)0x87,(byte)0xC);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(increment);
	
		
	this.packetComm.packetDone();
	
}

public void UserConfigCleared()
{
	// UserConfigCleared carries nothing after its method byte 0xD.
	this.packetComm.packetStart((byte)0x87,(byte)0xD);
	
		
	this.packetComm.packetDone();
	
}

public void TargetStepsResponse(boolean exists, short targetSteps)
{
	this.packetComm.packetStart((byte)0x87,(byte)0xE);
	
		
	this.packetComm.write(exists);
	
		
	// targetSteps is a short, matching read_int16 in the skeleton; if this type became int, the
	// skeleton would need read_int32.
	this.packetComm.write(targetSteps);
	
		
	this.packetComm.packetDone();
	
}

public void TargetEnergyExpenditureResponse(boolean exists, short targetEnergyExpenditure)
{
	this.packetComm.packetStart((byte)0x87,(byte)0xF);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(targetEnergyExpenditure);
	
		
	this.packetComm.packetDone();
	
}

public void TargetActiveMinutesResponse(boolean exists, short targetActiveMinutes)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x10);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(targetActiveMinutes);
	
		
	this.packetComm.packetDone();
	
}

public void SedentaryPeriodResponse(boolean exists, short sedentaryPeriod)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x11);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(sedentaryPeriod);
	
		
	this.packetComm.packetDone();
	
}

public void SedentaryNotificationEnabledResponse(boolean exists, boolean sedentaryNotificationEnabled)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x12);
	
		
	this.packetComm.write(exists);
	
		
	// Both booleans go out back to back: the exists flag first, then the setting itself.
	this.packetComm.write(sedentaryNotificationEnabled);
	
		
	this.packetComm.packetDone();
	
}

public void EnergyIntakeConfigurationResponse(boolean exists, EnergyIntakeConfiguration config)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x13);
	
		
	this.packetComm.write(exists);
	
		
	// config is written even when exists is false, so it must not be null.
	config.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void DaylightSavingTimeDataResponse(boolean exists, DaylightSavingTimeData data)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x14);
	
		
	this.packetComm.write(exists);
	
		
	data.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void NotificationBlockTimeResponse(BlockTime time)
{
	// NotificationBlockTimeResponse has no exists flag; the BlockTime struct follows the method
	// byte directly.
	this.packetComm.packetStart((byte)0x87,(byte)0x15);
	
		
	time.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void HeartBeatLogWindowResponse(TimeWindow window)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x16);
	
		
	// This method has the same layout as 0x15: only the TimeWindow struct follows method byte
	// 0x16.
	window.write(this.packetComm);
	
		
	this.packetComm.packetDone();
	
}

public void BlindFlagResponse(boolean exists, boolean flag)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x17);
	
		
	this.packetComm.write(exists);
	
		
	this.packetComm.write(flag);
	
		
	this.packetComm.packetDone();
	
}

public void EMarkerUIDisableFlagResponse(boolean exists, boolean emarkeruidisableflag)
{
	this.packetComm.packetStart((byte)0x87,(byte)0x18);
	
		
	this.packetComm.write(exists);
	
		
	// Method byte 0x18 is the highest one sent here and the last case handled by
	// ConfigEventsSkeleton.receive.
	this.packetComm.write(emarkeruidisableflag);
	
		
	this.packetComm.packetDone();
	
}

}
