/*
 * Decodes incoming configuration request packets and forwards each one to an IConfig
 * implementation installed with SetImpl. receive reads a one-byte message id, then reads that
 * message's arguments from the same PacketCommunication in a fixed order. It calls the matching
 * IConfig method only after readDone() returns true. Until SetImpl is called, every message is
 * still read and checked, then dropped. The constructor also builds a ConfigEventsProxy over the
 * same PacketCommunication, and getEventsInterface hands that proxy out.
 */
package com.philips.pins.packetcommunication;

public class ConfigSkeleton extends PacketCommunication.Callback {
	/**
	 * Target of every decoded request. It is null until SetImpl runs, and each case checks it, so
	 * a missing implementation only discards the message rather than throwing.
	 */
	private IConfig 		mImpl;
	private PacketCommunication 	packetComm;
	
	/**
	 * Built once in the constructor around the communication object this skeleton also reads from,
	 * so requests and events use the same PacketCommunication.
	 */
	private ConfigEventsProxy	mEventsProxy;
	public ConfigSkeleton(PacketCommunication communication) {
		// Hands the byte 0x86 to the Callback base constructor. DiagnosticsSkeleton passes 0x80
		// the same way, and 0x80 is also the first byte DiagnosticsProxy gives packetStart.
		super((byte) 0x86);
		packetComm = communication;
		mEventsProxy = new ConfigEventsProxy(communication);
	}
	
	/**
	 * Replacing or clearing the implementation affects only messages dispatched afterwards.
	 * Passing null makes receive decode messages and then drop them.
	 */
	public void SetImpl(IConfig impl) {
		mImpl = impl;
	}

	/**
	 * Returns the same proxy instance on every call, the one created in the constructor.
	 */
	public ConfigEventsProxy getEventsInterface() {
		return mEventsProxy;
	}
	
