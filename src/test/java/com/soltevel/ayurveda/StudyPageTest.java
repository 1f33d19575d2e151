package com.soltevel.ayurveda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyPageTest {
    /**
     * The checks below rely on this book's text: four pages, the second with a picture.
     */
    private static final String BOOK = "ebook_ayruvedic1_concepts";
    private static final String TITLE = "Ayurveda: Basic Concepts";

    @Before
    public void setUp() {
        // The flag is static; a premium user would skip the network check and the ad strip tested
        // below.
        Options.mIsPremium = false;
    }

    private StudyPage open(String resource, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPage.class)
                .putExtra("ResourceID", resource).putExtra("Title", title);
        return Robolectric.buildActivity(StudyPage.class, intent).setup().get();
    }

    private static String text(StudyPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void click(StudyPage page, int id, int times) {
        for (int i = 0; i < times; i++) {
            page.findViewById(id).performClick();
        }
    }

    private static ImageView picture(StudyPage page) {
        return (ImageView) ((RelativeLayout) page.findViewById(R.id.image_view_holder)).getChildAt(0);
    }

    @Test
    public void opensBookAndTurnsPagesUpToTheEnds() {
        StudyPage page = open(BOOK, TITLE);
        assertEquals(TITLE, text(page, R.id.examTitle));
        assertEquals("What is Ayurveda", text(page, R.id.heading));
        assertTrue(text(page, R.id.para).startsWith("Ayurveda is the traditional system"));
        // Lines of one paragraph are kept apart by "\n".
        assertTrue(text(page, R.id.para).contains("\nIt looks on health as a balance"));
        assertEquals("Page.1/4", text(page, R.id.pageCount));

        // Previous on page 1 and next past page 4 leave the page unchanged.
        click(page, R.id.previous, 1);
        assertEquals("Page.1/4", text(page, R.id.pageCount));
        click(page, R.id.next, 5);
        assertEquals("Page.4/4", text(page, R.id.pageCount));
        assertEquals("Prakriti, one's own nature", text(page, R.id.heading));
        // Progress is the page's share of the book: page 4 of 4 gives 100, page 3 gives 75.
        assertEquals(100, ((SeekBar) page.findViewById(R.id.sSeekBar)).getProgress());
        click(page, R.id.previous, 1);
        assertEquals("Page.3/4", text(page, R.id.pageCount));
        assertEquals(75, ((SeekBar) page.findViewById(R.id.sSeekBar)).getProgress());
    }

    @Test
    public void onlyTheUsersSeekBarDragMovesPages() {
        StudyPage page = open(BOOK, TITLE);
        SeekBar bar = page.findViewById(R.id.sSeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        // A change of progress that no touch started does not turn the page.
        bar.setProgress(100);
        assertEquals("Page.1/4", text(page, R.id.pageCount));

        listener.onStartTrackingTouch(bar);
        // 75 of 100 over four pages gives page 3.
        bar.setProgress(75);
        listener.onStopTrackingTouch(bar);
        assertEquals("Page.3/4", text(page, R.id.pageCount));
        assertEquals("The three doshas", text(page, R.id.heading));

        // Pages follow the bar during a drag too, and 0 gives page 1, the lowest.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(0);
        assertEquals("Page.1/4", text(page, R.id.pageCount));
    }

    @Test
    public void picturePageShowsPictureAndTapsCycleItsThreeSizes() {
        StudyPage page = open(BOOK, TITLE);
        // Page 1 has no picture; its view stays in place at width 1.
        assertEquals(1, picture(page).getLayoutParams().width);

        click(page, R.id.next, 1);
        ImageView image = picture(page);
        assertTrue(image.getDrawable() != null);
        int small = image.getLayoutParams().width;
        click(page, R.id.image_view_holder, 1);
        int medium = picture(page).getLayoutParams().width;
        click(page, R.id.image_view_holder, 1);
        int large = picture(page).getLayoutParams().width;
        // Three taps pass through small, medium and large; the fourth returns to small.
        assertTrue(small > 1 && small < medium && medium < large);
        click(page, R.id.image_view_holder, 1);
        assertEquals(small, picture(page).getLayoutParams().width);
    }

    @Test
    public void missingPictureShowsImageNotFound() {
        StudyPage page = open(BOOK, TITLE);
        // Pages are given as "** KEY=value" lines such as HEAD, IMG and PARA; updatePage counts
        // pages from 1.
        page.parsePages("** HEAD=Lost picture\n** IMG=no_such_picture.png\n** PARA=Text stays.\n");
        page.updatePage(1);
        // A picture that cannot be found shows image_not_found, and the text still shows.
        assertEquals(R.drawable.image_not_found,
                shadowOf(picture(page).getDrawable()).getCreatedFromResId());
        assertEquals("Text stays.", text(page, R.id.para));
    }

    @Test
    public void fontSizeStepsUpFourTimesThenBackDown() {
        StudyPage page = open(BOOK, TITLE);
        TextView para = page.findViewById(R.id.para);
        float start = para.getTextSize();
        click(page, R.id.fontsize, 1);
        // Each tap adds 2 px: four taps add 8, and the fifth returns to the starting size.
        assertEquals(start + 2, para.getTextSize(), 0.01);
        click(page, R.id.fontsize, 3);
        assertEquals(start + 8, para.getTextSize(), 0.01);
        click(page, R.id.fontsize, 1);
        assertEquals(start, para.getTextSize(), 0.01);
    }

    @Test
    public void speechButtonSpeaksThePageAndStops() {
        StudyPage page = open(BOOK, TITLE);
        View speech = page.findViewById(R.id.bSpeech);
        // The speech button stays hidden until speech starts up; success shows it, an error
        // removes it.
        assertEquals(View.INVISIBLE, speech.getVisibility());
        shadowOf(page.ttobj).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(View.VISIBLE, speech.getVisibility());

        speech.performClick();
        assertTrue(shadowOf(page.ttobj).getLastSpokenText().startsWith("Ayurveda is the traditional system"));
        assertEquals(R.drawable.logo_speech, shadowOf(speech.getBackground()).getCreatedFromResId());
        // Turning the page while speaking speaks the new page.
        click(page, R.id.next, 1);
        assertTrue(shadowOf(page.ttobj).getLastSpokenText().startsWith("Ayurveda teaches"));
        // A second tap stops speaking and shows the disabled icon.
        speech.performClick();
        assertEquals("", shadowOf(page.ttobj).getLastSpokenText());
        assertEquals(R.drawable.logo_speech_disabled, shadowOf(speech.getBackground()).getCreatedFromResId());

        StudyPage noEngine = open(BOOK, TITLE);
        shadowOf(noEngine.ttobj).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(View.GONE, noEngine.findViewById(R.id.bSpeech).getVisibility());
    }

    @Test
    public void backAsksAndYesExitCloses() {
        StudyPage page = open(BOOK, TITLE);
        shadowOf(page).setIsTaskRoot(false);
        page.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Abort", shadowOf(dialog).getTitle().toString());
        // No keeps the page open; Yes closes it, and the idle runs the click's handling.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());

        page.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingBookOrTitleCloses() {
        // An unknown book and a null title both give "Pages not found"; an empty title has its own
        // message.
        StudyPage noBook = open("ebook_missing", TITLE);
        assertTrue(noBook.isFinishing());
        assertEquals("Pages not found", ShadowToast.getTextOfLatestToast());

        StudyPage noTitle = open(BOOK, null);
        assertTrue(noTitle.isFinishing());
        assertEquals("Pages not found", ShadowToast.getTextOfLatestToast());

        StudyPage emptyTitle = open(BOOK, "");
        assertTrue(emptyTitle.isFinishing());
        assertEquals("Question paper title not available !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUserWithoutNetworkStaysOnPage() {
        StudyPage page = open(BOOK, TITLE);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a free user cannot turn the page and is told a network is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(page, R.id.next, 1);
        assertEquals("Page.1/4", text(page, R.id.pageCount));
        assertEquals(page.getString(R.string.InternetRequired), ShadowToast.getTextOfLatestToast());

        // A premium user turns pages without a network.
        Options.mIsPremium = true;
        click(page, R.id.next, 1);
        assertEquals("Page.2/4", text(page, R.id.pageCount));
    }

    @Test
    public void premiumUserHasNoAdStrip() {
        StudyPage free = open(BOOK, TITLE);
        // Free users see the ad strip; premium users lose it and the button row moves to the
        // bottom.
        assertEquals(View.VISIBLE, free.findViewById(R.id.ll_advertising).getVisibility());

        Options.mIsPremium = true;
        StudyPage premium = open(BOOK, TITLE);
        assertEquals(View.GONE, premium.findViewById(R.id.ll_advertising).getVisibility());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) premium.findViewById(R.id.ll_lastbuttons).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
