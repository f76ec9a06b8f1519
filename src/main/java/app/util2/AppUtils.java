/*
 * Holds app-wide helpers: screen, navigation-bar and status-bar measurements, scrolling a
 * NestedScrollView to a nested child, a background tar.gz extractor that reports to a Handler,
 * HTML-to-Spanned conversion that keeps anchor links and autolinks bare URLs, a login-state code,
 * keyboard hiding, volume muting and an emoji input filter. Most helpers read the application
 * context or current activity from PbApplication and catch their own exceptions, so failures come
 * back as zeros, null or a default code rather than being thrown. Several are static and the rest
 * are reached through the lazily created shared instance.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.widget.NestedScrollView;

import app.prefs.MyInfoManager;

import com.quavalio.podbbang.PbApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class AppUtils {

    public static AppUtils instance = null;

    /* ********************************************************************************* */
    /* Instance
    /* ********************************************************************************* */

    public static AppUtils getInstance() {
        // Created on the first call and reused afterwards; only the non-static helpers need it.
        if (instance == null) {
            instance = new AppUtils();
        }

        return instance;
    }

    /**
     * Takes the gap between the full physical display height and the app-usable height, so context
     * must be an Activity or the cast throws.
     */
    public static int getNavigationBarHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // For example, real 2340 px against usable 2214 px gives 126; a usable height equal to or
        // above the real one gives 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;

    }

    public static boolean isIntentResolvable(Context context, String action) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the intent with the default
        // category, so true means a plain startActivity for this action can find a target.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0 ? true: false;
    }

    // Walks up the parents of view, summing their tops, until scrollView is reached, then scrolls there
    public static void scrollToView(View view, final NestedScrollView scrollView, int y, int padding) {
        // Each step adds the view's top relative to its own parent. For example, a view with top
        // 40 inside a child of scrollView with top 100 gives 0+40, then 40+100 = 140 once the walk
        // reaches scrollView.
        if (view != null && view != scrollView) {
            Log.d("scrollToView", "scrollToView");
            int childOffset = y + view.getTop();
            scrollToView((View)view.getParent(), scrollView, childOffset, padding);
            return;
        }

        if (scrollView != null) {
            // With the 140 from the walk above and padding 20, the scroll target is 160.
            final int fy = y + padding;
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; the 200 ms delay lets pending layout finish before scrolling.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, fy);
                }
            }, 200);
        }
    }

    /* ********************************************************************************* */
    /* Utilities
    /* ********************************************************************************* */

    public int dpToPx(float dp, Context context) {
        // The int cast truncates toward zero, so a fractional pixel result such as 31.9 becomes
        // 31.
        return (int)TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public long getCurrentTimeSeconds() {
        // Integer division drops the milliseconds: 12345678 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Work runs on a new thread and the caller learns the outcome only through handler messages: 0
     * after every entry is written, 999 if anything throws, including a rejected entry path.
     */
    public void extractTarGz(final String source, final String destination, final Handler handler) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    final int BUFFER = 4096;
                    File destFile = new File(destination);
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }

                    GzipCompressorInputStream fis = new GzipCompressorInputStream(new FileInputStream(source));
                    TarArchiveInputStream tis = new TarArchiveInputStream(fis);
                    TarArchiveEntry tarEntry = null;
                    try {

                    while ((tarEntry = tis.getNextEntry()) != null) {
                        // Each entry path is checked against the destination before anything is
                        // created or written.
                        File entryFile = resolveEntryFile(destFile, tarEntry.getName());
                        if (tarEntry.isDirectory()) {
                            // mkdir makes one level only, so a directory's parent must already
                            // exist or come earlier in the archive.
                            entryFile.mkdir();
                        } else {
                            if (!entryFile.exists()) {
                                entryFile.createNewFile();
                            }

                            byte data[] = new byte[BUFFER];
                            int count = 0;
                            BufferedOutputStream dest = null;
                            // Opening with append false truncates any existing file of the same
                            // name before writing.
                            FileOutputStream fos = new FileOutputStream(entryFile, false);
                            dest = new BufferedOutputStream(fos, BUFFER);
                            try {
                            // read returns -1 at the end of the current entry, not the archive, so
                            // each file gets only its own bytes.
                            while ((count = tis.read(data, 0, BUFFER)) != -1) {
                                dest.write(data, 0, count);
                            }
                            } finally {
                                dest.close();
                            }
                        }
                    }

                    } finally {
                        // Closing the tar stream also closes the gzip and file streams wrapped
                        // inside it.
                        tis.close();
                    }
                    handler.sendEmptyMessage(0);

                } catch (Throwable t) {
                    handler.sendEmptyMessage(999);
                }
            }
        };

        // Returns at once; the destination may be half written until the handler receives its
        // message.
        new Thread(runnable).start();
    }

    /**
     * Resolves both paths canonically, so ".." and symlinks are followed first. With base /data/x,
     * entry "../y" becomes /data/y and is rejected, while "a/b" becomes /data/x/a/b and is
     * accepted.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/xy/z from passing the prefix test
        // against /data/x.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    public Spanned parseHtml(String html) {
        try {
            // Html.fromHtml treats raw newlines as whitespace, so they are turned into explicit
            // breaks first.
            String content = html.replace("\n", "<br/>");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Spanned spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
                // Anchor spans are collected before linkify because Linkify.addLinks drops
                // existing URLSpans in the text it processes.
                URLSpan[] urls  = spanned.getSpans(0, spanned.length(), URLSpan.class);
                SpannableString ss = new SpannableString(spanned);
                Linkify.addLinks(ss, Linkify.WEB_URLS);
                for (URLSpan url: urls) {
                    int end = spanned.getSpanEnd(url);
                    // Reattaching the saved spans at their original ranges keeps anchor targets
                    // alongside the newly linked bare URLs.
                    ss.setSpan(url, spanned.getSpanStart(url), end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return ss;
            } else {
                // Below API 24 the single-argument form is used and bare URLs are not linkified.
                return Html.fromHtml(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when parsing throws, for example on a null html argument.
        return null;
    }

    // Screen Size <w, h>
    public int[] getScreenSize() {
        int[] sss = {0, 0};
        try {
            WindowManager wm = (WindowManager)PbApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // If the window manager is null the fresh DisplayMetrics keeps zero fields, so {0, 0}
            // is returned.
            if (wm != null) wm.getDefaultDisplay().getMetrics(displayMetrics);
            sss[0] = displayMetrics.widthPixels;
            sss[1] = displayMetrics.heightPixels;
        } catch (Throwable t) {
        }
        return sss;
    }

    // Display Size <w, h>
    public int[] getDisplaySize(Activity act) {
        int[] wh = {0, 0};
        try {
            Display d = act.getWindowManager().getDefaultDisplay();
            Point sizePoint = new Point();
            // getSize reports the app window area, which can be smaller than the physical screen.
            d.getSize(sizePoint);
            wh = new int[]{sizePoint.x, sizePoint.y};
        } catch (Throwable t) {
        }
        return wh;
    }

    // Usable Screen Size <w, h>
    public int[] getUsableScreenSize() {
        int[] sss = {0, 0};
        try {
            WindowManager wm = (WindowManager)PbApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (wm != null) wm.getDefaultDisplay().getMetrics(displayMetrics);
            sss[0] = displayMetrics.widthPixels;
            sss[1] = displayMetrics.heightPixels;
            // getNavigationBarHeight casts its context to Activity; if that throws, the catch
            // keeps the unreduced height already stored.
            sss[1] -= AppUtils.getNavigationBarHeight(PbApplication.getContext());
        } catch (Throwable t) {
        }
        return sss;
    }

    public int getStatusBarHeight(Context c) {
        int height = 0;
        // Looks up the platform's own dimension by name; 0 is returned when the resource id is not
        // found.
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = c.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public int getUserStatusCode() {
        try {
            // The three checks run in order, and a missing value that makes equals throw falls
            // through to the logged-out code below.
            if(MyInfoManager.getInstance().isLoggedIn()) {
                if(MyInfoManager.getInstance().getValue("ISREALNAME").equals("true")) {
                    if(MyInfoManager.getInstance().getValue("ISADULT").equals("true")) {
                        return 2018061515; // 로그인, 본인인증 완료, 성인
                    } else {
                        return 2018061514; // 로그인, 본인인증 완료, 미성년자
                    }
                } else {
                    return 2018061513; // 로그인 상태, 본인인증 안함
                }
            } else {
                return 2018061512; //로그아웃 상태
            }
        } catch( Throwable e ) { }
        // Any exception from the state lookups lands here and is reported the same as a logged-out
        // user.
        return 2018061512; //로그아웃 상태
    }

    public void hideKeyboard() {
        try {
            // The content root view supplies a window token; any failure, such as no current
            // activity, is silently ignored.
            View v = PbApplication.getInstance().getCurrentActivity().findViewById(android.R.id.content);
            if (v != null) {
                ((InputMethodManager) PbApplication.getInstance().getCurrentActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
        } catch (Throwable t) {
        }
    }

    public void muteVolume() {
        try {
            AudioManager audioManager = (AudioManager)PbApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Both the music and voice-call streams are muted, with flags 0 so no volume UI is
            // requested.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_MUTE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unmuteVolume() {
        try {
            AudioManager audioManager = (AudioManager)PbApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Reverses muteVolume on the same two streams.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_UNMUTE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //이모지 막는 필터
    public static InputFilter emojiFilter = new InputFilter() {

        @Override

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // start to end is the inserted range. Any surrogate half rejects the whole insert by
            // returning "", and null keeps it unchanged. Emoji in the Basic Multilingual Plane
            // have no surrogates and pass.
            for(int i=start; i<end; ++i) {

                int type = Character.getType(source.charAt(i));
                if(type == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };
}
