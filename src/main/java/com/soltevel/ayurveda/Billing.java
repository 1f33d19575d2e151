/*
 * Sells premium access through the billing library. The payscreen buttons pick a product ID,
 * launchBillingFlow looks up that product and opens the purchase dialog, and the result arrives in
 * purchasesUpdatedListener, which passes each purchase to handlePurchase. handlePurchase
 * acknowledges completed purchases and hands their product IDs to checkSKUConfigurePremium, which
 * sets Options.mIsPremium and, for the one-time product, writes the same premium file that
 * ActivateKey reads. The static billingClient, thisContext and ackPurchaseResponseListener are
 * shared by the static methods, so onCreate or getPurchaseDetails must have set them before
 * purchases are handled. getPurchaseDetails builds its own client to replay earlier purchases
 * without this screen.
 */
package com.soltevel.ayurveda;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the payscreen layout; its static members are also used from outside an instance
 * through getPurchaseDetails and handlePurchase.
 */
public class Billing extends Activity {

    public static String LOG_TAG= "Billing";
    /**
     * Product IDs sent to the billing library; the one-time and bit IDs are queried as in-app
     * products and any other ID as a subscription, and checkSKUConfigurePremium grants access only
     * for the one-time and monthly IDs.
     */
    public static String SKU_ONE_TIME_PURCHASE = "premium";
    public static String SKU_BIT_PURCHASE = "bit";
    public static String SKU_MONTHLY_RENEWAL = "monthly_sana";

    /**
     * Static so the static handlePurchase and consumePurchase can reach it; each onCreate replaces
     * it, and onDestroy ends and clears it only if it is ready.
     */
    public static BillingClient billingClient;
    /**
     * Context that checkSKUConfigurePremium uses to write the premium file; it holds whichever of
     * onCreate or getPurchaseDetails set it last.
     */
    public static Context thisContext;

    /**
     * Static so handlePurchase can pass it when acknowledging; it does nothing but log.
     */
    public static AcknowledgePurchaseResponseListener ackPurchaseResponseListener;
    private PurchasesUpdatedListener purchasesUpdatedListener;

    ImageView bTop;
    Button  bHelp, bPro, bSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.payscreen);

        bTop = (ImageView) findViewById(R.id.bTop);
        bHelp = (Button) findViewById(R.id.bHelp);
        bPro = (Button) findViewById(R.id.bPremium);
        bSubscribe = (Button) findViewById(R.id.bSubscribe);

        bHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent emailInt = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "help@mail.example", null));
                emailInt.putExtra(Intent.EXTRA_SUBJECT, "Activation of "
                        + getResources().getString(R.string.app_name));
                // The exception is caught so a device with no matching app gets a toast naming the
                // contact address instead of a crash.
                try {
                    startActivity(Intent.createChooser(emailInt, "Send email .."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Billing.this, "Email app not found, write to us at contact@mail.example",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        bPro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchBillingFlow(SKU_ONE_TIME_PURCHASE);
            }
        });

        bSubscribe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchBillingFlow(SKU_MONTHLY_RENEWAL);
            }
        });


        // This image is the route to activating with a code: the screen is finished and
        // ActivateKey opened in its place, and finish only schedules the close, so the
        // startActivity after it still runs.
        bTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                Intent enterKeyAct = new Intent(
                        Billing.this,
                        com.soltevel.ayurveda.ActivateKey.class);
                Billing.this.startActivity(enterKeyAct);
            }
        });
        // Receives the outcome of every dialog that launchBillingFlow starts; only an OK code with
        // a non-null list grants anything, while cancelled, already owned, unavailable and unknown
        // codes are only logged and change no state.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult,
                                           List<Purchase> purchases) {

                if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        && (purchases != null)) {

                    Log.v(LOG_TAG, "onPurchaseUpdated OK : " + billingResult);

                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                    Log.v(LOG_TAG, "onPurchaseUpdated USER_CANCELLED : " + billingResult);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.v(LOG_TAG, "onPurchaseUpdated ITEM OWNED ALREADY");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.v(LOG_TAG, "onPurchaseUpdated BILLING UNAVAIALBLE");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    Log.v(LOG_TAG, "onPurchaseUpdated ITEM UNAVAIALBLE");
                } else {
                    // Handle any other error codes.
                    Log.v(LOG_TAG, "onPurchaseUpdated ERROR UNKNOWN");
                }
            }
        };


        ackPurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.v(LOG_TAG, "ackPurchaseResponseListener - Billing ACKNOWLEDGED");
                } else {
                    Log.v(LOG_TAG, "onAckPurchaseResponse : " + billingResult);
                }
            }
        };




        // enablePendingPurchases lets the library report purchases that are still PENDING, which
        // handlePurchase returns from without acknowledging or granting.
        billingClient = BillingClient.newBuilder(Billing.this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // The connection is set up asynchronously and its outcome, like a later disconnect, is
        // only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() !=  BillingClient.BillingResponseCode.OK) {
                    Log.v(LOG_TAG, "onBilling Setup Finished .. Errors, returning");
                    return;
                }
                // go ahead and launch Billing flow
                Log.v(LOG_TAG, "onBilling Setup Finished .. ready to launch Billing flow");
            }
            @Override
            public void onBillingServiceDisconnected() {

                Log.v(LOG_TAG, "onBilling Service Disconnected .. TODO: Restart the connection on next request");
                // TODO : Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });

        // Stored for checkSKUConfigurePremium; a later call to getPurchaseDetails replaces it with
        // the caller's context.
        thisContext = this;
    }

