package com.soltevel.ayurveda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ListAppsTest {

    /**
     * The SIM country is set before the activity is built, since the categories offered follow it.
     */
    private ListApps open(String simCountry) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        ListApps listApps = Robolectric.buildActivity(ListApps.class).setup().get();
        // Runs tasks posted on the main looper so the spinner and list are filled before any
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return listApps;
    }

    private static Spinner spinner(ListApps listApps) {
        return listApps.findViewById(R.id.sCategory);
    }

    private static ListView list(ListApps listApps) {
        return listApps.findViewById(R.id.list);
    }

    /**
     * The spinner's selection is handled through the main looper, so it is run at once.
     */
    private static void select(ListApps listApps, int position) {
        spinner(listApps).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the list shows these titles with these logos. */
    private static void assertListed(ListApps listApps, String[] titles, Integer[] logos) {
        ListView list = list(listApps);
        Adapter adapter = list.getAdapter();
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            // With no view to reuse, a fresh row is built for each position.
            View row = adapter.getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.txt)).getText().toString());
            // getCreatedFromResId tells which drawable resource made the logo.
            assertEquals((int) logos[i],
                    shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Taps a row and returns the URI of the view intent it starts.
     */
    private static String tap(ListApps listApps, int position) {
        shadowOf(list(listApps)).performItemClick(position);
        Intent started = shadowOf(listApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    @Test
    public void indiaListsTenCategoriesAndOpensStorePages() {
        ListApps listApps = open("in");
        // India gets 10 categories: BIO first and selected, India NCERT last.
        assertEquals(10, spinner(listApps).getCount());
        assertEquals(ListApps.CAT_BIO, spinner(listApps).getSelectedItem());
        assertEquals(ListApps.CAT_INDIA_NCERT, spinner(listApps).getItemAtPosition(9));
        assertListed(listApps, ListApps.AppTitle_BIO, listApps.AppLogo_BIO);
        assertEquals("market://details?id=com.soltevel.microbiology", tap(listApps, 2));

        select(listApps, 8);
        assertListed(listApps, ListApps.AppTitle_INDIA_EXAMS, listApps.AppLogo_INDIA_EXAMS);
        // Position 16, so the India exams list holds at least 17 apps.
        assertEquals("market://details?id=com.soltevel.ugcnet", tap(listApps, 16));
    }

    @Test
    public void withoutStoreAppTheWebPageOpens() {
        ListApps listApps = open("in");
        // With checkActivities on, only the web URL below can be opened, so the tap falls back to
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.soltevel.biology";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(listApps.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        assertEquals(web, tap(listApps, 0));
    }

    @Test
    public void otherCountriesAddTheirOwnLastCategory() {
        // Each row: SIM code, the category that country adds, and the package of its one app.
        String[][] countries = {
                {"us", ListApps.US_APPS, "com.soltevel.ushistory"},
                {"gb", ListApps.UK_APPS, ListApps.AppLink_UK[0]},
                {"pk", ListApps.PAKISTAN_APPS, ListApps.AppLink_PAKISTAN[0]},
                {"ng", ListApps.NIGERIA_APPS, ListApps.AppLink_NIGERIA[0]},
        };
        for (String[] country : countries) {
            ListApps listApps = open(country[0]);
            // The seven shared categories, World GK last among them at index 6, then the country's
            // own at index 7.
            assertEquals(country[0], 8, spinner(listApps).getCount());
            assertEquals(ListApps.CAT_WORLD_GK, spinner(listApps).getItemAtPosition(6));
            assertEquals(country[1], spinner(listApps).getItemAtPosition(7));
            select(listApps, 7);
            // A country's own category lists exactly one app.
            assertEquals(1, list(listApps).getAdapter().getCount());
            assertEquals("market://details?id=" + country[2], tap(listApps, 0));
        }
    }

    @Test
    public void unknownCountryOffersTheSevenSharedCategories() {
        // An empty SIM code is unknown and gives only the shared categories.
        ListApps none = open("");
        assertEquals(7, spinner(none).getCount());
        assertEquals(ListApps.CAT_BIO, spinner(none).getSelectedItem());

        // A country without a category of its own gets the same seven.
        ListApps germany = open("de");
        assertEquals(7, spinner(germany).getCount());
        assertEquals(ListApps.CAT_WORLD_GK, spinner(germany).getItemAtPosition(6));
        select(germany, 5);
        // EBOOK is at index 5; its fifth entry is this app.
        assertListed(germany, ListApps.AppTitle_EBOOK, germany.AppLogo_EBOOK);
        assertEquals("market://details?id=com.soltevel.ayurveda", tap(germany, 4));
    }

    @Test
    public void everyCategoryLinesUpTitlesLinksAndLogos() throws Exception {
        ListApps listApps = open("in");
        int categories = 0;
        // getFields lists public fields only; title and link arrays are static, while logos are
        // read from the activity.
        for (Field title : ListApps.class.getFields()) {
            if (!title.getName().startsWith("AppTitle_")) {
                continue;
            }
            String category = title.getName().substring("AppTitle_".length());
            String[] links = (String[]) ListApps.class.getField("AppLink_" + category).get(null);
            Field logo = ListApps.class.getDeclaredField("AppLogo_" + category);
            Integer[] logos = (Integer[]) logo.get(listApps);
            // Titles, links and logos are indexed by the same position, so their lengths must
            // agree.
            assertEquals(category, ((String[]) title.get(null)).length, links.length);
            assertEquals(category, links.length, logos.length);
            for (Integer id : logos) {
                // getDrawable throws for an id with no drawable.
                assertNotNull(category, listApps.getDrawable(id));
            }
            categories++;
        }
        // Adding or removing a category means changing this count.
        assertEquals(16, categories);
    }
}
