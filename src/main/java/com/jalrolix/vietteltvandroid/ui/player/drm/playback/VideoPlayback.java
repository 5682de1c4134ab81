/*
 * Plays HLS streams on a SurfaceView through the wrapped player held in mAltiPlayer. setDataSource
 * builds a player URI and starts a PrepareThread, whose synchronized prepare loads the source off
 * the UI thread. prepare then posts back so the size is applied, the surface is attached and
 * mIsPrepared is set. Playback commands go as messages through VideoPlaybackHandler, view changes
 * through ViewHandler, and TickHandler reports progress once a second. mIsPrepared gates seeking,
 * position, duration and every start, resume and pause command, while the surface callbacks keep
 * mSurface current for attaching.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belretra.media.AltiPlayer;
import com.belretra.media.AltiPlayerListener;
import com.belretra.viettelottcommons.playback.Config;
import com.belretra.viettelottcommons.util.Logger;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.callback.PlaybackCallback;
import com.jalrolix.vietteltvandroid.utils.ScreenUtils;

public class VideoPlayback extends SurfaceView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, 
	MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
	AltiPlayerListener, SurfaceHolder.Callback {
    private final static String TAG = VideoPlayback.class.getSimpleName();
	/**
	 * Static, so every instance shares it. -1 means unset, and the first onVideoSizeChanged call
	 * fills both fields from the view size.
	 */
	private static int displayWidth = -1;
    private static int displayHeight = -1;
	private AltiPlayerWrapper mAltiPlayer;
    private Surface mSurface;
    /**
     * Null object, so callers of mPlaybackCallback never need a null check; setCallback keeps this
     * invariant.
     */
    private PlaybackCallback mPlaybackCallback = new DummyPlaybackCallback();
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * constructing the view. The constructors must therefore run on a looper thread, normally the
     * UI thread.
     */
    private TickHandler mTickHandler = new TickHandler();
    private boolean mIsPrepared = false;
    private PrepareThread mPrepareThread;
    private Uri mUri;
    /**
     * Set by START and RESUME and checked by both pause commands, so repeated pauses do the work
     * and fire onPause only once.
     */
    private boolean mIsPause = false;
    private ViewHandler viewHandler = null;
    private VideoPlaybackHandler videoPlaybackHandler=null;
    private ScaleType mScaleType = ScaleType.SCALE_TO_FIT;
    /**
     * The value 1 selects the hlsvod URI in setDataSource and the end-of-stream cutoff in onTick;
     * every other value takes the hls branch.
     */
    private int mStreamType;
    private String timeOut= String.valueOf(54);
    public enum ScaleType {
        SCALE_WITH_CROPPING, SCALE_TO_FIT
    }
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Only a permanent loss pauses playback; transient losses and ducking are ignored
			// here.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
				am.abandonAudioFocus(this);
				pause();
			}
		}
	};
    
    public VideoPlayback(Context context) {
        super(context);
        initialize();
    }

    public VideoPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoPlayback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Both handlers are built here and bind to the calling thread's Looper. Registering the holder
     * callback keeps mSurface in step with the surface's life.
     */
    private void initialize() {
        Logger.d(TAG, "called initialize()");
        viewHandler = new ViewHandler();
        getHolder().addCallback(this);
        mAltiPlayer = new AltiPlayerWrapper(getContext().getApplicationContext());
        videoPlaybackHandler =new VideoPlaybackHandler();
    }

    
    public void surfaceCreated(SurfaceHolder holder) {
    	Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceCreated start.");
        mSurface = holder.getSurface();
        Logger.d(TAG, "surfaceCreated()-isPrepared() : "+isPrepared());
        // When the surface is recreated while a stream is already prepared, the new surface must
        // be attached again or video would not render.
        if (isPrepared()) {
        	Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceCreated - [1] mAltiPlayer.setVideoSurface(mSurface).");
            mAltiPlayer.setVideoSurface(mSurface);
            Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceCreated - [2] mAltiPlayer.setVideoSurface(mSurface).");
        }
        Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceCreated done.");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceChanged: width="+width+", height="+height);
    }

    
    public void surfaceDestroyed(SurfaceHolder holder) {
    	Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceDestroyed start.");
        // Clearing this makes the posted result in prepare release the player instead of attaching
        // to a dead surface.
        mSurface = null;
        Logger.d(TAG, "WORK_RUNTIME_SURFACE_RESET_LOG: surfaceDestroyed done.");
    }

    
    public void onPrepared(MediaPlayer mp) {
    	setmIsPrepared(true);
    	mPlaybackCallback.onPrepared();
    }

    private void setmIsPrepared(boolean val){
    	mIsPrepared=val;
    }
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	onVideoSizeChanged(width, height);
    }

    
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    
    /**
     * Returning false tells a MediaPlayer the error was not handled.
     */
    public boolean onError(MediaPlayer mp, int what, int extra){
    	onError(what, extra);
    	return false;
    }

    
    public void onCompletion(MediaPlayer mp) {
    	onComplete();
    }

    
    public void onComplete() {
    	// Clearing the flag first makes getDuration, getCurrentPosition and isPlaying return 0 or
    	// false from now on.
    	setmIsPrepared(false);
    	removeTick();
    	mPlaybackCallback.onCompletion();
    }

    public void onBufferingUpdate(int percent) {
        mPlaybackCallback.onBufferingUpdate(percent);
    }

    public void onVideoSizeChanged(int width, int height) {
        int videoWidth = width;
        int videoHeight = height;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Only the first call in the process records the display size, because the fields are
        // static.
        if (displayWidth == -1) {
            displayWidth = getWidth();
            displayHeight = getHeight();
        }
        // Casting before dividing keeps the fraction. A zero height gives infinity or NaN rather
        // than an exception.
        float videoProportion = (float) videoWidth / (float) videoHeight;
        float screenProportion = (float) viewWidth / (float) viewHeight;
        // The scale factors are computed but not applied; the surface keeps the video's own size.
        if (screenProportion > videoProportion) {
        	if (mScaleType == ScaleType.SCALE_WITH_CROPPING) {
        		float scale = screenProportion / videoProportion;
        	} else {
        		float scale = videoProportion / screenProportion;
        	}
        } else {
        	if (mScaleType == ScaleType.SCALE_WITH_CROPPING) {
        		float scale = videoProportion / screenProportion;
        	} else {
        		float scale = screenProportion / videoProportion;
        	}
        }
        // With software decoding, the surface is hidden, shown and resized to the video's pixel
        // size. The three messages run in that order on viewHandler.
        if (!mAltiPlayer.getVideoHwDocoderUse() && displayWidth > 0) {
        	viewHandler.sendEmptyMessage(ViewHandler.SURFACE_SET_INVISIBLE);
            viewHandler.sendEmptyMessage(ViewHandler.SURFACE_SET_VISIBLE);
            Message msg = viewHandler.obtainMessage();
            msg.what = ViewHandler.SURFACE_SET_FIXED_SIZE;
            msg.arg1 = videoWidth;
            msg.arg2 = videoHeight;
            viewHandler.sendMessage(msg);
        }

        mPlaybackCallback.onVideoSizeChange(width, height);
    }
    
    public void onError(int why, int extra) {
        // Only the extra code reaches the callback; why is dropped.
        mPlaybackCallback.onError(extra);
    }
    
    public void onPrepare(int widevineStat){
    }

    private void sendTick(long delay) {
        // Message.obtain leaves what at 0, which is the code removeTick clears. The view travels
        // in obj because TickHandler is static.
        Message msg = Message.obtain();
        msg.obj = this;
        mTickHandler.sendMessageDelayed(msg, delay);
    }
    
    private void removeTick() {
        mTickHandler.removeMessages(0);
    }
    
    /**
     * Each tick is aligned to the next whole second. For example, at position 2350, 1000 - 350 =
     * 650 ms is scheduled, so the next tick lands near 3000.
     */
    private void onTick() {
        if (mStreamType == 1) {
        	int position = getCurrentPosition();
            // For stream type 1, ticking stops once the position comes within
            // Config.CATCHUP_WORKAROUNDTIME of the duration. After that no progress is reported
            // until START or RESUME schedules a new tick.
            if (getCurrentPosition() < getDuration() - Config.CATCHUP_WORKAROUNDTIME) {
                sendTick(1000 - position % 1000);
                mPlaybackCallback.onProgress(position);
            }
        } else {
        	int position = getCurrentPosition();
            sendTick(1000 - position % 1000);
            mPlaybackCallback.onProgress(position);
        }
    }
    
    public VideoPlayback setCallback(PlaybackCallback callback) {
        // Passing null restores the no-op callback instead of storing null.
        mPlaybackCallback = callback != null ? callback : new DummyPlaybackCallback();
        return this;
    }
    
    public VideoPlayback setDataSource(Uri baseUri, int streamType) {
        return setDataSource(baseUri, streamType, 0);
    }
    
    public VideoPlayback setDataSource(Uri baseUri, int streamType, int startTime) {
    	// Only this branch uses startTime, as start_file_offset. The other branch always sends
    	// offset 0 and duration 0.
    	if(streamType==1){
    		// The whole base URI is placed unencoded where the authority goes, after the custom
    		// scheme.
    		mUri = new Uri.Builder()
            .scheme("hlsvod")
            .encodedAuthority(baseUri.toString())
            .appendQueryParameter("content_id", "0")
            .appendQueryParameter("start_file_offset", String.valueOf(startTime))
            .appendQueryParameter("duration", "100000")
            .appendQueryParameter("settlement_type","1")
            .appendQueryParameter("ad","0")
            .appendQueryParameter("user_pin","0")
            .appendQueryParameter("payment_type","FREE")
            .appendQueryParameter("hls_max_bw", "-1")
            .appendQueryParameter("hls_default_bw", "3000000")
            .appendQueryParameter("srcdata_timeout", timeOut)
            .appendQueryParameter("video_start_frame_count", "45")
            .build();
    	}else{
    		mUri = new Uri.Builder()
            .scheme("hls")
            .encodedAuthority(baseUri.toString())
            .appendQueryParameter("content_id", "0")
            .appendQueryParameter("start_file_offset", "0")
            .appendQueryParameter("duration", "0")
            .appendQueryParameter("settlement_type","1")
            .appendQueryParameter("ad","0")
            .appendQueryParameter("user_pin","0")
            .appendQueryParameter("payment_type","FREE")
            .appendQueryParameter("hls_max_bw", "-1")
            .appendQueryParameter("hls_default_bw", "3000000")
            .appendQueryParameter("srcdata_timeout", timeOut)
            .appendQueryParameter("video_start_frame_count", "45")
            .build();
    	}
    	
        mStreamType = streamType;
        prepareAsync();
        return this;
    }
    
    private void prepareAsync() {
        // The thread is given the prepared flag as it was before it is cleared below. Until the
        // posted result calls onPrepared, the getters return 0.
        mPrepareThread = new PrepareThread(mIsPrepared);
        mPrepareThread.start();
        setmIsPrepared(false);
    }

    /**
     * Runs on PrepareThread, off the UI thread. It always releases the player before setting the
     * new source. The result is posted back to the UI thread. If the surface has gone by then, the
     * player is released instead of being marked prepared. Prepare threads take turns, so a quick
     * second source waits until the first is loaded, then releases it and loads its own.
     */
    private synchronized void prepare(boolean release) {
        // Restore the black background.
        viewHandler.sendEmptyMessage(ViewHandler.SURFACE_INVISIBLE);

        // Playback and the tick state are not touched here. Only the player is released, before
        // loading the new source.
        mAltiPlayer.release();

        // Set again on each load because the RELEASE command clears the listener.
        mAltiPlayer.setAltiPlayerListener(this);

        int ret = mAltiPlayer.setDataSource(mUri.toString());

        // A negative result goes to the callback as the error code, and mIsPrepared stays false.
        if (ret < 0) {
         mPlaybackCallback.onError(ret);
       } else {
            final int width = mAltiPlayer.getVideoWidth();
            final int height = mAltiPlayer.getVideoHeight();
            // Runs on the view's thread, where the surface callbacks change mSurface, so the null
            // check and the attach see the same value.
            post(new Runnable() {
                public void run() {
                    onVideoSizeChanged(width, height);
                    if (mSurface == null) {
                        release();
                    } else {
                        mAltiPlayer.setVideoSurface(mSurface);
                        onPrepared(null);
                    }
                }
            });
        }
    }
    

    /**
     * Like every public command below, this only queues a message. The work happens later on the
     * handler's thread, in call order.
     */
    public void release() {
        videoPlaybackHandler.sendEmptyMessage(VideoPlaybackHandler.RELEASE);
    }

	public void start(){
		videoPlaybackHandler.sendEmptyMessage(VideoPlaybackHandler.START);
	}

	public void resume(){
    	videoPlaybackHandler.sendEmptyMessage(VideoPlaybackHandler.RESUME);
	}

	public void pause() {
        videoPlaybackHandler.sendEmptyMessage(VideoPlaybackHandler.PAUSE);
    }

    public void pauseUnderGround() {
        videoPlaybackHandler.sendEmptyMessage(VideoPlaybackHandler.PAUSE_UNDERGROUND);
    }
    /**
     * Hides the whole view while an ad loads; finishAd shows it again.
     */
    public void loadAd() {
        viewHandler.sendEmptyMessage(ViewHandler.SURFACE_SET_INVISIBLE);
    }
    
    public void finishAd() {
        viewHandler.sendEmptyMessage(ViewHandler.SURFACE_SET_VISIBLE);
    }
    
    public void seekTo(int msec) {
        // Ignored before preparation rather than queued.
        if ( mIsPrepared ) {
            mAltiPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        return mIsPrepared ? mAltiPlayer.getDuration() : 0;
    }
    
    public int getCurrentPosition() {
        return mIsPrepared ? mAltiPlayer.getCurrentPosition() : 0;
    }

    public boolean isPrepared() {
    	return mIsPrepared;
    }

    public boolean isPreparable() {
    	return mAltiPlayer.isPreparable();
	}
    
    public boolean isPlaying() {
        return mIsPrepared ? mAltiPlayer.isPlaying() : false;
    }
	
    /**
     * Every method does nothing, so events arriving with no listener set are simply dropped.
     */
    private static class DummyPlaybackCallback implements PlaybackCallback {
        public void onPrepared() {}
        public void onPause() {}
        public void onResume() {}
        public void onCompletion() {}
        public void onProgress(int progress) {}
        public void onBufferingUpdate(int percent) {}
        public void onError(int error) {}
		public void onVideoSizeChange(int width, int height) {}
        public void onVideoRenderingStarted(int width, int height) {  }
    }

    private static class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always the view that sent the tick, set in sendTick.
            VideoPlayback pb = (VideoPlayback) msg.obj;
            pb.onTick();
        }
    }
    
    /**
     * Handles two kinds of visibility. SURFACE_VISIBLE and SURFACE_INVISIBLE swap the background
     * between transparent and an opaque black cover over the video. The SET variants change the
     * view's own visibility.
     */
    protected class ViewHandler extends Handler {
        public static final int ON = 0;
        public static final int OFF = 1;
        public static final int SURFACE_VISIBLE = 2;
        public static final int SURFACE_INVISIBLE = 3;
        public static final int SURFACE_SET_VISIBLE = 4;
        public static final int SURFACE_SET_INVISIBLE = 5;
        public static final int SURFACE_SET_FIXED_SIZE = 6;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case ON:
                setKeepScreenOn(true);
                break;
            case OFF:
                setKeepScreenOn(false);
                break;
            case SURFACE_VISIBLE:
            	setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                break;
            case SURFACE_INVISIBLE:
            	setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
                break;
            case SURFACE_SET_VISIBLE:
                setVisibility(VideoPlayback.VISIBLE);
                break;
            case SURFACE_SET_INVISIBLE:
                setVisibility(VideoPlayback.INVISIBLE);
                break;
            case SURFACE_SET_FIXED_SIZE:
                getHolder().setFixedSize(msg.arg1, msg.arg2);
                break;
            }
        }
    }

    @Override
    public void onVideoRenderingStarted(int width, int height) {
        mPlaybackCallback.onVideoRenderingStarted(width, height);
        // The black cover is lifted only once the first frame is rendered, so stale or empty
        // frames stay hidden.
        viewHandler.sendEmptyMessage(ViewHandler.SURFACE_VISIBLE);
    }

    public class VideoPlaybackHandler extends Handler {
        public static final int PREPARE = 0;
        public static final int START = 1;
        public static final int RESUME = 2;
        public static final int PAUSE = 3;
        public static final int RELEASE = 4;
        public static final int PAUSE_UNDERGROUND = 5;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PREPARE:
                    // msg.obj must be a Boolean here, or the cast or unboxing throws.
                    boolean release = (Boolean) msg.obj;
                    if (release) {
                        setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
                        mAltiPlayer.release();
                    }
                    mAltiPlayer.setAltiPlayerListener(VideoPlayback.this);
                    // Unlike prepare, this loads the source on the handler's thread. Once the
                    // surface is attached, it also starts playback.
                    int ret = mAltiPlayer.setDataSource(mUri.toString());
                    if (ret < 0) {
                        mPlaybackCallback.onError(ret);
                    } else {
                        final int width = mAltiPlayer.getVideoWidth();
                        final int height = mAltiPlayer.getVideoHeight();
                        post(new Runnable() {
                            public void run() {
                                onVideoSizeChanged(width, height);
                                if (mSurface == null) {
                                    release();
                                } else {
                                    mAltiPlayer.setVideoSurface(mSurface);
                                    onPrepared(null);
                                    start(); 
                                }
                            }
                        });
                    }
                    break;

                case RELEASE:
                	// The flag is cleared before the player is released, so the getters stop
                	// querying it at once.
                	setmIsPrepared(false);
                    mAltiPlayer.release();
                    viewHandler.sendEmptyMessage(ViewHandler.SURFACE_INVISIBLE);
                    // Detaching the listener stops player events from reaching this view after
                    // release, until prepare sets it again.
                    mAltiPlayer.setAltiPlayerListener(null);
                    removeTick();
                    break;
                case START:
                    // START and RESUME are dropped if not yet prepared, so callers must wait for
                    // onPrepared.
                    if (mIsPrepared) {
                        mIsPause = false;
                        mAltiPlayer.start(mStreamType);
                        mPlaybackCallback.onResume();
                        removeTick();
                        // Any pending tick is removed first so that two tick chains never run at
                        // once.
                        sendTick(1000L);
                        AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                        am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        setKeepScreenOn(true);
                    }
                    break;
                case RESUME:
                    if (mIsPrepared) {
                        mIsPause = false;
                        mAltiPlayer.resume();
                        mPlaybackCallback.onResume();
                        removeTick();
                        sendTick(1000L);
                        AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
                        am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        setKeepScreenOn(true);
                    }
                    break;
                case PAUSE:
                    if (mIsPrepared && !mIsPause) {
                        mIsPause = true;
                        mAltiPlayer.pause();
                        mPlaybackCallback.onPause();
                        removeTick();
                        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        am.abandonAudioFocus(mOnAudioFocusChangeListener);
                        setKeepScreenOn(false);
                    }
                    break;
                case PAUSE_UNDERGROUND:
                    // Like PAUSE but silent. It sends no onPause, leaves the tick chain running
                    // and keeps the screen on.
                    if (mIsPrepared && !mIsPause) {
                        mIsPause = true;
                        mAltiPlayer.pause();
                        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        am.abandonAudioFocus(mOnAudioFocusChangeListener);
                        setKeepScreenOn(true);
                    }
                    break;  
                default:
                    break;
            }
        }
    }

    public class PrepareThread extends Thread {
        boolean release;
        /**
         * The flag is stored but is only read by prepare's parameter.
         */
        PrepareThread(boolean release) {
            this.release = release;
        }
        public void run() {
            prepare(release);
        }
    }
    public String getViewPort(){
		// Gives the screen size as WIDTHxHEIGHT, for example 1920x1080.
		return ScreenUtils.getInstance().getScreenWidth()+"x"+ScreenUtils.getInstance().getScreenHeight();
	}
	
	/**
	 * OUT: Trả về String dạng: volume/max ( giá trị volume, Max volume)
	 */
	public String getAudio(){
		AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int tmax=audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int tvolume= audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// For example, volume 7 on a 15-step music stream gives 7/15.
		return tvolume+"/"+tmax;
	}

	public void getInfo() {
		// Logs at error level so the player's info shows even when lower log levels are filtered.
		Log.e(TAG, AltiPlayer.getCurrentAsInfo());
	}
}
