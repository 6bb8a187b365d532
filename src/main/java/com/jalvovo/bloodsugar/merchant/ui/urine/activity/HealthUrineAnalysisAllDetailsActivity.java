/*
 * Shows one user's urine test results for a date range as a paged table, with one column per
 * record beside a fixed column of row labels. onCreate reads the extras, wires the buttons, starts
 * a progress indicator and posts to leftLayout. Once layout has run, the handler measures
 * leftLayout, adds the label column and asks for page 1. getRecord runs a background task that
 * replies to analysisHandler, which rebuilds the data columns. The label column and every data
 * column size each of their 12 cells to height / 12, so rows line up across columns.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.manager.TaskManager;
import com.jalvovo.bloodsugar.merchant.ui.BaseActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.asynctack.HealthUrineGetAllAnalysisDetailsTask;
import com.jalvovo.bloodsugar.merchant.ui.urine.dto.UrineRecords;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康数据  》尿液分析   全部 详情
 */
public class HealthUrineAnalysisAllDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent as the first task parameter; read from the "userId" extra.
     */
    private String userId;

    /**
     * One-based page number; onClick keeps it from going below 1 and changes it before each
     * refetch.
     */
    private int page = 1;

    private LinearLayout leftLayout;
    private LinearLayout dataLayout;

    private TextView back;
    private TextView next;

    private TextView mTitle;
    /**
     * Sent as the fifth task parameter, converted to a string.
     */
    private int pageSize = 10;
    /**
     * Measured height of leftLayout, set once in handler before any column is built; each of the
     * 12 cells gets height / 12, so 600 px gives 50 px rows.
     */
    private int height;
    private ViewGroup.LayoutParams  layoutParams;
    /**
     * Passed as the second and third task parameters, as strings taken from the intent extras.
     */
    private String startDate;
    private String endDate;

    //左侧名
    private int[] lefts = {R.string.urine_analysis_data_type,
            R.string.urine_name_leu_n_text,
            R.string.urine_name_nit_n_text,
            R.string.urine_name_uro_n_text,
            R.string.urine_name_pro_n_text,
            R.string.urine_name_ph_n_text,
            R.string.urine_name_bld_n_text,
            R.string.urine_name_sg_n_text,
            R.string.urine_name_ket_n_text,
            R.string.urine_name_bil_n_text,
            R.string.urine_name_glu_n_text,
            R.string.urine_name_vc_n_text};

    /**
     * Records of the page currently on screen; a fetch that returns no records leaves it
     * unchanged, and onClick uses its size to decide whether a next page may exist.
     */
    private List<UrineRecords> records = new ArrayList<>();


    /**
     * Handles the message posted from leftLayout.post, so getHeight returns the laid-out size and
     * not 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {


            // The height must be stored before getLeftView and getRecord run, because both the
            // label column and the later data columns divide it into rows.
            height = leftLayout.getHeight();

            leftLayout.addView(getLeftView(lefts));
            getRecord(page,pageSize);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helath_urine_analysis_all_details_layout);

        // The caller must supply the startDate and endDate extras; a missing extra makes toString
        // throw NullPointerException.
        startDate = getIntent().getSerializableExtra("startDate").toString();
        endDate = getIntent().getSerializableExtra("endDate").toString();
        //监听返回按钮
        findViewById(R.id.btnBack).setOnClickListener(backListener);

        mTitle = (TextView)findViewById(R.id.mTitle);
        mTitle.setText(R.string.urine_analysis_details_title);

        // Same precondition as the date extras: a missing "userId" extra throws here.
        userId = getIntent().getSerializableExtra("userId").toString();

        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        dataLayout = (LinearLayout)findViewById(R.id.dataLayout);

        back = (TextView)findViewById(R.id.back);
        next = (TextView)findViewById(R.id.next);
        back.setOnClickListener(this);
        next.setOnClickListener(this);

        // Stopped by analysisHandler when the first task reply arrives; later page changes do not
        // start it again.
        ProgressBar.start(this,null);

        layoutParams = leftLayout.getLayoutParams();
        //布局完成后再取高度，高度有了再取记录
        leftLayout.post(new Runnable() {
            @Override
            public void run() {
                // The message code is ignored; any message triggers the measure-and-load step.
                handler.sendEmptyMessage(0);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Back at page 1 and next with a short page only show a toast; otherwise the page moves by
        // one and is fetched again, e.g. back on page 3 requests page 2.
        switch (view.getId()){
            case R.id.back:
                if(page==1){
                    Toast.makeText(this,getString(R.string.urine_analysis_not_gd_data),Toast.LENGTH_SHORT).show();
                    return;
                }
                page--;
                getRecord(page,pageSize);

                break;
            case R.id.next:
                // A page with fewer than 10 records is taken to be the last one, so next is
                // refused; a full page of 10 allows it.
                if(records.size()<10){
                    Toast.makeText(this,getString(R.string.urine_analysis_not_gd_data),Toast.LENGTH_SHORT).show();
                    return;
                }
                page++;
                getRecord(page,pageSize);



                break;

        }
    }

    /**
     * Parameters shadow the fields of the same name; the task receives userId, startDate, endDate,
     * page and pageSize in that order, all as strings, and posts its result to analysisHandler.
     */
    private void getRecord(int page,int pageSize){

        GuiceContainer.get(TaskManager.class)
                .submit(new HealthUrineGetAllAnalysisDetailsTask(analysisHandler),
                        new String[]{userId,startDate,endDate, page + "", pageSize + ""});
    }

    private Handler analysisHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // Stopped for every reply code, including ones the switch does not handle.
            ProgressBar.stop();
            switch (msg.what){
                case 1:
                    // Code 1 is expected to carry a List of UrineRecords in obj; a null obj would
                    // throw at size().
                    List<UrineRecords> news = (List<UrineRecords>) msg.obj;
                    // Records are replaced only when the list is non-empty, so an empty page keeps
                    // the previous columns.
                    if(news.size()>0){
                        records.clear();
                        records.addAll(news);
                    }
                    // All columns are rebuilt from records on every reply rather than appended.
                    dataLayout.removeAllViews();
                    for(UrineRecords record : records){
                        dataLayout.addView(getDataView(record));
                    }

                    break;

            }
        }
    };

    /**
     * Builds one column in the same cell order as lefts: record time, then leu, nit, ubg, pro, ph,
     * bld, sg, ket, bil, glu and vc.
     */
    private View getDataView(UrineRecords record){
        View view = getLayoutInflater().inflate(R.layout.helath_urine_analysis_all_details_item,null);

        TextView tx1 = (TextView)view.findViewById(R.id.tx1);
        TextView tx2 = (TextView)view.findViewById(R.id.tx2);
        TextView tx3 = (TextView)view.findViewById(R.id.tx3);
        TextView tx4 = (TextView)view.findViewById(R.id.tx4);
        TextView tx5 = (TextView)view.findViewById(R.id.tx5);
        TextView tx6 = (TextView)view.findViewById(R.id.tx6);
        TextView tx7 = (TextView)view.findViewById(R.id.tx7);
        TextView tx8 = (TextView)view.findViewById(R.id.tx8);
        TextView tx9 = (TextView)view.findViewById(R.id.tx9);
        TextView tx10 = (TextView)view.findViewById(R.id.tx10);
        TextView tx11 = (TextView)view.findViewById(R.id.tx11);
        TextView tx12 = (TextView)view.findViewById(R.id.tx12);




        String newDate = AbDateUtil.getStringByFormat(record.getRecoredTime(), "yyyy-MM-dd HH:mm");
        tx1.setText(newDate);
        // Graded values use a shared mapping: 0 shows "-", 0.5 shows "+-", and anything else shows
        // "+" followed by the truncated integer part, so 2.0 gives "+2" and 1.5 gives "+1".
        if(record.getLeu()==0){
            tx2.setText("-");
        } else if(record.getLeu()==0.5){
            tx2.setText("+-");
        } else {
            tx2.setText("+"+(int)record.getLeu());
        }


        if(record.getNit()==0){
            tx3.setText("-");
        } else if(record.getNit()==0.5){
            tx3.setText("+-");
        } else {
            tx3.setText("+"+(int)record.getNit());
        }


        if(record.getUbg()==0){
            tx4.setText("-");
        } else if(record.getUbg()==0.5){
            tx4.setText("+-");
        } else {
            tx4.setText("+"+(int)record.getUbg());
        }


        if(record.getPro()==0){
            tx5.setText("-");
        } else if(record.getPro()==0.5){
            tx5.setText("+-");
        } else {
            tx5.setText("+"+(int)record.getPro());
        }
        //(5.0/6.0/6.5/7.0/7.5/8.0/8.5)
        if (record.getPh() == 0) {
            // pH arrives as an index: 0 to 5 map to 5.0, 6.0, 6.5, 7.0, 7.5 and 8.0, and any other
            // value, including a negative one, shows 8.5; for example, 3 shows 7.0.
            tx6.setText("5.0");
        } else if(record.getPh()==1){
            tx6.setText("6.0");
        }else if(record.getPh()==2){
            tx6.setText("6.5");
        }else if(record.getPh()==3){
            tx6.setText("7.0");
        }else if(record.getPh()==4){
            tx6.setText("7.5");
        }else if(record.getPh()==5){
            tx6.setText("8.0");
        }else {
            tx6.setText("8.5");
        }



        if(record.getBld()==0){
            tx7.setText("-");
        } else if(record.getBld()==0.5){
            tx7.setText("+-");
        } else {
            tx7.setText("+"+(int)record.getBld());
        }

        // Specific gravity is rebuilt from an index in steps of 0.005 above 1, so 4 gives 1.02;
        // string concatenation prints the double as it is, so 0 shows "1.0".
        double sg = 1+(record.getSg()*0.005);

        tx8.setText(""+sg);


        if(record.getKet()==0){
            tx9.setText("-");
        } else if(record.getKet()==0.5){
            tx9.setText("+-");
        } else {
            tx9.setText("+"+(int)record.getKet());
        }


        if(record.getBil()==0){
            tx10.setText("-");
        } else if(record.getBil()==0.5){
            tx10.setText("+-");
        } else {
            tx10.setText("+" + (int) record.getBil());
        }


        if(record.getGlu()==0){
            tx11.setText("-");
        } else if(record.getGlu()==0.5){
            tx11.setText("+-");
        } else {
            tx11.setText("+" + (int) record.getGlu());
        }


        if(record.getVc()==0){
            tx12.setText("-");
        } else if(record.getVc()==0.5){
            tx12.setText("+-");
        } else {
            tx12.setText("+" + (int) record.getVc());
        }



        // setHeight and setWidth take pixels; data cells are 250 px wide, and their height matches
        // the label cells so that rows stay aligned.
        tx1.setHeight(height / 12);
        tx1.setWidth(250);

        tx2.setHeight(height / 12);
        tx2.setWidth(250);
        tx3.setHeight(height / 12);
        tx3.setWidth(250);
        tx4.setHeight(height / 12);
        tx4.setWidth(250);
        tx5.setHeight(height / 12);
        tx5.setWidth(250);
        tx6.setHeight(height / 12);
        tx6.setWidth(250);
        tx7.setHeight(height / 12);
        tx7.setWidth(250);
        tx8.setHeight(height / 12);
        tx8.setWidth(250);
        tx9.setHeight(height / 12);
        tx9.setWidth(250);
        tx10.setHeight(height / 12);
        tx10.setWidth(250);
        tx11.setHeight(height / 12);
        tx11.setWidth(250);
        tx12.setHeight(height / 12);
        tx12.setWidth(250);

        return view;
    }

    /**
     * Reuses the data item layout so the labels line up with the data cells; labelIds needs at
     * least 12 entries, or indexing throws ArrayIndexOutOfBoundsException.
     */
    private  View getLeftView(int[] labelIds){
        View view = getLayoutInflater().inflate(R.layout.helath_urine_analysis_all_details_item,null);

        TextView tx1 = (TextView)view.findViewById(R.id.tx1);
        TextView tx2 = (TextView)view.findViewById(R.id.tx2);
        TextView tx3 = (TextView)view.findViewById(R.id.tx3);
        TextView tx4 = (TextView)view.findViewById(R.id.tx4);
        TextView tx5 = (TextView)view.findViewById(R.id.tx5);
        TextView tx6 = (TextView)view.findViewById(R.id.tx6);
        TextView tx7 = (TextView)view.findViewById(R.id.tx7);
        TextView tx8 = (TextView)view.findViewById(R.id.tx8);
        TextView tx9 = (TextView)view.findViewById(R.id.tx9);
        TextView tx10 = (TextView)view.findViewById(R.id.tx10);
        TextView tx11 = (TextView)view.findViewById(R.id.tx11);
        TextView tx12 = (TextView)view.findViewById(R.id.tx12);


        tx1.setText(labelIds[0]);
        tx2.setText(labelIds[1]);
        tx3.setText(labelIds[2]);
        tx4.setText(labelIds[3]);
        tx5.setText(labelIds[4]);
        tx6.setText(labelIds[5]);
        tx7.setText(labelIds[6]);
        tx8.setText(labelIds[7]);
        tx9.setText(labelIds[8]);
        tx10.setText(labelIds[9]);
        tx11.setText(labelIds[10]);
        tx12.setText(labelIds[11]);

        // Gives every label cell except the header cell tx1 a grey background.
        int colors = Color.parseColor("#F1F1F1");

        tx2.setBackgroundColor(colors);
        tx3.setBackgroundColor(colors);
        tx4.setBackgroundColor(colors);
        tx5.setBackgroundColor(colors);
        tx6.setBackgroundColor(colors);
        tx7.setBackgroundColor(colors);
        tx8.setBackgroundColor(colors);
        tx9.setBackgroundColor(colors);
        tx10.setBackgroundColor(colors);
        tx11.setBackgroundColor(colors);
        tx12.setBackgroundColor(colors);

        // Label cells are 150 px wide, narrower than the 250 px data cells, but share the same row
        // height.
        tx1.setHeight(height / 12);
        tx1.setWidth(150);

        tx2.setHeight(height / 12);
        tx2.setWidth(150);
        tx3.setHeight(height / 12);
        tx3.setWidth(150);
        tx4.setHeight(height / 12);
        tx4.setWidth(150);
        tx5.setHeight(height / 12);
        tx5.setWidth(150);
        tx6.setHeight(height / 12);
        tx6.setWidth(150);
        tx7.setHeight(height / 12);
        tx7.setWidth(150);
        tx8.setHeight(height / 12);
        tx8.setWidth(150);
        tx9.setHeight(height / 12);
        tx9.setWidth(150);
        tx10.setHeight(height / 12);
        tx10.setWidth(150);
        tx11.setHeight(height / 12);
        tx11.setWidth(150);
        tx12.setHeight(height / 12);
        tx12.setWidth(150);





        return view;
    }

    //监听 header 返回事件
    private  View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes this screen, discarding the paging state and the loaded records.
            finish(); //关闭当前页面
        }
    };

}
