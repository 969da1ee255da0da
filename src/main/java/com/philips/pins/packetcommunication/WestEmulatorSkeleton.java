/*
 * Decodes request packets into calls on an optional IWestEmulator implementation and answers query
 * messages on the same connection. receive reads a one-byte message id, then that message's fields
 * in a fixed order and width, and acts only after readDone() returns true. Setter, report and
 * reset messages only call the implementation. Query messages write a reply holding an echoed
 * request byte and the result. Until SetImpl supplies an implementation, setters are dropped and
 * queries answer zero or false, while outgoing events use a WestEmulatorEventsProxy built on the
 * constructor's connection.
 */
package com.philips.pins.packetcommunication;

public class WestEmulatorSkeleton extends PacketCommunication.Callback {
    /**
     * Connection passed to the constructor; receive works on the pc argument it is handed, reading
     * and replying through that.
     */
    private PacketCommunication packetComm;
    /**
     * Target of decoded requests; null until SetImpl is called, and each case tests it before use.
     */
    private IWestEmulator mImpl;
    /**
     * Created once in the constructor on the same connection, so every caller of
     * getEventsInterface shares this one proxy.
     */
    private WestEmulatorEventsProxy mEventsProxy;

    public WestEmulatorSkeleton(PacketCommunication comm) {
        // Identifier byte handed to the base Callback; replies written by receive start with 0x56
        // instead.
        super((byte)0xd6);
        packetComm = comm;
        mEventsProxy = new WestEmulatorEventsProxy(comm);
    }
    
    /**
     * Can be called at any time, including with null, which puts the skeleton back to dropping
     * setters and answering queries with defaults.
     */
    public void SetImpl(IWestEmulator impl) {
        mImpl = impl;
    }
    
    /**
     * Callers use this proxy to send events back over the connection this skeleton listens on.
     */
    public WestEmulatorEventsProxy getEventsInterface() {
        return mEventsProxy;
    }
    
