/*
 * Feeds a Gallery with what looks like an endless strip, where every position shows the same
 * single doctor record. Even positions show the detail panel and odd positions show the card
 * panel. changeDoctor and init replace that record and redraw. Tapping the status text sends the
 * opposite online flag through DoctorOnlinelTask. The record is changed only when the reply
 * arrives: it is set to the new flag on success and back to the old flag on failure.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment.adaptey;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTop;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DoctorTopData;
import com.jalvovo.bloodsugar.merchant.ui.main.fragment.asynctask.DoctorOnlinelTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

/***
 * 首页-定制的数据适配器
 */
public class MainDoctorTopAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and show the progress and alert dialogs.
     */
    private Context context;
    /**
     * Bounds are set in the constructor because setCompoundDrawables draws only drawables that
     * have bounds.
     */
    private Drawable drawableUp;
    private DoctorTopData doctor;
    private Drawable drawableDown;
    /**
     * position % NUM picks the panel: with 2, position 6 shows details and position 7 shows the
     * card.
     */
    public static final int NUM = 2;//交替显示的视图种类数

    public MainDoctorTopAdapter(Context context) {
        this.context = context;
        self = this;
        // Starts with an empty record, so getView shows the default texts and icon until
        // changeDoctor supplies data.
        doctor = new DoctorTopData();
        drawableUp = context.getResources().getDrawable(R.drawable.patient_disease_gegree);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown = context.getResources().getDrawable(R.drawable.main_adapter_top_red_icon);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
    }

    /**
     * Replaces the record with an empty one, so every visible item goes back to its defaults.
     */
    public void init() {
        doctor = new DoctorTopData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count makes the Gallery scroll as if it had no end; getView never indexes into a
        // list, so any position is valid.
        return Integer.MAX_VALUE;
    }

    @Override
    public DoctorTop getItem(int position) {
        // Every position returns null, because all items render the single doctor field.
        return null;
    }

    public void changeDoctor(DoctorTopData doctors) {
        this.doctor = doctors;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lets mHandler's anonymous class refresh this adapter.
     */
    private MainDoctorTopAdapter self;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = position % NUM;
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is given; its portrait is fixed to a square
        // of the doctor_top dimension, with width and height both set from it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(layoutParams);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvHz = (TextView) convertView.findViewById(R.id.tv_hz);
            viewHolder.doctor_wei_ma = (ImageView) convertView.findViewById(R.id.doctor_wei_ma);
            viewHolder.rlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.rl_doctor_wei_ma = (RelativeLayout) convertView.findViewById(R.id.rl_doctor_wei_ma);
            viewHolder.mPortrait = (AsyncAvatarView) convertView.findViewById(R.id.mPortrait);
            viewHolder.tvCard = (TextView) convertView.findViewById(R.id.sq_card);
            android.view.ViewGroup.LayoutParams layoutParams1 = viewHolder.mPortrait.getLayoutParams();
            viewHolder.mPortrait.setLayoutParams(layoutParams1);
            viewHolder.rlCard = (LinearLayout) convertView.findViewById(R.id.rl_card);
            int width = (int) context.getResources().getDimension(R.dimen.doctor_top);
            layoutParams1.width = width;
            layoutParams1.height = width;
            viewHolder.mPortrait.setScalaPixel(0);
            viewHolder.mPortrait.setMaxHeight(width);
            viewHolder.mPortrait.setMaxWidth(width);
            viewHolder.mPortrait.setOptions(width, width);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (type == 0) {
            viewHolder.rlDetail.setVisibility(View.VISIBLE);
            viewHolder.rlCard.setVisibility(View.GONE);
        } else {
            viewHolder.rlDetail.setVisibility(View.GONE);
            viewHolder.rlCard.setVisibility(View.VISIBLE);
        }
        // The card link is reset and hidden on every bind, so a recycled row never keeps it
        // visible.
        viewHolder.tvCard.setText(Html.fromHtml("<u>申请名片</u>"));
        viewHolder.tvCard.setVisibility(View.GONE);
        // Defaults are set before filling, so a recycled row does not keep an avatar or status
        // from an earlier bind.
        viewHolder.mPortrait.setImageResource(R.drawable.doctor_defalut_heard_icon);
        viewHolder.tvState.setText("");


        // Fields are filled only when the record has a doctor id; an empty record keeps the
        // defaults above.
        if (doctor != null && StringUtils.isNotEmpty(doctor.getDoctId())) {
            if (StringUtils.isNotEmpty(doctor.getHeadPortrait())) {
                viewHolder.mPortrait.setImageHttpURL(doctor.getHeadPortrait());
            }
            // The literal text "null" counts as missing, so the row shows a patient count of 0.
            if (StringUtils.isNotEmpty(doctor.getUserHzcount()) && !doctor.getUserHzcount().equals("null")) {
                viewHolder.tvHz.setText("患者数：" + doctor.getUserHzcount());
            } else {
                viewHolder.tvHz.setText("患者数：0");
            }
            viewHolder.tvName.setText(doctor.getDoctName());
            viewHolder.tvNumber.setText("NO." + doctor.getDoctCode());
            // "1" shows the available text with drawableUp, and "0" shows the busy text with
            // drawableDown; any other value leaves the status empty.
            if (StringUtils.isNotEmpty(doctor.getOnline())) {
                if (doctor.getOnline().equals("1")) {
                    viewHolder.tvState.setText("有空");
                    viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.title_color));
                    viewHolder.tvState.setCompoundDrawables(null, null, drawableUp, null);
                }
                if (doctor.getOnline().equals("0")) {
                    viewHolder.tvState.setText("忙碌中");
                    viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.main_doctor_top_red));
                    viewHolder.tvState.setCompoundDrawables(null, null, drawableDown, null);
                }
            }

            // The QR container is made visible only when the record carries a bitmap.
            if (doctor.getBitmap() != null) {
                viewHolder.doctor_wei_ma.setImageBitmap(doctor.getBitmap());
                viewHolder.rl_doctor_wei_ma.setVisibility(View.VISIBLE);
            }
        }

        // The click computes the opposite of the current flag and submits it, leaving the record
        // unchanged until the server replies. When the online flag is empty, nothing is sent.
        viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String state = null;
                if (StringUtils.isNotEmpty(doctor.getOnline())) {
                    if (doctor.getOnline().equals("1")) {//忙碌中
                        state = "0";
                    }
                    if (doctor.getOnline().equals("0")) {
                        state = "1";//有空
                    }
                    //提交到后台
                    submit(state);
                    notifyDataSetChanged();
                }
            }
        });
        // 申请名片
        viewHolder.tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    /**
     * Shows a progress dialog and sends the state as the only task argument. what 1 stores the
     * state. Any other result sets the opposite flag and shows a network error: for example, a
     * failed "0" sets online back to "1".
     */
    private void submit(final String state) {
        ProgressBar.start(context, null);
        GuiceContainer.get(TaskManager.class).submit(new DoctorOnlinelTask(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ProgressBar.stop();
                if (msg.what == 1) {
                    doctor.setOnline(state);
                    notifyDataSetChanged();
                } else {
                    if (state.equals("0")) {
                        doctor.setOnline("1");
                        Alert.show(context, "网络异常");
                    } else if (state.equals("1")) {
                        doctor.setOnline("0");
                        Alert.show(context, "网络异常");
                    }
                    notifyDataSetChanged();
                }
                return false;
            }
        })), new String[]{state});

    }

    /**
     * Caches the row's views in its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvName, tvHz;
        private ImageView doctor_wei_ma;
        RelativeLayout rlDetail, rl_doctor_wei_ma;
        TextView tvState, tvCard, tvNumber;
        private AsyncAvatarView mPortrait;
        LinearLayout rlCard;
    }


    /**
     * Message 0 refreshes the adapter through self; other codes do nothing, and any exception is
     * swallowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        self.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    };
}
