package com.soltevel.ayurveda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The app's main screen and launcher: it loads the premium state, then opens the book, the
 * catalogue of other titles or the upgrade screen.
 */
public class Options extends Activity {

    /**
     * Static, so it lasts for the process; ActivateKey.checkPremiumFile and Billing.handlePurchase
     * set it, and LocalAds.showAd shows nothing while it is true.
     */
    public static boolean mIsPremium = false;

    Button bStudy1, bMoreApps, bBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        // A key activation is kept in Premium.dat; purchases are asked of the store.
        ActivateKey.checkPremiumFile(this);
        // Both run before any button is wired, so a premium file sets the flag before a page can
        // open.
        Billing.getPurchaseDetails(this);

        bStudy1 = (Button) findViewById(R.id.bStudy1);
        bMoreApps = (Button) findViewById(R.id.bMoreApps);
        bBuy = (Button) findViewById(R.id.bBuy);

        bStudy1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent studyAct = new Intent(Options.this, StudyPage.class);
                // Name of the raw resource holding the book; StudyPage closes with "Pages not
                // found" when no such resource exists.
                studyAct.putExtra("ResourceID", "ebook_ayruvedic1_concepts");
                studyAct.putExtra("Title", getString(R.string.Set1));
                startActivity(studyAct);
            }
        });

        bMoreApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Options.this, ListApps.class));
            }
        });

        bBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Options.this, Billing.class));
            }
        });
    }
}
