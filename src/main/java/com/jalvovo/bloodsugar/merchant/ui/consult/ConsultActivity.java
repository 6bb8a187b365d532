/*
 * Runs a chat screen between the signed-in doctor and one patient, whose id comes from the
 * "userid" extra. History is fetched page by page into chatList, with duplicate record ids
 * skipped. Rows are sorted by creation time and shown through ConsultAdaptey. Text, photos and
 * hold-to-record voice clips go out through background tasks, whose results come back to the
 * Handler fields on the UI thread. An outgoing message appears only after the server accepts it,
 * and push messages reach this screen through the static callBack while it is resumed.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.RPCResult;
import com.jalvovo.bloodsugar.merchant.rpc.dto.messRechargeUser;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessagesRecords;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UploadImage;
import com.jalvovo.bloodsugar.merchant.ui.PhotoActivity;
import com.jalvovo.bloodsugar.merchant.ui.consult.adaptey.ConsultAdaptey;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.AddMessagesRecordsTask;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.GetMessagesRecordsTask;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.GetUserDaysTask;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.UploadImageTask;
import com.jalvovo.bloodsugar.merchant.ui.consult.asynctask.UploadVoiceBandTask;
import com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask.ConsultDetailTask;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

import org.apache.commons.io.FileUtils;
import org.elderen.client.MessageReceivedCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 在线咨询（与患者聊天），extra "userid" = 患者ID
 */
