// Stand-in for the YouTube Android Player API's YouTubePlayerView (the player API is not served
// here). initialize(...) answers its listener on the main thread: with a player when a developer
// key is given, else with DEVELOPER_KEY_INVALID. The player plays nothing: the view draws the
// loaded video's id on black. The loaded video and full-screen state survive the activity being
// recreated, and the player then reports wasRestored.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps one player per view, built on each initialize; onSaveInstanceState writes its video id and
 * full-screen flag beside the view's own state, and onRestoreInstanceState holds that Bundle in
 * restored until the next initialize rebuilds the player from it and clears it. A restore
 * therefore takes effect only when initialize runs after it. The player's loadVideo redraws the
 * view, and setFullscreen swaps its layout size.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private static final String KEY_SUPER = "super";
    private static final String KEY_VIDEO = "videoId";
    private static final String KEY_FULLSCREEN = "fullscreen";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private Player player;
    private Bundle restored;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(hostActivity(context) instanceof YouTubeBaseActivity)) {
            throw new IllegalStateException("A YouTubePlayerView needs a YouTubeBaseActivity as its context");
        }
    }

    private static Context hostActivity(Context context) {
        while (!(context instanceof YouTubeBaseActivity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return context;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                return;
            }
            boolean wasRestored = restored != null;
            player = new Player();
            if (wasRestored) {
                player.videoId = restored.getString(KEY_VIDEO);
                player.setFullscreen(restored.getBoolean(KEY_FULLSCREEN));
                restored = null;
            }
            invalidate();
            listener.onInitializationSuccess(this, player, wasRestored);
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        if (player != null) {
            state.putString(KEY_VIDEO, player.videoId);
            state.putBoolean(KEY_FULLSCREEN, player.fullscreen);
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
        if (bundle.containsKey(KEY_VIDEO)) {
            restored = bundle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (player == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = 16f * density;
        triangle.reset();
        triangle.moveTo(cx - size / 2f, cy - size);
        triangle.lineTo(cx + size, cy);
        triangle.lineTo(cx - size / 2f, cy + size);
        triangle.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(triangle, paint);
        if (player.videoId != null) {
            paint.setTextSize(14f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(player.videoId, cx, cy + size + 20f * density, paint);
        }
    }

    private final class Player implements YouTubePlayer {

        private String videoId;
        private boolean fullscreen;
        private int windowedWidth;
        private int windowedHeight;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            invalidate();
        }

        /** Full screen fills the parent; leaving it gives the view back its own size. */
        @Override
        public void setFullscreen(boolean fullscreen) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && fullscreen != this.fullscreen) {
                if (fullscreen) {
                    windowedWidth = params.width;
                    windowedHeight = params.height;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = windowedWidth;
                    params.height = windowedHeight;
                }
                setLayoutParams(params);
            }
            this.fullscreen = fullscreen;
        }
    }
}
