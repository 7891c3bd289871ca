package com.idsi.lib.system;

import dev.axmol.lib.AxmolEngine;

/**
 * The running application as the game's servers know it.
 */
public class ApplicationInfo {
    /**
     * The package name (bundle id).
     */
    public static String getName() {
        return AxmolEngine.getActivity().getPackageName();
    }
}
