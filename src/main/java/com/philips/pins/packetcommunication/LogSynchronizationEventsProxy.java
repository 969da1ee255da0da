/*
 * Sends log synchronisation events as 0x89 packets with indices 0 to 5. These cover the supported
 * fields, start confirmation with a date and measurement count, start denial, abort confirmation,
 * each log item with its index, and the end-of-log item. The field order in each packet matches
 * the reads in LogSynchronizationEventsSkeleton.receive.
 */
package com.philips.pins.packetcommunication;

public class LogSynchronizationEventsProxy implements ILogSynchronizationEvents {
  private PacketCommunication packetComm;

  public LogSynchronizationEventsProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;
  }

  @Override
  public void SupportedDataFields(AllDataFieldInfo allDataFieldInfo) {
    packetComm.packetStart((byte)0x89, (byte)0);
    allDataFieldInfo.write(packetComm);
    packetComm.packetDone();
  }

  @Override
  public void ConfirmStart(int date, int amountOfMeasurements) {
    packetComm.packetStart((byte)0x89, (byte)1);
    packetComm.write(date);
    packetComm.write(amountOfMeasurements);
    packetComm.packetDone();
  }

  @Override
  public void DenyStart() {
    packetComm.packetStart((byte)0x89, (byte)2);
    packetComm.packetDone();
  }

  @Override
  public void ConfirmAbort() {
    packetComm.packetStart((byte)0x89, (byte)3);
    packetComm.packetDone();
  }

  @Override
  public void NotifyLogItem(PCLogItem logItem, int index) {
    // The serialised log item comes before the index, which is the order in which the skeleton
    // reads them.
    packetComm.packetStart((byte)0x89, (byte)4);
    logItem.write(packetComm);
    packetComm.write(index);
    packetComm.packetDone();
  }

  @Override
  public void NotifyLogEnd(PCLogItem device) {
    packetComm.packetStart((byte)0x89, (byte)5);
    device.write(packetComm);
    packetComm.packetDone();
  }
}
