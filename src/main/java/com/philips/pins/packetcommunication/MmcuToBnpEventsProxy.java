/*
 * Sends these events to the peer on interface -85, one command number per method, from 0 (PingCnf)
 * to 17 (Log). Each method starts the packet, writes its payload if it has one, then finishes it.
 * Payloads are a MacAddress, a PCString, a single byte, a boolean or a FactoryData.
 * MmcuToBnpEventsSkeleton reads the same command numbers and payload layouts, so renumbering a
 * command or changing a payload here has to be mirrored there.
 */
package com.philips.pins.packetcommunication;

public class MmcuToBnpEventsProxy implements IMmcuToBnpEvents {

    private PacketCommunication packetComm;

    public MmcuToBnpEventsProxy(PacketCommunication pc) {
        packetComm = pc;

    }

    @Override
    public void PingCnf() {
        packetComm.packetStart((byte) -85, (byte) 0);
        packetComm.packetDone();
    }

    @Override
    public void GetMacAddressCnf(MacAddress Address) {
        // The payload is the six address bytes in index order, read back by case 1 of the
        // skeleton.
        packetComm.packetStart((byte) -85, (byte) 1);
        Address.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void GetBnpVersionCnf(PCString Version) {
        packetComm.packetStart((byte) -85, (byte) 2);
        Version.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void GetBtStackVersionCnf(PCString Version) {
        packetComm.packetStart((byte) -85, (byte) 3);
        Version.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void MobileConnected() {
        packetComm.packetStart((byte) -85, (byte) 4);
        packetComm.packetDone();
    }

    @Override
    public void MobileDisconnected() {
        packetComm.packetStart((byte) -85, (byte) 5);
        packetComm.packetDone();
    }

    @Override
    public void StartCnf() {
        packetComm.packetStart((byte) -85, (byte) 6);
        packetComm.packetDone();
    }

    @Override
    public void ShutdownCnf() {
        packetComm.packetStart((byte) -85, (byte) 7);
        packetComm.packetDone();
    }

    @Override
    public void RssiReqCnf(byte Rssi) {
        // One raw byte; the skeleton reads it as an int and casts it back, so a value such as -60
        // arrives unchanged.
        packetComm.packetStart((byte) -85, (byte) 8);
        packetComm.write(Rssi);
        packetComm.packetDone();
    }

    @Override
    public void BondStateCnf(boolean Bonded) {
        // The flag goes out through the boolean write and is read back with read_boolean in the
        // skeleton's case 9.
        packetComm.packetStart((byte) -85, (byte) 9);
        packetComm.write(Bonded);
        packetComm.packetDone();
    }

    @Override
    public void ResetBondsCnf() {
        packetComm.packetStart((byte) -85, (byte) 10);
        packetComm.packetDone();
    }

    @Override
    public void StartBondingCnf() {
        packetComm.packetStart((byte) -85, (byte) 11);
        packetComm.packetDone();
    }

    @Override
    public void DisplayPassKey(PCString PassKey) {
        packetComm.packetStart((byte) -85, (byte) 12);
        PassKey.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void BondingSucceeded() {
        packetComm.packetStart((byte) -85, (byte) 13);
        packetComm.packetDone();
    }

    @Override
    public void BondingFailed() {
        packetComm.packetStart((byte) -85, (byte) 14);
        packetComm.packetDone();
    }

    @Override
    public void FactoryDataReceived(FactoryData Data) {
        packetComm.packetStart((byte) -85, (byte) 15);
        Data.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void DebugFSM(PCString State) {
        packetComm.packetStart((byte) -85, (byte) 16);
        State.write(packetComm);
        packetComm.packetDone();
    }

    @Override
    public void Log(PCString Logstring) {
        // Same PCString payload as the Log event on interface -31, but sent here as command 17 of
        // this interface.
        packetComm.packetStart((byte) -85, (byte) 17);
        Logstring.write(packetComm);
        packetComm.packetDone();
    }

}
