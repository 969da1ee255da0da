/*
 * Declares the operations for driving an emulated sensor device. Setters push simulated readings
 * such as heart rate, inter-beat intervals, speed, cadence, acceleration, motion events,
 * respiration and skin proximity. Report methods request results, and getters read back state such
 * as system state, sensing position and profile values. A listener passed to SetEventsListener
 * receives the IWestEmulatorEvents callbacks.
 */
package com.philips.pins.packetcommunication;

public interface IWestEmulator {
  void SetEventsListener(IWestEmulatorEvents listener);

  void ReportRestingHeartRate();

  void ReportVo2Max();

  void ReportCardioFitnessIndex();

  void ReportWestFeature();

  /**
   * Average heart rate arrives split into a low byte and a high byte, with a separate byte for the
   * unavailable flag.
   */
  void SetAverageHeartRate(byte hrLSB, byte hrMSB, byte unavailable);

  void SetIntermittentHeartRate(byte hr);

  void SetNrInterBeatIntervals(byte nrbeats);

  void SetInterBeatInterval(byte hrVersion, int unused, short ibi, byte ibiInactive);

  int GetTime();

  void SetSpeed(byte speed);

  void SetCadence(byte cand);

  void SetSystemState(byte systemstate);

  byte GetSystemState();

  void SetSensingPosition(byte position);

  void GetVersion(WestVersion versionstruct);

  void Reset();

  void SetEnergyExpenditure(short ee);

  void SetActivityCounts(short ac);

  void SetActivityType(byte at);

  void SetRespirationRate(byte fsr, byte rr);

  void SetAccelerationData(byte x, byte y, short std, short minimum, short maximum);

  void SetMotionEventFlat(boolean flat);

  void SetMotionEventTapOnce(boolean tapping, byte numberOfTaps, boolean doubleTap);

  void SetMotionEventTapRecurring(final int tapTime, int numberOfTaps, boolean doubleTap, byte numberOfTapSets, boolean randomTaps);

  void SetSkinProximity(byte sp);

  void SetDefaultOutputQuality(byte outputQuality);

  byte GetSensingPosition();

  short GetWeight();

  byte GetRHRPref();

  byte GetHeight();

  byte GetAge();

  /**
   * Resting heart rate is passed high byte first, which is the reverse of the low-first order that
   * SetAverageHeartRate uses.
   */
  void SetRestingHeartRate(byte restingHeartRateH, byte restingHeartRateL);

  void SetVo2Max(byte a, byte b);

  void SetCardioFitnessIndex(byte a, byte b);

  void SetWestFeatureData(short data, byte behaviour);

  boolean GetFeaturesEnabled();

  boolean GetFeatureEnabled(byte feat);

  void GetProfile(short weight, byte sleeppref, byte heightcm, byte age, byte rhrpref);

  byte GetSleepPreference();

  byte GetAverageHeartRate();
}
