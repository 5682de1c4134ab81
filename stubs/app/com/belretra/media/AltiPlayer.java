package com.belretra.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Stand-in for the maker's DRM video player (com.belretra.media), which is a native renderer and
 * is not rebuilt here: it draws nothing. It drives its listener as a player does: a source is
 * accepted when it is an http(s) URL, given plainly or as the app hands it over, "hls://" (live)
 * or "hlsvod://" (on demand) then the URL then the player's own query; playback position moves
 * with the clock while playing, and the end of an on-demand source reports completion (the clock
 * is SystemClock.uptimeMillis, which a test host can advance). The length of a source is its
 * "duration" query parameter, in seconds, else one hour; a live source has no end. On demand,
 * playback starts at the player's start_file_offset plus the URL's TIMESHIFT (the app reopens a
 * film after an error with its position there), in milliseconds. Callbacks arrive on the main
 * thread.
 */
public class AltiPlayer {
    public static final int ERROR_BAD_SOURCE = -10;
    private static final int DEFAULT_DURATION = 60 * 60 * 1000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static AltiPlayerListener sListener;
    private static String sSource;
    private static int sDuration;
    private static boolean sLive;
    private static int sPosition;
    private static long sPlayingSince = -1;

    private static final Runnable sCompletion = () -> {
        if (sPlayingSince >= 0 && getCurrentPosition() >= sDuration) {
            sPosition = sDuration;
            sPlayingSince = -1;
            if (sListener != null) {
                sListener.onComplete();
            }
        }
    };

    public static void init(String nativeLibPath, String drmInfoDir, Context context) {
    }

    public static String GetDeviceUniqueID() {
        return "stand-in-player";
    }

    public static String getCurrentAsInfo() {
        return "source=" + sSource + " position=" + getCurrentPosition() + "/" + sDuration;
    }

    /**
     * 0 when the source is accepted, ERROR_BAD_SOURCE otherwise.
     */
    public static synchronized int setDataSource(String url) {
        if (url == null) {
            return ERROR_BAD_SOURCE;
        }
        String stream = url.replaceFirst("^hls(vod)?://", "");
        Uri options = Uri.EMPTY;
        if (!stream.equals(url) && stream.lastIndexOf('?') >= 0) {
            options = Uri.parse(stream.substring(stream.lastIndexOf('?')));
            stream = stream.substring(0, stream.lastIndexOf('?'));
        }
        Uri uri = Uri.parse(stream);
        if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || uri.getHost() == null) {
            return ERROR_BAD_SOURCE;
        }
        sLive = url.startsWith("hls://");
        sDuration = DEFAULT_DURATION;
        sPosition = 0;
        try {
            if (uri.getQueryParameter("duration") != null) {
                sDuration = Integer.parseInt(uri.getQueryParameter("duration")) * 1000;
            }
            if (!sLive) {
                sPosition = number(options.getQueryParameter("start_file_offset")) + number(uri.getQueryParameter("TIMESHIFT"));
                sPosition = Math.max(0, Math.min(sPosition, sDuration));
            }
        } catch (NumberFormatException e) {
            return ERROR_BAD_SOURCE;
        }
        sSource = url;
        sPlayingSince = -1;
        return 0;
    }

    private static int number(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static void setAltiPlayerListener(AltiPlayerListener listener) {
        sListener = listener;
    }

    public static void removeAltiPlayerListener() {
        sListener = null;
    }

    public static int getVideoWidth() {
        return sSource == null ? 0 : 1280;
    }

    public static int getVideoHeight() {
        return sSource == null ? 0 : 720;
    }

    public static void setVideoSurface(Surface surface) {
    }

    public static boolean getVideoHwDocoderUse() {
        return true;
    }

    public static synchronized void start(int position) {
        if (sSource == null) {
            return;
        }
        play();
        AltiPlayerListener listener = sListener;
        sHandler.post(() -> {
            if (listener != null) {
                listener.onVideoRenderingStarted(0, 0);
            }
        });
    }

    public static synchronized void resume() {
        if (sSource != null) {
            play();
        }
    }

    public static synchronized void pause() {
        sPosition = getCurrentPosition();
        sPlayingSince = -1;
        sHandler.removeCallbacks(sCompletion);
    }

    public static synchronized void seekTo(int msec, boolean accurate) {
        sPosition = Math.max(0, Math.min(msec, sDuration));
        if (sPlayingSince >= 0) {
            play();
        }
    }

    public static synchronized void release() {
        sHandler.removeCallbacks(sCompletion);
        sSource = null;
        sPosition = 0;
        sDuration = 0;
        sPlayingSince = -1;
    }

    public static int getDuration() {
        return sDuration;
    }

    public static boolean isPlaying() {
        return sPlayingSince >= 0;
    }

    public static synchronized int getCurrentPosition() {
        if (sPlayingSince < 0) {
            return sPosition;
        }
        long position = sPosition + (SystemClock.uptimeMillis() - sPlayingSince);
        return (int) (sLive ? position : Math.min(sDuration, position));
    }

    private static void play() {
        sPosition = getCurrentPosition();
        sPlayingSince = SystemClock.uptimeMillis();
        sHandler.removeCallbacks(sCompletion);
        if (!sLive) {
            sHandler.postDelayed(sCompletion, sDuration - sPosition);
        }
    }
}
