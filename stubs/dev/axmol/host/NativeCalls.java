// Part of the engine stand-in: the native side of the game's JNI callbacks. Shadows of the classes
// that declare `private native void on...` record each call here and print it.
package dev.axmol.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeCalls {

    /** One callback the game was given: its class, method and arguments. */
    public static final class Call {
        public final String owner;
        public final String method;
        public final List<Object> args;

        Call(String owner, String method, Object[] args) {
            this.owner = owner;
            this.method = method;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return owner + "." + method + args;
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    private NativeCalls() {
    }

    public static synchronized void record(Object owner, String method, Object... args) {
        Call call = new Call(owner.getClass().getSimpleName(), method, args);
        calls.add(call);
        System.out.println("[native] " + call);
    }

    public static synchronized List<Call> all() {
        return new ArrayList<>(calls);
    }

    public static synchronized List<Call> named(String method) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.method.equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
