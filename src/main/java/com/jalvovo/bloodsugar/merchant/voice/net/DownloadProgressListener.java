/*
 * Callback through which a download reports its current downloaded size.
 */
package com.jalvovo.bloodsugar.merchant.voice.net;

public interface DownloadProgressListener {
	/**
	 * 下载文件大小回调
	 * @param size
	 */
    public void onDownloadSize(int size);
}
