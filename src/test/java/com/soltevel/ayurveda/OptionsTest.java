package com.soltevel.ayurveda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static and outlives a test, so each test starts as a free user.
        Options.mIsPremium = false;
    }

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(main, launch).setup().get();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the started intents in order, so each click reads its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensBookCatalogueAndUpgrade() throws Exception {
        Activity options = launch();
        assertEquals(Options.class, options.getClass());

        Intent study = click(options, R.id.bStudy1);
        assertEquals(StudyPage.class.getName(), study.getComponent().getClassName());
        assertEquals("ebook_ayruvedic1_concepts", study.getStringExtra("ResourceID"));
        assertEquals(options.getString(R.string.Set1), study.getStringExtra("Title"));

        assertEquals(ListApps.class.getName(), click(options, R.id.bMoreApps).getComponent().getClassName());
        assertEquals(Billing.class.getName(), click(options, R.id.bBuy).getComponent().getClassName());
    }

    @Test
    public void startLoadsPremiumFromPremiumFile() throws Exception {
        // With no file the first start leaves the user free; after "PREMIUM" is written, the next
        // start reads it in onCreate.
        launch();
        assertFalse(Options.mIsPremium);

        Utils.savePrivateFile(app, ActivateKey.premiumFile, "PREMIUM");
        launch();
        assertTrue(Options.mIsPremium);
    }
}
