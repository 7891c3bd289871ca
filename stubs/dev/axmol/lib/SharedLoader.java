// Stand-in for the loader of the game's native libraries: the native game is not here, so it
// loads nothing; the JNI callbacks are recorded by dev.axmol.host.NativeCalls instead.
package dev.axmol.lib;

public class SharedLoader {

    public static void load() {
        System.out.println("[engine] native libraries: none under this host");
    }
}
