/*
 * Sells the single in-app product whose id is "unlock_quotes" and records the purchase in shared
 * preferences. onCreate builds a BillingClient and connects asynchronously. A successful
 * connection queries the product details, and only then does tapping the card launch the billing
 * flow with the first detail returned. Google Play reports results to onPurchasesUpdated, which
 * acknowledges completed purchases and sets the "unlock_quotes" flag in the preferences file named
 * after the package. whyPurchaseFunction shows a separate explanatory dialog.
 */
package com.torrolio.brooklyn99;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class UnlockQuotesActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    BillingClient billingClient;
    CardView cardView;
    Dialog whyPurchase;
    private static final String TAG = "UnlockQuotesActivity";

    private List<String> skuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cardView must be found before billing setup, because loadProducts later attaches the
        // purchase click listener to it.
        setContentView(R.layout.activity_unlock_quotes);
        cardView = findViewById(R.id.cardView);

        Log.d(TAG, "onCreate: ");
        whyPurchase = new Dialog(this);

        //If the activity has a supportActionBar then enable the home toggle Icon
        if (getSupportActionBar() != null) {
            // The up arrow shown here is handled in onOptionsItemSelected, which closes the
            // screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //call setup of BillingClient
        setupBillingClient();

        //Add unlock_quotes to our SkuList
        skuList.add("unlock_quotes");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupBillingClient() {
        billingClient = BillingClient.newBuilder(UnlockQuotesActivity.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any result other than OK leaves the card without a click listener, so tapping it
                // does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    //The billingClient is Ready. Load the products.
                    Log.d(TAG, "onBillingSetupFinished: Query");
                    loadProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // This only logs; no reconnect is attempted here.
                Log.d(TAG, "onBillingServiceDisconnected: Disconnected");
            }
        });
    }

    public void loadProducts(){
        // The query is skipped when the client is not connected.
        if (billingClient.isReady()){
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        Log.d(TAG, "onSkuDetailsResponse: ResponseCode is " + billingResult.getResponseCode());

                        // The listener captures this response's detail list, so each tap launches
                        // the flow for the product that was loaded.
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //Launch the billing flow
                                onPurchaseListener(skuDetailsList);
                            }
                        });

                    }
                    else {
                        Log.d(TAG, "onSkuDetailsResponse: ResponseCode is " + billingResult.getResponseCode());
                    }
                }
            });
        }
    }

    public void onPurchaseListener(List<SkuDetails> skuDetailsList) {
        // This expects the query to have returned at least one entry. With one id requested, index
        // 0 is the unlock product.
        launchBillingFlow(skuDetailsList.get(0));
    }

    public void launchBillingFlow(SkuDetails skuDetails){
        Log.d(TAG, "launchBillingFlow: SkuDetails" + skuDetails);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The result does not come back here; it is delivered to onPurchasesUpdated because this
        // activity was set as the listener.
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: "+ billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null){
            //User has made a purchase. Acknowledge completed purchases and unlock the quotes
            for (Purchase purchase:purchases){
                // Pending purchases are only logged. The flag is set only once the state is
                // PURCHASED.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    acknowledgePurchase(purchase.getPurchaseToken());
                    // The flag is saved right away and does not wait for the acknowledgement, so a
                    // failed acknowledgement still leaves the quotes unlocked on this device.
                    saveToSharedPreferences();
                } else {
                    Log.d(TAG, "onPurchasesUpdated: Purchase state is " + purchase.getPurchaseState());
                }
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED){
            //The item is already owned, so mark the quotes as unlocked in shared preferences
            saveToSharedPreferences();
            Toast.makeText(UnlockQuotesActivity.this, "Sorry, you already own this item", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "onPurchasesUpdated: Already Owned");
        }
    }

    //the function that acknowledges purchase and show toast if its successful
    public void acknowledgePurchase(String purchaseToken){
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // Only success shows a toast; any other response is silent.
                if (billingResult.getResponseCode() == BillingResponseCode.OK){
                    Toast.makeText(UnlockQuotesActivity.this, "Thank You For Your Purchase!", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onAcknowledgePurchaseResponse: Payment Acknowledged");
                }
            }
        });
    }

    //The function that saves to the shared preferences
    public void saveToSharedPreferences(){
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The key matches the product id. apply writes in the background without blocking the UI
        // thread.
        sharedPreferences.edit().putBoolean("unlock_quotes", true).apply();
    }

    /**
     * It takes a View so it can serve as a click handler.
     */
    public void whyPurchaseFunction(View view) {
        whyPurchase.setContentView(R.layout.layout_why_unlock);
        whyPurchase.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        whyPurchase.show();

        TextView maybeLater = whyPurchase.findViewById(R.id.maybeLater);
        maybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whyPurchase.dismiss();
            }
        });
    }
}
