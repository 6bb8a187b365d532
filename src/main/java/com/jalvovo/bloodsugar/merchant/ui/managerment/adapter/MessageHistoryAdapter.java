/*
 * Lists mass-message history entries, showing each entry's creation date as month-day and its
 * content. Data arrives page by page through changeData: page 1 replaces the rows and later pages
 * append to them.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MesageAllHistory;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发留言历史Adapter
 */
public class MessageHistoryAdapter extends BaseAdapter {

    private List<MesageAllHistory> dtos;
    private Context context;

    public MessageHistoryAdapter(Context context) {
        this.context = context;
        dtos = new ArrayList<>();
    }

    public void changeData(List<MesageAllHistory> list, int page) {
        if (page == 1) {
            // Page 1 adopts the given list object itself as the backing list, so later pages
            // append to that same list. A null list here makes getCount fail.
            dtos = list;
        } else {
            // Any page other than 1, including 0 or a repeated page number, appends. Loading page
            // 2 twice therefore shows its rows twice.
            dtos.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public MesageAllHistory getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated once and then reused. The holder stored in the view's tag avoids
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_user_top_layout, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MesageAllHistory dto = getItem(position);
        holder.tvTime.setText(AbDateUtil.formatDateFood(dto.getCreateTime(), "MM-dd"));
        holder.tvContent.setText(dto.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tvTime, tvContent;
    }
}