    /**
     * Overrides the Callback hook; it is given the PacketCommunication to read the current packet
     * from and to write any reply to.
     */
    @Override
    public void receive(PacketCommunication pc) {
        // A NoDataException from any read below lands in the catch at the end, so the message is
        // dropped with no call and no reply.
        try {
            // The first byte selects the message; ids outside 0x00 to 0x27 match no case, and the
            // packet is ignored without a reply.
            byte mid = (byte)pc.read_int8();
            switch (mid) {
                case 0x00: {
                    // SetAverageHeartRate
                    byte value = (byte)pc.read_int8();
                    // Bytes named with a _u suffix still arrive as signed Java bytes: a wire value
                    // of 200 reaches the implementation as -56 and needs masking with 0xFF to get
                    // 200 back.
                    byte unit_u = (byte)pc.read_int8();
                    byte percentage_r = (byte)pc.read_int8();
                    // Every case reads all of its fields before this readDone() check, and returns
                    // before calling the implementation or replying when the check is false.
                    if (!pc.readDone()) return;
                    
                    // Without an implementation the decoded values are discarded; no setter sends
                    // any reply, so the sender gets no sign either way.
                    if (mImpl != null)
                        mImpl.SetAverageHeartRate(value, unit_u, percentage_r);
                } break;
                case 0x01: {
                    // SetRestingHeartRate
                    byte value = (byte)pc.read_int8();
                    byte unit_u = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetRestingHeartRate(value, unit_u);
                } break;
                // Skin proximity is one raw byte passed on without scaling or range checks.
                case 0x02: {
                    // SetSkinProximity
                    byte raw = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetSkinProximity(raw);
                } break;
                case 0x03: {
                    // SetActivityType
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetActivityType(value);
                } break;
                case 0x04: {
                    // SetSpeed
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetSpeed(value);
                } break;
                case 0x05: {
                    // SetCadence
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetCadence(value);
                } break;
                case 0x06: {
                    // SetEnergyExpenditure
                    short kcal = (short)pc.read_int16();
                    // Energy is a 16-bit field read into a short, so a sent 40000 arrives as
                    // -25536.
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetEnergyExpenditure(kcal);
                } break;
                case 0x07: {
                    // SetActivityCounts
                    short nr_counts = (short)pc.read_int16();
                    // Counts use the same 16-bit width, so totals above 32767 also arrive
                    // negative.
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetActivityCounts(nr_counts);
                } break;
                case 0x08: {
                    // SetCardioFitnessIndex
                    byte value = (byte)pc.read_int8();
                    // The percentage byte follows the value, so a sender that swaps the two bytes
                    // silently swaps the arguments; the same pairing recurs in SetVo2Max and
                    // SetRespirationRate.
                    byte percentage_r = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetCardioFitnessIndex(value, percentage_r);
                } break;
                case 0x09: {
                    // SetVo2Max
                    byte value = (byte)pc.read_int8();
                    byte percentage_r = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetVo2Max(value, percentage_r);
                } break;
                case 0x0a: {
                    // SetInterBeatInterval
                    byte nr_intervals = (byte)pc.read_int8();
                    // Mixed widths fix the layout of this message: one byte, a 32-bit total, a
                    // 16-bit minimum and a one-byte maximum, 8 bytes in all after the id.
                    int total_inter_beat_interval_current = (int)pc.read_int32();
                    short min_inter_beat_interval_current = (short)pc.read_int16();
                    byte max_inter_beat_interval_current = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetInterBeatInterval(nr_intervals, total_inter_beat_interval_current, min_inter_beat_interval_current, max_inter_beat_interval_current);
                } break;
                case 0x0b: {
                    // SetNrInterBeatIntervals
                    byte nr = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetNrInterBeatIntervals(nr);
                } break;
                case 0x0c: {
                    // SetIntermittentHeartRate
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetIntermittentHeartRate(value);
                } break;
                case 0x0d: {
                    // SetRespirationRate
                    byte value = (byte)pc.read_int8();
                    byte percentage_r = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetRespirationRate(value, percentage_r);
                } break;
                case 0x0e: {
                    // SetAccelerationData
                    byte accelData_x = (byte)pc.read_int8();
                    byte accelData_y = (byte)pc.read_int8();
                    // Acceleration data is 8 bytes after the id: x and y as single bytes, then z,
                    // step count and tap histogram as 16-bit values.
                    short accelData_z = (short)pc.read_int16();
                    short numberSteps = (short)pc.read_int16();
                    short tapHistogram = (short)pc.read_int16();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetAccelerationData(accelData_x, accelData_y, accelData_z, numberSteps, tapHistogram);
                } break;
                case 0x0f: {
                    // SetWestFeatureData
                    short data = (short)pc.read_int16();
                    // The 16-bit data comes before its one-byte percentage, the reverse width
                    // order of the byte-pair setters above.
                    byte percentage_r = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetWestFeatureData(data, percentage_r);
                } break;
                // System state arrives as a single byte; GetSystemState under 0x17 reads it back
                // through the implementation, not from any value kept here.
                case 0x10: {
                    // SetSystemState
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetSystemState(value);
                } break;
                case 0x11: {
                    // SetSensingPosition
                    byte value = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetSensingPosition(value);
                } break;
                // Query messages from here to 0x1e share one pattern: read an echo byte, check
                // readDone(), ask the implementation, then write a reply under the same id.
                case 0x12: {
                    // GetSensingPosition
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    // Default answer when no implementation is set, so the query still gets a
                    // reply carrying 0.
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetSensingPosition();
                    // The reply opens with 0x56 and this request's id 0x12, then the echo and the
                    // result; packetDone() closes it, and each query brackets its writes the same
                    // way.
                    pc.packetStart((byte) 0x56, (byte) 0x12);
                    pc.write((byte) oneoff);
                    // The int result is narrowed to one byte on the wire; an implementation
                    // returning 300 sends 44.
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                // Age, height and the other byte-sized answers below, all but weight and time,
                // follow the GetSensingPosition layout exactly; only the id in packetStart
                // differs.
                case 0x13: {
                    // GetAge
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetAge();
                    pc.packetStart((byte) 0x56, (byte) 0x13);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x14: {
                    // GetHeight
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetHeight();
                    pc.packetStart((byte) 0x56, (byte) 0x14);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x15: {
                    // GetWeight
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetWeight();
                    pc.packetStart((byte) 0x56, (byte) 0x15);
                    pc.write((byte) oneoff);
                    // Weight is written as 16 bits rather than one byte, so values up to 65535
                    // pass intact, while 70000 would still arrive as 4464.
                    pc.write((short) return__1);
                    pc.packetDone();
                } break;
                case 0x16: {
                    // GetAverageHeartRate
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetAverageHeartRate();
                    pc.packetStart((byte) 0x56, (byte) 0x16);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x17: {
                    // GetSystemState
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetSystemState();
                    pc.packetStart((byte) 0x56, (byte) 0x17);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x18: {
                    // GetTime
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetTime();
                    pc.packetStart((byte) 0x56, (byte) 0x18);
                    pc.write((byte) oneoff);
                    // Time goes out as a full 32-bit int, making this reply payload five bytes:
                    // the echo plus four.
                    pc.write((int) return__1);
                    pc.packetDone();
                } break;
                case 0x19: {
                    // GetRHRPref
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetRHRPref();
                    pc.packetStart((byte) 0x56, (byte) 0x19);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x1a: {
                    // GetSleepPreference
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    int return__1 = 0;
                    if (mImpl != null)
                        return__1 = (int)mImpl.GetSleepPreference();
                    pc.packetStart((byte) 0x56, (byte) 0x1a);
                    pc.write((byte) oneoff);
                    pc.write((byte) return__1);
                    pc.packetDone();
                } break;
                case 0x1b: {
                    // GetFeaturesEnabled
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    // Boolean queries default to false, so without an implementation every feature
                    // reads as disabled.
                    boolean return__1 = false;
                    if (mImpl != null)
                        return__1 = (boolean)mImpl.GetFeaturesEnabled();
                    pc.packetStart((byte) 0x56, (byte) 0x1b);
                    pc.write((byte) oneoff);
                    pc.write((boolean) return__1);
                    pc.packetDone();
                } break;
                case 0x1c: {
                    // GetFeatureEnabled
                    int oneoff = (int)pc.read_int8();
                    // This query carries an argument after the echo byte; both are read before
                    // readDone() decides whether the implementation is asked.
                    byte feature_type = (byte)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    boolean return__1 = false;
                    if (mImpl != null)
                        return__1 = (boolean)mImpl.GetFeatureEnabled(feature_type);
                    // The reply id is 0x1c whatever feature_type was asked about, so only the echo
                    // byte tells apart replies to different feature questions.
                    pc.packetStart((byte) 0x56, (byte) 0x1c);
                    pc.write((byte) oneoff);
                    pc.write((boolean) return__1);
                    pc.packetDone();
                } break;
                case 0x1d: {
                    // GetProfile
                    int oneoff = (int)pc.read_int8();
                    short return_age = (short)0;
                    byte return_heightCm = (byte)0;
                    byte return_weightDkg = (byte)0;
                    byte return_gender = (byte)0;
                    byte return_activityLevel = (byte)0;
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.GetProfile(return_age, return_heightCm, return_weightDkg, return_gender, return_activityLevel);
                    pc.packetStart((byte) 0x56, (byte) 0x1d);
                    pc.write((byte) oneoff);
                    // The reply carries only the echoed byte; none of the profile values are
                    // written.
                    pc.packetDone();
                } break;
                case 0x1e: {
                    // GetVersion
                    WestVersion version = new WestVersion();
                    int oneoff = (int)pc.read_int8();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.GetVersion(version);
                    // The echoed byte is followed by the version the implementation filled in;
                    // without an implementation only the echoed byte is written.
                    pc.packetStart((byte) 0x56, (byte) 0x1e);
                    pc.write((byte) oneoff);
                    if (mImpl != null)
                        version.write(pc);
                    pc.packetDone();
                } break;
                // Report messages and Reset carry nothing after the id, so readDone() alone
                // decides whether the call happens.
                case 0x1f: {
                    // ReportCardioFitnessIndex
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.ReportCardioFitnessIndex();
                } break;
                case 0x20: {
                    // ReportRestingHeartRate
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.ReportRestingHeartRate();
                } break;
                case 0x21: {
                    // ReportVo2Max
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.ReportVo2Max();
                } break;
                case 0x22: {
                    // ReportWestFeature
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.ReportWestFeature();
                } break;
                case 0x23: {
                    // Reset
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.Reset();
                } break;
                case 0x24: {
                    // SetDefaultOutputQuality
                    byte quality = (byte)pc.read_int8();
                    // The quality byte is forwarded as received, without range checks.
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetDefaultOutputQuality(quality);
                } break;
                case 0x25: {
                    // SetMotionEventTapOnce
                    boolean arbitrateMultipletaps = (boolean)pc.read_boolean();
                    byte numberTaps = (byte)pc.read_int8();
                    boolean doubleTap = (boolean)pc.read_boolean();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetMotionEventTapOnce(arbitrateMultipletaps, numberTaps, doubleTap);
                } break;
                case 0x26: {
                    // SetMotionEventTapRecurring
                    int timeBetweenTaps = (int)pc.read_int32();
                    int timeRangeTaps = (int)pc.read_int32();
                    boolean arbitrateMultipletaps = (boolean)pc.read_boolean();
                    byte numberTaps = (byte)pc.read_int8();
                    boolean doubleTap = (boolean)pc.read_boolean();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetMotionEventTapRecurring(timeBetweenTaps, timeRangeTaps, arbitrateMultipletaps, numberTaps, doubleTap);
                } break;
                case 0x27: {
                    // SetMotionEventFlat
                    boolean arbitrateMultipletaps = (boolean)pc.read_boolean();
                    if (!pc.readDone()) return;
                    
                    if (mImpl != null)
                        mImpl.SetMotionEventFlat(arbitrateMultipletaps);
                } break;
            }
        } catch(PacketCommunication.NoDataException ex) {
            // ignore parse exceptions
        }
    }
}
