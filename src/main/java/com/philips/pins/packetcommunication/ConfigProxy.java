/*
 * Sends configuration commands to a device over a PacketCommunication channel and passes the
 * device's replies on to one listener. Each command method opens a packet with group byte 0x86 and
 * its own sub-code, writes any arguments, then closes the packet with packetDone. Replies come in
 * through a ConfigEventsSkeleton that the constructor registers on the same channel. The skeleton
 * calls the response methods of this object, and each one forwards to eventsListener if one is
 * set. Get methods return nothing, so a caller sees results only through those response callbacks,
 * and only after SetEventsListener has been called.
 */
package com.philips.pins.packetcommunication;

import com.philips.pins.shinelib.utility.SHNLogger;

/**
 * Plays both sides: IConfig is the outgoing command API, and IConfigEvents is the target the
 * skeleton decodes replies into.
 */
public class ConfigProxy  implements IConfig, IConfigEvents {
  /**
   * Shared by every command method and by the skeleton. All packets in this class are built on
   * this one object.
   */
  private PacketCommunication packetComm;
  /**
   * Created and registered once in the constructor and never replaced. It holds a reference back
   * to this proxy.
   */
  private ConfigEventsSkeleton eventsSkeleton;
  /**
   * Null until SetEventsListener is called. While it is null, every incoming response is dropped.
   */
  private IConfigEvents        eventsListener;

  /**
   * Builds the skeleton, points it at this proxy with SetImpl, and only then registers it, so the
   * skeleton already has its target when it goes onto the channel.
   */
  public ConfigProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;

    eventsSkeleton = new ConfigEventsSkeleton(packetComm);
    eventsSkeleton.SetImpl(this);

