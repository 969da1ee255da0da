/*
 * Drives a remote touch emulator over channel 0xd0. TouchAt and SlideTo send a one-byte position,
 * while Release and RaiseShowResetFlag send packets with no fields, each framed by packetStart and
 * packetDone. This class only sends; it reads no replies.
 */
package com.philips.pins.packetcommunication;

public class
TouchEmulatorProxy implements ITouchEmulator
{
    private PacketCommunication packetComm;

    public TouchEmulatorProxy(PacketCommunication packetComm)
    {
        this.packetComm = packetComm;
    }

    public void TouchAt(byte position_u) {
        // No state is kept, so calls go out in whatever order they are made. Nothing here requires
        // TouchAt to come before SlideTo or Release.
        packetComm.packetStart((byte) 0xd0, (byte) 0x00);
        packetComm.write(position_u);
        packetComm.packetDone();
    }
    public void Release() {
        packetComm.packetStart((byte) 0xd0, (byte) 0x01);
        packetComm.packetDone();
    }
    public void SlideTo(byte position_u) {
        packetComm.packetStart((byte) 0xd0, (byte) 0x02);
        packetComm.write(position_u);
        packetComm.packetDone();
    }

    public boolean SysFlagsWrittenInLastSecond() {
        throw new UnsupportedOperationException();
    };public void RaiseShowResetFlag() {
        packetComm.packetStart((byte) 0xd0, (byte) 0x04);
        packetComm.packetDone();
    }
}
