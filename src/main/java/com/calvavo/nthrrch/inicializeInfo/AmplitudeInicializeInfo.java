/*
 * Process-wide flag, reached through a lazily created single instance, recording whether
 * initialization has run; it starts false and changes only through its setter.
 */
package com.calvavo.nthrrch.inicializeInfo;

public class AmplitudeInicializeInfo {

    private static AmplitudeInicializeInfo info;
    private boolean isInicialized = false;

    public static AmplitudeInicializeInfo getInstance(){
        if (info == null){
            info = new AmplitudeInicializeInfo();
        }
        return info;
    }

    public boolean isInicialized() {
        return isInicialized;
    }

    public void setInicialized(boolean inicialized) {
        isInicialized = inicialized;
    }
}