    packetComm.register(eventsSkeleton);
  }

  /**
   * Replaces any earlier listener. Passing null stops delivery, because every response method
   * checks for null before forwarding.
   */
  public void SetEventsListener(IConfigEvents eventsListener) {
    this.eventsListener = eventsListener;
  }

  /**
   * The payload is the two ints, date then time, with no separator. The device reads them by
   * position, so their order must not change.
   */
  public void SetDateTime(int date, int time) {
    // The first byte selects the config group (0x86 throughout this class) and the second selects
    // the command. The sub-codes run in sequence from 0x00 to 0x2f and must match what the device
    // expects.
    packetComm.packetStart((byte) 0x86, (byte) 0x00);
    packetComm.write(date);
    packetComm.write(time);
    packetComm.packetDone();
  }
  /**
   * Sends a request with an empty payload. The answer arrives later through DateTimeResponse, not
   * as a return value.
   */
  public void GetDateTime() {
    packetComm.packetStart((byte) 0x86, (byte) 0x01);
    packetComm.packetDone();
  }
  public void GetLocales() {
    packetComm.packetStart((byte) 0x86, (byte) 0x02);
    packetComm.packetDone();
  }
  /**
   * The info object writes its own fields into the packet that is already open. It must run
   * between packetStart and packetDone, or its bytes would fall outside this command.
   */
  public void SetLocalisation(LocalisationInfo info) {
    packetComm.packetStart((byte) 0x86, (byte) 0x03);
    info.write(packetComm);
    packetComm.packetDone();
  }
  public void GetLocalisation() {
    packetComm.packetStart((byte) 0x86, (byte) 0x04);
    packetComm.packetDone();
  }
  /**
   * Still sends sub-code 0x05 with a full payload. The DEPRECATED prefix changes nothing in how
   * the packet is built.
   */
  public void DEPRECATED_SetHeartRateZones(HeartRateZonesInfo info) {
    packetComm.packetStart((byte) 0x86, (byte) 0x05);
    info.write(packetComm);
    packetComm.packetDone();
  }
  public void DEPRECATED_GetHeartRateZones() {
    packetComm.packetStart((byte) 0x86, (byte) 0x06);
    packetComm.packetDone();
  }
  /**
   * Writes the byte overload, so the payload is exactly one byte. For example, 60 goes out as
   * 0x3C.
   */
  public void SetRestingHeartRate(byte restingHeartRate) {
    packetComm.packetStart((byte) 0x86, (byte) 0x07);
    packetComm.write(restingHeartRate);
    packetComm.packetDone();
  }
  public void GetRestingHeartRate() {
    packetComm.packetStart((byte) 0x86, (byte) 0x08);
    packetComm.packetDone();
  }
  public void SetHeight(byte height) {
    packetComm.packetStart((byte) 0x86, (byte) 0x09);
    packetComm.write(height);
    packetComm.packetDone();
  }
  public void GetHeight() {
    packetComm.packetStart((byte) 0x86, (byte) 0x0a);
    packetComm.packetDone();
  }
  /**
   * Unlike SetHeight, this uses the int overload, so the payload width follows
   * PacketCommunication's int encoding.
   */
  public void SetWeight(int weight) {
    packetComm.packetStart((byte) 0x86, (byte) 0x0b);
    packetComm.write(weight);
    packetComm.packetDone();
  }
  public void GetWeight() {
    packetComm.packetStart((byte) 0x86, (byte) 0x0c);
    packetComm.packetDone();
  }
  /**
   * Three writes in a fixed order: a short year, then a month byte, then a day byte. For example,
   * 1990, 5, 17 goes out as year, 5, 17.
   */
  public void SetBirthdate(short year, byte month, byte day) {
    packetComm.packetStart((byte) 0x86, (byte) 0x0d);
    packetComm.write(year);
    packetComm.write(month);
    packetComm.write(day);
    packetComm.packetDone();
  }
  public void GetBirthdate() {
    packetComm.packetStart((byte) 0x86, (byte) 0x0e);
    packetComm.packetDone();
  }
  /**
   * The enum value serializes itself into the packet, so its width depends on Handedness.write.
   */
  public void SetHandedness(Handedness handedness) {
    packetComm.packetStart((byte) 0x86, (byte) 0x0f);
    handedness.write(packetComm);
    packetComm.packetDone();
  }
  public void GetHandedness() {
    packetComm.packetStart((byte) 0x86, (byte) 0x10);
    packetComm.packetDone();
  }
  public void SetSensingPosition(SensingPosition position) {
    packetComm.packetStart((byte) 0x86, (byte) 0x11);
    position.write(packetComm);
    packetComm.packetDone();
  }
  public void GetSensingPosition() {
    packetComm.packetStart((byte) 0x86, (byte) 0x12);
    packetComm.packetDone();
  }
  public void SetSex(Sex sex) {
    packetComm.packetStart((byte) 0x86, (byte) 0x13);
    sex.write(packetComm);
    packetComm.packetDone();
  }
  public void GetSex() {
    packetComm.packetStart((byte) 0x86, (byte) 0x14);
    packetComm.packetDone();
  }
  public void SetBmr(short bmr) {
    packetComm.packetStart((byte) 0x86, (byte) 0x15);
    packetComm.write(bmr);
    packetComm.packetDone();
  }
  public void GetBmr() {
    packetComm.packetStart((byte) 0x86, (byte) 0x16);
    packetComm.packetDone();
  }
  public void SetUserConfigChangeIncrement(int increment) {
    packetComm.packetStart((byte) 0x86, (byte) 0x17);
    packetComm.write(increment);
    packetComm.packetDone();
  }
  public void GetUserConfigChangeIncrement() {
    packetComm.packetStart((byte) 0x86, (byte) 0x18);
    packetComm.packetDone();
  }
  /**
   * Has no payload and no Get partner. The sub-code 0x19 shifts the pairing of the later Set and
   * Get codes, so 0x1a is a Set.
   */
  public void ClearUserConfig() {
    packetComm.packetStart((byte) 0x86, (byte) 0x19);
    packetComm.packetDone();
  }
  public void SetTargetSteps(short steps) {
    packetComm.packetStart((byte) 0x86, (byte) 0x1a);
    packetComm.write(steps);
    packetComm.packetDone();
  }
  public void GetTargetSteps() {
    packetComm.packetStart((byte) 0x86, (byte) 0x1b);
    packetComm.packetDone();
  }
  public void SetTargetEnergyExpenditure(short energyExpenditure) {
    packetComm.packetStart((byte) 0x86, (byte) 0x1c);
    packetComm.write(energyExpenditure);
    packetComm.packetDone();
  }
  public void GetTargetEnergyExpenditure() {
    packetComm.packetStart((byte) 0x86, (byte) 0x1d);
    packetComm.packetDone();
  }
  public void SetTargetActiveMinutes(short activeMinutes) {
    packetComm.packetStart((byte) 0x86, (byte) 0x1e);
    packetComm.write(activeMinutes);
    packetComm.packetDone();
  }
  public void GetTargetActiveMinutes() {
    packetComm.packetStart((byte) 0x86, (byte) 0x1f);
    packetComm.packetDone();
  }
  public void SetSedentaryPeriod(short sedentaryPeriod) {
    packetComm.packetStart((byte) 0x86, (byte) 0x20);
    packetComm.write(sedentaryPeriod);
    packetComm.packetDone();
  }
  public void GetSedentaryPeriod() {
    packetComm.packetStart((byte) 0x86, (byte) 0x21);
    packetComm.packetDone();
  }
  /**
   * Uses the boolean overload of write. How true and false are encoded depends on
   * PacketCommunication.
   */
  public void SetSedentaryNotificationEnabled(boolean enabled) {
    packetComm.packetStart((byte) 0x86, (byte) 0x22);
    packetComm.write(enabled);
    packetComm.packetDone();
  }
  public void GetSedentaryNotificationEnabled() {
    packetComm.packetStart((byte) 0x86, (byte) 0x23);
    packetComm.packetDone();
  }
  public void SetEnergyIntakeConfiguration(EnergyIntakeConfiguration configuration) {
    packetComm.packetStart((byte) 0x86, (byte) 0x24);
    configuration.write(packetComm);
    packetComm.packetDone();
  }
  public void GetEnergyIntakeConfiguration() {
    packetComm.packetStart((byte) 0x86, (byte) 0x25);
    packetComm.packetDone();
  }
  public void SetDaylightSavingTimeData(DaylightSavingTimeData data) {
    packetComm.packetStart((byte) 0x86, (byte) 0x26);
    data.write(packetComm);
    packetComm.packetDone();
  }
  public void GetDaylightSavingTimeData() {
    packetComm.packetStart((byte) 0x86, (byte) 0x27);
    packetComm.packetDone();
  }
  /**
   * BlockTime writes its own payload. The matching reply, NotificationBlockTimeResponse, carries
   * no success flag.
   */
  public void SetNotificationBlockTime(BlockTime time) {
    packetComm.packetStart((byte) 0x86, (byte) 0x28);
    time.write(packetComm);
    packetComm.packetDone();
  }
  public void GetNotificationBlockTime() {
    packetComm.packetStart((byte) 0x86, (byte) 0x29);
    packetComm.packetDone();
  }
  public void SetHeartBeatLogWindow(TimeWindow window) {
    packetComm.packetStart((byte) 0x86, (byte) 0x2a);
    window.write(packetComm);
    packetComm.packetDone();
  }
  public void GetHeartBeatLogWindow() {
    packetComm.packetStart((byte) 0x86, (byte) 0x2b);
    packetComm.packetDone();
  }
  public void SetBlindFlag(boolean flag) {
    packetComm.packetStart((byte) 0x86, (byte) 0x2c);
    packetComm.write(flag);
    packetComm.packetDone();
  }
  public void GetBlindFlag() {
    packetComm.packetStart((byte) 0x86, (byte) 0x2d);
    packetComm.packetDone();
  }
  /**
   * Logs the flag value after the packet has been closed with packetDone, so the log line follows
   * the send.
   */
  public void SetEMarkerUIDisableFlag(boolean flag) {
    packetComm.packetStart((byte) 0x86, (byte) 0x2e);
    packetComm.write(flag);
    packetComm.packetDone();
    SHNLogger.d("ShineLib","ShineLib ConfigProxy:: SetEMarkerUIDisableFlag: EventMarker MarkerUI Got Updated eMarkerFlag: "+flag);
    
  }
  public void GetEMarkerUIDisableFlag() {
    packetComm.packetStart((byte) 0x86, (byte) 0x2f);
    packetComm.packetDone();
  }

  /**
   * Called by the skeleton once it has decoded a reply. It forwards the values unchanged and adds
   * nothing of its own.
   */
  public void DateTimeResponse(boolean success, int date, int time) {
    if (null != eventsListener) {
      eventsListener.DateTimeResponse(success, date, time);
    }
  }
  /**
   * Forwards only the decoded PCString. This reply carries no success flag.
   */
  public void LocalesResponse(PCString locales) {
    if (null != eventsListener) {
      eventsListener.LocalesResponse(locales);
    }
  }
  public void LocalisationResponse(boolean success, LocalisationInfo info) {
    if (null != eventsListener) {
      eventsListener.LocalisationResponse(success, info);
    }
  }
  /**
   * Forwarded like the others even though the name is marked deprecated.
   */
  public void DEPRECATED_HeartRateZonesResponse(boolean success, HeartRateZonesInfo info) {
    if (null != eventsListener) {
      eventsListener.DEPRECATED_HeartRateZonesResponse(success, info);
    }
  }
  public void RestingHeartRateResponse(boolean success, byte restingHeartRate) {
    if (null != eventsListener) {
      eventsListener.RestingHeartRateResponse(success, restingHeartRate);
    }
  }
  public void HeightResponse(boolean success, byte height) {
    if (null != eventsListener) {
      eventsListener.HeightResponse(success, height);
    }
  }
  public void WeightResponse(boolean success, int weight) {
    if (null != eventsListener) {
      eventsListener.WeightResponse(success, weight);
    }
  }
  /**
   * Passes on the same three fields that SetBirthdate writes, in the same order.
   */
  public void BirthdateResponse(boolean success, short year, byte month, byte day) {
    if (null != eventsListener) {
      eventsListener.BirthdateResponse(success, year, month, day);
    }
  }
  public void HandednessResponse(boolean success, Handedness handedness) {
    if (null != eventsListener) {
      eventsListener.HandednessResponse(success, handedness);
    }
  }
  public void SensingPositionResponse(boolean success, SensingPosition position) {
    if (null != eventsListener) {
      eventsListener.SensingPositionResponse(success, position);
    }
  }
  public void SexResponse(boolean success, Sex sex) {
    if (null != eventsListener) {
      eventsListener.SexResponse(success, sex);
    }
  }
  public void BmrResponse(boolean success, short bmr) {
    if (null != eventsListener) {
      eventsListener.BmrResponse(success, bmr);
    }
  }
  public void UserConfigChangeIncrementResponse(boolean success, int increment) {
    if (null != eventsListener) {
      eventsListener.UserConfigChangeIncrementResponse(success, increment);
    }
  }
  /**
   * Has no arguments at all. This is the only sign that ClearUserConfig was handled.
   */
  public void UserConfigCleared() {
    if (null != eventsListener) {
      eventsListener.UserConfigCleared();
    }
  }
  public void TargetStepsResponse(boolean success, short steps) {
    if (null != eventsListener) {
      eventsListener.TargetStepsResponse(success, steps);
    }
  }
  public void TargetEnergyExpenditureResponse(boolean success, short energyExpenditure) {
    if (null != eventsListener) {
      eventsListener.TargetEnergyExpenditureResponse(success, energyExpenditure);
    }
  }
  public void TargetActiveMinutesResponse(boolean success, short activeMinutes) {
    if (null != eventsListener) {
      eventsListener.TargetActiveMinutesResponse(success, activeMinutes);
    }
  }
  public void SedentaryPeriodResponse(boolean success, short sedentaryPeriod) {
    if (null != eventsListener) {
      eventsListener.SedentaryPeriodResponse(success, sedentaryPeriod);
    }
  }
  public void SedentaryNotificationEnabledResponse(boolean success, boolean enabled) {
    if (null != eventsListener) {
      eventsListener.SedentaryNotificationEnabledResponse(success, enabled);
    }
  }
  public void EnergyIntakeConfigurationResponse(boolean success, EnergyIntakeConfiguration configuration) {
    if (null != eventsListener) {
      eventsListener.EnergyIntakeConfigurationResponse(success, configuration);
    }
  }
  public void DaylightSavingTimeDataResponse(boolean success, DaylightSavingTimeData data) {
    if (null != eventsListener) {
      eventsListener.DaylightSavingTimeDataResponse(success, data);
    }
  }
  /**
   * Unlike most replies there is no success parameter, so the listener must judge the BlockTime by
   * itself.
   */
  public void NotificationBlockTimeResponse(BlockTime time) {
    if (null != eventsListener) {
      eventsListener.NotificationBlockTimeResponse(time);
    }
  }
  /**
   * Also has no success flag. The TimeWindow is handed on exactly as the skeleton built it.
   */
  public void HeartBeatLogWindowResponse(TimeWindow window) {
    if (null != eventsListener) {
      eventsListener.HeartBeatLogWindowResponse(window);
    }
  }
  public void BlindFlagResponse(boolean success, boolean flag) {
    if (null != eventsListener) {
      eventsListener.BlindFlagResponse(success, flag);
    }
  }
  /**
   * The last forwarder. As with the others, a reply that arrives while no listener is set is lost,
   * not queued.
   */
  public void EMarkerUIDisableFlagResponse(boolean success, boolean flag) {
    if (null != eventsListener) {
      eventsListener.EMarkerUIDisableFlagResponse(success, flag);
    }
  }
}
