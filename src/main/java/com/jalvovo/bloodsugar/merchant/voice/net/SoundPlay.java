/*
 * Plays audio with MediaPlayer from a URI, from a local file path, or from a URL that is cached in
 * a directory and downloaded on a background thread when the cached copy is absent or too small.
 * The download thread reports back through a Handler that calls back into this object. A message
 * with what 1 carries the saved path and starts file playback, and a message with what -1 shows a
 * toast. Completion and error callbacks both call stop, which sets istop and releases the player.
 * max holds the duration of the last prepared media.
 */
package com.jalvovo.bloodsugar.merchant.voice.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 音频下载与播放
 *
 */
public class SoundPlay implements Handler.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static int sfbf = 0;
	private Handler handler = null;
	private Context context = null;
	private Timer mTimer = null;
	private MediaPlayer mp = null;
	private int max = 0;
	private boolean istop = false;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public SoundPlay(Context context) {
		this.context = context;
		// Handler(Callback) binds to the looper of the constructing thread, so download messages
		// are handled on that thread.
		handler = new Handler(this);	
		mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
	}
		
	/**
	 * 音频文件播放
	 * @param context 上下文
	 * @param url 路径 可以为网络地址路径 file://路径   android.resource://[package]/[res type]/[res name]
	 */
	public void play(Context context,String url){
		Uri uri = Uri.parse(url);  
		// create returns null when the URI cannot be opened; the current player is then kept
		// untouched.
		MediaPlayer created = MediaPlayer.create(context, uri);
		if (created == null) {
			return;
		}
		mp = created;
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		// create 返回的播放器已准备好，不能再次 prepare
		max = mp.getDuration(); 
		mp.start();  
	}	
	
	public int getDuration()
	{
		return max;
	}
	
	public boolean isIstop()
	{
		return istop;
	}
	
	/**
	 * 音频文件播放
	 * @param path 音频文件地址
	 */
	public void play(String path){
		// A null or whitespace-only path is ignored.
		if (path == null || "".equals(path.trim())) {
			return;
		}
		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			mp.setDataSource(fis.getFD());			
			mp.prepare();
			max = mp.getDuration(); 
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
		
	
	/**
	 * 音频文件下载后进行播放
	 * @param url 需要下载的音频文件路径
	 * @param dir 保存文件路径
	 * @param threadNum 下载线程数
	 */
	@SuppressLint("NewApi")
	public void play(String url, File dir, int threadNum) {
		System.out.println("我来播放了");
		//如果在本地有缓存文件，则在本地读取音频，否则从云上下载音频文件
		String filename = url.substring(url.lastIndexOf('/') + 1);
		String fileStr = dir.getPath() + '/' + filename;
		File file = new File(fileStr);
		if (file.exists()) 
		{
			//文件过小视为无效缓存，重新下载
			if (file.length() <= 10) 
			{
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				downLoad(url, dir, threadNum);
			}
			//设置文件可读
			file.setReadable(true, false);
			play(fileStr);
		} 
		else 
		{			
			// No cached file: playback starts later, when the download thread posts message 1.
			downLoad(url, dir, threadNum);
		}		
	}
 	
	/**
	 * 下载音频文件
	 * @param url
	 * @param dir
	 * @param threadNum
	 */
	public void downLoad(final String url, final File dir, final int threadNum) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Downloader loader = new Downloader(context, url, dir, threadNum);
					final int length = loader.getFileSize();

					loader.download(new DownloadProgressListener() {

						@Override
						public void onDownloadSize(int size) {
							// A message is sent only when the reported size equals the total size,
							// and never when the total is 0.
							if (length != 0 && size == length) {
								Message msg = new Message();
								msg.what = 1;
								String filename = url.substring(url.lastIndexOf('/') + 1);								
								// The path is built the same way as in play(url, dir, threadNum),
								// so it names the cached file.
								msg.getData().putString("path", dir.getPath() + '/' + filename);
								handler.sendMessage(msg);
							}
						}

					});
				} catch (Exception e) {
					// Any exception while creating the downloader or downloading becomes message
					// -1.
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putString("error", "下载失败");
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what) {
		case 1:
			String path = msg.getData().getString("path");
			play(path);
			break;
		case -1:
			Toast.makeText(context, "音频文件下载失败，请检查网络", Toast.LENGTH_LONG).show();
			break;
		case 2:
			stop();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		stop();
	}
	
	public void stop()
	{
		istop = true;
		mp.release();
	}
	
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
	{
		stop();
		return false;
	}


	
}
