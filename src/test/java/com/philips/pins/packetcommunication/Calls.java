/*
 * Test helper that turns every call on a proxy of an interface into a list, queued in the order
 * the calls arrive. next waits up to five seconds for the next entry, and isEmpty shows whether
 * any recorded call is still unread.
 */
package com.philips.pins.packetcommunication;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records the calls made on an interface, so a test can take them in order, waiting for calls
 * that arrive on another thread.
 */
class Calls {
    private final LinkedBlockingQueue<List<Object>> calls = new LinkedBlockingQueue<>();

    /** An implementation of iface whose every call is recorded as [name, args...]. */
    <T> T of(Class<T> iface) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                (proxy, method, args) -> {
                    Object[] entry = new Object[(args == null ? 0 : args.length) + 1];
                    entry[0] = method.getName();
                    // A call with no arguments has null args and is recorded as just [name].
                    if (args != null) System.arraycopy(args, 0, entry, 1, args.length);
                    calls.add(Arrays.asList(entry));
                    // A null return works for void methods and for reference return types. A
                    // method with a primitive return type would throw NullPointerException at the
                    // call site.
                    return null;
                }));
    }

    List<Object> next() throws InterruptedException {
        List<Object> call = calls.poll(5, TimeUnit.SECONDS);
        // Failing here, instead of returning null, makes a missing callback fail the test once the
        // timeout ends.
        if (call == null) throw new AssertionError("no call arrived");
        return call;
    }

    boolean isEmpty() {
        return calls.isEmpty();
    }
}
