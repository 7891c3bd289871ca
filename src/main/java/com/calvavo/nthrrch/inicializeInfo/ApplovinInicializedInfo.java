/*
 * Keeps one shared boolean flag, false until set, in a lazily created single instance.
 */
package com.calvavo.nthrrch.inicializeInfo;

public class ApplovinInicializedInfo {

    private boolean isInicialized = false;

    public boolean isInicialized() {
        return isInicialized;
    }

    public void setInicialized(boolean inicialized) {
        isInicialized = inicialized;
    }

    private static ApplovinInicializedInfo info;

    /**
     * The first call builds the instance, and later calls return that same object.
     */
    public static ApplovinInicializedInfo getInstance(){
        if(info == null){
            info = new ApplovinInicializedInfo();
        }
        return info;
    }
}
