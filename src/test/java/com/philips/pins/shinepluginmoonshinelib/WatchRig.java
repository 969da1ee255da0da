/*
 * Builds a fixture around one simulated watch. The constructor parses the watch data, puts the
 * watch on the simulated air, turns the Bluetooth adapter on and creates the plug-in's device for
 * the watch's address through a central. connected() then drives the connection to the end of the
 * config initializer. Because the watch answers on its own thread while library callbacks run on
 * the main looper, await alternates idling the looper with short real sleeps under a five-second
 * limit, while pass only moves the looper's clock. close takes the watch off the air again.
 */
package com.philips.pins.shinepluginmoonshinelib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.philips.pins.shinelib.SHNCapability;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.utility.PersistentStorage;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import watchsim.BleAir;
import watchsim.SimulatedWatch;
import watchsim.WatchData;

/**
 * A simulated watch in range and the plug-in's device for it, built through the central as the
 * app does; the main looper runs the library's callbacks.
 */
class WatchRig {
    final SimulatedWatch watch;
    final SHNCentral central;
    final SHNDevice device;

    WatchRig(String watchJson) throws Exception {
        WatchData data = WatchData.fromJson(watchJson);
        watch = new SimulatedWatch(data);
        BleAir.add(watch);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        central = new SHNCentral.Builder(context).create();
        central.registerDeviceDefinition(new SHNDeviceDefinitionInfoMoonLight());
        // The device is made directly for the watch's address, with no scan.
        device = central.createSHNDeviceForAddressAndDefinition(data.address, new SHNDeviceDefinitionInfoMoonLight());
    }

    WatchRig connected() {
        device.connect();
        await(() -> device.getState() == SHNDevice.State.Connected);
        // The config initializer's reads are answered before a test changes the config.
        PersistentStorage storage = central.getPersistentStorageFactory().getPersistentStorageForDevice(device);
        // Until the flag is written, the default false keeps await looping, up to its five-second
        // limit.
        await(() -> storage.getBoolean("IS_INITIALIZED", false));
        return this;
    }

    <T extends SHNCapability> T capability(SHNCapabilityType type, Class<T> kind) {
        // cast lets a null capability through and throws ClassCastException for a capability of
        // another class.
        return kind.cast(device.getCapabilityForType(type));
    }

    /** Runs the main looper until the condition holds; the watch answers on its own thread. */
    static void await(BooleanSupplier condition) {
        // The limit is in real time, 5000 ms from now, because the watch's thread answers in real
        // time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a timeout fails with the message timed out instead of
            // looping on.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // Checked again right after idling, so a condition met by the looper's work returns
            // without the 2 ms sleep.
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper (timers), answering as it goes. */
    static void pass(Duration duration) {
        // Unlike await, this advances the looper's clock, so delayed tasks due within the duration
        // run; nothing waits for the watch thread here.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    PersistentStorage storage() {
        // The same storage lookup as in connected(), for tests to read what the device has
        // persisted.
        return central.getPersistentStorageFactory().getPersistentStorageForDevice(device);
    }

    void close() {
        BleAir.remove(watch);
    }
}