	/**
	 * Handles one incoming packet. The first int8 is the message id, and cases 0 to 47 decode that
	 * message's arguments. The byte layout of each message is exactly the sequence of read calls
	 * in its case, so reordering those reads changes what is expected on the wire.
	 */
	public void receive(PacketCommunication communication) {
		// One local per message argument, named message_argument. Each is assigned only inside its
		// own case, so a call sets only the locals of the selected case.
		int SetDateTime_epochTime;
		int SetDateTime_offset;
		LocalisationInfo SetLocalisation_info;
		HeartRateZonesInfo DEPRECATED_SetHeartRateZones_zones;
		byte SetRestingHeartRate_restingHeartRateInBpm;
		byte SetHeight_heightInCm;
		int SetWeight_weightInGram;
		short SetBirthdate_year;
		byte SetBirthdate_month;
		byte SetBirthdate_day;
		Handedness SetHandedness_preference;
		SensingPosition SetSensingPosition_position;
		Sex SetSex_sex;
		short SetBmr_bmrInCal;
		int SetUserConfigChangeIncrement_increment;
		short SetTargetSteps_target;
		short SetTargetEnergyExpenditure_targetKcal;
		short SetTargetActiveMinutes_targetActiveMinutes;
		short SetSedentaryPeriod_inactivityPeriod;
		boolean SetSedentaryNotificationEnabled_notificationEnabled;
		EnergyIntakeConfiguration SetEnergyIntakeConfiguration_energyIntakeConfiguration;
		DaylightSavingTimeData SetDaylightSavingTimeData_dstConfig;
		BlockTime SetNotificationBlockTime_blockTime;
		TimeWindow SetHeartBeatLogWindow_window;
		boolean SetBlindFlag_blindFlag;
		boolean SetEMarkerUIDisableFlag_EMarkerUIFlag;
		// A NoDataException from any read, including the message id, ends the call with no IConfig
		// method invoked, because every dispatch comes after all of that case's reads.
		try {
			// read_int8 returns a byte, so ids 0..47 fit. An id with no case, such as 48 or any
			// negative byte, falls out of the switch with no effect.
			switch (communication.read_int8()) {
				case 0: // SetDateTime
					// The layout is two read_int32 values, epoch time first and offset second.
					// Swapping the reads would swap the arguments passed to SetDateTime.
					SetDateTime_epochTime = communication.read_int32();
					SetDateTime_offset = communication.read_int32();
					// Every case repeats this readDone() check before dispatch. When it returns
					// false, the already decoded arguments are thrown away and receive returns.
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetDateTime(SetDateTime_epochTime, SetDateTime_offset);
					break;
				case 1: // GetDateTime
					// Get requests carry no arguments, so only the readDone() check stands between
					// the id and the call. Nothing is written back here, so any reply is up to the
					// implementation.
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetDateTime();
					break;
				case 2: // GetLocales
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetLocales();
					break;
				case 3: // SetLocalisation
					// Structured arguments are decoded by a fresh object's own read method, so
					// this case consumes whatever LocalisationInfo.read takes before readDone() is
					// checked.
					SetLocalisation_info = new LocalisationInfo();
					SetLocalisation_info.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetLocalisation(SetLocalisation_info);
					break;
				case 4: // GetLocalisation
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetLocalisation();
					break;
				case 5: // DEPRECATED_SetHeartRateZones
					DEPRECATED_SetHeartRateZones_zones = new HeartRateZonesInfo();
					DEPRECATED_SetHeartRateZones_zones.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.DEPRECATED_SetHeartRateZones(DEPRECATED_SetHeartRateZones_zones);
					break;
				case 6: // DEPRECATED_GetHeartRateZones
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.DEPRECATED_GetHeartRateZones();
					break;
				case 7: // SetRestingHeartRate
					// A single signed byte in the range -128..127, passed to the implementation
					// exactly as read, with no widening or unsigned conversion here.
					SetRestingHeartRate_restingHeartRateInBpm = communication.read_int8();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetRestingHeartRate(SetRestingHeartRate_restingHeartRateInBpm);
					break;
				case 8: // GetRestingHeartRate
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetRestingHeartRate();
					break;
				case 9: // SetHeight
					// Height is also one signed Java byte. The bit pattern 0xC8 is -56 as a byte,
					// not 200, and it is passed on unconverted.
					SetHeight_heightInCm = communication.read_int8();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetHeight(SetHeight_heightInCm);
					break;
				case 10: // GetHeight
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetHeight();
					break;
				case 11: // SetWeight
					// Weight uses a full int32, unlike height, so a value such as 80000 fits
					// without wrapping.
					SetWeight_weightInGram = communication.read_int32();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetWeight(SetWeight_weightInGram);
					break;
				case 12: // GetWeight
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetWeight();
					break;
				case 13: // SetBirthdate
					// Three reads in a fixed order: an int16 year, then an int8 month, then an
					// int8 day. They are passed to SetBirthdate in that same order.
					SetBirthdate_year = communication.read_int16();
					SetBirthdate_month = communication.read_int8();
					SetBirthdate_day = communication.read_int8();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetBirthdate(SetBirthdate_year, SetBirthdate_month, SetBirthdate_day);
					break;
				case 14: // GetBirthdate
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetBirthdate();
					break;
				case 15: // SetHandedness
					// Enum arguments come back from a static read on the enum type, whereas struct
					// arguments are read into a newly created instance.
					SetHandedness_preference = Handedness.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetHandedness(SetHandedness_preference);
					break;
				case 16: // GetHandedness
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetHandedness();
					break;
				case 17: // SetSensingPosition
					SetSensingPosition_position = SensingPosition.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetSensingPosition(SetSensingPosition_position);
					break;
				case 18: // GetSensingPosition
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetSensingPosition();
					break;
				case 19: // SetSex
					SetSex_sex = Sex.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetSex(SetSex_sex);
					break;
				case 20: // GetSex
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetSex();
					break;
				case 21: // SetBmr
					// BMR is a signed int16 in the range -32768..32767 and passes through
					// unchanged.
					SetBmr_bmrInCal = communication.read_int16();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetBmr(SetBmr_bmrInCal);
					break;
				case 22: // GetBmr
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetBmr();
					break;
				case 23: // SetUserConfigChangeIncrement
					SetUserConfigChangeIncrement_increment = communication.read_int32();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetUserConfigChangeIncrement(SetUserConfigChangeIncrement_increment);
					break;
				case 24: // GetUserConfigChangeIncrement
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetUserConfigChangeIncrement();
					break;
				// ClearUserConfig has no arguments and, like the Get cases, is dispatched as soon
				// as readDone() succeeds.
				case 25: // ClearUserConfig
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.ClearUserConfig();
					break;
				case 26: // SetTargetSteps
					// The step target, energy target, active minutes target and sedentary period
					// are each a single int16. A step target such as 10000 fits, but the short
					// range ends at 32767.
					SetTargetSteps_target = communication.read_int16();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetTargetSteps(SetTargetSteps_target);
					break;
				case 27: // GetTargetSteps
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetTargetSteps();
					break;
				case 28: // SetTargetEnergyExpenditure
					SetTargetEnergyExpenditure_targetKcal = communication.read_int16();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetTargetEnergyExpenditure(SetTargetEnergyExpenditure_targetKcal);
					break;
				case 29: // GetTargetEnergyExpenditure
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetTargetEnergyExpenditure();
					break;
				case 30: // SetTargetActiveMinutes
					SetTargetActiveMinutes_targetActiveMinutes = communication.read_int16();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetTargetActiveMinutes(SetTargetActiveMinutes_targetActiveMinutes);
					break;
				case 31: // GetTargetActiveMinutes
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetTargetActiveMinutes();
					break;
				case 32: // SetSedentaryPeriod
					SetSedentaryPeriod_inactivityPeriod = communication.read_int16();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetSedentaryPeriod(SetSedentaryPeriod_inactivityPeriod);
					break;
				case 33: // GetSedentaryPeriod
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetSedentaryPeriod();
					break;
				case 34: // SetSedentaryNotificationEnabled
					// Cases 34, 44 and 46 are the only ones that decode their argument with
					// read_boolean.
					SetSedentaryNotificationEnabled_notificationEnabled = communication.read_boolean();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetSedentaryNotificationEnabled(SetSedentaryNotificationEnabled_notificationEnabled);
					break;
				case 35: // GetSedentaryNotificationEnabled
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetSedentaryNotificationEnabled();
					break;
				case 36: // SetEnergyIntakeConfiguration
					// EnergyIntakeConfiguration.read pulls five EnergyIntakeSet groups, fifteen
					// int16 values, before the readDone() check.
					SetEnergyIntakeConfiguration_energyIntakeConfiguration = new EnergyIntakeConfiguration();
					SetEnergyIntakeConfiguration_energyIntakeConfiguration.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetEnergyIntakeConfiguration(SetEnergyIntakeConfiguration_energyIntakeConfiguration);
					break;
				case 37: // GetEnergyIntakeConfiguration
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetEnergyIntakeConfiguration();
					break;
				case 38: // SetDaylightSavingTimeData
					// DaylightSavingTimeData.read consumes two int32 fields in order, dateTime_u
					// then absoluteOffsetInMinutes.
					SetDaylightSavingTimeData_dstConfig = new DaylightSavingTimeData();
					SetDaylightSavingTimeData_dstConfig.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetDaylightSavingTimeData(SetDaylightSavingTimeData_dstConfig);
					break;
				case 39: // GetDaylightSavingTimeData
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetDaylightSavingTimeData();
					break;
				case 40: // SetNotificationBlockTime
					SetNotificationBlockTime_blockTime = new BlockTime();
					SetNotificationBlockTime_blockTime.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetNotificationBlockTime(SetNotificationBlockTime_blockTime);
					break;
				case 41: // GetNotificationBlockTime
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetNotificationBlockTime();
					break;
				case 42: // SetHeartBeatLogWindow
					SetHeartBeatLogWindow_window = new TimeWindow();
					SetHeartBeatLogWindow_window.read(communication);
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetHeartBeatLogWindow(SetHeartBeatLogWindow_window);
					break;
				case 43: // GetHeartBeatLogWindow
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetHeartBeatLogWindow();
					break;
				case 44: // SetBlindFlag
					SetBlindFlag_blindFlag = communication.read_boolean();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetBlindFlag(SetBlindFlag_blindFlag);
					break;
				case 45: // GetBlindFlag
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetBlindFlag();
					break;
				case 46: // SetEMarkerUIDisableFlag
					SetEMarkerUIDisableFlag_EMarkerUIFlag = communication.read_boolean();
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.SetEMarkerUIDisableFlag(SetEMarkerUIDisableFlag_EMarkerUIFlag);
					break;
				case 47: // GetEMarkerUIDisableFlag
					if (!communication.readDone()) return;
					if( mImpl != null) mImpl.GetEMarkerUIDisableFlag();
					break;
			}
		} catch (PacketCommunication.NoDataException e) {
			// With no default case and this empty handler, neither an unknown id nor a
			// NoDataException produces any reply or error from this class.
			return;
		}
	}
}
