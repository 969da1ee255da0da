/*
 * Client side of log synchronisation. GetSupportedDataFields, Start, Abort and SynchronizationDone
 * send 0x88 requests with indices 0 to 3. Replies come back as 0x89 events through a
 * LogSynchronizationEventsSkeleton, which the constructor creates, points at this object and
 * registers with packetComm. Each event method forwards to the listener set by SetEventsListener,
 * and events are dropped while no listener is set.
 */
package com.philips.pins.packetcommunication;

public class LogSynchronizationProxy implements ILogSynchronization, ILogSynchronizationEvents {
  private PacketCommunication packetComm;
  private LogSynchronizationEventsSkeleton eventsSkeleton;
  private ILogSynchronizationEvents eventsListener;

  public LogSynchronizationProxy(PacketCommunication packetComm) {
    this.packetComm = packetComm;
    eventsSkeleton = new LogSynchronizationEventsSkeleton(packetComm);
    eventsSkeleton.SetImpl(this);
    // The skeleton's implementation is set before registering, so no 0x89 packet reaches it while
    // its implementation is still null.
    packetComm.register(eventsSkeleton);
  }

  @Override
  public void SetEventsListener(ILogSynchronizationEvents listener) {
    eventsListener = listener;
  }

  @Override
  public void GetSupportedDataFields() {
    packetComm.packetStart((byte)0x88, (byte)0);
    packetComm.packetDone();
  }

  @Override
  public void Start(LogStore store, int newestToFetch) {
    // The store is written as a 32-bit ordinal followed by newestToFetch; store must not be null,
    // because write is called on it.
    packetComm.packetStart((byte)0x88, (byte)1);
    store.write(packetComm);
    packetComm.write(newestToFetch);
    packetComm.packetDone();
  }

  @Override
  public void Abort() {
    packetComm.packetStart((byte)0x88, (byte)2);
    packetComm.packetDone();
  }

  @Override
  public void SynchronizationDone() {
    packetComm.packetStart((byte)0x88, (byte)3);
    packetComm.packetDone();
  }

  @Override
  public void SupportedDataFields(AllDataFieldInfo allDataFieldInfo) {
    if (eventsListener != null) eventsListener.SupportedDataFields(allDataFieldInfo);
  }

  @Override
  public void ConfirmStart(int date, int amountOfMeasurements) {
    if (eventsListener != null) eventsListener.ConfirmStart(date, amountOfMeasurements);
  }

  @Override
  public void DenyStart() {
    if (eventsListener != null) eventsListener.DenyStart();
  }

  @Override
  public void ConfirmAbort() {
    if (eventsListener != null) eventsListener.ConfirmAbort();
  }

  @Override
  public void NotifyLogItem(PCLogItem logItem, int index) {
    if (eventsListener != null) eventsListener.NotifyLogItem(logItem, index);
  }

  @Override
  public void NotifyLogEnd(PCLogItem device) {
    if (eventsListener != null) eventsListener.NotifyLogEnd(device);
  }
}
