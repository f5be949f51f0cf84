/*
 * Checks that SlotFever.showAd reaches every ad type, that exit ads end the game, and that
 * loginCompleted and setPPECompleted reach their services. It reads the log tag each ad network
 * writes and the game's callback log. Each test starts from a fresh Launch.start, and some go
 * offline first to get unfilled or uninitialised ads.
 */
package com.jaldatia.slotfeverI4;

import static com.jaldatia.slotfeverI4.Launch.goOffline;
import static com.jaldatia.slotfeverI4.Launch.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** showAd for every type, loginCompleted and setPPECompleted, online and off. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	SlotFever game;

	@Before
	public void start() throws Exception {
		game = Launch.start();
		// Clears recorded process kills, so wasKilled sees only this test's.
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void loginCompletedKeepsIdsAndStartsTapjoyAndSupersonic() {
		SlotFever.loginCompleted("p7");
		assertTrue(SlotFever.feedbackURL.endsWith("&instId=p7"));
		assertTrue(log("tapjoy").endsWith("setUserID p7\nsend event app_launch\nshowContent app_launch\n"));
		assertEquals("initializeBrandConnect ssa-app-key p7\n", log("supersonic"));
		assertEquals("platformDependentSsaInitSuccess(1)\n", log("game"));
	}

	@Test
	public void everyAdTypeShowsItsAd() {
		SlotFever.loginCompleted("p7");
		SlotFever.showAd("admob");
		// A closed admob ad is followed by a new request, which is InterstitialHelper.onAdClosed
		// calling sendAdRequest.
		assertTrue(log("admob").endsWith("show admob-interstitial, closed\nrequest admob-interstitial: filled\n"));
		SlotFever.showAd("ssa");
		SlotFever.showAd("ssa_offerwall");
		assertTrue(log("supersonic").endsWith("showBrandConnect, finished\nshowOfferWall ssa-app-key p7, closed\n"));
		SlotFever.showAd("tapjoy_video");
		SlotFever.showAd("tapjoy_offerwall");
		assertTrue(log("tapjoy").endsWith("showFullScreenAd, closed\nshowOffersWithCurrencyID tapjoy-currency, closed\n"));
		// The four shows above leave three finished callbacks in the game log, the first with 1
		// and then two with 0.
		assertTrue(log("game").endsWith("platformDependentSsaAdFinished(1)\nplatformDependentSsaAdFinished(0)\nplatformDependentSsaAdFinished(0)\n"));
		SlotFever.showAd("leadbolt");
		assertTrue(log("leadbolt").endsWith("loadAd leadbolt-main, shown and closed\n"));
		assertFalse(game.isFinishing());
		SlotFever.showAd("admob_exit");
		assertTrue(log("admob").contains("show admob-exit, closed\n"));
		// Closing the exit ad finishes the activity, which none of the main ads did.
		assertTrue(game.isFinishing());
	}

	@Test
	public void aClosedLeadboltExitAdFinishesTheGame() {
		SlotFever.showAd("leadbolt_exit");
		assertTrue(log("leadbolt").endsWith("loadAd leadbolt-exit, shown and closed\n"));
		assertTrue(game.isFinishing());
		// A leadbolt exit finishes the activity but leaves the process alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void withNoExitAdReadyTheProcessEnds() throws Exception {
		// Starting offline leaves the admob exit ad unfilled, so asking for it kills the process
		// instead of showing anything.
		goOffline();
		game = Launch.start();
		SlotFever.showAd("admob_exit");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void supersonicAndTapjoyVideoSayLoadingOrNoCampaign() throws Exception {
		SlotFever.showAd("ssa");
		// Before loginCompleted the ssa ad is only loading.
		assertEquals("Loading... Please try again later.", ShadowToast.getTextOfLatestToast());
		goOffline();
		SlotFever.loginCompleted("p7");
		assertEquals("platformDependentSsaInitSuccess(0)\n", log("game"));
		SlotFever.showAd("ssa");
		assertEquals("No campaign at the moment. Please try again later.", ShadowToast.getTextOfLatestToast());
		// A new start resets the ad flags, so tapjoy_video is still loading.
		game = Launch.start();
		SlotFever.showAd("tapjoy_video");
		assertEquals("Loading... Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ppeCompletedReachesTapjoy() {
		SlotFever.setPPECompleted();
		assertTrue(log("tapjoy").endsWith("actionComplete tapjoy-engagement\n"));
	}
}
