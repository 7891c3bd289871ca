/*
 * Reports whether Adjust has supplied a device id, by checking that the adid from AdjustBridge is
 * non-empty.
 */
package com.calvavo.nthrrch.store;

import com.calvavo.nthrrch.statistics.AdjustBridge;

import java.nio.ByteBuffer;

public class PurchaserUidObserver
{
    private final ByteBuffer _ccpObject;
    PurchaserUidObserver(ByteBuffer ccup)
    {
        _ccpObject = ccup;
    }

    private String GetUid()
    {
        return AdjustBridge.getAdjustAdid();
    }

    public boolean Get()
    {
        String uid = GetUid();
        boolean uidIsExist = !uid.isEmpty();
        return uidIsExist;
    }
}
