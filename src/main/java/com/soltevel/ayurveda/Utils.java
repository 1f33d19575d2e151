package com.soltevel.ayurveda;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Utils {
    public static String LOG_TAG = "Utils";

    /** Writes text to an app-private file, replacing what it held. */
    public static void savePrivateFile(Context ctx, String name, String text) {
        try {
            FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE);
            // Bytes use the platform default charset, the same one readPrivateFile decodes with.
            fos.write(text.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.w(LOG_TAG, "savePrivateFile: " + name + " " + e);
        }
    }

    /** Returns the text of an app-private file, or "" when it is absent or unreadable. */
    public static String readPrivateFile(Context ctx, String name) {
        // Checked first, so a file never written gives "" without logging a failure.
        if (!ctx.getFileStreamPath(name).exists()) {
            return "";
        }
        try {
            FileInputStream fis = ctx.openFileInput(name);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read gives -1 at the end of the file, which ends the loop.
            while ((count = fis.read(buffer)) > 0) {
                text.write(buffer, 0, count);
            }
            fis.close();
            return text.toString();
        } catch (Exception e) {
            Log.w(LOG_TAG, "readPrivateFile: " + name + " " + e);
            return "";
        }
    }

    /** Returns the English name of the SIM's country, such as "India", or null when unknown. */
    public static String getUserCountry(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = (tm == null) ? null : tm.getSimCountryIso();
        // With no SIM the code is empty, so only two-letter codes are looked up.
        if (iso == null || iso.length() != 2) {
            return null;
        }
        // Upper-casing in Locale.US keeps "in" as "IN" under any default locale; "IN" then gives
        // "India".
        return new Locale("", iso.toUpperCase(Locale.US)).getDisplayCountry(Locale.ENGLISH);
    }

    /** Returns the text of the raw resource of that name, each line ending in "\n", or null. */
    public static String readTxtFromResource(Context ctx, String name) {
        // getIdentifier gives 0 when no raw resource has that name.
        int resID = ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
        if (resID == 0) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ctx.getResources().openRawResource(resID), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops "\n" and "\r\n" alike, so every line, the last too, ends in a
                // single "\n".
                sb.append(line).append("\n");
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.w(LOG_TAG, "readTxtFromResource: " + name + " " + e);
            return null;
        }
    }

    /**
     * True only when an active network is connected; false when there is no ConnectivityManager.
     */
    public static boolean isNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user that a network is needed; length is a Toast length. */
    public static void showMsgInternet(Activity act, int length) {
        // length is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(act, R.string.InternetRequired, length).show();
    }
}
