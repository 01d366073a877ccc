// Stand-in for ExoMedia (devbrackets) 4.x VideoView: playback needs a device's video decoders,
// which are not rebuilt. It checks that the source can be opened ("prepares" it), then reports
// onPrepared on the main thread; it keeps the play/pause state and a position that runs while
// playing, and reports completion when the position reaches the duration read from the file's
// metadata (if known).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.File;
import java.io.InputStream;

/**
 * Draws no video: its only child is a text label giving the state and file name, unlike ExoMedia's
 * VideoView, which renders decoded frames.
 */
public class VideoView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mLabel;
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private Uri mUri;
    private boolean mPrepared, mPlaying;
    private long mDuration = -1, mPosition, mStartedAt;
    private final Runnable mComplete = this::onPlaybackEnd;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        mHandler.removeCallbacks(mComplete);
        mUri = uri;
        mPrepared = mPlaying = false;
        mPosition = 0;
        mDuration = -1;
        showState();
        if (uri == null) {
            return;
        }
        // Opening the source and reading its metadata happen synchronously on the calling thread
        // here, while ExoMedia prepares the media through its player without blocking the caller.
        boolean readable = canOpen(uri);
        long duration = readable ? readDuration(uri) : -1;
        mHandler.post(() -> {
            // An unreadable source leaves the view unprepared and calls no listener, where
            // ExoMedia reports a failed load through its error listener.
            if (uri != mUri || !readable) {
                showState();
                return;
            }
            mPrepared = true;
            mDuration = duration;
            showState();
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
        });
    }

    private boolean canOpen(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).canRead();
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value != null ? Long.parseLong(value) : -1;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mDuration >= 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (mDuration >= 0) {
            mHandler.postDelayed(mComplete, mDuration - mPosition);
        }
        showState();
    }

    public void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mComplete);
        }
        showState();
    }

    /** Back to the start and playing. */
    public boolean restart() {
        if (!mPrepared) {
            return false;
        }
        mHandler.removeCallbacks(mComplete);
        mPlaying = false;
        mPosition = 0;
        start();
        return true;
    }

    public void seekTo(long milliSeconds) {
        boolean playing = mPlaying;
        pause();
        mPosition = Math.max(0, mDuration >= 0 ? Math.min(milliSeconds, mDuration) : milliSeconds);
        if (playing) {
            start();
        }
        showState();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        // The position comes from the uptime clock since start(), not from a decoder, so it keeps
        // running even if no frame could be shown.
        long position = mPlaying ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
        return mDuration >= 0 ? Math.min(position, mDuration) : position;
    }

    private void onPlaybackEnd() {
        mPlaying = false;
        mPosition = mDuration;
        showState();
        if (mCompletionListener != null) {
            mCompletionListener.onCompletion();
        }
    }

    private void showState() {
        String name = mUri != null ? mUri.getLastPathSegment() : null;
        mLabel.setText(mUri == null ? "No video" : !mPrepared ? "Loading video " + name
                : (mPlaying ? "Playing " : "Paused ") + name);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mComplete);
        super.onDetachedFromWindow();
    }
}
