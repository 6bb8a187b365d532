/*
 * A full-screen confirmation popup with a message, an OK button and a Cancel button. OK sends an
 * empty message with what 0 to the caller's Handler and then dismisses the popup; Cancel only
 * dismisses it. show places the popup at the center of the screen with no offset.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;

public class DelBlogPopup extends PopupWindow implements View.OnClickListener {
    private TextView tvContent;

    private Handler handler;

    private View view;

    public DelBlogPopup(Context context, Handler handler, String content) {
        this.handler = handler;
        view = LayoutInflater.from(context).inflate(R.layout.message_alert, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(content);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.FILL_PARENT);

        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(false);

        // PopupWindow needs a non-null background to handle the back key and outside touches on
        // older Android versions. This one is fully transparent, so only the layout's own visuals
        // appear.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        update();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_ok:
                // The message carries no data, so the receiving Handler treats any arrival as
                // confirmation.
                handler.sendEmptyMessage(0);

                this.dismiss();

                break;
            default:
                break;
        }
    }

    public void show() {

        this.showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
    }
}
