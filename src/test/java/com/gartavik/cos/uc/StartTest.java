/*
 * Checks that, after GameTest's launch, the static UnityPlayer.currentActivity is the very
 * activity that was built.
 */
package com.gartavik.cos.uc;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest {
	@Test
	public void launchShowsTheUnityViewOnTheActivity() {
		assertSame(activity, UnityPlayer.currentActivity);
	}
}
