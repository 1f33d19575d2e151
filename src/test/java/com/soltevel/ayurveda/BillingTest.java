package com.soltevel.ayurveda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Application app;
    private Billing billing;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so each test starts as a free user.
        Options.mIsPremium = false;
        billing = Robolectric.buildActivity(Billing.class).setup().get();
        // Runs tasks posted on the main looper so the billing setup has finished before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * In this JSON a purchaseState of 0 reads as purchased and 4 as pending.
     */
    private static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        String json = "{\"orderId\":\"order-1\",\"packageName\":\"com.soltevel.ayurveda\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1,\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-1\",\"acknowledged\":" + acknowledged + "}";
        return new Purchase(json, "signature");
    }

    private String premiumFile() {
        return Utils.readPrivateFile(app, ActivateKey.premiumFile);
    }

    /**
     * The test has no Play Store, so neither product is found and nothing turns premium.
     */
    @Test
    public void withoutPlayStoreBothPurchasesFindNoItem() {
        billing.findViewById(R.id.bPremium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Item not found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        billing.findViewById(R.id.bSubscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Item not found", ShadowToast.getTextOfLatestToast());
        assertFalse(Options.mIsPremium);
    }

    @Test
    public void helpOpensEmailChooser() {
        billing.findViewById(R.id.bHelp).performClick();
        // Help asks the user to pick an email app, with the subject naming this app.
        Intent chooser = shadowOf(billing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Activation of " + app.getString(R.string.app_name),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void topPictureLeadsToKeyScreen() {
        billing.findViewById(R.id.bTop).performClick();
        assertTrue(billing.isFinishing());
        assertEquals(ActivateKey.class.getName(),
                shadowOf(billing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchasedPremiumIsKeptInPremiumFile() throws Exception {
        // Even an unacknowledged one-time purchase makes the user premium and writes "PREMIUM",
        // which checkPremiumFile reads at the next start.
        Billing.handlePurchase(purchase(Billing.SKU_ONE_TIME_PURCHASE, 0, false));
        assertTrue(Options.mIsPremium);
        assertEquals("PREMIUM", premiumFile());
    }

    @Test
    public void monthlySubscriptionIsPremiumWithoutFile() throws Exception {
        // A subscription sets only the flag; nothing on disk keeps it, so the store must report it
        // again at the next start.
        Billing.handlePurchase(purchase(Billing.SKU_MONTHLY_RENEWAL, 0, true));
        assertTrue(Options.mIsPremium);
        assertEquals("", premiumFile());
    }

    @Test
    public void pendingOrUnspecifiedPurchaseChangesNothing() throws Exception {
        Billing.handlePurchase(purchase(Billing.SKU_ONE_TIME_PURCHASE, 4, false));
        // This JSON has no purchaseState; getPurchaseState is overridden to give UNSPECIFIED_STATE
        // whatever the JSON holds.
        String json = "{\"productId\":\"premium\",\"purchaseToken\":\"token-2\"}";
        Billing.handlePurchase(new Purchase(json, "signature") {
            @Override
            public int getPurchaseState() {
                return Purchase.PurchaseState.UNSPECIFIED_STATE;
            }
        });
        // Neither state grants premium nor writes the file.
        assertFalse(Options.mIsPremium);
        assertEquals("", premiumFile());
    }
}
