/*
 * Decodes requests arriving on interface id -118 of a PacketCommunication connection and forwards
 * each one to the IMobileNotifications implementation set with SetImpl. receive reads a one-byte
 * selector and then that selector's arguments in wire order. It calls the implementation only when
 * readDone() accepts the packet and an implementation is present. The events proxy built on the
 * same connection gives the implementation a way to send events back to the peer.
 */
package com.philips.pins.packetcommunication;

public class MobileNotificationsSkeleton extends PacketCommunication.Callback {
    private MobileNotificationsEventsProxy mEventsProxy;
    private IMobileNotifications mImpl;
    private PacketCommunication packetComm;

    /**
     * This can be called at any time; until an implementation is set, or after null is passed,
     * every decoded request is discarded.
     */
    public void SetImpl(IMobileNotifications impl) {
        mImpl = impl;
    }

    public MobileNotificationsSkeleton(PacketCommunication packetComm_) {
        // As an unsigned byte, -118 is 138; this is the Callback id for this skeleton's interface.
        super((byte) -118);
        packetComm = packetComm_;
        mEventsProxy = new MobileNotificationsEventsProxy(packetComm);
    }

    public MobileNotificationsEventsProxy getEventsInterface() {
        return mEventsProxy;
    }

    public void receive(PacketCommunication pc) {
        try {
            // Selectors 0 to 8 are handled and any other value is ignored. A read past the end of
            // the packet throws NoDataException, which is caught below, so a truncated packet is
            // dropped without calling the implementation.
            switch (pc.read_int8()) {
                case 0:
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.transferGetCapabilities();
                    return;
                case 1:
                    // Argument order must match the sender's write order. NotificationID.read
                    // yields null for an unknown id value, while NotificationType.read throws for
                    // an out-of-range index, which drops the packet.
                    NotificationID id = NotificationID.read(pc);
                    NotificationType type = NotificationType.read(pc);
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.startNotificationIconTransfer(id, type);
                    return;
                case 2:
                    // The chunk is filled in place from the stream before the packet end is
                    // checked.
                    Chunk chunk = new Chunk();
                    chunk.read(pc);
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.TransferChunk(chunk);
                    return;
                case 3:
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.TransferFinalize();
                    return;
                case 4:
                    NotificationID id12 = NotificationID.read(pc);
                    NotificationType type12 = NotificationType.read(pc);
                    Vibration vibration = Vibration.read(pc);
                    // After the vibration come two single bytes, a boolean, a 16-bit interval and
                    // a final boolean, in that order.
                    byte duration = pc.read_int8();
                    byte intensity = pc.read_int8();
                    boolean pulse = pc.read_boolean();
                    short interval = pc.read_int16();
                    boolean singleEvent = pc.read_boolean();
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.StoreNotificationIcon(id12, type12, vibration, duration, intensity, pulse, interval, singleEvent);
                    return;
                case 5:
                    NotificationID id28 = NotificationID.read(pc);
                    NotificationType type28 = NotificationType.read(pc);
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.ShowNotificationNow(id28, type28);
                    return;
                case 6:
                    NotificationID id38 = NotificationID.read(pc);
                    NotificationType type40 = NotificationType.read(pc);
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.RemoveAtIndex(id38, type40);
                    return;
                case 7:
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.RemoveAll();
                    return;
                case 8:
                    // This uses the same argument layout as selector 4 but routes to
                    // NotificationUpdateParameters instead of StoreNotificationIcon.
                    NotificationID id54 = NotificationID.read(pc);
                    NotificationType type60 = NotificationType.read(pc);
                    Vibration vibration2 = Vibration.read(pc);
                    byte duration2 = pc.read_int8();
                    byte intensity2 = pc.read_int8();
                    boolean pulse2 = pc.read_boolean();
                    short interval2 = pc.read_int16();
                    boolean singleEvent2 = pc.read_boolean();
                    if (!pc.readDone())
                        return;
                    if (mImpl != null)
                        mImpl.NotificationUpdateParameters(id54, type60, vibration2, duration2, intensity2, pulse2, interval2, singleEvent2);
                    return;
                default:
                    return;
            }
        } catch (PacketCommunication.NoDataException noDataException) {

            return;
        }
    }
}
