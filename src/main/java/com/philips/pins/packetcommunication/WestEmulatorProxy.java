/*
 * Sends West emulator commands as packets and relays its RHRSetDone event to a listener. Each
 * sending method calls packetStart with 0xd6 and its own function id, writes its arguments one by
 * one in parameter order, then calls packetDone; none waits for or reads a reply. The ids run from
 * 0x00 to 0x11 for the setters and from 0x1f to 0x27 for the reports, Reset, output quality and
 * motion settings. Incoming events take the opposite path: the constructor wires a
 * WestEmulatorEventsSkeleton to this object, which passes RHRSetDone on to eventsListener.
 */
package com.philips.pins.packetcommunication;

public class WestEmulatorProxy implements IWestEmulator,IWestEmulatorEvents {
    private PacketCommunication packetComm;
    /**
     * Stays null until SetEventsListener is called, and any RHRSetDone arriving before then is not
     * forwarded.
     */
    private IWestEmulatorEvents eventsListener;
    private WestEmulatorEventsSkeleton eventsSkeleton;

    public WestEmulatorProxy(PacketCommunication packetComm) {
        this.packetComm = packetComm;
        eventsSkeleton = new WestEmulatorEventsSkeleton(packetComm);
        // SetImpl comes before register, so the skeleton is registered with this proxy already in
        // place as its implementation. Each proxy constructed registers its own new skeleton.
        eventsSkeleton.SetImpl(this);
        packetComm.register(eventsSkeleton);
    }

