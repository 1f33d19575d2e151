package com.soltevel.ayurveda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivateKeyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static and outlives a test, so each test starts as a free user.
        Options.mIsPremium = false;
    }

    private ActivateKey open() {
        return Robolectric.buildActivity(ActivateKey.class).setup().get();
    }

    private static String id(ActivateKey key) {
        return ((TextView) key.findViewById(R.id.tID)).getText().toString();
    }

    @Test
    public void showsKeyFieldsAndKeepsItsThreeDigitId() {
        ActivateKey key = open();
        // "ID:" and three digits, the first not 0.
        assertTrue(id(key).matches("ID:[1-9][0-9][0-9]"));
        assertEquals(View.VISIBLE, key.findViewById(R.id.lKey).getVisibility());
        assertEquals(View.VISIBLE, key.findViewById(R.id.eActivationCode).getVisibility());
        assertEquals(View.GONE, key.findViewById(R.id.bPremium).getVisibility());
        assertEquals(View.GONE, key.findViewById(R.id.bSubscribe).getVisibility());
        // A second opening shows the same ID, so it is kept between launches.
        assertEquals(id(key), id(open()));
    }

    @Test
    public void wrongCodesAreRefused() {
        ActivateKey key = open();
        // An ID runs from 101 to 999, so a code whose first digit is 0 never fits it.
        for (String code : new String[] {"", "1234567", "abcdefgh", "00000000"}) {
            // Cleared so that an earlier code's toast cannot pass this check.
            ShadowToast.reset();
            ((EditText) key.findViewById(R.id.eActivationCode)).setText(code);
            key.findViewById(R.id.bKeyGo).performClick();
            assertTrue(code, ShadowToast.getTextOfLatestToast().startsWith("Invalid activation code"));
            assertFalse(code, key.isFinishing());
            // A refused code writes no premium file; "" is what an absent file reads as.
            assertEquals(code, "", Utils.readPrivateFile(app, ActivateKey.premiumFile));
        }
        assertFalse(Options.mIsPremium);
    }

    @Test
    public void premiumFileCountsOnlyWhenItSaysPremium() {
        // Without a file the user is free; any text but "PREMIUM" keeps them free.
        assertFalse(ActivateKey.checkPremiumFile(app));
        Utils.savePrivateFile(app, ActivateKey.premiumFile, "FREE");
        assertFalse(ActivateKey.checkPremiumFile(app));
        assertFalse(Options.mIsPremium);
        Utils.savePrivateFile(app, ActivateKey.premiumFile, "PREMIUM");
        assertTrue(ActivateKey.checkPremiumFile(app));
        assertTrue(Options.mIsPremium);
    }
}
