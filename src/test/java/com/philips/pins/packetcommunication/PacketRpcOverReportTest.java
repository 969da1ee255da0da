/*
 * Joins two PacketCommunicationReport ends through a pair of Link objects, each of which hands
 * every report it is given straight to the other end. A proxy call on the phone side therefore
 * reaches a skeleton on the device side, and an events proxy on the device side reaches the
 * phone's listener. Calls records what the skeleton implementation and the events listener
 * receive. Each Link keeps the reports it carried, so the test can count them and check their
 * leading bytes. Both Links need their peer set before any call, since send dereferences it.
 */
package com.philips.pins.packetcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Proxy calls and events between two PacketCommunicationReport ends joined by 19-byte reports.
 */
public class PacketRpcOverReportTest {

    /** Hands each report to the other end and keeps a copy. */
    private static class Link implements PacketCommunicationReport.IReportIO {
        /**
         * Set only after both ends exist, because each end takes its outgoing Link at
         * construction; send fails with a NullPointerException until then.
         */
        PacketCommunicationReport peer;
        final List<byte[]> sent = new ArrayList<>();

        @Override
        public short getReportLength() {
            return 19;
        }

        @Override
        public void send(byte[] buf, int length) {
            // Only the first length bytes are kept, so each stored report is its own array and
            // does not share buf.
            byte[] report = Arrays.copyOf(buf, length);
            sent.add(report);
            // Delivery happens inside send, on the caller's thread.
            peer.receivedReport(report);
        }
    }

    private static LocalisationInfo localisation() {
        LocalisationInfo info = new LocalisationInfo();
        info.locale = new PCString("en-GB,nl-NL,de-DE,fr-FR");
        info.decimalSeparator = new PCString(",");
        info.speedUnit = SpeedUnit.mph;
        info.distanceUnit = DistanceUnit.mile;
        info.clockFormat = ClockFormat.Clock12h;
        info.dateFormat = DateFormat.DayMonth;
        return info;
    }

    private static void assertSameLocalisation(LocalisationInfo expected, LocalisationInfo actual) {
        assertEquals(expected.locale.getText(), actual.locale.getText());
        assertEquals(expected.decimalSeparator.getText(), actual.decimalSeparator.getText());
        assertEquals(expected.speedUnit, actual.speedUnit);
        assertEquals(expected.distanceUnit, actual.distanceUnit);
        assertEquals(expected.clockFormat, actual.clockFormat);
        assertEquals(expected.dateFormat, actual.dateFormat);
    }

    @Test
    public void configCallAndEventSpanSeveralReports() throws Exception {
        Link toDevice = new Link();
        Link toPhone = new Link();
        PacketCommunicationReport phone = new PacketCommunicationReport(toDevice);
        PacketCommunicationReport device = new PacketCommunicationReport(toPhone);
        toDevice.peer = device;
        toPhone.peer = phone;

        Calls deviceCalls = new Calls();
        ConfigSkeleton skeleton = new ConfigSkeleton(device);
        skeleton.SetImpl(deviceCalls.of(IConfig.class));
        device.register(skeleton);
        Calls phoneEvents = new Calls();
        ConfigProxy proxy = new ConfigProxy(phone);
        proxy.SetEventsListener(phoneEvents.of(IConfigEvents.class));

        proxy.SetBirthdate((short) 1980, (byte) 7, (byte) 31);
        assertEquals(Arrays.asList("SetBirthdate", (short) 1980, (byte) 7, (byte) 31), deviceCalls.next());
        // The birthdate call fitted in one report, so the localisation call's reports sit at
        // indices 1 to 3.
        assertEquals(1, toDevice.sent.size());

        LocalisationInfo info = localisation();
        proxy.SetLocalisation(info);
        List<Object> call = deviceCalls.next();
        assertEquals("SetLocalisation", call.get(0));
        assertSameLocalisation(info, (LocalisationInfo) call.get(1));
        // 2 header bytes + 24 + 2 string bytes + 16 enum bytes = 44: three reports of 18, 18 and 8,
        // the first flag on the first and the last flag on the last.
        assertEquals(4, toDevice.sent.size());
        assertEquals((byte) 0x80 | 18, toDevice.sent.get(1)[0]);
        assertEquals(18, toDevice.sent.get(2)[0]);
        assertEquals(0x40 | 8, toDevice.sent.get(3)[0]);

        new ConfigEventsProxy(device).LocalisationResponse(true, info);
        List<Object> event = phoneEvents.next();
        assertEquals("LocalisationResponse", event.get(0));
        assertEquals(true, event.get(1));
        assertSameLocalisation(info, (LocalisationInfo) event.get(2));
        // More than one report only shows the event was split; its exact report count is not fixed
        // here.
        assertTrue(toPhone.sent.size() > 1);
    }
}
