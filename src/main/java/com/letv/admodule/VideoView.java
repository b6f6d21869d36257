/*
 * Hosts a streaming player inside a sized surface and manages how it fits the screen. play builds
 * a player of the chosen type, attaches a fresh surface, sizes it and starts it. Status codes come
 * back through VideoStatusListener to statusHandler, and adjustVideo later fits the surface to the
 * real video size. switchOrientation moves between a portrait box at 16:9 of the screen's short
 * side and a fullscreen landscape box. Positions are saved on stop, on surface loss and before
 * restarts, then replayed by recoverSeekTime. Starting and stopping players share one class-wide
 * lock.
 */
package com.letv.admodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.eldanex.player.BjnStreamingPlayer;
import com.letv.player.BasePlayer;
import com.letv.player.NativeStreamingPlayer;
import com.letv.player.StreamingPlayerCallback;
import com.letv.player.SurfaceCallback;
import com.letv.resource.NetworkUtils;
import com.letv.resource.ResourceHelper;

import java.util.ArrayList;

public class VideoView extends RelativeLayout implements SurfaceCallback {
    private static final String TAG = "VideoView";
    /**
     * This is the only mode that enables saving and restoring positions; seekMode is private and
     * this class never changes it from this value.
     */
    private static final int SEEK_ENABLED = 2;
    
    // Layout
    public BaseSurfaceView surfaceView;
    Context context;
    public RelativeLayout.LayoutParams landscapeParams;
    public RelativeLayout.LayoutParams portraitParams;
    /**
     * Portrait and landscape box sizes, filled by initLayout from the screen size.
     */
    int portraitHeight = 0;
    int portraitWidth = 0;
    private int landscapeHeight = 0;
    private int landscapeWidth = 0;
    /**
     * The video size used for fitting; it stays 0 until adjustVideo runs, so until then the
     * orientation changes use the plain boxes.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    boolean needsResize = true;
    
    // Player
    BasePlayer player;
    private int seekMode = SEEK_ENABLED;
    private boolean stopped = false;
    /**
     * Type 1 reuses the existing player in startPlayback, type 3 builds a BjnStreamingPlayer, and
     * any other value builds a NativeStreamingPlayer; only type 3 keeps lastPosition.
     */
    int playerType = 1;
    boolean initialized = false;

    /**
     * A position in milliseconds waiting to be applied by recoverSeekTime; 0 means nothing is
     * pending.
     */
    private float pendingSeekMs = 0.0f;
    /**
     * Raised by restoreSeekTime for type 1 when a position is pending, and moved from 1 to 2 by
     * recoverSeekTime.
     */
    int seekAttempts = 0;
    /**
     * Set by restartPlay so that onStarted does not overwrite the saved position; cleared once the
     * seek is applied.
     */
    private boolean seekLocked = false;
    
    // Playback state
    int lastStatus;
    /**
     * The last known position, returned by stopPlay when the player reports none.
     */
    private int lastPosition;
    ArrayList<String> urlList;
    String videoUrl;
    int retryUrlIndex;
    /**
     * Field initializers run before the constructor body, while player is still null, so this
     * evaluates to 0 and logs the null-player error once per instance.
     */
    int currentSeconds = getCurrentPosition() / 1000;
    
    VideoStateListener playbackListener;
    
    // Views
    private View.OnClickListener clickListener;
    private RelativeLayout surfaceContainer;
    private RelativeLayout parentContainer;
    private RelativeLayout.LayoutParams savedParams;
    private RelativeLayout.LayoutParams fullscreenParams;
    
    // Listeners
    private StreamingPlayerCallback playerCallback;
    OnMessageListener messageSender;
    OnPlayFailedListener playFailedListener;
    
