package com.calvavo.nthrrch.gdpr;

import dev.axmol.lib.AxmolEngine;

/**
 * IsNeedShow is false only when the stored value, lowercased, equals "agree". SetNeedShow stores
 * that value, so a missing key means show.
 */
public class Manager {
    // SET THERE YOU KEY AND TARGET VALUE TO DETECT IF GDPR NEED SHOW OR NOT:
    static String KEYGDPRANSWER = "dat_gdpr_answer_f_wcom";
    static String TARGETVALUEGDPRANSWER = "agree";

    // Check GDPR:
    public static boolean IsNeedShow() {return !UserData.Load(AxmolEngine.getActivity(), KEYGDPRANSWER).toLowerCase().equals(TARGETVALUEGDPRANSWER);}

    // Set GDPR:
    public static void SetNeedShow() {UserData.Save(AxmolEngine.getActivity(), KEYGDPRANSWER, TARGETVALUEGDPRANSWER);}
}
