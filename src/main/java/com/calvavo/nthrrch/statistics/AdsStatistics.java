/*
 * Wraps a buffer handed in at construction and answers ad-watching, day and revenue queries by
 * passing that buffer to a native method on each call. It keeps no other state.
 */
package com.calvavo.nthrrch.statistics;

import java.nio.ByteBuffer;

public class AdsStatistics
{
    private final ByteBuffer _ccpObject;

    public AdsStatistics(ByteBuffer ccpObject)
    {
        _ccpObject = ccpObject;
    }

    public int getTotalWatchedRewardedVideosCount()
    {
        return getTotalWatchedRewardedVideosCount(_ccpObject);
    }
    /**
     * The Java name and package form the JNI binding, so renaming or moving a native method breaks
     * it unless the native side registers methods explicitly.
     */
    private native int getTotalWatchedRewardedVideosCount(ByteBuffer ccpObject);

    public int getTotalWatchedInterstitialsCount()
    {
        return getTotalWatchedInterstitialsCount(_ccpObject);
    }
    private native int getTotalWatchedInterstitialsCount(ByteBuffer ccpObject);

    public int GetDaysFromFirst()
    {
        return GetNativeDaysFromFirst(_ccpObject);
    }
    private native int GetNativeDaysFromFirst(ByteBuffer ccpObject);

    public int GetRewardedVideoByDayCount()
    {
        return GetNativeRewardedVideoByDayCount(_ccpObject);
    }
    private native int GetNativeRewardedVideoByDayCount(ByteBuffer ccpObject);

    public double getTotalRevenue()
    {
        return GetTotalRevenue(_ccpObject);
    }
    private native double GetTotalRevenue(ByteBuffer ccpObject);
}
