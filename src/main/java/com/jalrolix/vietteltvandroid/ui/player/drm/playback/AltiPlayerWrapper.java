/*
 * Wraps the static AltiPlayer native DRM player in an instance API and guards one process-wide
 * state machine with a static lock. The first instance created creates working directories, calls
 * AltiPlayer.init, and writes a timestamped DRM configuration file on a background thread; later
 * instances skip this because the state is no longer STATE_NONE. setDataSource moves the state
 * from preparing to prepared, binds any stored surface and installs this object as the native
 * listener, while release returns the state to initialized. Player callbacks go to the single
 * listener set with setAltiPlayerListener, except onPrepare.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playback;

import android.content.Context;
import android.view.Surface;

import com.belretra.media.AltiPlayer;
import com.belretra.media.AltiPlayerListener;
import com.belretra.viettelottcommons.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class AltiPlayerWrapper implements AltiPlayerListener {
    /**
     * Set by release when it arrives during STATE_PREPARING; setDataSource checks it after
     * preparing and releases instead of finishing setup.
     */
    private boolean mShouldRelease = false;
    /**
     * The code compares states with >= and >, so any new state must keep this numeric order.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_SURFACE_BOUND = 4;
    /**
     * sState and sLock are static, so every instance shares one state, just as every call goes to
     * the static AltiPlayer.
     */
    private static final Object sLock = new Object();
    private static int sState = STATE_NONE;

    private static final String TAG = AltiPlayerWrapper.class.getSimpleName();

    private AltiPlayerListener mAltiPlayerListener;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;


    public AltiPlayerWrapper(Context context) {
        synchronized (sLock) {
            if (sState == STATE_NONE) {
                init(context);
                sState = STATE_INITIALIZED;
            }
        }
    }

    private void init(Context context) {

        // All paths are built under the app's data directory: the native library folder passed to
        // AltiPlayer.init, the player folder that receives the config file, and the DRM folder
        // whose path is written into the config.
        String nativeLibPath = context.getApplicationInfo().dataDir + "/lib/";
        String drm_info_dir = context.getApplicationInfo().dataDir + "/files/player/";
        String Drm_Info_Local_URL = context.getApplicationInfo().dataDir + "/Northwind/DRM";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is the current local time to the second, so each process's first initialization
        // creates a new .CFG file.
        String timeStamp = sdf.format(new Date());
        String Drm_Info_File_Name = timeStamp + ".CFG";
        File Drm_Info_Local_File = makeDirectory(Drm_Info_Local_URL);
        File drm_info_local_dir = makeDirectory(drm_info_dir);
        File drm_info_local_file = makeFile(drm_info_local_dir, drm_info_dir + Drm_Info_File_Name);

        // AltiPlayer.init runs before initPlayer, so at that point the config file exists but has
        // not yet been written.
        AltiPlayer.init(nativeLibPath, drm_info_dir, context);
        initPlayer(Drm_Info_Local_File, drm_info_local_file, context);

    }

    public void initPlayer(final File Drm_Info_Local_File, final File drm_info_local_file, Context context) {
        // Writes the DRM configuration on a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The record joins its fields with '|' and ends with one; it includes the device
                // id from AltiPlayer and the absolute path of the DRM folder.
                String deUniqueID = AltiPlayer.GetDeviceUniqueID();
                String Drm_Info_Local_Url = Drm_Info_Local_File.getAbsolutePath();
                String ret = "DRM_SITE_ID|DRM_SITE_KEY|203.0.113.10|80|" + deUniqueID + "|" + "SHV-E120K" + "|" + Drm_Info_Local_Url + "|" + "Northwind" + "|";
                byte[] SFWData = ret.getBytes();
                // writeFile does nothing if makeFile returned null, for example when the player
                // folder is not a directory.
                writeFile(drm_info_local_file, SFWData);

            }
        }).start();

    }

    /**
     * Returns the File even when mkdirs fails, so callers cannot assume the directory exists.
     */
    protected synchronized File makeDirectory(String dir_path) {
        File dir = new File(dir_path);
        if (!dir.exists()) {
            Logger.d(TAG, "폴더 생성- " + dir_path);
            dir.mkdirs();
        }
        return dir;
    }

    protected File makeFile(File path, String file_path) {
        File file = null;
        boolean isSuccess;
        // Returns null when the parent is not a directory; a file that already exists is returned
        // without being recreated.
        if (path.isDirectory()) {
            file = new File(file_path);
            if (file != null && !file.exists()) {
                try {
                    isSuccess = file.createNewFile();
                    Logger.d(TAG, "파일생성" + isSuccess);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    protected boolean writeFile(File file, byte[] file_content) {
        boolean ret = false;
        // Writing replaces any previous content, because FileOutputStream opens the file without
        // append.
        if (file != null && file.exists() && file_content != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(file_content);
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }

    public int setDataSource(String url) {
        int ret;
        synchronized (sLock) {
            // Returns -2 without touching the player when a source is already preparing, prepared
            // or bound, so the caller must release first.
            if (sState >= STATE_PREPARING) {
                return -2;
            }

            sState = STATE_PREPARING;
            // The native call runs while holding sLock, so setVideoSurface, release and other
            // instances block until it returns.
            ret = AltiPlayer.setDataSource(url);

            sState = STATE_PREPARED;

            // A negative native result is returned as is and leaves the state at
            // STATE_INITIALIZED, so another source can be tried.
            if (ret < 0) {
                sState = STATE_INITIALIZED;
            } else {
                // The state is already STATE_PREPARED here, so release frees the native player and
                // the call reports -1.
                if (mShouldRelease) {
                    release();
                    ret = -1;
                } else {
                    //강제 Listener 설정
                    AltiPlayer.setAltiPlayerListener(this);
                    // The video size is read only here; later onVideoSizeChanged callbacks go to
                    // the listener but do not update these fields.
                    mVideoWidth = AltiPlayer.getVideoWidth();
                    mVideoHeight = AltiPlayer.getVideoHeight();
                    // A surface given before the source was ready is bound now, because
                    // setVideoSurface binds only in the prepared or bound states.
                    if (mSurface != null) {
                        bindingSurface();
                    }
                    ret = 0;
                }
            }
        }
        return ret;
    }

    public void setVideoSurface(Surface surface) {
        synchronized (sLock) {
            mSurface = surface;
            if (sState == STATE_PREPARED || sState == STATE_SURFACE_BOUND) {
                bindingSurface();
            }
        }
    }

    /**
     * Passes mSurface even if it is null and marks the state bound. Java monitors are reentrant,
     * so calls from setDataSource and setVideoSurface, which already hold sLock, do not block.
     */
    public void bindingSurface() {
        synchronized (sLock) {
            AltiPlayer.setVideoSurface(mSurface);

            sState = STATE_SURFACE_BOUND;
        }
    }

    public void release() {
        synchronized (sLock) {
            // A release during preparation is only recorded here; setDataSource carries it out
            // once the native call returns.
            if (sState == STATE_PREPARING) {
                mShouldRelease = true;
            } else {
                // The native player is freed only after a source was prepared; from
                // STATE_INITIALIZED no native call is made.
                if (sState > STATE_PREPARING) {
                    AltiPlayer.release();
                    AltiPlayer.removeAltiPlayerListener();
                }
                sState = STATE_INITIALIZED;
                mShouldRelease = false;
            }
        }
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * False only while a setDataSource call is in progress.
     */
    public boolean isPreparable() {
        return sState != STATE_PREPARING;
    }

    @Override
    public void onComplete() {
        // Callbacks arrive only after setDataSource has registered this wrapper with AltiPlayer,
        // and each is dropped while no listener is set.
        if (mAltiPlayerListener != null) {
            mAltiPlayerListener.onComplete();
        }

    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mAltiPlayerListener != null) {
            mAltiPlayerListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(int w, int h) {
        if (mAltiPlayerListener != null) {
            mAltiPlayerListener.onVideoSizeChanged(w, h);
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        if (mAltiPlayerListener != null) {
            mAltiPlayerListener.onError(errorType, errorCode);
        }
    }

    @Override
    public void onPrepare(int duration) {
        // Do not use this
    }

    public void setAltiPlayerListener(AltiPlayerListener listener) {
        mAltiPlayerListener = listener;
    }

    public void start(int position) {
        AltiPlayer.start(position);
    }

    public void resume() {
        AltiPlayer.resume();
    }

    public void pause() {

        AltiPlayer.pause();
    }

    public void seekTo(int msec) {

        // The position is in milliseconds, and the native call's second argument is always false
        // here.
        AltiPlayer.seekTo(msec, false);
    }

    public int getDuration() {
        return AltiPlayer.getDuration();
    }

    public boolean isPlaying() {
        return AltiPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return AltiPlayer.getCurrentPosition();
    }

    public boolean setVideoHwDocoderUse(boolean bOn) {
        return true;
    }

    public boolean getVideoHwDocoderUse() {
        return AltiPlayer.getVideoHwDocoderUse();
    }

    @Override
    public void onVideoRenderingStarted(int renderType, int returnCode) {
        if (mAltiPlayerListener != null)
            mAltiPlayerListener.onVideoRenderingStarted(renderType, returnCode);
    }
}
