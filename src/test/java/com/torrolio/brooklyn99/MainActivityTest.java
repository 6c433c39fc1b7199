/*
 * Drives MainActivity under Robolectric, clicking the grid's view holders to check labels,
 * locking, playback, ads, sharing and search. Each test starts from a fresh, resumed activity, and
 * quote() idles the main looper before every lookup. The checks read the shared static player and
 * ad directly, so the order of clicks within a test matters.
 */
package com.torrolio.brooklyn99;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // Gives every data source empty media info, so the shadow player can create and start the
        // raw sounds without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.torrolio.brooklyn99");
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    SoundboardRecyclerAdapter.SoundBoardViewHolder quote(int position) {
        // Idling lets the RecyclerView lay out first; a position that has not been laid out would
        // give a null holder.
        shadowOf(getMainLooper()).idle();
        return (SoundboardRecyclerAdapter.SoundBoardViewHolder) activity.soundView.findViewHolderForAdapterPosition(position);
    }

    String text(int position) {
        return quote(position).textView.getText().toString();
    }

    void play(int position, int times) {
        for (int i = 0; i < times; i++) quote(position).buttonViewItem.performClick();
    }

    @Test
    public void start() {
        assertEquals(6, activity.soundAdapter.getItemCount());
        // Good night is created with isNew set, so it carries the NEW suffix and an animated
        // shine.
        assertEquals("Good night\n(NEW!)", text(1));
        assertNotNull(quote(1).shine.getAnimation());
        assertEquals("No way\n(LOCKED)", text(4));
        // No way is locked, so its button is dimmed to 0.6.
        assertEquals(0.6f, quote(4).buttonViewItem.getAlpha(), 0.01);

        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("unlock_quotes", true).apply();
        // Pause then resume reruns onResume, which rereads the flag and unlocks No way.
        controller.pause().resume();
        assertEquals("No way", text(4));
        assertEquals(1f, quote(4).buttonViewItem.getAlpha(), 0.01);
        play(4, 1);
        assertEquals(STARTED, shadowOf(EventHandlerClass.mp).getState());
    }

    @Test
    public void playStopsTheSoundBefore() {
        play(0, 1);
        ShadowMediaPlayer first = shadowOf(EventHandlerClass.mp);
        assertEquals(STARTED, first.getState());
        play(1, 1);
        // Playing another quote stops and releases the first player, leaving it in END.
        assertEquals(END, first.getState());
        assertEquals(STARTED, shadowOf(EventHandlerClass.mp).getState());
    }

    @Test
    public void adAfterThresholdThenLoadedWhenNotReady() {
        InterstitialAd ad = MainActivity.getmInterstitial();
        // The ad is loaded in onCreate. Seven plays leave it unshown; the eighth shows it, which
        // uses it up and pauses the quote.
        play(0, 7);
        assertTrue(ad.isReady());
        play(0, 1);
        assertFalse(ad.isReady());
        assertEquals(PAUSED, shadowOf(EventHandlerClass.mp).getState());
        int threshold = activity.soundAdapter.adThreshold;
        assertTrue(threshold >= 3 && threshold <= 6);
        // The next threshold lies between 3 and 6. That many plays leave the ad used up, and the
        // play after that loads it again rather than showing it.
        play(0, threshold);
        assertFalse(ad.isReady());
        play(0, 1);
        assertTrue(ad.isReady());
    }

    @Test
    public void noAdWhenAdsRemoved() {
        activity.soundAdapter.adsRemoved = true;
        // With ads removed, eight plays, enough to show the ad in the test above, leave it ready.
        play(0, 8);
        assertTrue(MainActivity.getmInterstitial().isReady());
    }

    @Test
    public void lockedQuoteOpensUnlockDialog() {
        // Clicking a locked quote opens the unlock dialog; its unlock button closes the dialog and
        // starts UnlockQuotesActivity.
        quote(4).buttonViewItem.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.unlockQuotesButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UnlockQuotesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A long press on a locked quote opens the same dialog; Maybe later closes it and starts
        // nothing.
        quote(5).buttonViewItem.performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.maybeLater).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressSharesTheSound() {
        quote(0).buttonViewItem.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        MenuItem share = popup.getMenu().getItem(0);
        assertEquals("Share", share.getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is the resource URI built from
        // hello_there's id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.parse("android.resource://com.torrolio.brooklyn99/" + R.raw.hello_there), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void searchNarrowsTheGrid() {
        shadowOf(getMainLooper()).idle();
        // search_src_text is the SearchView's text box; setting its text calls onQueryTextChange.
        EditText box = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        box.setText("GOOD");
        filter();
        // GOOD matches Good night and Goodbye regardless of case, so Goodbye moves to position 1.
        assertEquals(2, activity.soundAdapter.getItemCount());
        assertEquals("Goodbye", text(1));
        box.setText("");
        filter();
        assertEquals(6, activity.soundAdapter.getItemCount());
    }

    /**
     * Filtering runs on a worker looper and publishes its results on the main one, so the worker
     * loopers are idled first.
     */
    void filter() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != getMainLooper()) shadowOf(looper).idle();
        }
        shadowOf(getMainLooper()).idle();
    }
}
