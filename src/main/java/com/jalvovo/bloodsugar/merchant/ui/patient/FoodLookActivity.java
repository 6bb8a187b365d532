/*
 * Shows how a patient's daily calorie intake rates on a five-level scale. onCreate binds the
 * shared views through LookBaseActivity.init, plus the fourth and fifth level indicators, then
 * submits a NormalDietRuleTask with the userId, time and type extras. The handler fills the value,
 * the state text and the five threshold labels from the returned DietRule. It then reveals the
 * indicator pair whose level title equals the rule's flag key.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.DietRule;
import com.jalvovo.bloodsugar.merchant.ui.patient.asynctask.NormalDietRuleTask;
import com.jalvovo.bloodsugar.merchant.view.dialog.Alert;

public class FoodLookActivity extends LookBaseActivity {

    /**
     * Threshold labels from top to bottom: kcal1 holds the highest bound and kcal5 the lowest.
     */
    private TextView kcal1;
    private TextView kcal2;
    private TextView kcal3;
    private TextView kcal4;
    private TextView kcal5;
    /**
     * Indicators for levels 4 and 5, which this layout adds to the three that the base class
     * binds.
     */
    private ImageView pressure_dbp_img4;
    private ImageView pressure_dbp_img5;
    private ImageView pressure_sbp_img4;
    private ImageView pressure_sbp_img5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_look_layout);
        // init looks up views by id, so it has to follow setContentView.
        init(R.string.food_look_titile);

        pressure_sbp_img4 = (ImageView) findViewById(R.id.pressure_sbp_img4);
        pressure_sbp_img5 = (ImageView) findViewById(R.id.pressure_sbp_img5);
        pressure_dbp_img4 = (ImageView) findViewById(R.id.pressure_dbp_img4);
        pressure_dbp_img5 = (ImageView) findViewById(R.id.pressure_dbp_img5);

        kcal1 = (TextView) findViewById(R.id.pressure_dbp_kcal1);
        kcal2 = (TextView) findViewById(R.id.pressure_dbp_kcal2);
        kcal3 = (TextView) findViewById(R.id.pressure_dbp_kcal3);
        kcal4 = (TextView) findViewById(R.id.pressure_dbp_kcal4);
        kcal5 = (TextView) findViewById(R.id.pressure_dbp_kcal5);

        String time = getIntent().getStringExtra("time");
        String type = getIntent().getStringExtra("type");
        String userId = getIntent().getStringExtra("userId");
        // The same time extra is sent to the task, so the heading matches the day the rule was
        // computed for.
        tvTime.setText(getIntent().getStringExtra("time"));
        initAnimation();
        getTaskManager().submit(new NormalDietRuleTask(handler),userId, time, type);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stops the animation started in onCreate before either outcome is handled.
            stopAnimation();
            if(msg.what==1){
                DietRule dto = (DietRule) msg.obj;
                tvDataTitle.setText(dto.getContTest());

                setData(dto.getFlagValue(), "kcal");

                tvDataState.setText(dto.getFlagKey());

                // Bounds run in descending order: flagValue5 goes in the top row marked with a
                // greater-than sign, and flagValue1 in the bottom row with a less-than sign.
                kcal1.setText(">" + dto.getFlagValue5());
                kcal2.setText(dto.getFlagValue4());
                kcal3.setText(dto.getFlagValue3());
                kcal4.setText(dto.getFlagValue2());
                kcal5.setText("<" + dto.getFlagValue1());

                // The flag key is compared with the five level titles from resources. Only the
                // matching pair of images becomes visible; if none matches, every indicator keeps
                // its layout visibility.
                if (dto.getFlagKey().equals(getString(R.string.food_look_5_title))) {
                    pressure_sbp_img5.setVisibility(View.VISIBLE);
                    pressure_dbp_img5.setVisibility(View.VISIBLE);
                } else if (dto.getFlagKey().equals(getString(R.string.food_look_4_title))) {
                    pressure_sbp_img4.setVisibility(View.VISIBLE);
                    pressure_dbp_img4.setVisibility(View.VISIBLE);
                } else if (dto.getFlagKey().equals(getString(R.string.food_look_3_title))) {
                    pressure_sbp_img3.setVisibility(View.VISIBLE);
                    pressure_dbp_img3.setVisibility(View.VISIBLE);
                } else if (dto.getFlagKey().equals(getString(R.string.food_look_2_title))) {
                    pressure_sbp_img2.setVisibility(View.VISIBLE);
                    pressure_dbp_img2.setVisibility(View.VISIBLE);
                } else if (dto.getFlagKey().equals(getString(R.string.food_look_1_title))) {
                    pressure_sbp_img1.setVisibility(View.VISIBLE);
                    pressure_dbp_img1.setVisibility(View.VISIBLE);
                }
            }else{
                // Any code other than 1 carries an error object whose text is shown.
                Alert.show(FoodLookActivity.this, msg.obj.toString());
            }

            return false;
        }
    });
}
