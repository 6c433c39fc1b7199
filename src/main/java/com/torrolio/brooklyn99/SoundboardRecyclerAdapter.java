/*
 * Shows the soundboard quotes as cards in a RecyclerView and lets a search string narrow the list.
 * Each bind sets the card's label, a looping shine for new quotes, and a dimmed look for locked
 * quotes the user has not bought. A tap plays the quote, and every few plays an interstitial ad is
 * shown unless ads were removed. A long press opens the item popup. Locked quotes open an unlock
 * dialog that leads to UnlockQuotesActivity. The filter rebuilds the shown list from a snapshot
 * taken at construction.
 */
package com.torrolio.brooklyn99;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundboardRecyclerAdapter extends RecyclerView.Adapter<SoundboardRecyclerAdapter.SoundBoardViewHolder> implements Filterable {
    /**
     * The caller's list is kept by reference and cleared and refilled on every filter result, so
     * the caller sees the filtered contents too.
     */
    private ArrayList<SoundObject> soundObjects;
    /**
     * Copy taken once in the constructor, so every search starts from the full set and not from
     * the previous result.
     */
    private List<SoundObject> soundObjectsFull;
    Context context;
    Dialog unlockQuotesDialog;
    boolean adsRemoved;
    boolean quoteUnlocked;
    /**
     * Plays since the last ad; it is reset to 0 each time the threshold is passed.
     */
    private int count = 0;
    Random rand = new Random();

    /**
     * The first ad comes on the 8th play, because the check is count > adThreshold.
     */
    int adThreshold = 7;

    private static final String TAG = "SoundboardRecyclerAdapt";

    public SoundboardRecyclerAdapter(ArrayList<SoundObject> myDataset, boolean isAdsRemoved, boolean isQuotePurchased, Context context1) {
        soundObjects = myDataset;
        soundObjectsFull = new ArrayList<>(myDataset);
        adsRemoved = isAdsRemoved;
        quoteUnlocked = isQuotePurchased;
        context = context1;
    }


    //Create new views
    @Override
    public SoundBoardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        //create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sound_item, null);
        // Every new holder replaces this shared dialog, so the purchase prompt always uses the
        // dialog from the most recent onCreateViewHolder call.
        unlockQuotesDialog = new Dialog(parent.getContext());
        return new SoundBoardViewHolder(view);
    }

    // Replace the contents of a view
    @Override
    public void onBindViewHolder(SoundBoardViewHolder holder, final int position) {
        // The position indexes the filtered list, so it stays in step with getItemCount.
        final SoundObject object = soundObjects.get(position);
        final int soundID = object.getItemID();
        // The text is set again here before any suffix is added, so a recycled holder never piles
        // up "(NEW!)" or "(LOCKED)" from an earlier item.
        holder.textView.setText(object.getItemName());

        if (object.getIsNew()) {
            Log.i(TAG, "isNew: for" + object.getItemName());
            showCompletionShine(holder.shine, holder.buttonViewItem);
            holder.textView.setText(holder.textView.getText() + "\n(NEW!)");
        } else {
            // A recycled holder may still carry the infinite shimmer from a new item, so it is
            // stopped here.
            holder.shine.clearAnimation();
        }


        if (object.isLocked() && !quoteUnlocked) {
            holder.buttonViewItem.setAlpha(0.6f);  //decreasing the opacity to make it dull
            holder.textView.setText(holder.textView.getText() + "\n(LOCKED)");
        } else {
            // The alpha is reset because recycled holders may have been dimmed for a locked item.
            holder.buttonViewItem.setAlpha(1.0F);
        }

        holder.buttonViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken together, the branches play the quote unless it is locked and not bought,
                // in which case the purchase dialog opens instead.
                if (!object.isLocked()) {
                    playQuote(view, soundID);
                } else if (object.isLocked() && quoteUnlocked) {
                    playQuote(view, soundID);
                } else if (object.isLocked() && !quoteUnlocked) {
                    showPurchaseQuote();
                }
            }
        });

        holder.buttonViewItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!object.isLocked()) {
                    EventHandlerClass.popupManager(view, object);
                } else if (object.isLocked() && quoteUnlocked) {
                    EventHandlerClass.popupManager(view, object);
                } else if (object.isLocked() && !quoteUnlocked) {
                    showPurchaseQuote();
                }
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    private void playQuote(View view, int soundID) {
        Log.i("Clicked", String.valueOf(soundID));
        EventHandlerClass.startMediaPlayer(view, soundID);
        //Showing an Ad after a number of quotes have been played, then picking a new random threshold.
        count++;
        // After a reset the threshold is 3 to 6. With nextInt giving 2, the threshold is 5 and the
        // ad comes on the 6th play.
        if (count > adThreshold) {
            showFullAd();
            // This runs right after startMediaPlayer, so the quote that triggered the ad is paused
            // while the ad shows.
            EventHandlerClass.pauseMediaPlayer();
            adThreshold = rand.nextInt(4) + 3;
            count = 0;
        }
        Log.i("Count", String.valueOf(count));
    }

    private void showCompletionShine(final ImageView shine, final CardView button) {
        Log.d(TAG, "showCompletionShine: shimmer");
        // The widths are read inside post so they are taken after layout. Before layout both would
        // be 0 and the animation would not move.
        shine.post(new Runnable() {
            @Override
            public void run() {
                // The shine moves from its start by the card width plus its own width, so it
                // sweeps fully across the card. It repeats every 2000 ms until clearAnimation is
                // called.
                TranslateAnimation shimmer = new TranslateAnimation(0, (button.getWidth() + shine.getWidth()), 0, 0);
                Log.d(TAG, "run: width is " + (button.getWidth()) + shine.getWidth());
                shimmer.setDuration(2000);
                shimmer.setFillAfter(false);
                shimmer.setRepeatCount(TranslateAnimation.INFINITE);
                shimmer.setInterpolator(new AccelerateDecelerateInterpolator());
                shine.startAnimation(shimmer);
            }
        });
    }

    private void showPurchaseQuote() {
        // The content view is set before the findViewById calls below, because those look up the
        // buttons inside this layout.
        unlockQuotesDialog.setContentView(R.layout.layout_unlock_quotes);
        unlockQuotesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        unlockQuotesDialog.show();

        Button unlock = unlockQuotesDialog.findViewById(R.id.unlockQuotesButton);
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockQuotesDialog.dismiss();
                context.startActivity(new Intent(context, UnlockQuotesActivity.class));
            }
        });

        TextView maybeLater = unlockQuotesDialog.findViewById(R.id.maybeLater);
        maybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockQuotesDialog.dismiss();
            }
        });
    }

    /**
     * When the ad is not ready, this only starts a load, so it can be shown at the next threshold.
     */
    private void showFullAd() {
        if (adsRemoved) {
            return;
        }
        if (MainActivity.getmInterstitial().isReady()) {
            MainActivity.getmInterstitial().show();
            Log.d("TAG", "showFullAd: interstitial is " + MainActivity.getmInterstitial().toString());
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            MainActivity.getmInterstitial().load();
        }
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "size is : " + soundObjects.size());
        // This reports the filtered size, so an empty search result shows no cards.
        return soundObjects.size();
    }

    @Override
    public Filter getFilter() {
        return soundFilter;
    }

    private Filter soundFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<SoundObject> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(soundObjectsFull);
            } else {
                // The query is lowercased and trimmed, and the name is lowercased, so "  Toit "
                // matches any name that contains "toit".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (SoundObject item : soundObjectsFull) {
                    if (item.getItemName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }

            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            soundObjects.clear();
            soundObjects.addAll((List) filterResults.values);
            // The whole list is redrawn because there is no per-item diff between old and new
            // results.
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up the card, shine and label once per inflated view so binds don't search the view
     * tree again.
     */
    public class SoundBoardViewHolder extends RecyclerView.ViewHolder {
        //views of each viewHolder
        CardView buttonViewItem;
        ImageView shine;
        TextView textView;

        public SoundBoardViewHolder(View itemView) {
            super(itemView);
            buttonViewItem = itemView.findViewById(R.id.buttonViewItem);
            shine = itemView.findViewById(R.id.shine);
            textView = itemView.findViewById(R.id.text);
        }

    }

}
