/*
 * Loads a picture from a URL into the view off the main thread. setImageHttpURL records the latest
 * URL and hands a LoadTask to TaskManager. The task's background step fetches bytes through
 * HttpManager and decodes them at a power-of-two reduction chosen from the setOptions size. If
 * setScalaPixel gave a positive radius, it also rounds the corners. Back on the main thread, the
 * picture is shown only if it belongs to the URL that is still current. The option and radius
 * fields are read when the background step runs, so set them before loading.
 */
package com.jalvovo.bloodsugar.merchant.view.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.manager.HttpManager;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;

/**
 * 异步加载网络图片的 ImageView（经 HttpManager 的 ETag 缓存），按 setOptions 的尺寸缩小解码，按 setScalaPixel 切圆角。
 */
public class AsyncAvatarView extends ImageView {

	private int scalaPixel;
	private int optionWidth;
	private int optionHeight;
	private String url;

	public AsyncAvatarView(Context context) {
		super(context);
	}

	public AsyncAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 圆角半径（像素），0 为直角 */
	public void setScalaPixel(int scalaPixel) {
		this.scalaPixel = scalaPixel;
	}

	/** 解码的目标宽高：大图按 2 的幂缩小采样 */
	public void setOptions(int width, int height) {
		optionWidth = width;
		optionHeight = height;
	}

	/** 加载网络图片；空地址只作废上一次还没回来的加载（列表复用条目时） */
	public void setImageHttpURL(String url) {
		this.url = url;
		if (!TextUtils.isEmpty(url)) {
			// Every call submits a new task; older tasks still finish, and onPostExecute discards
			// their results.
			GuiceContainer.get(TaskManager.class).submit(new LoadTask(), url);
		}
	}

	private class LoadTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			byte[] data = GuiceContainer.get(HttpManager.class).httpGet(url);
			if (data == null) {
				return null;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and allocates no pixels. Bytes
			// that cannot be decoded leave the bounds negative, so the loop below does nothing and
			// the second decode returns null.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = 1;
			// The sample size doubles only while the next halving still meets both targets. For a
			// 1000x800 image with targets 200x150, it goes 1→2→4 and stops before 8, because
			// 1000/8=125 is less than 200. The result is about 250x200, never smaller than asked.
			// A zero target skips the reduction.
			while (optionWidth > 0 && optionHeight > 0 && opts.outWidth / (opts.inSampleSize * 2) >= optionWidth
					&& opts.outHeight / (opts.inSampleSize * 2) >= optionHeight) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			return bitmap != null && scalaPixel > 0 ? BitMapUtils.toRoundCorner(bitmap, scalaPixel) : bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null result or a URL that has since changed leaves the current image untouched.
			if (bitmap != null && url.equals(AsyncAvatarView.this.url)) {
				setImageBitmap(bitmap);
			}
		}
	}
}
