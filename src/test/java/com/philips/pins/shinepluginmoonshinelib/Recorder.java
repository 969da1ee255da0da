/*
 * Records calls on any listener interface by handing out a dynamic proxy whose handler appends
 * each call, as the method name followed by its arguments, to one shared list in arrival order.
 * Tests then look calls up by name with first or has, which return the earliest match.
 */
package com.philips.pins.shinepluginmoonshinelib;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls made on listener interfaces, as [name, args...], in the order they came. */
class Recorder {
    final List<List<Object>> calls = new ArrayList<>();

    <T> T of(Class<T> iface) {
        return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                (proxy, method, args) -> {
                    // Object methods such as equals, hashCode and toString are run on the recorder
                    // itself, so they are never recorded.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    // A call with no arguments arrives with args null and is recorded as its name
                    // alone.
                    Object[] entry = new Object[(args == null ? 0 : args.length) + 1];
                    entry[0] = method.getName();
                    if (args != null) System.arraycopy(args, 0, entry, 1, args.length);
                    calls.add(Arrays.asList(entry));
                    return null;
                }));
    }

    /** The first call of that name, or null. */
    List<Object> first(String name) {
        for (List<Object> call : calls) {
            if (call.get(0).equals(name)) return call;
        }
        return null;
    }

    boolean has(String name) {
        return first(name) != null;
    }
}
