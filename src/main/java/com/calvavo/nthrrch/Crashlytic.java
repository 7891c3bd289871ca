/*
 * Both methods take their arguments and do nothing with them.
 */
package com.calvavo.nthrrch;

import com.calvavo.nthrrch.statistics.CharacterInfo;

public class Crashlytic
{
	public static void RefreshCharacter(final CharacterInfo characterInfo) {

	}

	public static void SetTarget(final String target)
	{

	}
}
