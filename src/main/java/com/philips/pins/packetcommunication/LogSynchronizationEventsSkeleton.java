/*
 * Decodes incoming 0x89 log synchronisation packets into ILogSynchronizationEvents calls. receive
 * reads the method index and deserialises the payload in the order the proxy wrote it. It calls
 * the implementation only when readDone succeeds and an implementation is set, and it skips
 * unknown indices. A NoDataException from any read is swallowed, so a truncated packet produces no
 * event.
 */
package com.philips.pins.packetcommunication;

public class LogSynchronizationEventsSkeleton extends PacketCommunication.Callback {
  private PacketCommunication packetComm;
  private LogSynchronizationEventsProxy mEventsProxy;
  private ILogSynchronizationEvents mImpl;

  public LogSynchronizationEventsSkeleton(PacketCommunication packetComm) {
    super((byte)0x89);
    this.packetComm = packetComm;
    mEventsProxy = new LogSynchronizationEventsProxy(packetComm);
  }

  public void SetImpl(ILogSynchronizationEvents aImpl) {
    mImpl = aImpl;
  }

  @Override
  public void receive(PacketCommunication packetComm) {
    try {
      switch (packetComm.read_int8()) {
      case 0: {
        AllDataFieldInfo allDataFieldInfo = new AllDataFieldInfo();
        allDataFieldInfo.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SupportedDataFields(allDataFieldInfo);
        break;
      }
      case 1: {
        // Date and measurement count are both 32-bit values, read in the order the proxy wrote
        // them.
        int date = packetComm.read_int32();
        int amountOfMeasurements = packetComm.read_int32();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.ConfirmStart(date, amountOfMeasurements);
        break;
      }
      case 2: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.DenyStart();
        break;
      }
      case 3: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.ConfirmAbort();
        break;
      }
      case 4: {
        // A new PCLogItem is created for each packet, so a listener can keep the reference without
        // later items overwriting it.
        PCLogItem logItem = new PCLogItem();
        logItem.read(packetComm);
        int index = packetComm.read_int32();
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.NotifyLogItem(logItem, index);
        break;
      }
      case 5: {
        PCLogItem device = new PCLogItem();
        device.read(packetComm);
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.NotifyLogEnd(device);
        break;
      }
      }
    } catch (PacketCommunication.NoDataException ex) {
    }
  }
}
