/*
 * Answers session, game and in-game-year totals by passing the buffer given at construction to a
 * native method on each call; nothing is cached on the Java side.
 */
package com.calvavo.nthrrch.statistics;

import java.nio.ByteBuffer;

public class GameStatistics
{
    public int getTotalSessionsCount()
    {
        return getTotalSessionsCount(_ccpObject);
    }
    private native int getTotalSessionsCount(ByteBuffer ccpObject);


    public int getTotalGamesCount()
    {
        return getTotalGamesCount(_ccpObject);
    }
    private native int getTotalGamesCount(ByteBuffer ccpObject);

    public int getTotalYearsInGameCount()
    {
        return getTotalYearsInGameCount(_ccpObject);
    }
    private native int getTotalYearsInGameCount(ByteBuffer ccpObject);


    private final ByteBuffer _ccpObject;
    public GameStatistics(ByteBuffer ccpObject)
    {
        _ccpObject = ccpObject;
    }
}
