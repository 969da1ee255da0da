/*
 * Runs the proxies and skeletons over a real loopback TCP connection, with a
 * PacketCommunicationSLIPBuffered on each socket. Every call and event is SLIP-encoded, sent a
 * byte at a time by SocketConnection and decoded on the far side's reader thread. connect gives
 * each test a fresh socket pair and close ends it, which also stops both reader threads. Each test
 * registers a skeleton on the device end and sets a Calls-backed listener on the phone proxy, then
 * checks one call going forward and one event coming back.
 */
package com.philips.pins.packetcommunication;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Proxy calls and events between two PacketCommunicationSLIPBuffered ends joined by a loopback
 * TCP connection.
 */
public class PacketRpcOverSlipTest {
    private Socket phoneSocket;
    private Socket deviceSocket;
    private PacketCommunicationSLIPBuffered phone;
    private PacketCommunicationSLIPBuffered device;

    @Before
    public void connect() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 holds the single pending connection, so
        // the client can connect on this thread before accept runs. Closing the server afterwards
        // leaves both the accepted socket and the client socket open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            phoneSocket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            deviceSocket = server.accept();
        }
        phone = new PacketCommunicationSLIPBuffered(new SocketConnection(phoneSocket));
        device = new PacketCommunicationSLIPBuffered(new SocketConnection(deviceSocket));
    }

    @After
    public void close() throws Exception {
        // Closing the sockets makes the blocked reads in SocketConnection fail, which ends their
        // reader threads.
        phoneSocket.close();
        deviceSocket.close();
    }

    @Test
    public void logSynchronizationStartReachesSkeletonAndLogItemComesBack() throws Exception {
        Calls deviceCalls = new Calls();
        LogSynchronizationSkeleton skeleton = new LogSynchronizationSkeleton(device);
        skeleton.SetImpl(deviceCalls.of(ILogSynchronization.class));
        device.register(skeleton);
        Calls phoneEvents = new Calls();
        LogSynchronizationProxy proxy = new LogSynchronizationProxy(phone);
        proxy.SetEventsListener(phoneEvents.of(ILogSynchronizationEvents.class));

        proxy.Start(LogStore.device, 0x01C0C1DA);
        assertEquals(Arrays.asList("Start", LogStore.device, 0x01C0C1DA), deviceCalls.next());

        PCLogItem item = new PCLogItem();
        item.sequenceNumber_u = 7;
        item.timestamp_u = 0x6088A000;
        item.dataFieldsBlob = new DataFieldsBlob();
        for (byte b : new byte[]{0x0A, (byte) 0xD2, 0x04, (byte) 0xC0, (byte) 0xC1, (byte) 0xDA}) {
            item.dataFieldsBlob.mBlob.add(b);
        }
        new LogSynchronizationEventsProxy(device).NotifyLogItem(item, 8);

        List<Object> event = phoneEvents.next();
        assertEquals("NotifyLogItem", event.get(0));
        PCLogItem received = (PCLogItem) event.get(1);
        assertEquals(7, received.sequenceNumber_u);
        assertEquals(0x6088A000, received.timestamp_u);
        assertEquals(item.dataFieldsBlob.mBlob, received.dataFieldsBlob.mBlob);
        assertEquals(8, event.get(2));
    }

    @Test
    public void westEmulatorCommandReachesSkeletonAndEventComesBack() throws Exception {
        Calls deviceCalls = new Calls();
        WestEmulatorSkeleton skeleton = new WestEmulatorSkeleton(device);
        skeleton.SetImpl(deviceCalls.of(IWestEmulator.class));
        device.register(skeleton);
        Calls phoneEvents = new Calls();
        WestEmulatorProxy proxy = new WestEmulatorProxy(phone);
        proxy.SetEventsListener(phoneEvents.of(IWestEmulatorEvents.class));

        // -300 and 70000 check that a negative int and an int outside the 16-bit range both arrive
        // unchanged.
        proxy.SetMotionEventTapRecurring(-300, 70000, true, (byte) 3, false);
        assertEquals(Arrays.asList("SetMotionEventTapRecurring", -300, 70000, true, (byte) 3, false),
                deviceCalls.next());

        // An event with no arguments, so the recorded call holds only its name.
        new WestEmulatorEventsProxy(device).RHRSetDone();
        assertEquals(Arrays.asList("RHRSetDone"), phoneEvents.next());
    }
}