    // Functions
    public void SetEventsListener(IWestEmulatorEvents aEventsListener) {
        eventsListener = aEventsListener;
    }
    /**
     * The three bytes follow the header in parameter order. For example, SetAverageHeartRate(70,
     * 55, 120) writes 70, 55, 120 after 0xd6, 0x00, and a receiver must read them in that order.
     */
    public void SetAverageHeartRate(byte avg, byte min, byte max) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x00);
        packetComm.write(avg);
        packetComm.write(min);
        packetComm.write(max);
        packetComm.packetDone();
    }
    public void SetRestingHeartRate(byte rhr, byte qualityIndicator) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x01);
        packetComm.write(rhr);
        packetComm.write(qualityIndicator);
        packetComm.packetDone();
    }
    public void SetSkinProximity(byte skinProxmity) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x02);
        packetComm.write(skinProxmity);
        packetComm.packetDone();
    }
    public void SetActivityType(byte activityType) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x03);
        packetComm.write(activityType);
        packetComm.packetDone();
    }
    public void SetSpeed(byte speed) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x04);
        packetComm.write(speed);
        packetComm.packetDone();
    }
    public void SetCadence(byte cadence) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x05);
        packetComm.write(cadence);
        packetComm.packetDone();
    }
    /**
     * The short overload of write is chosen by the declared parameter type. Changing the type to
     * int would select a different write overload.
     */
    public void SetEnergyExpenditure(short energyExpenditure) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x06);
        packetComm.write(energyExpenditure);
        packetComm.packetDone();
    }
    public void SetActivityCounts(short activityCounts) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x07);
        packetComm.write(activityCounts);
        packetComm.packetDone();
    }
    public void SetCardioFitnessIndex(byte current, byte maximum) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x08);
        packetComm.write(current);
        packetComm.write(maximum);
        packetComm.packetDone();
    }
    public void SetVo2Max(byte current, byte maximum) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x09);
        packetComm.write(current);
        packetComm.write(maximum);
        packetComm.packetDone();
    }
    /**
     * The four arguments go out in the order byte, int, short, byte, each through the write
     * overload that matches its declared type.
     */
    public void SetInterBeatInterval(byte status, int interbeatInterval, short peakAmplitude, byte accumulatedError) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0a);
        packetComm.write(status);
        packetComm.write(interbeatInterval);
        packetComm.write(peakAmplitude);
        packetComm.write(accumulatedError);
        packetComm.packetDone();
    }
    public void SetNrInterBeatIntervals(byte nrInterBeatIntervals) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0b);
        packetComm.write(nrInterBeatIntervals);
        packetComm.packetDone();
    }
    public void SetIntermittentHeartRate(byte icontactState) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0c);
        packetComm.write(icontactState);
        packetComm.packetDone();
    }
    public void SetRespirationRate(byte rr, byte qualityIndicator) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0d);
        packetComm.write(rr);
        packetComm.write(qualityIndicator);
        packetComm.packetDone();
    }
    /**
     * x and y are written as bytes and the last three values as shorts, in the order of the
     * signature.
     */
    public void SetAccelerationData(byte x, byte y, short tapInterval, short accelerometerData, short accelerationOneMinute) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0e);
        packetComm.write(x);
        packetComm.write(y);
        packetComm.write(tapInterval);
        packetComm.write(accelerometerData);
        packetComm.write(accelerationOneMinute);
        packetComm.packetDone();
    }
    public void SetWestFeatureData(short distance, byte wear) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x0f);
        packetComm.write(distance);
        packetComm.write(wear);
        packetComm.packetDone();
    }
    public void SetSystemState(byte systemState) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x10);
        packetComm.write(systemState);
        packetComm.packetDone();
    }
    public void SetSensingPosition(byte position) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x11);
        packetComm.write(position);
        packetComm.packetDone();
    }
    /**
     * This and the other Get methods send nothing and throw UnsupportedOperationException. No
     * method in this class sends an id between 0x12 and 0x1e.
     */
    public byte GetSensingPosition() {
        throw new UnsupportedOperationException();
    }
    public byte GetAge() {
        throw new UnsupportedOperationException();
    }
    public byte GetHeight() {
        throw new UnsupportedOperationException();
    }
    public short GetWeight() {
        throw new UnsupportedOperationException();
    }
    public byte GetAverageHeartRate() {
        throw new UnsupportedOperationException();
    }
    public byte GetSystemState() {
        throw new UnsupportedOperationException();
    }
    public int GetTime() {
        throw new UnsupportedOperationException();
    }
    public byte GetRHRPref() {
        throw new UnsupportedOperationException();
    }
    public byte GetSleepPreference() {
        throw new UnsupportedOperationException();
    }
    public boolean GetFeaturesEnabled() {
        throw new UnsupportedOperationException();
    }
    public boolean GetFeatureEnabled(byte i) {
        throw new UnsupportedOperationException();
    }
    public void GetProfile(short age, byte Height, byte Weight, byte availableHRMFeatures, byte availableMotionFeatures) {
        throw new UnsupportedOperationException();
    }
    /**
     * It throws before using v, so the caller's WestVersion is left unchanged.
     */
    public void GetVersion(WestVersion v) {
        throw new UnsupportedOperationException();
    }
    /**
     * The Report methods and Reset send only the header bytes, with ids 0x1f to 0x23 and no
     * payload.
     */
    public void ReportCardioFitnessIndex() {
        packetComm.packetStart((byte) 0xd6, (byte) 0x1f);
        packetComm.packetDone();
    }
    public void ReportRestingHeartRate() {
        packetComm.packetStart((byte) 0xd6, (byte) 0x20);
        packetComm.packetDone();
    }
    public void ReportVo2Max() {
        packetComm.packetStart((byte) 0xd6, (byte) 0x21);
        packetComm.packetDone();
    }
    public void ReportWestFeature() {
        packetComm.packetStart((byte) 0xd6, (byte) 0x22);
        packetComm.packetDone();
    }
    public void Reset() {
        packetComm.packetStart((byte) 0xd6, (byte) 0x23);
        packetComm.packetDone();
    }
    public void SetDefaultOutputQuality(byte qualityLevel) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x24);
        packetComm.write(qualityLevel);
        packetComm.packetDone();
    }
    /**
     * Booleans go through the boolean write overload. Here the order is enable, threshold,
     * doubleTap.
     */
    public void SetMotionEventTapOnce(boolean enable, byte threshold, boolean doubleTap) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x25);
        packetComm.write(enable);
        packetComm.write(threshold);
        packetComm.write(doubleTap);
        packetComm.packetDone();
    }
    /**
     * threshold and minInterval go through the int overload, while SetMotionEventTapOnce writes
     * its threshold as a byte.
     */
    public void SetMotionEventTapRecurring(int threshold, int minInterval, boolean enable, byte minCount, boolean trigger) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x26);
        packetComm.write(threshold);
        packetComm.write(minInterval);
        packetComm.write(enable);
        packetComm.write(minCount);
        packetComm.write(trigger);
        packetComm.packetDone();
    }
    public void SetMotionEventFlat(boolean enable) {
        packetComm.packetStart((byte) 0xd6, (byte) 0x27);
        packetComm.write(enable);
        packetComm.packetDone();
    }
    // Events
    public void RHRSetDone() {
        if (eventsListener != null)
            eventsListener.RHRSetDone();
    }
}
