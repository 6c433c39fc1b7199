/*
 * Plays quote sounds through one shared MediaPlayer and builds the long press share menu.
 * startMediaPlayer releases any player before creating the next, so at most one sound plays at a
 * time. pauseMediaPlayer only touches a player that is playing. popupManager turns a quote's raw
 * id into a resource URI for the share chooser.
 */
package com.torrolio.brooklyn99;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class EventHandlerClass {
    /**
     * Null until the first play. It is package-private, so tests in this package read it directly.
     */
    static MediaPlayer mp;

    //Stops the quote that plays, then plays the raw sound soundID
    public static void startMediaPlayer(View view, int soundID) {
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mp = MediaPlayer.create(view.getContext(), soundID);
        mp.start();
    }

    public static void pauseMediaPlayer() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

    //Shows the long press menu, whose item shares the quote's sound with another app
    public static void popupManager(final View view, final SoundObject soundObject) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenu().add(R.string.share);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Context context = view.getContext();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
                        + context.getPackageName() + "/" + soundObject.getItemID()));
                context.startActivity(Intent.createChooser(share, item.getTitle()));
                return true;
            }
        });
        popup.show();
    }
}
