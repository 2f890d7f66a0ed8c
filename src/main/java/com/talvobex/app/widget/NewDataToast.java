/*
 * Builds a toast from a custom layout, stretched across the width near the top of the screen, with
 * an optional sound that plays once. makeText prepares the view, position and player. show
 * displays the toast, starts the player, and releases it when playback completes.
 */
package com.talvobex.app.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvobex.app.R;

/**
 * 新数据提示: 顶部显示的Toast, 可带提示音
 */
public class NewDataToast extends Toast {

	// 提示音, 可能为null
	private MediaPlayer mPlayer;

	private NewDataToast(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
		// 只播放一次, 播完释放
		MediaPlayer player = mPlayer;
		// Cleared before starting, so calling show again displays the toast silently instead of
		// reusing a released player.
		mPlayer = null;
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	public static NewDataToast makeText(Context context, CharSequence text, boolean isSound) {
		NewDataToast result = new NewDataToast(context);

		View v = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.new_data_toast_message);
		tv.setText(text);

		// 显示在标题栏下方
		int offsetY = (int) (70 * context.getResources().getDisplayMetrics().density);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		result.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, offsetY);

		if (isSound) {
			// create 失败时返回null
			result.mPlayer = MediaPlayer.create(context, R.raw.newdatatoast);
		}
		return result;
	}
}
