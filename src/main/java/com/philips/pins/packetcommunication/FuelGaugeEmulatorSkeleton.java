/*
 * Turns incoming fuel-gauge packets into calls on an IFuelGaugeEmulator and answers the two query
 * packets. receive reads one opcode byte and then that opcode's arguments. It acts only when
 * pc.readDone() reports the read as complete. Opcodes 0x00 to 0x06 each carry one value and send
 * no reply. Opcodes 0x07 and 0x08 reply with a packet opened by packetStart((byte)0x5c, opcode).
 * Until SetImpl supplies an implementation, setter packets are dropped and queries still reply,
 * with 0 or false.
 */
package com.philips.pins.packetcommunication;

public class FuelGaugeEmulatorSkeleton extends PacketCommunication.Callback
{

    private PacketCommunication packetComm;

    private IFuelGaugeEmulator mImpl;

    private FuelGaugeEmulatorProxy mEventsProxy;

    public FuelGaugeEmulatorSkeleton(PacketCommunication pc) {
        super((byte)0xDC);
        packetComm = pc;
        mEventsProxy  = new FuelGaugeEmulatorProxy(pc);
    }

    /**
     * Can be called at any time, because receive checks mImpl on every packet; passing null goes
     * back to dropping setters and sending default replies.
     */
    public void SetImpl(IFuelGaugeEmulator impl) {
        mImpl = impl;
    }

    /**
     * A packet too short for its opcode's arguments throws NoDataException, which the catch at the
     * end absorbs, so nothing is called or sent for that packet.
     */
    @Override
    public void receive(PacketCommunication pc) {
        try {
            // Opcodes with no case, such as 0x09, are read and then ignored without a reply.
            switch(pc.read_int8()) {
                case 0x00: {                            // SetBatteryLevel(u16)
                    short p0 = pc.read_int16();
                    // Returning here skips both the call and, for queries, the reply; every case
                    // guards its work with this same check.
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetBatteryLevel(p0);
                    }
                    break;
                }
                case 0x01: {                            // SetBatteryVoltage(u16)
                    short p0 = pc.read_int16();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetBatteryVoltage(p0);
                    }
                    break;
                }
                case 0x02: {                            // SetTemperature(u16)
                    short p0 = pc.read_int16();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetTemperature(p0);
                    }
                    break;
                }
                case 0x03: {                            // SetFlags(u16)
                    short p0 = pc.read_int16();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetFlags(p0);
                    }
                    break;
                }
                case 0x04: {                            // SetStatus(u16)
                    short p0 = pc.read_int16();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetStatus(p0);
                    }
                    break;
                }
                case 0x05: {                            // SetBatteryCharging(bit)
                    boolean p0 = pc.read_boolean();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetBatteryCharging(p0);
                    }
                    break;
                }
                case 0x06: {                            // SetChargerConnected(bit)
                    boolean p0 = pc.read_boolean();
                    if (!pc.readDone()) {
                        return;
                    }
                    if (mImpl != null) {
                        mImpl.SetChargerConnected(p0);
                    }
                    break;
                }
                case 0x07: {                            // GetDataBlockByte(u8, u8, u8) => u8
                    // This first byte is not an argument of GetDataBlockByte; it is written back
                    // unchanged as the first byte of the reply payload.
                    byte p0 = pc.read_int8();
                    // p1, p2 and p3 map in order to the offset, block and width parameters of
                    // GetDataBlockByte.
                    byte p1 = pc.read_int8();
                    byte p2 = pc.read_int8();
                    byte p3 = pc.read_int8();
                    if (!pc.readDone()) {
                        return;
                    }
                    // Stays 0 when no implementation is set, so a reply is still sent.
                    byte value0 = 0;
                    if (mImpl != null) {
                        value0 = mImpl.GetDataBlockByte(p1, p2, p3);
                    }
                    // The reply header repeats the request opcode 0x07 after 0x5c; the payload is
                    // the echoed byte followed by the value.
                    pc.packetStart((byte)0x5c,  (byte)0x07);
                    pc.write((byte)p0);
                    pc.write((byte)value0);
                    pc.packetDone();
                    break;
                }
                case 0x08: {                            // PowerMinEnabled() => bit
                    // Same echoed leading byte as in 0x07, although PowerMinEnabled itself takes
                    // no argument.
                    byte p0 = pc.read_int8();
                    if (!pc.readDone()) {
                        return;
                    }
                    boolean value0 = false;
                    if (mImpl != null) {
                        value0 = mImpl.PowerMinEnabled();
                    }
                    pc.packetStart((byte)0x5c,  (byte)0x08);
                    pc.write((byte)p0);
                    // Written through the boolean overload of write, unlike the byte value sent
                    // for 0x07.
                    pc.write(value0);
                    pc.packetDone();
                    break;
                }
            }
        } catch(PacketCommunication.NoDataException ndex){
        }
    }

}
