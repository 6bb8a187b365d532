/*
 * Builds one chat row per message map and picks one of two row layouts from the map's "person"
 * value. Each row gets an avatar, text or a voice bar, the sender name, an optional remote image,
 * a separator line and, on some rows only, a time header. changeMap must run before the list
 * draws, because getView reads the values map that changeMap builds. Tapping a voice bar plays the
 * clip through SoundPlay and starts a ChongtinTime countdown that animates the speaker icon. The
 * shared isplay flag blocks a new playback until that countdown finishes.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.adaptey;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.consult.AmplificationActivity;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.voice.net.SoundPlay;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConsultAdaptey extends BaseAdapter {
    public static final int ME = 0;
    public static final int OTHER = 1;
    Context context = null;
    ArrayList<HashMap<String, Object>> chatList = null;
    /**
     * layout needs two ids: index 0 for person 0 and index 1 for any other person. to interleaves
     * the ids of both layouts: 0/2 avatar, 1/3 text, 4/6 name, 5/7 date, 8/10 voice bar, 9/11
     * voice icon, then 12/13 image, 14/15 duration and 16/17 separator, so who must be 0 or 1.
     */
    int[] layout, to;
    /**
     * Keys into each message map: 0 avatar resource, 1 text, 2 timestamp, 3 name, 4 message type,
     * 5 voice file key, 6 duration in seconds, 7 image key, 8 icon direction type, 9 separator
     * flag.
     */
    String[] from;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private SoundPlay soundPlay;
    /**
     * 1 means idle. Every voice click sets it to 2, and only ChongtinTime.onFinish sets it back to
     * 1.
     */
    private int isplay = 1;
    /**
     * Row position as a string, mapped to its formatted header time. It is null until changeMap
     * first runs.
     */
    Map<String, String> values;
    /**
     * Minute stamp of the last header as a yyyyMMddHHmm number; -1 means no header has been placed
     * yet.
     */
    long map = -1l;
    private ChongtinTime chongtinTime;

    public ConsultAdaptey(Context context,
                          ArrayList<HashMap<String, Object>> chatList, int[] layout,
                          String[] from, int[] to) {
        // Rows are inflated from the application context. The context argument only configures
        // ImageLoader.
        this.context = IApplication.getInstance();
        this.chatList = chatList;
        this.layout = layout;
        this.from = from;
        this.to = to;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Images are drawn with rounded corners of radius 10 and cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0xFF000000, 10)).cacheInMemory().cacheOnDisc()
                .build();
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read chatList directly, so no item object is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // The value must be an Integer, or the cast fails.
        int who = (Integer) chatList.get(position).get("person");
        // A new row is inflated on every call and the recycled view is ignored, so a holder never
        // outlives its row.
        view = LayoutInflater.from(context).inflate(layout[who == 0 ? 0 : 1],
                null);
        holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(to[who * 2 + 0]);//头像
        holder.textView = (TextView) view.findViewById(to[who * 2 + 1]);//消息
        holder.name = (TextView) view.findViewById(to[who * 2 + 4]);//名字
        holder.date = (TextView) (view.findViewById(to[who * 2 + 5]));//消息时间
        holder.Re_jdt = (RelativeLayout) view.findViewById(to[who * 2 + 8]);//播放声音布局
        holder.SE_jdt = (ImageView) view.findViewById(to[who * 2 + 9]);//图片
        holder.mImage = (ImageView) view.findViewById(to[who * 1 + 12]);//大图片
        holder.texttime = (TextView) view.findViewById(to[who * 1 + 14]);//声音时间
        //线
        holder.lin_xian = (RelativeLayout) view.findViewById(to[who * 1 + 16]);//分隔线
        /**
         * 图片，声音加载部分
         */
        holder.SE_jdt.setEnabled(false);
        // The from[0] value must be an Integer drawable resource id.
        holder.imageView.setBackgroundResource((Integer) chatList.get(position)
                .get(from[0]));
        holder.textView.setText(chatList.get(position).get(from[1]).toString()
                + "");

        // Only positions that changeMap recorded show a time; all other rows get empty text.
        if (values.get(String.valueOf(position)) != null) {
            holder.date.setText(values.get(String.valueOf(position)));
        } else {
            holder.date.setText("");
        }
        // When the name's string form is "null", a fixed placeholder name is shown instead.
        if (chatList.get(position).get(from[3]).toString().equals(null) || (chatList.get(position).get(from[3]).toString()).equals("null")) {
            holder.name.setText("哈哈");
        } else {
            holder.name.setText(chatList.get(position).get(from[3]).toString() + "");
        }
        // This test is true only when who is 1. For a duration of 3, layout 1 shows " '3" and
        // layout 0 shows "3 '".
        if (who * 2 == 2) {
            holder.texttime.setText(" '" + chatList.get(position).get(from[6]));
        } else {
            holder.texttime.setText(chatList.get(position).get(from[6]) + " '");
        }
        // Type "1" shows the text bubble. Any other type hides it and shows the voice bar.
        if (chatList.get(position).get(from[4]).toString().equals("1")) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.Re_jdt.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.GONE);
            holder.Re_jdt.setVisibility(View.VISIBLE);
        }
        // The image view appears only when the image key is neither empty nor the text "null".
        if (!chatList.get(position).get(from[7]).toString().equals("null")
                && !"".equals(chatList.get(position).get(from[7]).toString())) {
            holder.mImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage("http://image.app.example/" + chatList.get(position).get(from[7].toString()),
                    holder.mImage, options);
        } else {
            holder.mImage.setVisibility(View.GONE);
        }

        // These look up the same views as holder.SE_jdt and holder.Re_jdt, as finals the click
        // listener can capture.
        final ImageView s = (ImageView) view.findViewById(to[who * 2 + 9]);
        final RelativeLayout r = (RelativeLayout) view.findViewById(to[who * 2 + 8]);
        holder.Re_jdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during playback does nothing, because isplay stays 2 until the countdown
                // ends.
                if (isplay == 1) {
                    soundPlay = new SoundPlay(context);
                    // The duration is parsed as a double and cut to whole seconds before scaling.
                    // For example, "2.7" becomes 2000 ms, ticking every 100 ms, so the icon
                    // changes about 20 times.
                    chongtinTime = new ChongtinTime(
                            (int) Double.parseDouble(chatList.get(position).get(from[6]) + "") * 1000, 100, s,
                            (int) Double.parseDouble(chatList.get(position).get(from[6]) + "") * 1000, r, chatList.get(position).get(from[8]).toString());
                    // 文件路径
                    String path = context.getFilesDir().getAbsolutePath();
                    // The clip is fetched by its file key, and the app's private files directory
                    // is passed as its location.
                    soundPlay.play("http://image.app.example/"
                            + chatList.get(position).get(from[5]).toString(), new File(path), 5);
                    // The animation starts right after the play call and runs for the parsed
                    // duration on its own.
                    chongtinTime.start();
                }
                isplay = 2;
            }
        });
        holder.mImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("我是图片点击");
                // FLAG_ACTIVITY_NEW_TASK is required because context is the application context,
                // not an Activity.
                Intent intent = new Intent(context, AmplificationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The raw image key is passed under "url", without the prefix used for display.
                intent.putExtra("url", chatList.get(position).get(from[7].toString()) + "");
                context.startActivity(intent);
            }
        });
        // A separator flag whose text is "null" always hides the line.
        if(chatList.get(position).get(from[9]).toString().equals(null) || (chatList.get(position).get(from[9]).toString()).equals("null")){
        	boolean isShowxian=false;
        	if(isShowxian == true){
        		holder.lin_xian.setVisibility(View.VISIBLE);
        	}else{
        		holder.lin_xian.setVisibility(View.GONE);
        	}
        }else{
        	// Any other value must be a String holding an integer; only 1 shows the separator.
        	if ( Integer.parseInt((String) chatList.get(position).get(from[9].toString())) == 1) {
        		holder.lin_xian.setVisibility(View.VISIBLE);
        	} else {
        		holder.lin_xian.setVisibility(View.GONE);
        	}
        }

        return view;
    }

    /**
     * One instance is filled per inflated row and is never stored as the view's tag.
     */
    class ViewHolder {
        public ImageView imageView = null;
        public TextView textView = null;
        public TextView name = null;
        public TextView date = null;
        public RelativeLayout Re_jdt = null;
        public ImageView SE_jdt = null;
        public ImageView mImage = null;
        public TextView texttime = null;
        public RelativeLayout lin_xian = null;
    }

    // 播放声音
    class ChongtinTime extends CountDownTimer {

        private ImageView SE_jdt;
        private int time;
        private RelativeLayout Re_jdt;
        /**
         * Computed as 100 divided by whole seconds, with at least 1 as the divisor. 4000 ms gives
         * 25; 500 ms gives 100.
         */
        private int sss = 0;
        /**
         * "2" selects the zuo frames; any other value selects the you frames.
         */
        private String type = "1";

        public ChongtinTime(long millisInFuture, long countDownInterval,//SE_jdt所有图片，time/1000出现的图片，Re_jdt需要点击的布局，type判断接收的几个消息
                            ImageView SE_jdt, int time, RelativeLayout Re_jdt, String type) {
            super(millisInFuture, countDownInterval);
            this.SE_jdt = SE_jdt;
            this.time = time;
            this.Re_jdt = Re_jdt;
            this.type = type;
            sss = 100 / Math.max(1, time / 1000);
        }

        /**
         * Frame counter that cycles 1, 2, 3, 1 on each tick.
         */
        int index = 1;

        @Override
        public void onFinish() {
            // Leaves the third frame showing, re-enables the icon and frees the adapter for the
            // next playback.
            if (type.equals("2")) {
                SE_jdt.setImageResource(R.drawable.zuo3);
            } else {
                SE_jdt.setImageResource(R.drawable.you3);
            }

            SE_jdt.setEnabled(true);
            isplay = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The icon is kept disabled while frames change.
            SE_jdt.setEnabled(false);

            if (type.equals("2")) {
                if (index == 1) {
                    SE_jdt.setImageResource(R.drawable.zuo1);
                    index = 2;
                } else if (index == 2) {
                    SE_jdt.setImageResource(R.drawable.zuo2);
                    index = 3;
                } else if (index == 3) {
                    index = 1;
                    SE_jdt.setImageResource(R.drawable.zuo3);
                }
            } else if (index == 1) {
                SE_jdt.setImageResource(R.drawable.you1);
                index = 2;
            } else if (index == 2) {
                SE_jdt.setImageResource(R.drawable.you2);
                index = 3;
            } else if (index == 3) {
                index = 1;
                SE_jdt.setImageResource(R.drawable.you3);
            }
        }
    }

    /**
     * The first row always gets a header. A later row gets one only when its yyyyMMddHHmm number
     * exceeds the last header's by more than 5; rows at or before the last header never get one.
     * Because the values are digit strings compared as numbers, 12:58 to 13:01 differs by 43 and
     * gets a header.
     */
    public void changeMap(ArrayList<HashMap<String, Object>> chatList) {
        map = -1l;
        values = new HashMap<String, String>();
        if (chatList != null && chatList.size() > 0) {
            for (int i = 0; i < chatList.size(); i++) {
                // Each from[2] value must parse with dateFormatYMDHMS.
                Date d = AbDateUtil.getDateByFormat(chatList.get(i).get(from[2]).toString(), AbDateUtil.dateFormatYMDHMS);
                SimpleDateFormat chDateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
                String strTime = chDateFormatter.format(d);
                long date = Long.parseLong(strTime);
                if (map == -1l) {
                    map = date;
                    String time = getLocalTime(chatList.get(i).get(from[2]).toString());
                    values.put(String.valueOf(i), time);
                } else if (date > map && (date - map) > 5) {
                    map = date;
                    String time = getLocalTime(chatList.get(i).get(from[2]).toString());
                    values.put(String.valueOf(i), time);
                }
            }
        }
    }

    /**
     * 展示在界面的时间格式
     */
    public String getLocalTime(String nowData) {

        // Builds a label from the record's own clock time, with a day-part word, plus "昨天",
        // month-day or year-month-day when the record is not from today.
        Date date = AbDateUtil.getDateByFormat(nowData, AbDateUtil.dateFormatYMDHMS);
        Calendar cNow = Calendar.getInstance();
        Date now = new Date();
        cNow.setTime(now);
        int nowYear = cNow.get(Calendar.YEAR);
        int nowMonth = cNow.get(Calendar.MONTH);
        int nowDate = cNow.get(Calendar.DATE);
        // From here on, cNow holds the record time, so every window check below tests the record's
        // hour on its own day.
        cNow.setTime(date);
        int recordYear = cNow.get(Calendar.YEAR);
        int recordMonth = cNow.get(Calendar.MONTH);
        int recordDate = cNow.get(Calendar.DATE);
        String string_date = null, string_month = null, prefix = "";
        Calendar cal2 = Calendar.getInstance();
        Calendar cal3 = Calendar.getInstance();

        // 设置时间的大小
        cal2.setTime(date);
        cal3.setTime(date);
        cal2.set(Calendar.HOUR_OF_DAY, 5);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal3.set(Calendar.HOUR_OF_DAY, 12);
        cal3.set(Calendar.MINUTE, 0);
        cal3.set(Calendar.SECOND, 0);
        // Windows are 5–12, 12–19, 19–24 and 0–5. The bounds are strict and keep the record's
        // milliseconds, so a time of exactly 12:00:00 matches no window and gets no prefix.
        if (cal2.before(cNow) && cal3.after(cNow)) {
            prefix = "上午";
        }

        cal2.set(Calendar.HOUR_OF_DAY, 12);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal3.set(Calendar.HOUR_OF_DAY, 19);
        cal3.set(Calendar.MINUTE, 0);
        cal3.set(Calendar.SECOND, 0);
        if (cal2.before(cNow) && cal3.after(cNow)) {
            prefix = "下午";
        }

        cal2.set(Calendar.HOUR_OF_DAY, 19);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal3.set(Calendar.HOUR_OF_DAY, 24);
        cal3.set(Calendar.MINUTE, 0);
        cal3.set(Calendar.SECOND, 0);
        if (cal2.before(cNow) && cal3.after(cNow)) {
            prefix = "晚上";
        }

        // 当天零点到五点
        cal2.setTime(date);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal3.setTime(date);
        cal3.set(Calendar.HOUR_OF_DAY, 5);
        cal3.set(Calendar.MINUTE, 0);
        cal3.set(Calendar.SECOND, 0);
        if (cal2.before(cNow) && cal3.after(cNow)) {
            prefix = "凌晨";
        }

        // Minutes are zero-padded but hours are not: 9:05 in the morning becomes "上午9:05".
        string_date = prefix + cNow.get(Calendar.HOUR_OF_DAY) + ":"
                + (cNow.get(Calendar.MINUTE) < 10 ? ("0" + cNow.get(Calendar.MINUTE)) : ("" + cNow.get(Calendar.MINUTE)));

        // Calendar months start at 0, so 1 is added before padding: index 2 becomes "03".
        if (recordMonth + 1 < 10) {
            string_month = "0" + (recordMonth + 1);
        } else {
            string_month = "" + (recordMonth + 1);
        }

        // 判断返回的时间格式
        if (nowYear == recordYear) {
            if (nowMonth == recordMonth) {
                if (nowDate == recordDate) {
                } else if (nowDate == (recordDate + 1)) {
                    string_date = "昨天 " + string_date;
                } else {
                    string_date = string_month + "-" + recordDate + " " + string_date;
                }
            } else {
                string_date = string_month + "-" + recordDate + " " + string_date;
            }
        } else {
            string_date = recordYear + "-" + string_month + "-" + recordDate + " " + string_date;
        }
        return string_date;
    }
}
