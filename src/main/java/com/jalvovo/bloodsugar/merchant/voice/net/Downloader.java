/*
 * Downloads one URL with several threads into a file named after the last path segment. The
 * constructor makes one request only to learn the length. download() presizes the file and gives
 * each thread a contiguous byte range. Each thread writes its range at its own offset and adds to
 * the shared synchronized counter. The calling thread polls that counter, passes changes to the
 * listener, and waits until every thread has ended. It then rethrows the last error a thread
 * stored, or returns the total.
 */
package com.jalvovo.bloodsugar.merchant.voice.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/** 多线程下载 URL 到 dir/(URL 最后一段)，每个线程取一段字节 */
public class Downloader {
	private static final int TIMEOUT = 15000;

	private final URL url;
	private final File saveFile;
	private final int threadNum;
	private final int fileSize;
	private int downloadSize;
	private volatile Exception error;

	public Downloader(Context context, String url, File dir, int threadNum) throws IOException {
		this.url = new URL(url);
		// Values below 1 are treated as one thread.
		this.threadNum = Math.max(1, threadNum);
		dir.mkdirs();
		saveFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		HttpURLConnection conn = open();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// getContentLength is an int and is -1 when the server sends no length; the check
			// below turns that, or 0, into an IOException.
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("文件大小未知 " + url);
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/** 下载文件，随时告诉监听器已下载的字节数；返回总字节数 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			// Presizing lets each thread seek straight to its own offset in the shared file.
			file.setLength(fileSize);
		} finally {
			file.close();
		}
		// Ceiling division: 10 bytes over 3 threads gives block 4 and ranges 0-3, 4-7 and 8-9.
		// With fewer bytes than threads, fewer threads start; 2 bytes over 3 threads starts two.
		int block = (fileSize + threadNum - 1) / threadNum;
		List<Thread> threads = new ArrayList<Thread>();
		for (int start = 0; start < fileSize; start += block) {
			final int from = start;
			final int to = Math.min(fileSize, start + block) - 1;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						fetch(from, to);
					} catch (Exception e) {
						// Only the last failure is kept; the other threads keep running, and the
						// error surfaces after every thread has ended.
						error = e;
					}
				}
			});
			threads.add(thread);
			thread.start();
		}
		int reported = -1;
		boolean done = false;
		// The loop checks every 300 ms and reports only changes. The pass that finds all threads
		// ended reads the counter once more, so the final report is the complete count.
		while (!done) {
			done = true;
			for (Thread thread : threads) {
				done &= !thread.isAlive();
			}
			int size = getDownloadSize();
			if (size != reported) {
				reported = size;
				listener.onDownloadSize(size);
			}
			if (!done) {
				Thread.sleep(300);
			}
		}
		if (error != null) {
			throw error;
		}
		return reported;
	}

	private void fetch(int from, int to) throws IOException {
		HttpURLConnection conn = open();
		// The Range end is inclusive, so it matches to as computed in download().
		conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		InputStream in = null;
		try {
			in = conn.getInputStream();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// A server that ignores Range answers 200 with the whole file, so the bytes before
				// this block are skipped to line up with from.
				IOUtils.skipFully(in, from); // 服务器返回了整个文件
			}
			file.seek(from);
			byte[] buffer = new byte[8192];
			int left = to - from + 1;
			int n;
			// Reading at most left bytes keeps a whole-file response from writing past this block
			// into the next one.
			while (left > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
				file.write(buffer, 0, n);
				left -= n;
				addDownloadSize(n);
			}
			// The stream ended before the range was filled, so this block is incomplete.
			if (left > 0) {
				throw new IOException("下载中断 " + url);
			}
		} finally {
			IOUtils.closeQuietly(in);
			file.close();
			conn.disconnect();
		}
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Identity encoding keeps the transferred bytes equal to the length used to size the file
		// and the ranges.
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	private synchronized void addDownloadSize(int n) {
		downloadSize += n;
	}

	private synchronized int getDownloadSize() {
		return downloadSize;
	}
}
