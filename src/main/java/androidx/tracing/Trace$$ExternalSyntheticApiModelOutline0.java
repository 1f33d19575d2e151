/*
 * Static helpers that each build one Android platform object from the given arguments and return
 * it, or set one window layout field. No state is kept between calls, so they can be called in any
 * order.
 */
package androidx.tracing;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.net.Uri;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;

import java.util.List;

public final class Trace$$ExternalSyntheticApiModelOutline0 {

    public static WebSourceRegistrationRequest.Builder m(
            List sourceParams, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(sourceParams, topOriginUri);
    }

    public static WebTriggerRegistrationRequest.Builder m_2(
            List triggerParams, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(triggerParams, destination);
    }

    public static GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static JobInfo.TriggerContentUri m(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Both counts are passed unchanged, so 1 and 9 give one encrypted block followed by nine clear
     * blocks, repeating.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    /**
     * The returned loader searches its own dex path before asking the parent.
     */
    public static DelegateLastClassLoader m(
            String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    // Intentionally empty.
    public static void m_3() {

    }

    /**
     * The caller's params object is changed in place and nothing is returned.
     */
    public static void m(
            WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    // Intentionally empty.
    public static void m$1() {

    }

    // Intentionally empty.
    public static void m$2() {

    }

    // Intentionally empty.
    public static void m$3() {

    }

    // Intentionally empty.
    public static void m$4() {

    }
}
