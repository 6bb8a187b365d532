/*
 * Checks the server for a newer app version, asks the user, downloads the APK and hands it to the
 * system installer. checkUpdate runs isUpdate on a worker thread; isUpdate calls
 * RPCService.checkVersion, stores the download URL, file name and notes, and returns 0, 1 or 2,
 * which checkUpdate turns into a message for mHandler. mHandler runs on the thread that built the
 * manager and does the UI work: the popups, the alert, the progress dialog and, after
 * downloadApkThread sends DOWNLOAD_FINISH, installApk. Worker threads and the handler share
 * progress, cancelUpdate, mSavePath, apkUrl and the static APK_NAME, so a download has a target
 * only after isUpdate has seen a nonzero lock value.
 */
package com.jalvovo.bloodsugar.merchant.manager.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.Version;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.TitleCancelSubmitPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	
	//更新进度
	private static final int DOWNLOAD = 1; 
	// 下载完成
	private static final int DOWNLOAD_FINISH = 2;
	// 有提示更新
	private static final int CHECK_UPDATE = 3;
	// 无更新
	private static final int NO_UPDATE = 4;
	// 显示 下载对话框
	private static final int SHOW_DOWNLOAD = 5;
	// 强制更新
	private static final int CHECK_UPDATE_V2 = 6;
	// 进度条值
	private int progress;
	// 是否取消更新
	private boolean cancelUpdate = false;
	// 是否显示更新信息
	public boolean showUpdateMsg = true;
	/**
	 * Kept as an Activity because installApk needs startActivityForResult and the dialogs and
	 * popups are built on it.
	 */
	private Activity mContext;
	// 新版本链接
	private String apkUrl;
	// 新版本名字
	private static String APK_NAME;
	// 更新新内容
	private String content;
	// 回调事件
	private UpdateCallBack callBack = null;
	// 下载进度条
	private ProgressBar mProgress;
	/**
	 * Null, like mProgress, until showDownloadDialog inflates the progress layout, which happens
	 * before the download thread starts.
	 */
	private TextView tvProgress;
	// 下载进度框
	private Dialog mDownloadDialog;
	private TitleCancelSubmitPopup versionPop;
	/**
	 * Shown for CHECK_UPDATE_V2; it gets cancelGone, is not focusable and offers only the update
	 * button.
	 */
	private TitleCancelSubmitPopup qzVersionPop;// 强制更新
	/**
	 * Set by the download thread to the external-storage download folder; installApk reads it to
	 * find the APK.
	 */
	private String mSavePath;
	/**
	 * Optional caller handler; isUpdate sends it an empty message with what 0 once the version RPC
	 * returns.
	 */
	private Handler closeHandler;
	
	/**
	 * 下载进度Handler
	 * 按情况调用 UpdateCallBack doAfterUpdate()
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() { 
		
		// Built with the no-argument Handler constructor, so it runs on the Looper of the thread
		// that created this manager; worker threads post here to get view work onto that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				tvProgress.setText(mProgress.getProgress()+"%");
				break;
			case DOWNLOAD_FINISH: 
				installApk(); 
				break;
			case CHECK_UPDATE:
				versionPop.show(5);
				break;
			case NO_UPDATE:
				if(showUpdateMsg){
					Alert.show(mContext,mContext.getString(R.string.soft_update_no));
				}
				// The callback runs whether or not the alert was shown.
				callBack.doAfterUpdate();
				break;
			case SHOW_DOWNLOAD:
				showDownloadDialog();
				break;
			case CHECK_UPDATE_V2:
				qzVersionPop.show(5);
				break;
			default:
				break;
			}
		};
	}; 
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UpdateManager(Activity context){
		
		// Leaves closeHandler null, so isUpdate skips the close notification, and installs a no-op
		// callback.
		this.mContext = context;
		this.qzVersionPop = new TitleCancelSubmitPopup(mContext,mHandler);
		this.qzVersionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.qzVersionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.qzVersionPop.cancelGone();
		this.qzVersionPop.setContent("检测到新版本，请您更新!");
		this.qzVersionPop.setFocusable(false);
		// A no-op listener on fullMain, so taps on that view do nothing.
		qzVersionPop.fullMain.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
			}
		});
		this.versionPop = new TitleCancelSubmitPopup(mContext, mHandler);
		this.versionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.versionPop.setCancelText(context.getString(R.string.soft_update_later));
		this.versionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.versionPop.setContent(context.getString(R.string.soft_update_info));
		
		this.callBack = new UpdateCallBack(){
			public void doAfterUpdate() {
			}
		};
		
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UpdateManager(Activity context, Handler handler){
		
		this.mContext = context;
		this.closeHandler = handler;
		this.qzVersionPop = new TitleCancelSubmitPopup(mContext,mHandler);
		this.qzVersionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.qzVersionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.qzVersionPop.cancelGone();
		this.qzVersionPop.setContent("检测到新版本，请您更新!");
		this.qzVersionPop.setFocusable(false);
		qzVersionPop.fullMain.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
			}
		});
		this.versionPop = new TitleCancelSubmitPopup(mContext, mHandler);
		this.versionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.versionPop.setCancelText(context.getString(R.string.soft_update_later));
		this.versionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.versionPop.setContent(context.getString(R.string.soft_update_info));
		
		this.callBack = new UpdateCallBack(){
			public void doAfterUpdate() {
			}
		};
		
	}
	
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UpdateManager(Activity context, UpdateCallBack callBack, Handler handler){
		
		this.mContext = context;
		this.closeHandler = handler;
		// Stored as given; this constructor has no no-op fallback, so the caller's callback is
		// what NO_UPDATE, cancel and a missing APK invoke.
		this.callBack = callBack;	
		
		this.qzVersionPop = new TitleCancelSubmitPopup(mContext,mHandler);
		this.qzVersionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.qzVersionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.qzVersionPop.cancelGone();
		this.qzVersionPop.setContent("检测到新版本，请您更新!");
		this.qzVersionPop.setFocusable(false);
		qzVersionPop.fullMain.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
			}
		});
		this.versionPop = new TitleCancelSubmitPopup(mContext, mHandler);
		this.versionPop.setTitleText(context.getString(R.string.soft_update_title));
		this.versionPop.setCancelText(context.getString(R.string.soft_update_later));
		this.versionPop.setSubmitText(context.getString(R.string.soft_update_updatebtn));
		this.versionPop.setContent(context.getString(R.string.soft_update_info));
	}
	
	
	/**
	 * 检查软件更新
	 */
	public void checkUpdate() {
		// The version RPC is a network call, so it runs off the handler's thread and reports back
		// only through mHandler messages.
		new Thread(new Runnable(){  
			@Override
			public void run() {
				switch(isUpdate()){
				case 0 :
					mHandler.sendEmptyMessage(NO_UPDATE); break;
				case 1 :
					// With showUpdateMsg false an optional update sends no message, so neither a
					// popup nor the callback follows.
					if(showUpdateMsg) mHandler.sendEmptyMessage(CHECK_UPDATE); break;
				case 2 :
					mHandler.sendEmptyMessage(CHECK_UPDATE_V2); break;
				default : break;
				}
			}
		}).start();
	}
	
	/**
	 * @return 0表示无更新  1有更新   2强制更新
	 */
	public int isUpdate(){
		// Stays 0 when the RPC returns null or throws ConnectException, which checkUpdate treats
		// as no update.
		int result = 0;
		try {
			Version rs = GuiceContainer.get(RPCService.class).checkVersion();
			// Sent before the result is inspected, so the caller hears back even when there is no
			// update.
			if(closeHandler != null){
				closeHandler.sendEmptyMessage(0);
			}
			if(rs != null){
				// Download fields are refreshed only for a nonzero lock value; with "0" they keep
				// what an earlier check stored.
				if(!rs.getIslock().equals("0")){
					apkUrl = rs.getApkFileUrl()+rs.getApkFileName();
					APK_NAME = rs.getApkFileName();
					content = rs.getContext();
				}
				// The lock string is the result: "1" gives 1 (optional update), "2" gives 2
				// (forced); other numbers hit checkUpdate's default and do nothing.
				result = Integer.parseInt(rs.getIslock());
			}else{
				result = 0;
			}
		} catch (ConnectException e) {
		}
		
		return result;
	
	}
	
	/**
	 * 获取软件当前版本
	 * 
	 * @param context
	 *            上下文对象
	 * @return 版本号
	 */
	private int getVersionCode(Context context) {
		// Reads versionCode of the fixed package name below; returns 0 when that package is not
		// installed.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo("com.jalvovo.bloodsugar", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	/**
	 * 显示下载对话框
	 */
	private void showDownloadDialog() { 
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		// 給Builder设置一个自定义view
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		tvProgress = (TextView) v.findViewById(R.id.tv_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				// The download loop checks this flag after each written chunk and then exits
				// without sending DOWNLOAD_FINISH, so installApk does not run; the callback here
				// does not wait for the worker to stop.
				cancelUpdate = true;
				callBack.doAfterUpdate();
			}
		});
		// With this set, the back key cannot close the dialog; the cancel button is the way to
		// stop the download.
		builder.setCancelable(false);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// 启动新线程下载软件
		downloadApk();
	}
	
	/**
	 * 下载apk
	 * 
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}
	
	/**
	 * 下载文件线程
	 * 
	 * 
	 */
	private class downloadApkThread extends Thread {
		
		@Override
		public void run() {
			// When external storage is not mounted nothing is downloaded and the dialog is just
			// dismissed; no callback runs in that case.
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(apkUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();
					
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, APK_NAME);
					if (apkFile.exists()) {
						apkFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream, which ends the loop and asks the
						// handler to install.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// Reached after completion and after cancel; an IOException skips these closes
					// and goes straight to the dismiss below.
					fos.close();
					is.close();
					conn.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};
	
	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, APK_NAME);
		// A missing file, e.g. when the download failed, ends the flow through the callback
		// instead of the installer.
		if (!apkfile.exists()) {
			//如果apk文件不存在，执行回调
			this.callBack.doAfterUpdate();
		}else{
			//如果存在，进行安装操作
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			mContext.startActivityForResult(i, 1);
		}
	}
	
	/**
	 * 设置是否显示更新信息
	 * @param showUpdateMsg the showUpdateMsg to set
	 */
	public void setShowUpdateMsg(boolean showUpdateMsg) {
		// The NO_UPDATE branch reads the field when it handles the message, so changing it after
		// checkUpdate still decides whether the alert appears.
		this.showUpdateMsg = showUpdateMsg;
	}
	
}
