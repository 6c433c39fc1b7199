/*
 * Drives UnlockQuotesActivity against the billing stub. It checks that only a completed purchase
 * or an already owned item saves the unlock_quotes flag that MainActivity reads. Tests call
 * onPurchasesUpdated directly for results the stub never sends, then idle the main looper before
 * checking.
 */
package com.torrolio.brooklyn99;

import static android.os.Looper.getMainLooper;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockQuotesActivityTest {
    UnlockQuotesActivity activity;
    SharedPreferences preferences;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(UnlockQuotesActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        preferences = activity.getSharedPreferences(activity.getPackageName(), 0);
    }

    @Test
    public void buyLaunchesTheFlowAndSavesNothingUnpaid() {
        // The stub answers the flow with USER_CANCELED on the main looper; the activity logs that
        // code and saves nothing.
        activity.cardView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("UnlockQuotesActivity").stream()
                .anyMatch(log -> log.msg.equals("onPurchasesUpdated: " + USER_CANCELED)));
        assertFalse(preferences.contains("unlock_quotes"));
    }

    @Test
    public void purchaseResults() {
        // A pending purchase is not paid yet, so no flag is saved.
        activity.onPurchasesUpdated(new BillingResult(OK), List.of(new Purchase("token", Purchase.PurchaseState.PENDING)));
        shadowOf(getMainLooper()).idle();
        assertFalse(preferences.contains("unlock_quotes"));

        // A purchased one saves the flag and shows the thanks toast.
        activity.onPurchasesUpdated(new BillingResult(OK), List.of(new Purchase("token", Purchase.PurchaseState.PURCHASED)));
        shadowOf(getMainLooper()).idle();
        assertTrue(preferences.getBoolean("unlock_quotes", false));
        assertEquals("Thank You For Your Purchase!", ShadowToast.getTextOfLatestToast());

        // commit clears at once, so only ITEM_ALREADY_OWNED can restore the flag. That result is
        // handled with null purchases and without idling.
        preferences.edit().clear().commit();
        activity.onPurchasesUpdated(new BillingResult(ITEM_ALREADY_OWNED), null);
        assertTrue(preferences.getBoolean("unlock_quotes", false));
        assertEquals("Sorry, you already own this item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whyOpensAndMaybeLaterCloses() {
        activity.findViewById(R.id.why).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.maybeLater).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upArrowClosesTheScreen() {
        // The up arrow is shown, and choosing home finishes the screen.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
