/*
 * Binds a list of consult card records to rows of a list widget. changeData swaps in the list, and
 * getCount and getItem read from it. getView inflates a row or reuses one, caching its child views
 * in a ViewHolder kept as the view's tag. It then fills in the title, the content, a count badge,
 * a month-day date and an icon chosen by card type. changeData only replaces the reference and
 * notifies no observers, so the list widget must be refreshed separately after each call.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment.adaptey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.queryDoctCard;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.view.asyncimage.AsyncAvatarView;

import java.util.ArrayList;
import java.util.List;

public class PatientConsultFragmentAdaptey extends BaseAdapter {
    /**
     * Starts empty, so getCount reports zero rows until changeData supplies data.
     */
    private List<queryDoctCard> queryDoctCards = new ArrayList<queryDoctCard>();
    /**
     * Scratch holder used only while a new row is inflated; every row reads its own holder back
     * from the view tag.
     */
    private ViewHolder newHolder;
    private Context context;

    public PatientConsultFragmentAdaptey(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show on the next redraw; a
     * null list makes getCount throw NullPointerException.
     */
    public void changeData(List<queryDoctCard> queryDoctCards) {
        this.queryDoctCards = queryDoctCards;
    }

    @Override
    public int getCount() {
        return queryDoctCards.size();
    }

    @Override
    public Object getItem(int i) {
        return queryDoctCards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A null view means there is no recycled row to reuse, so one is inflated without a parent
        // and its child views are looked up once.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.main_patient_consult_fragment_item, null);
            newHolder = new ViewHolder();
            newHolder.tx_title = (TextView) view.findViewById(R.id.tx_title);
            newHolder.tx_content = (TextView) view.findViewById(R.id.tx_content);
            newHolder.tx_time = (TextView) view.findViewById(R.id.tx_time);
            newHolder.text_number = (TextView) view.findViewById(R.id.text_number);
            newHolder.img = (AsyncAvatarView) view.findViewById(R.id.img);


            // para is the same object the avatar view holds, so assigning width and height after
            // setLayoutParams still resizes it to the con_img dimension, converted to pixels and
            // truncated to int.
            ViewGroup.LayoutParams para = newHolder.img.getLayoutParams();
            newHolder.img.setLayoutParams(para);
            int size = (int) context.getResources().getDimension(R.dimen.con_img);
            para.width = size;
            para.height = size;
            newHolder.img.setMaxHeight(size);
            newHolder.img.setMaxWidth(size);
            newHolder.img.setOptions(size, size);

            view.setTag(newHolder);
        }

        // Holds for both fresh and recycled rows, since each row carries its holder as its tag.
        ViewHolder mHolder = (ViewHolder) view.getTag();
        mHolder.tx_title.setText(queryDoctCards.get(i).getTitle());
        mHolder.tx_content.setText(queryDoctCards.get(i).getContent());

        // The number is turned into a string and parsed back, so a null number throws
        // NullPointerException and a non-integer value throws NumberFormatException.
        String sunString = queryDoctCards.get(i).getNumber().toString();
        int mString = Integer.parseInt(sunString);

        // For example, 3 shows the badge "3", while 0 or a negative value sets GONE, so the badge
        // takes no space.
        if (mString > 0) {
            mHolder.text_number.setText(mString + "");
            mHolder.text_number.setVisibility(View.VISIBLE);
        } else {
            mHolder.text_number.setVisibility(View.GONE);
        }

        // The creation time is formatted by AbDateUtil with the "MM-dd" pattern.
        String str = AbDateUtil.formatDateStr2Desc1(queryDoctCards.get(i).getCreateTime(), "MM-dd");
        mHolder.tx_time.setText(str);

        //设置消息卡类型
        if (queryDoctCards.get(i).getCardType().equals("1")) {
            // Card types "1" to "6" map to icons whose numbers don't follow the type; for example
            // "2" shows cardtype5. Any other type leaves the image unchanged, so a recycled row
            // keeps the icon it last showed.
            mHolder.img.setImageResource(R.drawable.cardtype1);
        } else if (queryDoctCards.get(i).getCardType().equals("2")) {
            mHolder.img.setImageResource(R.drawable.cardtype5);
        } else if (queryDoctCards.get(i).getCardType().equals("3")) {
            mHolder.img.setImageResource(R.drawable.cardtype2);
        } else if (queryDoctCards.get(i).getCardType().equals("4")) {
            mHolder.img.setImageResource(R.drawable.cardtype3);
        } else if (queryDoctCards.get(i).getCardType().equals("5")) {
            mHolder.img.setImageResource(R.drawable.cardtype4);
        } else if (queryDoctCards.get(i).getCardType().equals("6")) {
            mHolder.img.setImageResource(R.drawable.cardtype7);
        }

        return view;
    }

    /**
     * An inner class whose fields are filled once per inflated row.
     */
    class ViewHolder {
        TextView tx_title;  //标题
        TextView tx_content;//内容
        TextView tx_time;  //时间
        AsyncAvatarView img;
        TextView text_number;
    }
}
