/*
 * Runs SlotFever's billing calls against the Store object that Launch.start binds for the billing
 * intent, with two products priced through the store.products property. Launch.settle plays the
 * device's part: it runs the buy screen and feeds its result to onActivityResult, so tests that
 * buy call it after iabBuyProduct. Results are read from the game log, from toasts and from the
 * store's own log.
 */
package com.jaldatia.slotfeverI4;

import static com.jaldatia.slotfeverI4.Launch.log;
import static com.jaldatia.slotfeverI4.Launch.settle;
import static com.jaldatia.slotfeverI4.Launch.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** In-app billing through the store stand-in: products, buying, the purchase result, consuming. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	static final String COINS = "com.jaldatia.slotfeveri4.coin10k";
	static final String MORE_COINS = "com.jaldatia.slotfeveri4.coin25k";
	SlotFever game;

	@Before
	public void start() throws Exception {
		// Launch.start reads store.products when it makes the Store, so the property is set just
		// around that call and cleared for later tests.
		System.setProperty("store.products", COINS + "=$0.99," + MORE_COINS + "=$1.99");
		game = Launch.start();
		System.clearProperty("store.products");
		// Every test begins after one product fetch, so the first game log line is its callback.
		SlotFever.iabGetProducts();
		settle();
	}

	@Test
	public void productsReachTheGame() {
		assertEquals("platformDependentIABGetProductsCallback({ \"products\": [{\"product\": \"" + COINS + "\", \"price\": \"$0.99\"}, "
				+ "{\"product\": \"" + MORE_COINS + "\", \"price\": \"$1.99\"}]})\n", log("game"));
	}

	@Test
	public void productsFailWhenTheStoreCannotBeBound() throws Exception {
		// Clearing mService forces a new bind, and the billing action is made unbindable so that
		// bind fails.
		SlotFever.mService = null;
		shadowOf(game.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		SlotFever.iabGetProducts();
		assertEquals("Get Products Fail", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBuyThePlayerCancelsIsAborted() throws Exception {
		SlotFever.iabBuyProduct(COINS, "p7");
		// The buy screen is launched as an intent sender with request code 1001.
		assertEquals(1001, shadowOf(game).getLastIntentSenderRequest().requestCode);
		// Nothing was paid, so the buy screen's answer maps to RESULT_CANCELED in settle.
		settle();
		assertEquals("Purchase aborted", ShadowToast.getTextOfLatestToast());
		// A cancel with no data gives the same text again, as the test's second toast.
		game.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Purchase aborted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGameStartedAgainInTheSameProcessBindsTheStoreAgain() throws Exception {
		// Unlike Launch.start, this rebuild resets no statics, as a restart within the same
		// process would.
		Launch.controller.destroy();
		Robolectric.buildActivity(SlotFever.class).setup();
		SlotFever.iabGetProducts();
		settle();
		// Counts matches by splitting: two occurrences make three pieces, hence the length minus
		// 1. Each log line ends in a newline, so the last piece is never empty and split never
		// drops it.
		assertEquals(2, log("User Log").split("pay billing bindservice true").length - 1);
		assertEquals(2, log("game").split("platformDependentIABGetProductsCallback").length - 1);
	}

	@Test
	public void aPaidBuyReachesTheGameAndIsConsumed() throws Exception {
		// Paying first makes the buy screen answer with success.
		store.pay(COINS);
		SlotFever.iabBuyProduct(COINS, "p7");
		settle();
		// Index 1, because the first line is the product callback from setup.
		String bought = log("game").split("\n")[1];
		assertTrue(bought.startsWith("platformDependentIABBuyProductCallback({"));
		// The purchase JSON runs from the first brace to the first closing brace that is followed
		// by a comma and a space.
		JSONObject purchase = new JSONObject(bought.substring(bought.indexOf('{'), bought.indexOf("}, ") + 1));
		assertEquals(COINS, purchase.getString("productId"));
		assertEquals("p7", purchase.getString("developerPayload"));
		// The delivered purchase is then consumed.
		assertTrue(log("store").endsWith("consumePurchase " + COINS + "\n"));
	}

	@Test
	public void unreadablePurchaseDataFailsToParse() {
		game.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		assertEquals("Failed to parse purchase data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOwnedItemIsConsumedInsteadOfBought() throws Exception {
		store.own(COINS);
		// An owned sku is consumed at once, with no buy screen and no settle needed.
		SlotFever.iabBuyProduct(COINS, "p7");
		assertEquals("Item already owned", ShadowToast.getTextOfLatestToast());
		assertTrue(log("store").endsWith("consumePurchase " + COINS + "\n"));
	}

	@Test
	public void consumingTakesOnlyThatSku() throws Exception {
		store.own(COINS);
		store.own(MORE_COINS);
		SlotFever.iabConsumeProduct(MORE_COINS, "");
		// getPurchases is called as API version 3, type inapp, with no continuation token; the
		// list left holds only the other sku.
		assertEquals("[" + COINS + "]", store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").toString());
	}
}
