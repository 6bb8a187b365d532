/*
 * Collects a dispute about a bill: a date picked from a year-month-day popup, a description of the
 * problem and a contact phone number. Submitting checks the fields in order and stops at the first
 * problem with an alert. It then sends the three values through BillDoubtTask, and handler
 * receives the result, closing the screen on success.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.CkNumberManager;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask.BillDoubtTask;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;
import com.jalvovo.bloodsugar.merchant.view.popup.MyInfoBasePopup;
import com.jalvovo.bloodsugar.merchant.view.popup.YearMonthDayPopup;

/**
 * ClassName:BillDoubtActivity
 * PackageName:com.jalvovo.bloodsugar.merchant.ui.mine.bank
 *
 * 账单疑义反馈
 */
public class BillDoubtActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the date text chosen in the popup; it stays empty until one is picked, which blocks
     * submitting.
     */
    private TextView billdout_time;
    private EditText billcontent,billdout_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billdoubt_layout);
        init();
    }

    private void init()
    {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("账单疑义");
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.dilldoubt_time_rl).setOnClickListener(this);
        billdout_time = (TextView) findViewById(R.id.billdout_time);
        billcontent = (EditText) findViewById(R.id.billcontent);
        billdout_phone = (EditText) findViewById(R.id.billdout_phone);
        findViewById(R.id.btnsubmitBt).setOnClickListener(this);
        findViewById(R.id.billdout_ll).setOnClickListener(this);
    }
    /**
     * Result of the submit: what == 1 closes the screen and confirms, otherwise msg.obj holds the
     * text shown. The spinner started in submit stops in both cases.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ProgressBar.stop();
            if(msg.what == 1){
                finish();
                Alert.show(BillDoubtActivity.this,"账单疑义提交成功");
            }else {
                Alert.show(BillDoubtActivity.this,msg.obj.toString());
            }
            return false;
        }
    });

    /**提交**/
    private void submit(String time,String content,String phone){
        ProgressBar.start(this,"");
        // Values are sent as entered, with the date exactly as the popup wrote it into
        // billdout_time.
        GuiceContainer.get(TaskManager.class).submit(new BillDoubtTask(handler),time,content,phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.dilldoubt_time_rl:
                // The picker writes the chosen text straight into billdout_time; the position and
                // type arguments are not used.
                YearMonthDayPopup popup = new YearMonthDayPopup(this, new MyInfoBasePopup.Change() {
                    @Override
                    public void change(int position, String msg, int type) {
                        billdout_time.setText(msg);
                    }
                });
                popup.show(findViewById(R.id.dilldoubt_time_rl));
                break;
            case R.id.btnsubmitBt:
                // The phone format rule comes from CkNumberManager.isPhoneNumber and is applied
                // only after the phone field is known to be non-empty.
                CkNumberManager numbers = GuiceContainer.get(CkNumberManager.class);

                // The checks run in field order, so with every field empty only the missing date
                // is reported; filling it in reveals the next missing field.
                if("".equals(billdout_time.getText().toString()) || billdout_time.getText().toString()==null){
                    Alert.show(BillDoubtActivity.this,"请选择账单时间");
                }else if("".equals(billcontent.getText().toString()) || billcontent.getText().toString()==null){
                    Alert.show(BillDoubtActivity.this,"请输入疑义内容");
                }else if("".equals(billdout_phone.getText().toString()) || billdout_phone.getText().toString()==null){
                    Alert.show(BillDoubtActivity.this,"请输入手机号码");
                }else if( !numbers.isPhoneNumber(billdout_phone.getText().toString())){
                    Alert.show(BillDoubtActivity.this,"手机号码格式不正确");
                }else {
                    // Only reached when all four checks pass, so every value sent is non-empty and
                    // the phone has passed the format check.
                    submit(billdout_time.getText().toString(),billcontent.getText().toString(),billdout_phone.getText().toString());
                }
                break;
            case R.id.billdout_ll:
                hideInput();
                break;
        }
    }
}
