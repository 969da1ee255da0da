/*
 * Server-side dispatcher for 0x88 log synchronisation requests, which calls the
 * ILogSynchronization implementation set through SetImpl. The implementation answers through the
 * LogSynchronizationEventsProxy returned by getEventsInterface, which writes 0x89 packets on the
 * same packetComm. Unknown indices, truncated packets and packets that fail readDone produce no
 * call.
 */
package com.philips.pins.packetcommunication;

public class LogSynchronizationSkeleton extends PacketCommunication.Callback {
  private PacketCommunication packetComm;
  private LogSynchronizationEventsProxy mEventsProxy;
  private ILogSynchronization mImpl;

  public LogSynchronizationSkeleton(PacketCommunication packetComm) {
    super((byte)0x88);
    this.packetComm = packetComm;
    mEventsProxy = new LogSynchronizationEventsProxy(packetComm);
  }

  public void SetImpl(ILogSynchronization aImpl) {
    mImpl = aImpl;
  }

  public LogSynchronizationEventsProxy getEventsInterface() {
    return mEventsProxy;
  }

  @Override
  public void receive(PacketCommunication packetComm) {
    try {
      switch (packetComm.read_int8()) {
      case 0: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.GetSupportedDataFields();
        break;
      }
      case 1: {
        LogStore store = LogStore.read(packetComm);
        int newestToFetch = packetComm.read_int32();
        if (!packetComm.readDone()) break;
        // A store ordinal outside the enum's range makes LogStore.read return null, so the request
        // is dropped after the packet has been fully read; for example, ordinal 2 never reaches
        // Start.
        if (store == null) break;
        if (mImpl != null) mImpl.Start(store, newestToFetch);
        break;
      }
      case 2: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.Abort();
        break;
      }
      case 3: {
        if (!packetComm.readDone()) break;
        if (mImpl != null) mImpl.SynchronizationDone();
        break;
      }
      }
    } catch (PacketCommunication.NoDataException ex) {
    }
  }
}
