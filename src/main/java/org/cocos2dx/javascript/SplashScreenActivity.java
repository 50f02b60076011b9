/*
 * Shows a full-screen splash video before the game, then finishes itself. onCreate extends the
 * window into the display cutout on Android 9+, hides the system bars in sticky immersive mode,
 * and plays the raw splash resource in a VideoView over a white frame. About a second after
 * playback starts, or on a listed media error or any setup exception, jump finishes the activity
 * with a custom exit animation.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import co.aviagames.bingobliss.R;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.reflect.Field;

public class SplashScreenActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp= this.getWindow().getAttributes();
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P) {
        	try {
				Class<?> clazz = lp.getClass();
				// Both fields are looked up reflectively. Any failure is only logged and leaves
				// the default cutout mode.
				Field field = clazz.getField("layoutInDisplayCutoutMode");

				Class<?> attrLP = lp.getClass();
				Field modelShortField = attrLP.getDeclaredField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
				field.setInt(lp,modelShortField.getInt(null));

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		try {
			final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			int newUiOptions = uiOptions;
			// 添加上隐藏虚拟功能按钮的flag
			Class viewMode = View.class;
			// The sticky immersive flag is read reflectively. If that fails, the whole block is
			// skipped and none of the flags are applied.
			Field fieldSysUIFlagSticky = viewMode.getDeclaredField("SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
			int modelImmersiveStick = fieldSysUIFlagSticky.getInt(null);
			newUiOptions = newUiOptions | modelImmersiveStick;
			getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			FrameLayout subframeLayout = new FrameLayout(this);
			subframeLayout.setLayoutParams(params);
			subframeLayout.setBackgroundColor(Color.WHITE);
			final VideoView videoView = new VideoView(this);
			setContentView(subframeLayout, params);
			subframeLayout.addView(videoView, params);
			videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
			videoView.setZOrderOnTop(true);
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback starts 100 ms in, and jump runs 1000 ms after start, so roughly one
					// second of video shows whatever the clip's length.
					videoView.seekTo(100);
					videoView.start();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							jump();
						}
					}, 1000);
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Each listed error code ends the splash. Returning true marks every error as
					// handled, so VideoView shows no error dialog of its own.
					switch (what) {
						case MediaPlayer.MEDIA_ERROR_UNKNOWN:
						case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
						case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
						case MediaPlayer.MEDIA_ERROR_MALFORMED:
						case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						case MediaPlayer.MEDIA_ERROR_IO:
							jump();
							break;
						default:
							break;
					}
					return true;
				}
			});

			// app可能无法访问视频资源(视频文件出错,加载慢,用户拒绝了权限) 也要让app能进到游戏, 正常静默处理
		}catch(Exception e){
			jump();
		}
    }

	private void jump() {
		// Keeps a second trigger, such as the timer firing after an error jump, from finishing the
		// activity again.
		if (isFinishing())
			return;
		finish();
		// No enter animation for the next screen; this one leaves with activity_stay.
		overridePendingTransition(0, R.anim.activity_stay);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Every touch is passed to SafeDK touch detection before normal dispatch.
		DetectTouchUtils.activityOnTouch(this, "org.coco2dx", ev); 
		return super.dispatchTouchEvent(ev);
	}

}