public class ConsultActivity extends PhotoActivity implements View.OnClickListener,
		View.OnTouchListener, MessageReceivedCallBack {

	/** 当前打开的聊天界面（onResume 设置，onPause 清空），推送收到消息时交给它 */
	public static MessageReceivedCallBack callBack;

	/**
	 * Keys of each chat row map, in the same order as the values array in item(). Index 2
	 * (createTime) is also the sort key used by refresh.
	 */
	private static final String[] FROM = { "head", "text", "createTime", "name", "transmissionType",
			"voiceUrl", "scrollTime", "imgUrl", "side", "recharge" };
	/**
	 * Next history page to request. It starts at 1 and goes up after each successful load, so each
	 * tap on tv_more fetches the next older page.
	 */
	private int page = 1;
	private int pageSize = 20;
	private String userid, doctorId, patientName;
	private ArrayList<HashMap<String, Object>> chatList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Record ids already in chatList, so a page that overlaps earlier results adds no duplicate
	 * rows.
	 */
	private Set<Integer> ids = new HashSet<Integer>();
	private ConsultAdaptey adapter;
	private ListView lvChat;
	private EditText etContent;
	private TextView tvMore, tvRests;
	private ImageView ivChart;
	private Button btnVoice;
	private MediaRecorder recorder;
	private File voiceFile;
	private long voiceStart;
	/**
	 * Length in whole seconds of the last recording. It is read again when the upload succeeds and
	 * sent as scrollTime.
	 */
	private int voiceSeconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_layout);
		userid = getIntent().getStringExtra("userid");
		doctorId = getConfigure().getUserId();
		((TextView) findViewById(R.id.mTitle)).setText("在线咨询");
		findViewById(R.id.btnBack).setOnClickListener(this);
		tvRests = (TextView) findViewById(R.id.tvRests);
		tvRests.setOnClickListener(this);
		tvMore = (TextView) findViewById(R.id.tv_more);
		tvMore.setOnClickListener(this);
		ivChart = (ImageView) findViewById(R.id.iv_chart);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		btnVoice = (Button) findViewById(R.id.btn_voice);
		btnVoice.setOnTouchListener(this);

		// Views the adapter binds row values into. They are passed together with FROM and the two
		// row layouts, one for the doctor's messages and one for the patient's.
		int[] to = { R.id.chat_head, R.id.chat_text, R.id.chat_head, R.id.chat_text,
				R.id.chat_name, R.id.chat_date, R.id.chat_name, R.id.chat_date,
				R.id.chat_voice, R.id.chat_voice_icon, R.id.chat_voice, R.id.chat_voice_icon,
				R.id.chat_picture, R.id.chat_picture, R.id.chat_voice_time, R.id.chat_voice_time,
				R.id.chat_line, R.id.chat_line };
		adapter = new ConsultAdaptey(this, chatList, new int[] { R.layout.consult_item_me,
				R.layout.consult_item_other }, FROM, to);
		adapter.changeMap(chatList);
		lvChat = (ListView) findViewById(R.id.lv_chat);
		lvChat.setAdapter(adapter);

		// Three independent requests start here: the first history page, the patient's remaining
		// paid days and the patient's latest chart. Each one answers on its own handler.
		load();
		getTaskManager().submit(new GetUserDaysTask(daysHandler),
				new String[] { userid, getConfigure().getUserType() });
		getTaskManager().submit(new ConsultDetailTask(chartHandler, this), new String[] { userid });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the resumed screen is registered, so pushes are delivered here only while this chat
		// is in front.
		callBack = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		callBack = null;
		// A recording still running when the screen leaves is released and dropped. The later
		// ACTION_UP then finds recorder null, and stopRecord returns without uploading.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	private void load() {
		getTaskManager().submit(new GetMessagesRecordsTask(handler),
				new String[] { doctorId, userid, String.valueOf(page), String.valueOf(pageSize) });
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RPCResult.SUCCEED_TWO:// 聊天记录
				List<MessagesRecords> records = (List<MessagesRecords>) msg.obj;
				int added = 0;
				// A null list is treated as an empty page, so only the more-button and the page
				// counter change.
				for (MessagesRecords r : records == null ? new ArrayList<MessagesRecords>() : records) {
					// Records without an id are always added. Records with an id are added only
					// when ids.add reports it as new.
					if (r.getMessagesRecordsId() == null || ids.add(r.getMessagesRecordsId())) {
						chatList.add(item(r));
						added++;
					}
				}
				// A full page (20 records or more) suggests there is more history, so the
				// more-button stays visible. A shorter page hides it.
				tvMore.setVisibility(records != null && records.size() >= pageSize ? View.VISIBLE : View.GONE);
				// On the first page the list jumps to the newest row. On later pages the older
				// rows sort in front, so selecting index added keeps the former top row in view;
				// for example, 20 older rows move the old first row to index 20.
				refresh(page == 1 ? chatList.size() - 1 : added);
				page++;
				break;
			case RPCResult.SUCCEED_YY:// 语音已上传
				// A successful voice upload carries the file URL in msg.obj. It is sent as
				// transmission type 2 with the recorded seconds.
				send("2", "", msg.obj.toString(), String.valueOf(voiceSeconds), "");
				break;
			case RPCResult.ERROR_YY:
				Alert.show(ConsultActivity.this, "语音上传失败");
				break;
			case RPCResult.SUCCEED_IMAGE:// 图片已上传
				// A successful image upload carries the image URL in msg.obj. It is sent as type 1
				// with scrollTime "0".
				send("1", "", "", "0", msg.obj.toString());
				break;
			case RPCResult.ERROR_IMAGE:
				Alert.show(ConsultActivity.this, "图片上传失败");
				break;
			// Any other result, including a failed history load, shows msg.obj as text and leaves
			// page unchanged.
			default:
				Alert.show(ConsultActivity.this, msg.obj.toString());
				break;
			}
			return false;
		}
	});

	// 患者的付费天数
	private Handler daysHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Result codes other than SUCCEED leave tvRests as it is.
			if (msg.what == RPCResult.SUCCEED) {
				tvRests.setVisibility(View.VISIBLE);
				// A successful result with no object means the patient has no paid period.
				tvRests.setText(msg.obj == null ? "未付费" : "剩余" + ((messRechargeUser) msg.obj).getDay() + "天");
			}
			return false;
		}
	});

	// 患者最新血糖图表
	private Handler chartHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ivChart.setImageBitmap(((MainDto) msg.obj).getBitmap());
			return false;
		}
	});

	private HashMap<String, Object> item(MessagesRecords r) {
		boolean patient = r.getType() != null && r.getType() == 1; // type 是接收者：1 小秘书（患者发来），0 患者
		// The patient's name is remembered here, because push messages carry no name and
		// doAfterReceived labels them with it.
		if (patient && r.getUserName() != null) {
			patientName = r.getUserName();
		}
		// Patient messages go on the other side, labelled with the patient's name. All other
		// messages go on the doctor's side with the doctor's name.
		return item(patient ? ConsultAdaptey.OTHER : ConsultAdaptey.ME, r.getContent(), r.getCreateTime(),
				patient ? r.getUserName() : r.getDoctName(), r.getTransmissionType(), r.getVoiceUrl(),
				r.getScrollTime(), r.getImgUrl(), r.getRecharge());
	}

	private HashMap<String, Object> item(int who, String text, String time, String name, Object transmissionType,
			Object voiceUrl, Object scrollTime, Object imgUrl, Object recharge) {
		// These values line up index by index with FROM. The side value is who plus one.
		Object[] values = { who, text == null ? "" : text, time, name, transmissionType, voiceUrl, scrollTime,
				imgUrl, who + 1, recharge };
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Index 0 is skipped because the head key gets a drawable id below. Every other value is
		// stored through String.valueOf, so the adapter receives strings.
		for (int i = 1; i < FROM.length; i++) {
			map.put(FROM[i], String.valueOf(values[i]));
		}
		// "person" keeps who as an Integer, unlike the side value, which is stored as a string.
		map.put("person", who);
		map.put(FROM[0], who == ConsultAdaptey.ME ? R.drawable.doctor_defalut_heard_icon
				: R.drawable.mine_defalut_heard_icon);
		return map;
	}

	private void refresh(int position) {
		// Rows are ordered by comparing their createTime strings. This sort runs on every refresh,
		// including after local sends and push messages.
		Collections.sort(chatList, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
				return a.get(FROM[2]).toString().compareTo(b.get(FROM[2]).toString());
			}
		});
		adapter.changeMap(chatList);
		adapter.notifyDataSetChanged();
		lvChat.setSelection(position);
	}

	private String now() {
		return AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMS);
	}

	/** 发送消息：transmissionType 1 文字/图片，2 语音 */
	private void send(String transmissionType, String content, String voiceUrl, String scrollTime, String imgUrl) {
		// The same time stamp labels the local row and is sent to the server.
		String time = now();
		final HashMap<String, Object> item = item(ConsultAdaptey.ME, content, time, getConfigure().getUserName(),
				transmissionType, voiceUrl, scrollTime, imgUrl, null);
		String type = "0"; // 接收者：患者
		// The row is added only when the server reports SUCCEED_THREE, so a failed send leaves
		// only an alert. The ten request arguments are passed by position to the service call, so
		// their order here must match it.
		getTaskManager().submit(new AddMessagesRecordsTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == RPCResult.SUCCEED_THREE) {
					chatList.add(item);
					refresh(chatList.size() - 1);
				} else {
					Alert.show(ConsultActivity.this, msg.obj.toString());
				}
				return false;
			}
		})), new String[] { doctorId, transmissionType, content, voiceUrl, scrollTime, userid, imgUrl, time,
				type, "1" });
	}

	@Override
	public void doAfterReceived(Context mContext, String typeflag, String textmessages, String voiceurl,
			String url, String live_id) {
		// Messages for any other patient are ignored. The shown time is the moment the message was
		// received, and scrollTime is fixed at "1".
		if (userid.equals(live_id)) {
			chatList.add(item(ConsultAdaptey.OTHER, textmessages, now(), patientName, typeflag, voiceurl, "1",
					url, null));
			refresh(chatList.size() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.tvRests:
			// The recharge screen gets the patient id under the key "userId", not "userid".
			Intent intent = new Intent(this, RechargeDetailActivity.class);
			intent.putExtra("userId", userid);
			startActivity(intent);
			break;
		case R.id.tv_more:
			load();
			break;
		case R.id.btn_send:
			String content = etContent.getText().toString().trim();
			// Input that is empty or only whitespace is rejected before anything is sent.
			if (content.length() == 0) {
				Alert.show(this, "请输入消息内容");
				break;
			}
			// The field is cleared before the server answers, so a failed send does not bring the
			// text back.
			etContent.setText("");
			send("1", content, "", "0", "");
			break;
		case R.id.btn_picture:
			new AlertDialog.Builder(this).setItems(new String[] { "拍照", "相册" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 takes a new photo and any other item picks one from the
							// gallery. Both paths end in onPhoto.
							if (which == 0) {
								takePhoto();
							} else {
								pickPhoto();
							}
						}
					}).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected File photoFile() {
		// A single fixed file in the external storage root, so each capture replaces the previous
		// one.
		return new File(Environment.getExternalStorageDirectory(), "consult.jpg");
	}

	@Override
	protected void onPhoto(Bitmap photo, String base64) {
		// The image is uploaded as base64. The handler then receives SUCCEED_IMAGE with the URL,
		// or ERROR_IMAGE.
		getTaskManager().submit(new UploadImageTask(handler), new String[] { base64, doctorId, "MESSAGE" });
	}

	// 按住录音，松开发送
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startRecord();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			stopRecord();
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

	private void startRecord() {
		// Each recording gets a new file in the app's private files directory, named by the
		// current time.
		voiceFile = new File(getFilesDir(), System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			voiceStart = System.currentTimeMillis();
			btnVoice.setText(R.string.consult_voice_up);
		} catch (Exception e) {
			// On any setup failure the recorder is released and set to null, so the following
			// stopRecord does nothing.
			recorder.release();
			recorder = null;
			Alert.show(this, "录音失败");
		}
	}

	private void stopRecord() {
		if (recorder == null) {
			return;
		}
		btnVoice.setText(R.string.consult_voice);
		// MediaRecorder.stop throws a RuntimeException when no valid audio was recorded. That
		// exception is ignored so the recorder is still released.
		try {
			recorder.stop();
		} catch (RuntimeException e) {
		}
		recorder.release();
		recorder = null;
		// Integer division truncates: 1999 ms counts as 1 second, while 900 ms counts as 0 and is
		// rejected below.
		voiceSeconds = (int) ((System.currentTimeMillis() - voiceStart) / 1000);
		if (voiceSeconds < 1) {
			Alert.show(this, "录音时间太短");
			return;
		}
		try {
			UploadImage info = new UploadImage();
			// The whole file is read into memory and uploaded. The result comes back to the
			// handler as SUCCEED_YY or ERROR_YY.
			info.setFile(FileUtils.readFileToByteArray(voiceFile));
			info.setType("MP3");
			info.setUserid(doctorId);
			getTaskManager().submit(new UploadVoiceBandTask(handler), new UploadImage[] { info });
		} catch (Exception e) {
			Alert.show(this, "录音失败");
		}
	}
}
