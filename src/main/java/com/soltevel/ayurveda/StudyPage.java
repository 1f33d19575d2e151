/*
 * Shows one study resource as a series of pages. onCreate reads the resource text named in the
 * launching intent and calls parsePages, which fills the heading, paragraph and image arrays. Each
 * page is then shown through updatePage, which sets the text, calls setImage for the picture and
 * speakPage for reading aloud. The Previous and Next buttons and the seek bar all change
 * pageCurrent and then call updatePage, and setSeekBar keeps the bar in step with the page. Users
 * who are not premium get ads, and they need a network connection before a new page is shown.
 */
package com.soltevel.ayurveda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class StudyPage extends Activity {
    public String LOG_TAG = "StudyPage";

    /**
     * Upper bound on page numbers: the three page arrays have this many slots plus one, so page
     * numbers 1 through 1000 can be stored.
     */
    public int MAX_ALLOWED_Q = 1000;
    public int MAX_FILE_SIZE_ALLOWED = (1024 * 1000);

    //The variable u get from the previous page
    private String ReceivedName;
    private String Title;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. The progress listener then
     * ignores the setProgress calls made by setSeekBar, and only a drag by the user loads a page.
     */
    private boolean userChanging = false;
    /**
     * Counts presses of the font-size button, from 0 to 4. The fifth press resets it and removes
     * the 8 pixels that the four earlier presses added.
     */
    private int fontSize = 0;
    /**
     * Image size step, cycled 0, 1, 2 by taps on the image holder. setImage uses it to choose its
     * width and height limits.
     */
    private int imageSize = 0;

    /**
     * Whether the page is read aloud. The speech button toggles it, and speakPage does nothing
     * while it is false.
     */
    private boolean bSpeechEnabled = false;

    private TextView tTitle, tCategory,tPara,tPageCount;
    private Button bPrevious, bNext;
    private SeekBar seekBar;
    private ImageButton bFontSize, bSpeech;
    private ScrollView sView;
    /**
     * Number of pages found by parsePages, and the page the navigation controls are on. Pages are
     * numbered from 1.
     */
    private int pageTotal, pageCurrent;
    // The page on screen. pageCurrent goes back to it when a page can't be shown.
    private int pageShown;

    /**
     * Indexed by page number. Slot 0 gets any paragraph, heading or image lines that come before
     * the first HEAD marker, and updatePage never shows it.
     */
    private String[] para = new String[MAX_ALLOWED_Q + 1];
    private String[] heading = new String[MAX_ALLOWED_Q + 1];
    private String[] mediapath = new String[MAX_ALLOWED_Q + 1];


    public int displayWidth  = 0;
    public int displayHeight = 0;
    AdView adView           = null;
    AdRequest adRequest     = null;
    ImageView imageQ;
    RelativeLayout imgHolder;
    TextToSpeech ttobj;
    private LinearLayout lAdv;
    /**
     * Time the banner ad was requested, in seconds since the epoch.
     */
    long adTime     = 0;
    long adInterstitialShownTime = 0;
    public boolean internetConnected = false;
    boolean otherLanguageRender = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All content comes from the intent extras: the raw resource name under "ResourceID" and
        // the title under "Title". With no extras the method returns before any layout is set.
        Bundle extras = getIntent().getExtras();
        if(extras == null){
            return;
        }else{

            //The value comes from the extras of the bundle
            //which comes from previous page
            ReceivedName	= extras.getString("ResourceID");
            if(ReceivedName!= null)    {
                Title	= extras.getString("Title");
                // The whole resource text is read as one string and split into pages. pageTotal
                // stays 0 when the name is missing or nothing is parsed.
                String runtext = Utils.readTxtFromResource(getApplicationContext(), ReceivedName);
                pageTotal = parsePages(runtext);
            }
        }
        // A resource with no HEAD lines, or a missing title, ends the activity with a toast. An
        // empty title does the same on the next check.
        if(pageTotal == 0 || Title == null){
            Toast.makeText(getApplicationContext(), "Pages not found", Toast.LENGTH_SHORT).show();
            Log.w(LOG_TAG, "onCreate: Parsing failed, no materials found - Exit " + pageTotal);
            finish();
        }
        else {
            if (Title.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Question paper title not available !", Toast.LENGTH_SHORT).show();
                Log.w(LOG_TAG, "onCreate: Parsing failed, no questions found - Exit");
                finish();
            } else {
                setContentView(R.layout.study_page);

                bPrevious = findViewById(R.id.previous);
                bNext = findViewById(R.id.next);
                bFontSize = findViewById(R.id.fontsize);
                seekBar = findViewById(R.id.sSeekBar);
                tTitle = findViewById(R.id.examTitle);
                tCategory = findViewById(R.id.heading);
                tPara = findViewById(R.id.para);
                tPageCount = findViewById(R.id.pageCount);
                sView = findViewById(R.id.sPage);
                imgHolder = findViewById(R.id.image_view_holder);
                imageQ = new ImageView(this);

                bSpeech = findViewById(R.id.bSpeech);
                bSpeech.setVisibility(View.INVISIBLE);
                // The engine starts up asynchronously, so the speech button stays invisible until
                // onInit reports success and the language has been set to UK English. On an error
                // it is removed from the layout.
                ttobj = new TextToSpeech(getApplicationContext(),
                        new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status != TextToSpeech.ERROR) {
                                    try {
                                        ttobj.setLanguage(Locale.UK);
                                        bSpeech.setVisibility(View.VISIBLE);
                                    } catch (IllegalArgumentException iae) {
                                        bSpeech.setVisibility(View.GONE);
                                    }
                                } else {
                                    bSpeech.setVisibility(View.GONE);
                                }
                            }
                        });


                lAdv = findViewById(R.id.ll_advertising);
                // Non-premium users get a banner ad plus the LocalAds interstitial, which is
                // loaded here and shown later by updatePage and the exit dialog.
                if (!Options.mIsPremium) {
                    adView = findViewById(R.id.adView);
                    adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adTime = (System.currentTimeMillis() / 1000);
                    LocalAds.initAd(this);
                    LocalAds.loadAd(this);
                } else {
                    // Premium users have no ad strip, so the bottom button row is pinned to the
                    // bottom of the parent to take its place.
                    lAdv.setVisibility(View.GONE);
                    LinearLayout ll_lastButtons = findViewById(R.id.ll_lastbuttons);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ll_lastButtons.getLayoutParams();
                    params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_lastButtons.setLayoutParams(params1);
                }

                //Getting Display Object, setting up DisplayMatric and getting height and width
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                displayWidth = displayMetrics.widthPixels;
                displayHeight = displayMetrics.heightPixels;
                // The title is set once, then page 1 is shown and the seek bar is set to 0.
                pageCurrent = 1;
                updateExamPage();
                updatePage(pageCurrent);
                setSeekBar(pageCurrent);

                // Each tap moves to the next image size and redraws the current page's image. A
                // page without an image keeps its blank placeholder.
                imgHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Cycle through the three image sizes
                        if (imageSize == 0) {
                            imageSize = 1;
                        } else if (imageSize == 1) {
                            imageSize = 2;
                        } else if (imageSize == 2) {
                            imageSize = 0;
                        }
                        if (mediapath[pageCurrent] != null) {
                            setImage(null, mediapath[pageCurrent]);
                        }
                    }
                });

                bFontSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        float fontSizeCurrent = tPara.getTextSize();
                        // Each of the first four presses adds 2 pixels to the current paragraph
                        // size. For example, 40 grows to 42, 44, 46 and 48, and the fifth press
                        // takes it back to 40. The size is set in pixels because getTextSize
                        // returns pixels.
                        if (fontSize == 0 || fontSize == 1 || fontSize == 2 || fontSize == 3) {
                            fontSizeCurrent += 2;
                            fontSize++;
                        } else if (fontSize == 4) {
                            fontSizeCurrent -= 8;
                            fontSize = 0;
                        }
                        tPara.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontSizeCurrent);
                    }
                });


                bPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page 1 is the lower bound. Both buttons change pageCurrent before
                        // updatePage, which may set it back to the shown page when there is no
                        // network.
                        if (pageCurrent <= 1)
                            return;
                        pageCurrent--;
                        updatePage(pageCurrent);
                        setSeekBar(pageCurrent);
                    }
                });

                bNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageCurrent >= pageTotal)
                            return;
                        pageCurrent++;
                        updatePage(pageCurrent);
                        setSeekBar(pageCurrent);
                    }
                });


                bSpeech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turning speech off queues an empty utterance with QUEUE_FLUSH, which
                        // drops whatever is being spoken. Turning it on starts reading the current
                        // page at once.
                        if (bSpeechEnabled) {
                            bSpeechEnabled = false;
                            bSpeech.setBackgroundResource(R.drawable.logo_speech_disabled);
                            speakThis("", TextToSpeech.QUEUE_FLUSH);
                        } else {
                            bSpeechEnabled = true;
                            bSpeech.setBackgroundResource(R.drawable.logo_speech);
                            speakPage();
                        }
                    }
                });


                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                        // Converts the percentage into a page by integer division. For example,
                        // with 40 pages a progress of 37 gives 1480/100 = 14, and a progress of 1
                        // gives 0, which is raised to page 1.
                        if (!userChanging)
                            return;
                        int pageRequested = 1;
                        if (progressValue > 0)
                            pageRequested = (pageTotal * progressValue) / 100;
                        if (pageRequested < 1)
                            pageRequested = 1;
                        pageCurrent = pageRequested;
                        updatePage(pageCurrent);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        userChanging = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        userChanging = false;
                    }
                });
            }
        }
    }

    /**
     * Back does not leave at once; the user must confirm in a dialog.
     */
    @Override
    public void onBackPressed() {
        showAbortMessage();

    }

    public void showAbortMessage() {
        // The dialog cannot be dismissed by touching outside it, so the user has to choose one of
        // the buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Abort");
        builder.setMessage("Exit this study-page ?")
                .setCancelable(false)
                .setPositiveButton("Yes, Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LocalAds.showAd(StudyPage.this, true);
                        // Calls the superclass method directly, because calling onBackPressed on
                        // this activity would open the dialog again.
                        StudyPage.super.onBackPressed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /**
     * Stops any speech in progress so reading does not go on while the page is not in view, and
     * pauses the banner ad.
     */
    @Override
    public void onPause() {
        if (ttobj != null) {
            ttobj.stop();
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Frees the banner ad and shuts down the speech engine.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (ttobj != null) {
            ttobj.shutdown();
        }
        super.onDestroy();

    }


    /**
     * A Home key press is only logged; every key is then handled by the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.v(LOG_TAG, "onKeyDown; Home button pressed during exam");

        }

        return super.onKeyDown(keyCode, event);
    }

    public void updateExamPage() {
        tTitle.setText(Title);
    }

    /**
     * Shows one page and reads it aloud if speech is on. Numbers above pageTotal change nothing,
     * and one past the end only shows a toast.
     */
    public void updatePage(int pageRequested) {
        if (pageRequested == pageTotal + 1) {
            Toast.makeText(StudyPage.this, "Last page reached !", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pageTotal <= 0 || pageRequested > pageTotal)
            return;

        // For non-premium users the page content is not refreshed while there is no network
        // connection, and pageCurrent stays on the page shown.
        if(!Options.mIsPremium) {
            if (!Utils.isNetwork(getApplicationContext())) {
                Utils.showMsgInternet(this, Toast.LENGTH_LONG);
                pageCurrent = pageShown;
                return;
            } else {
                LocalAds.showAd(this, false);
            }
        }
        sView.smoothScrollTo(0, 0);
        tPageCount.setText("Page." + pageRequested + "/" + pageTotal);
        // Recorded only once the page is actually drawn, so a refused request can send pageCurrent
        // back here.
        pageShown = pageRequested;

        // An empty or missing heading leaves the heading of the previous page on screen, but the
        // paragraph is always replaced or cleared.
        String gotHeading = heading[pageRequested];
        if(gotHeading != null && gotHeading != "")
            tCategory.setText(gotHeading);

        String gotPara = para[pageRequested];
        if(gotPara!= null && gotPara != "") {
            tPara.setText(getNormalString(gotPara));
        }
        else
            tPara.setText("");

        // A page with no image still goes through setImage, which swaps in a blank 1x1 placeholder
        // so the previous image is removed.
        String mediaPathName = mediapath[pageRequested];
        if(mediaPathName != null) {
            setImage(null, mediaPathName);
        }
        else
            setImage(null, null);

        // speakPage reads para at pageCurrent. Each caller in this class passes pageCurrent, so it
        // is the page that was just drawn.
        speakPage();
    }

    /**
     * The paragraph is converted from HTML to plain text first, so markup such as the br tags
     * added by parsePages is not spoken. A page with no text flushes any speech still playing.
     */
    private void speakPage() {
        if ((bSpeechEnabled) && (ttobj != null)) {
            String para = this.para[pageCurrent];
            if(para != null)
                speakThis(getNormalString(para).toString(), TextToSpeech.QUEUE_FLUSH);
            else
                speakThis("", TextToSpeech.QUEUE_FLUSH);
        }
    }

    /**
     * Maps a page to a percentage, with the first page at 0 and the last at 100. For example, page
     * 14 of 40 gives 1400/40 = 35. This is not an exact inverse of the drag mapping, which turns
     * 35 back into page 14.
     */
    private void setSeekBar(int showPage) {
        int progress = 0;
        if (showPage <= 1)
            progress = 0;
        else if (showPage >= pageTotal)
            progress = 100;
        else
            progress = ((100 * showPage) / pageTotal);

        seekBar.setProgress(progress);
    }

    private void setImage(String absolutePathName, String mediaPathName) {
        // The same ImageView is reused for every page, so it is removed from the holder first;
        // otherwise addView would fail because the view still has a parent.
        if (imgHolder.getChildCount() > 0) {
            imgHolder.removeAllViewsInLayout();
        }

        // With neither source, a blank 1x1 view keeps the holder nearly empty.
        if(absolutePathName == null && mediaPathName==null){
            imageQ.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            imageQ.setImageBitmap(null);
            imgHolder.addView(imageQ);
            return;
        }

        Bitmap bitmap = null;
        // The limits are percentages of the screen. minWidth is the smallest width the image is
        // stretched to, maxWidth caps the width and maxHeight caps the height. For example, on a
        // 1080x2160 screen at size 0, these are 561, 777 and 1296.
        int minWidth = (displayWidth * 52)/100;
        int maxWidth = (displayWidth * 72)/100;
        int maxHeight = (displayHeight * 60)/100;

        if(imageSize == 1){
            minWidth = (displayWidth*67)/100;
            maxWidth = (displayWidth*82)/100;
            maxHeight = (displayHeight*75)/100;

        }
        else if(imageSize == 2){
            minWidth = (displayWidth*80)/100;
            maxWidth = (displayWidth*98)/100;
            maxHeight = (displayHeight*85)/100;
        }

        // An absolute path is decoded only if the file exists. Otherwise the name is looked up as
        // a raw resource, and an unknown name shows the broken-image drawable at once.
        if(absolutePathName!=null) {
            if ((new File(absolutePathName).exists())) {
                bitmap = BitmapFactory.decodeFile(absolutePathName);
            }
        }else {
            int imageID = getResources().getIdentifier(mediaPathName,"raw", getPackageName());
            if(imageID == 0){
                showBrokenImage();
                return;
            }
            // The stream is closed right after decoding. A decode failure leaves the bitmap null,
            // which is handled below.
            InputStream is = getResources().openRawResource(imageID);
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bitmap != null) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            // Images narrower than minWidth are scaled up with their aspect ratio kept. For
            // example, a 300x200 image becomes 561x374 at size 0 on a 1080-wide screen.
            if (imageWidth < minWidth) {
                imageHeight = imageHeight * minWidth / imageWidth;
                imageWidth = minWidth;
            }

            // Wide images are shrunk to maxWidth with their aspect ratio kept. For example, a
            // 1600x900 image at size 0 on a 1080-wide screen becomes 777x437.
            if (imageWidth > maxWidth) {
                imageHeight = imageHeight * maxWidth / imageWidth;
                imageWidth = maxWidth;
            }
            // The height cap is applied last so that the image never exceeds maxHeight, even after
            // the width has been adjusted.
            if (imageHeight > maxHeight) {
                // For example, a 500x2000 image at size 0 on 1080x2160 is first stretched to
                // 561x2244, then capped to 324x1296. This can leave the width below minWidth.
                imageWidth = imageWidth * maxHeight / imageHeight;
                imageHeight = maxHeight;
            }
            imageQ.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
            imageQ.setImageBitmap(bitmap);
            imgHolder.addView(imageQ);


        } else {
            Log.w(LOG_TAG, "setImage: Image null, not found !");
            showBrokenImage();
        }
    }

    /**
     * Shows the not-found drawable at its own size, in the same reused ImageView.
     */
    private void showBrokenImage(){
        imageQ.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageQ.setImageResource(R.drawable.image_not_found);
        imgHolder.addView(imageQ);
    }

    /**
     * Builds the pages from a line-based format and returns how many HEAD lines it found. Each
     * HEAD line starts a new page, and the IMG, PARA and unmarked lines that follow belong to that
     * page. Null input gives 0 and leaves the arrays as they are.
     */
    public int parsePages(String text) {
        if(text == null) {
            Log.w(LOG_TAG, "parsePages: Empty text passed");
            return 0;
        }

        String[] runtext = text.split("\n");
        int pageCount = 0, lineCount = 0;


        for (lineCount = 0; lineCount < runtext.length; lineCount++) {
            // Markers are matched case-sensitively at the start of the line. The text after the
            // marker is trimmed.
            if ((runtext[lineCount].regionMatches(0, "** HEAD=", 0, 8))) {
                pageCount++;
                heading[pageCount] = (runtext[lineCount].substring(8)).trim();
            } else if (runtext[lineCount].regionMatches(0, "** IMG=", 0, 7)) {
                // The last four characters are cut off when the name is longer than five, so
                // "heart.png" becomes "heart", the form getIdentifier needs for a raw resource.
                // Names of five characters or fewer are kept whole.
                mediapath[pageCount] = runtext[lineCount].substring(7).trim();
                int mediaPathNameSize = mediapath[pageCount].length();
                if(mediaPathNameSize > 5) {
                    mediaPathNameSize = mediaPathNameSize - 4;
                    mediapath[pageCount] = mediapath[pageCount].substring(0, mediaPathNameSize);
                }
            }else if ((runtext[lineCount].regionMatches(0, "** PARA=", 0, 8))) {
                // A PARA line replaces any paragraph text already on the page, but only when its
                // trimmed text is longer than three characters; shorter ones are dropped.
                if((runtext[lineCount].substring(8)).trim().length() > 3)
                    para[pageCount] = (runtext[lineCount].substring(8)).trim();
            } else {
                // Any line without a marker continues the current page's paragraph after an HTML
                // line break, because the text is later rendered through Html.fromHtml. On a page
                // with no paragraph yet, the line starts it.
                para[pageCount] = (para[pageCount] == null ? "" : para[pageCount] + "<br>") + runtext[lineCount];
            }
        }
        return pageCount;
    }

    /**
     * Reads a file from this app's private files directory and adds a newline to each line. It
     * returns an empty string if the file does not exist or reading fails.
     */
    private String readLocalFile(String filename) {
        boolean status = getBaseContext().getFileStreamPath(filename).exists();
        if (!status) {
            return "";
        }
        try {
            FileInputStream fis = openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line + "\n");
            }
            bufferedReader.close();
            isr.close();
            fis.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Renders the page markup as styled text. Android N and later take a mode flag, and older
     * versions use the one-argument form.
     */
    public static Spanned getNormalString(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Passes null for the parameters and the utterance id.
     */
    public void speakThis(String para, int SpeechMode) {
        ttobj.speak(para, SpeechMode, null, null);
    }


}
