/*
 * Wraps Google Play Billing for one lifetime in-app product, keeping its state in static fields so
 * that all instances share one client. The first construction builds the client with a purchase
 * listener and connects. A successful connection queries the product's price and caches it in
 * price. purchase() looks the product up again and opens the Play purchase screen, or reconnects
 * if the client is not ready. Completed purchases reach the listener, and handlePurchase saves the
 * premium flag and restarts the app from SplashActivity.
 */
package com.example.myapplication.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.myapplication.R;
import com.example.myapplication.activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingUtilsIAP {
    /**
     * Set by the connection callbacks: true after a successful setup and false after a disconnect.
     */
    public static Boolean isBillingReady = false;
    static public BillingClient billingClient;
    static public PurchasesUpdatedListener purchaseUpdateListener;
    public static boolean isPremium = false;
    public static String price = "";
    /**
     * The product id used for the price query and the purchase, and checked in handlePurchase.
     */
    public static String LIFE_TIME_PRODUCT = "fullproduct";
    public static String LIFE_TIME_PRODUCT_DEBUG = "android.test.purchased";


    public BillingUtilsIAP(final Context context) {

        // Premium is read from MyPreferences under AntiTheftPremiumPref on every construction and
        // copied to Utils.is_purchase, which MainAdapter checks before requesting ads.
        MyPreferences myPreferences = new MyPreferences().getPrefInstance();
        if (myPreferences != null) {
            isPremium = myPreferences.getBooleanPreferences(context,
                    "AntiTheftPremiumPref");
        } else {
            isPremium = false;
        }
        Utils.is_purchase = isPremium;
        // Only the first instance creates the client and the listener; later instances reuse the
        // static client and only refresh the premium flag.
        if (billingClient == null) {
            purchaseUpdateListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    int responseCode = billingResult.getResponseCode();
                    // Only OK results that carry a list are handled; every other result is
                    // ignored.
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(context, purchase);
                        }
                    } else
                        billingResult.getResponseCode();

                }
            };

            // Pending purchases can also reach the listener; handlePurchase acts only on the
            // PURCHASED state.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(purchaseUpdateListener)
                    .enablePendingPurchases()
                    .build();
            setupConnection(context);
        }

    }

    private void setupConnection(final Context context) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup leaves isBillingReady false, so the next purchase() call tries to
                // connect again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isBillingReady = true;
                    // The BillingClient is ready. You can query purchases here.
                    getOldPurchases(context);
                    getPrices();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The connection is set up again on the next purchase request.

                isBillingReady = false;


            }
        });
    }

    private void getPrices() {

        // Skipped when not connected, in which case price keeps its earlier value, an empty string
        // at first.
        if (isBillingReady) {
            List<String> skuList = new ArrayList<>();
            skuList.add(LIFE_TIME_PRODUCT);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                // A single product is asked for, so the first entry is that
                                // product, and its formatted price is cached.
                                price = skuDetailsList.get(0).getPrice();
                            }
                        }
                    });
        }
    }


    private void getOldPurchases(Context context) {

    }

    public void purchase(final Activity activity, String key) {

        // When not ready, this call only reconnects and shows nothing, so the user has to ask
        // again after setup finishes.
        if (isBillingReady) {
            List<String> skuList = new ArrayList<>();
            skuList.add(LIFE_TIME_PRODUCT);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {


                                // The flow is launched inside the async callback from the details
                                // just fetched; its returned code is not used, and outcomes arrive
                                // through purchaseUpdateListener.
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();

                                price = skuDetailsList.get(0).getPrice();

                                billingClient.launchBillingFlow(activity, billingFlowParams)
                                        .getResponseCode();


                            }
                        }
                    });
        } else {
            setupConnection(activity);
        }

    }

    private void handlePurchase(final Context context, final Purchase purchase) {
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        };

        // Purchases in a pending or unspecified state are skipped entirely.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (purchase.getSkus().contains(LIFE_TIME_PRODUCT)) {
                MyPreferences myPreferences = new MyPreferences().getPrefInstance();
                if (myPreferences != null) {
                    myPreferences.setBooleanPreferences(context, "AntiTheftPremiumPref",
                            true);
                }
                isPremium = true;

                Toast.makeText(context, context.getResources().getString(R.string.thanks_for_purchase), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // System.exit ends this process after the relaunch is requested, so the static
                // fields start fresh in the new process, where the constructor reads the stored
                // premium flag again.
                System.exit(1);
                Log.i("BillingTag", "handlePurchase: premium");
            }
            // A purchased item that reaches this check unacknowledged is acknowledged with its
            // purchase token; the listener ignores the result.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }

        }
    }


}
