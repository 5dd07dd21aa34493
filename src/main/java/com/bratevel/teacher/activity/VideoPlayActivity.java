/*
 * Plays one video in a VideoView with standard media controls; its address comes from the
 * VIDEO_URL intent extra and is routed through the application's proxy. A loading view shows until
 * the player is prepared. Playback starts in onResume and is paused in onStop, and the isPlaying
 * flag makes the pause run at most once per start. onDestroy releases the player.
 */
package com.bratevel.teacher.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xutil.tip.ToastUtils;

public class VideoPlayActivity extends AppCompatActivity {

    private VideoView videoView;

    private LinearLayout loadingView;

    /**
     * Set when this activity starts playback. Cleared on completion, error or onStop. It guards
     * pause.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.top_bar_color));
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        videoView = findViewById(R.id.video_play);
        loadingView = findViewById(R.id.video_loading);

        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        String videoUrl = getIntent().getStringExtra("VIDEO_URL");

        // 通过缓存代理播放
        videoUrl = MApplication.getProxy(this).getProxyUrl(videoUrl);


        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The loading view hides only once the player is prepared; if preparing fails, it
                // stays visible behind the error toast.
                loadingView.setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPlaying = false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.toast("该视频无法播放");
                isPlaying = false;
                // Returning false leaves the error unhandled, so VideoView goes on to its own
                // default error handling after this toast.
                return false;
            }
        });
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first, before preparation has finished; VideoView
        // holds a start call made before it is prepared and plays once it is ready.
        videoView.start();
        isPlaying = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        XLogger.i("界面销毁了....");
        // onStop has already cleared isPlaying, so the player is released whatever it shows.
        videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        XLogger.i("界面切换到后台....   " + videoView.isPlaying());
        // Checks the flag rather than videoView.isPlaying, so a video that was started but is
        // still buffering is paused as well.
        if (isPlaying) {
            videoView.pause();
            isPlaying = false;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and finishes directly, so the default back handling does not
            // run.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