// ---------------------------------------------------------------------------------------------------------------
    private void launchBillingFlow(String phSkuID) {
        String skuId = "";

        Log.v(LOG_TAG, "launchBillingFlow : Initiated");

        skuId = phSkuID;

        //------------------- this is where we start the payment dialogoue --------- //

        List<String> skuList = new ArrayList<> ();
        skuList.add(skuId);

        // One-time and bit IDs are queried as in-app products and everything else as a
        // subscription, so the subscribe button, which passes the monthly ID, queries SUBS.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        if ((skuId== SKU_BIT_PURCHASE) || (skuId==SKU_ONE_TIME_PURCHASE))
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        else
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        // The lookup is asynchronous, so the purchase dialog can only be opened from its callback.
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        // A null or empty list ends here with a toast and no dialog, whatever the
                        // response code was.
                        if ((skuDetailsList==null) || (skuDetailsList.isEmpty())) {
                            Log.e(LOG_TAG, "launchBillingFlow : skuDetailsList is empty !");
                            Toast.makeText(Billing.this,
                                    "Purchase Item not found",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Log.v(LOG_TAG, "launchBillingFlow : onSkuDetailsResponse : " + billingResult);
                        // One ID was asked for, so the first entry is the product to buy.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        Log.v(LOG_TAG, "launchBillingFlow : About to initiate launchBillingFlow");
                        // This result only tells whether the dialog opened; the purchase itself is
                        // reported later through purchasesUpdatedListener.
                        BillingResult responseCode = billingClient.launchBillingFlow(Billing.this,
                                flowParams);
                        Log.v(LOG_TAG, "launchBillingFlow : responseCode : " + responseCode.getResponseCode());
                    }
                }
        );
    }

    /**
     * Grants access only for purchases in the PURCHASED state; pending, unspecified or any other
     * state returns before acknowledging or granting anything.
     */
    public static void handlePurchase(Purchase purchase) {
        // If you've granted the item to the user, and there's
        // nothing left to do, then you can acknowledge the purchase:
        String strStatus;

        if (purchase.getPurchaseState()==Purchase.PurchaseState.PENDING) {
            Log.v(LOG_TAG, "handlePurchase - PENDING PURCHASE");
            return;
        }
        if (purchase.getPurchaseState()==Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.v(LOG_TAG, "handlePurchase - UNSPECIFIED STATE ERR1");
            return;
        }
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
            Log.v(LOG_TAG, "handlePurchase - UNSPECIFIED STATE ERR2");
            return;
        }

        Log.v(LOG_TAG, "handlePurchase - PURCHASED");

        // Acknowledge only those are not done.
        if (!purchase.isAcknowledged()) {
            // Runs only for purchases not yet acknowledged, so a purchase replayed by
            // getPurchaseDetails is not acknowledged again; the call goes through the static
            // client and completes asynchronously.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            Log.v(LOG_TAG, "handlePurchase - Billing client Acknowledging purchase");
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    ackPurchaseResponseListener);
        }

        // Access is configured whether or not acknowledgement was needed; an empty list returns,
        // and only the first two product IDs of a purchase are checked.
        ArrayList<String> aL = purchase.getSkus();
        if (aL.size()==0) {
            Log.i(LOG_TAG, "handlePurchase - NOTHING PURCHASED (aL=0)");
            return;
        }

        if (aL.size() >= 1) {
            strStatus = aL.get(0).toString();
            checkSKUConfigurePremium(strStatus);
        }

        if (aL.size() >= 2) {
            strStatus = aL.get(1).toString();
            checkSKUConfigurePremium(strStatus);
        }

    }


    /**
     * String.matches treats the stored ID as a regular expression that must match the whole
     * argument; these IDs hold no special characters, so it works as an exact comparison. The
     * one-time product also writes the premium file, so ActivateKey.checkPremiumFile finds it on
     * later launches, while the monthly product only sets the in-memory flag, which lasts as long
     * as the process.
     */
    public static void checkSKUConfigurePremium(String phSKU) {
        Log.i (LOG_TAG, "checkSKUConfigurePremium : SKU="+phSKU);

        if (phSKU.matches(SKU_ONE_TIME_PURCHASE)) {
            // configure premium otpions
            Options.mIsPremium = true;
            Utils.savePrivateFile(thisContext, ActivateKey.premiumFile, "PREMIUM");
        }
        else if (phSKU.matches(SKU_MONTHLY_RENEWAL)) {
            Options.mIsPremium = true;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a ready client is ended and cleared; one whose setup never finished stays in the
        // static field until the next onCreate replaces it.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }


    /**
     * Consumes a purchase so the product can be bought again; it uses the static client, so it
     * needs onCreate to have run and onDestroy not yet to have cleared it, and only success is
     * logged.
     */
    public static void consumePurchase(Purchase purchase) {

        // Create a new ConsumeResponseListener
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.v(LOG_TAG, "handlePurchase - CONSUMED");
                }
            }
        };

        Log.v(LOG_TAG, "handlePurchase - BillingResult OK, Consuming in async");
        ConsumeParams consumeParams=
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, listener);
    }


    /** Retrieves all previous in-app and subscription purchases and handles them.
     */
    public static void getPurchaseDetails(Context ctx) {

        // Required by the builder but left empty; replayed purchases arrive through
        // purRespListener.
        PurchasesUpdatedListener purListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        };

        // Called once for the in-app query and once for the subscription query; each OK, non-empty
        // list goes through handlePurchase, and other codes are only logged.
        PurchasesResponseListener purRespListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if ((purchases==null) || (purchases.size()==0)) {
                        Log.v(LOG_TAG, "onQueryPurchasesResponse : Null Purchases " + billingResult);
                        return;
                    }

                    Log.v(LOG_TAG, "onQueryPurchasesResponse OK : " + billingResult);
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.v(LOG_TAG, "onQueryPurchasesResponse USER_CANCELLED : " + billingResult);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.v(LOG_TAG, "onQueryPurchasesResponse ITEM OWNED ALREADY");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.v(LOG_TAG, "onQueryPurchasesResponse BILLING UNAVAIALBLE");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    Log.v(LOG_TAG, "onQueryPurchasesResponse ITEM UNAVAIALBLE");
                } else {
                    // Handle any other error codes.
                    Log.v(LOG_TAG, "onPurchaseUpdated " + " UNKNOWN STATE");
                }

            }
        };

        final BillingClient bClient;

        // A separate client built from the caller's context, so earlier purchases can be restored
        // at app start without opening the payscreen.
        bClient = BillingClient.newBuilder(ctx)
                .setListener(purListener)
                .enablePendingPurchases()
                .build();

        bClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries run only after a successful connection; a failed setup or a
                // disconnect does nothing.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    bClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purRespListener);
                    bClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purRespListener);
                }

            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Stored for checkSKUConfigurePremium, which writes the premium file with it while
        // replayed purchases are handled.
        thisContext = ctx;
    }

}