    // Handler
    Handler statusHandler;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helpers are created before initView because initView installs clickListener on this
        // view.
        clickListener = new NoOpClickListener(this);
        playerCallback = new VideoStatusListener(this);
        statusHandler = new VideoViewHandler(this);
        initView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickListener = new NoOpClickListener(this);
        playerCallback = new VideoStatusListener(this);
        statusHandler = new VideoViewHandler(this);
        initView(context);
    }

    /**
     * Inflates the layout found by resource name and keeps its surface container. It then computes
     * the size boxes at 16:9 and keeps the screen on while this view is shown.
     */
    private void initView(Context context) {
        this.context = context;
        
        LayoutInflater.from(this.context).inflate(
                ResourceHelper.getLayoutId(context, "letv_play_video_layout"),
                this);
        
        this.surfaceContainer = (RelativeLayout) this.findViewById(
                ResourceHelper.getViewId(context, "play_video_su_container"));
        
        this.initLayout(16, 9);
        // Setting a listener makes the view clickable, so taps stop here and do nothing.
        this.setOnClickListener(this.clickListener);
        this.setKeepScreenOn(true);
    }

    public void setPlayerType(int type) {
        this.playerType = type;
    }

    public void setPlaybackListener(VideoStateListener listener) {
        this.playbackListener = listener;
    }

    public void play(String url) {
        this.currentSeconds = 0;
        this.startPlayback(url, true);
    }

    private void startPlayback(String url, boolean isMainContent) {
        // stopPlay holds the same class-wide lock around forceStop, so no instance builds or
        // starts a player while any instance is force-stopping one.
        synchronized (VideoView.class) {
            this.videoUrl = url;
            
            // Type 1 builds nothing here and uses the player already assigned, so one must exist.
            if (this.playerType != 1) {
                if (this.playerType == 3) {
                    this.player = new BjnStreamingPlayer(url, 0, 0, 0, 0, 0, 0,
                            null, null, false, false, false);
                } else {
                    this.player = new NativeStreamingPlayer(url, 0, 0, 0, 0, 0,
                            0, null, null);
                }
            }
            
            this.player.setSurfaceCallback(this);
            
            if (this.playbackListener != null) {
                this.playbackListener.onUrlChanged(this.videoUrl);
            }
            
            // Every start attaches a new surface, which replaces the previous one in the container
            // before the player is bound to it.
            this.attachSurfaceView();
            this.player.setStreamingPlayerCallBack(this.playerCallback);
            this.player.attachSurfaceView(this.surfaceView);
            
            int width = this.surfaceView.getWidth();
            int height = this.surfaceView.getHeight();
            
            // A fixed size set by setFixedSize takes precedence; otherwise the current view size
            // is used, which is 0x0 before layout.
            if (this.surfaceView.fixedWidth != 0 && this.surfaceView.fixedHeight != 0) {
                this.player.setViewSize(this.surfaceView.fixedWidth, this.surfaceView.fixedHeight);
            } else {
                this.player.setViewSize(width, height);
            }
            
            this.player.play();
        }
    }

    public void setParentContainer(RelativeLayout parent) {
        this.parentContainer = parent;
        // Copies the parent's current layout so switchOrientation can restore it on the way back
        // to portrait; without this call, switching leaves the parent alone.
        this.savedParams = new RelativeLayout.LayoutParams(parent.getLayoutParams());
        this.fullscreenParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void attachSurfaceView() {
        if (this.surfaceView != null) {
            this.surfaceContainer.removeView(this.surfaceView);
        }
        
        this.surfaceView = new BaseSurfaceView(this.context);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        
        Log.d(TAG, "[videoView] ====attachSurfaceView addr:" + this.surfaceView);
        Log.d(TAG, "[videoView] ====attachSurfaceView add ok!");
        
        this.surfaceContainer.addView(this.surfaceView, params);
    }

    // Portrait fits the short screen side at the given aspect ratio; landscape fills the screen.
    private void initLayout(int aspectRatioW, int aspectRatioH) {
        // For a 1080 by 1920 screen at 16:9, min 1080 and max 1920 give a portrait box of 1080 by
        // 607, since 1080*9/16 is 607.5 cut to 607, and a landscape box of 1920 by 1080.
        int screenWidth = NetworkUtils.getScreenWidth(this.context);
        int screenHeight = NetworkUtils.getScreenHeight(this.context);
        int min;
        int max;
        
        if (screenHeight > screenWidth) {
            min = screenWidth;
            max = screenHeight;
        } else {
            min = screenHeight;
            max = screenWidth;
        }
        
        this.portraitParams = new RelativeLayout.LayoutParams(min,
                min * aspectRatioH / aspectRatioW);
        this.portraitParams.addRule(CENTER_IN_PARENT);
        this.portraitHeight = this.portraitParams.height;
        this.portraitWidth = this.portraitParams.width;
        this.landscapeParams = new RelativeLayout.LayoutParams(max, min);
        this.landscapeParams.addRule(CENTER_IN_PARENT);
        this.landscapeHeight = this.landscapeParams.height;
        this.landscapeWidth = this.landscapeParams.width;
        
        Log.d(TAG, "[initLayout][land] width:" + this.landscapeWidth + ",height:" + this.landscapeHeight);
    }

    public void setFullScreenWindow(Activity activity, boolean fullscreen) {
        // Hiding the status bar and letting the window extend past the screen edges together give
        // a fullscreen picture; the else branch undoes both.
        if (fullscreen) {
            WindowManager.LayoutParams attrs = activity.getWindow()
                    .getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow()
                    .getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Needs a player. Reported sizes of 0 or less fall back to 16 by 9, so the ratio math in
     * applyAdjustedSize never divides by zero.
     */
    public void adjustVideo() {
        this.videoWidth = (int) this.player.GetActualVideoWidth();
        this.videoHeight = (int) this.player.GetActualVideoHeight();
        
        if (this.videoHeight <= 0 || this.videoWidth <= 0) {
            this.videoWidth = 16;
            this.videoHeight = 9;
        }
        
        Log.d(TAG, "[adjustVideo] adjustVideoWidth:" + this.videoWidth + ",adjustVideoHeight:" + this.videoHeight);
        
        applyAdjustedSize();
        
        this.needsResize = false;
        Log.d(TAG, "[adjustVideo] resize View ok!!");
    }
    
    /**
     * Scales the video size to fit the box for the current orientation while keeping its ratio: it
     * shrinks to the box width, then to the box height, then grows to the box width and shrinks
     * again if the result is too tall. In the 1920 by 1080 landscape box, a 640 by 480 video grows
     * to 1920 by 1440, which is too tall, so it becomes 1440 by 1080.
     */
    private void applyAdjustedSize() {
        int maxWidth;
        int maxHeight;
        
        if (NetworkUtils.isLandscape(this.context)) {
            maxWidth = this.landscapeWidth;
            System.out.println(maxWidth);
            maxHeight = this.landscapeHeight;
            System.out.println(maxHeight);
        } else {
            maxWidth = this.portraitWidth;
            maxHeight = this.portraitHeight;
        }
        
        if (this.videoWidth > maxWidth) {
            this.videoHeight = this.videoHeight * maxWidth / this.videoWidth;
            this.videoWidth = maxWidth;
        }
        
        if (this.videoHeight > maxHeight) {
            this.videoWidth = this.videoWidth * maxHeight / this.videoHeight;
            this.videoHeight = maxHeight;
        }
        
        // Growing handles videos smaller than the box; in a 1080 by 607 box, the 16 by 9 fallback
        // becomes 1080 by 607, since 9*1080/16 is 607.5 cut to 607.
        if (this.videoWidth < maxWidth) {
            this.videoHeight = this.videoHeight * maxWidth / this.videoWidth;
            this.videoWidth = maxWidth;
            
            if (this.videoHeight > maxHeight) {
                this.videoWidth = this.videoWidth * maxHeight / this.videoHeight;
                this.videoHeight = maxHeight;
            }
        }
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                this.videoWidth, this.videoHeight);
        params.addRule(CENTER_IN_PARENT);
        
        this.surfaceView.setLayoutParams(params);
        // startPlayback prefers this fixed size over the current view size on the next start.
        this.surfaceView.setFixedSize(this.videoWidth, this.videoHeight);
        
        Log.d(TAG, "[adjustVideo] ok width:" + this.videoWidth + ",height:" + this.videoHeight);
    }

    /**
     * Fits the video inside the portrait box. scaledHeight is the width the video would have at
     * the box height; if that exceeds the box width, the height is cut instead. With a 1080 by 607
     * box, a 1440 by 1080 video gives 809, so the result is 809 by 607. A 1920 by 800 video gives
     * 1456, which is too wide, so the height becomes 800*1080/1920 = 450, for 1080 by 450.
     */
    private void changeToPortrait() {
        int targetWidth = this.portraitWidth;
        int targetHeight = this.portraitHeight;
        int w = this.videoWidth;
        int h = this.videoHeight;
        
        Log.d(TAG, "[changeOrientation][portrait][before] lp.width" + targetWidth + ",lp.height:" + targetHeight);
        
        // Before adjustVideo has run, the video size is 0 and the box is used unchanged.
        if (w > 0 && h > 0) {
            int scaledHeight = targetHeight * w / h;
            if (scaledHeight > targetWidth) {
                scaledHeight = h * targetWidth / w;
                targetHeight = scaledHeight;
            } else {
                targetWidth = scaledHeight;
            }
            Log.d(TAG, "[changeOrientation][portrait][after] lp.width" + targetWidth + ",lp.height:" + targetHeight);
        }
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                targetWidth, targetHeight);
        params.addRule(CENTER_IN_PARENT);
        
        if (this.surfaceView != null) {
            this.surfaceView.setLayoutParams(params);
            this.surfaceView.requestLayout();
        }
        
        Log.d(TAG, "[changeViewSize][onclick]");
    }

    /**
     * Fits the video inside the landscape box the same way, then trims 20 pixels from the width
     * whenever the video would fill the full box width. With a 1920 by 1080 box, a 1440 by 1080
     * video stays 1440 by 1080, and a 1920 by 1080 video is trimmed to 1900. A 1920 by 800 video
     * would be 2592 wide, so it is capped at 1920 with height 800, then trimmed to 1900.
     */
    private void changeToLandscape() {
        int targetWidth = this.landscapeWidth;
        int targetHeight = this.landscapeHeight;
        int w = this.videoWidth;
        int h = this.videoHeight;
        
        Log.d(TAG, "[changeOrientation][land][before] lp.width" + targetWidth + ",lp.height:" + targetHeight);
        
        if (w > 0 && h > 0) {
            int scaledW = targetHeight * w / h;
            if (scaledW > targetWidth) {
                scaledW = targetWidth;
                targetHeight = targetWidth * h / w;
            }
            Log.d(TAG, "[changeOrientation][land][after] lp.width" + scaledW + ",lp.height:" + targetHeight);
            
            if (scaledW == targetWidth) {
                scaledW -= 20;
            }
            targetWidth = scaledW;
        }
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                targetWidth, targetHeight);
        params.addRule(CENTER_IN_PARENT);
        
        if (this.surfaceView != null) {
            this.surfaceView.setLayoutParams(params);
            this.surfaceView.requestLayout();
        }
        
        Log.d(TAG, "[changeViewSize][onclick] tempW:" + targetWidth + ",tempH:" + targetHeight);
    }

    /**
     * With isContinue, the current position is captured into pendingSeekMs and locked before the
     * stop, so recoverSeekTime can seek back after the new start.
     */
    public void restartPlay(String url, boolean isContinue) {
        if (isContinue) {
            Log.d(TAG, "[restartPlay] isContinue:" + isContinue);
            // This must run before stopPlay, because passing 0 makes restoreSeekTime read the
            // position from the player while it is still running.
            restoreSeekTime(0);
            this.seekLocked = true;
        }
        
        this.stopPlay();
        this.play(url);
    }

    /**
     * A positive argument is taken as the position; 0 or less reads the player's current position
     * instead, and with no player the earlier pending value stays. currentSeconds then follows in
     * whole seconds, so 12500 ms gives 12.
     */
    public void restoreSeekTime(int positionMs) {
        Log.d(TAG, "[restoreSeekTime] position:" + positionMs);
        
        if (this.seekMode == SEEK_ENABLED) {
            if (positionMs > 0) {
                this.pendingSeekMs = positionMs;
            } else if (this.player != null) {
                this.pendingSeekMs = this.player.playerGetCurrentPosition();
            }
            
            if (this.playerType == 1) {
                if (this.pendingSeekMs > 0.0f) {
                    this.seekAttempts++;
                }
            }
        }
        
        this.currentSeconds = (int) (this.pendingSeekMs / 1000.0f);
    }

    /**
     * Applies a pending position once: it seeks, clears the pending value and releases the lock
     * set by restartPlay. Nothing happens without a player or with nothing pending.
     */
    final void recoverSeekTime() {
        Log.d(TAG, "[recoverySeekTime] restartTmpseek:" + this.pendingSeekMs);
        
        if (this.seekMode == SEEK_ENABLED && this.player != null
                && this.pendingSeekMs != 0.0f) {
            this.seekToPosition((long) this.pendingSeekMs);
            this.pendingSeekMs = 0.0f;
            this.seekLocked = false;
            
            if (this.playerType == 1) {
                if (this.seekAttempts == 1) {
                    this.seekAttempts++;
                }
            }
        }
        
        // This runs after the reset, so once a seek is made currentSeconds becomes 0; with nothing
        // applied, it keeps following the pending value.
        this.currentSeconds = (int) (this.pendingSeekMs / 1000.0f);
    }

    public void stopPlayer() {
        if (this.player != null) {
            this.stopPlay();
        }
    }

    /**
     * Records the position for a later recoverSeekTime; stopping does not clear it.
     */
    public void seekAndStop(int positionMs) {
        this.pendingSeekMs = positionMs;
        this.stopPlayer();
    }

    public void resumePlayer() {
        if (this.player != null) {
            this.player.playerResume();
        }
    }

    public void pausePlayer() {
        if (this.player != null) {
            this.player.playerPause();
            this.stopped = true;
        }
    }

    public int getDuration() {
        return this.player != null ? (int) this.player.playerGetTotalDuration() : 0;
    }

    /**
     * Returns 0, with an error log, when no player exists; the ad countdown treats a position of 0
     * as not yet playing.
     */
    public int getCurrentPosition() {
        int position;
        
        if (this.player != null) {
            position = (int) this.player.playerGetCurrentPosition();
        } else {
            Log.e(TAG, " get position,but player is null!!");
            position = 0;
        }
        
        return position;
    }

    public void seekToPosition(long positionMs) {
        if (this.player != null) {
            this.player.playerSeekToPosition(positionMs);
        }
    }

    /**
     * Picks the direction from the current orientation: portrait goes to fullscreen landscape, and
     * anything else goes back to portrait. Before each switch the playback listener gets onPause
     * or onStart, which AdPlayerListener turns into status 5 or 6. The context must be an
     * Activity.
     */
    public void switchOrientation() {
        if (!NetworkUtils.isLandscape(this.context)) {
            if (this.playbackListener != null) {
                this.playbackListener.onPause();
            }
            
            setFullScreenWindow((Activity) this.context, true);
            
            // The parent is enlarged to fill the window only if setParentContainer has been
            // called.
            if (this.parentContainer != null) {
                this.parentContainer.setLayoutParams(this.fullscreenParams);
            }
            
            changeToLandscape();
            // The surface is resized first, then this view takes the landscape box, then the
            // activity is asked to rotate.
            this.setLayoutParams(this.landscapeParams);
            ((Activity) this.context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (this.playbackListener != null) {
                this.playbackListener.onStart();
            }
            
            setFullScreenWindow((Activity) this.context, false);
            
            if (this.parentContainer != null) {
                this.parentContainer.setLayoutParams(this.savedParams);
            }
            
            changeToPortrait();
            // A fresh portrait box without the centering rule is used here.
            this.setLayoutParams(new RelativeLayout.LayoutParams(
                    this.portraitWidth, this.portraitHeight));
            ((Activity) this.context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns the position at the moment of stopping, read before forceStop. If it is 0 or less,
     * lastPosition is returned instead, so a player reporting 0 with lastPosition 45000 gives
     * 45000. Only type 3 stores the result back into lastPosition.
     */
    public int stopPlay() {
        int position = 0;
        
        if (this.player != null) {
            position = (int) this.player.playerGetCurrentPosition();
            
            synchronized (VideoView.class) {
                this.player.forceStop();
            }
            
            this.stopped = true;
        }
        
        if (position <= 0) {
            position = this.lastPosition;
        }
        
        if (this.playerType == 3) {
            this.lastPosition = position;
        }
        
        Log.d(TAG, "[stopPlay] last position:" + position);
        
        return position;
    }

    public void setMessageSender(OnMessageListener sender) {
        this.messageSender = sender;
    }

    @Override
    public void onReady() {
    }

    // Remembers the playback position when the surface goes away, unless a restart already did.
    @Override
    public void onStarted() {
        // Only type 3 tracks this; a positive position is also passed to restoreSeekTime so that
        // it becomes the pending seek.
        if (this.playerType == 3) {
            Log.d(TAG, "[onSurfaceDestroyed] reSeekLock:" + this.seekLocked);
            
            if (!this.seekLocked) {
                this.lastPosition = this.getCurrentPosition();
                Log.d(TAG, "[onSurfaceDestroyed] lastPosition:" + this.lastPosition);
                
                if (this.lastPosition > 0) {
                    this.restoreSeekTime(this.lastPosition);
                }
            }
        }
    }

    @Override
    public void onFinished() {
    }
}
