/*
 * Shows follow-up history records as list rows with a name and a time, and puts a date header
 * above the first row of each title time. changeData loads or appends a page and records in map
 * the first list index of each title time. getView checks a row's position against that index to
 * decide whether to show the header. The list and the map change together, so data should only
 * change through changeData.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随访历史记录Adapter
 */
public class FulpsHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * After a first-page load this is the caller's own list object, so later pages are appended
     * into that same list.
     */
    private List<FlupAddUserDto> dtos;
    //标题时间 -> 该标题第一次出现的位置
    private Map<String, Integer> map = new HashMap<>();

    public FulpsHistoryAdapter(Context context) {
        this.context = context;
        dtos = new ArrayList<>();

    }

    /**
     * 改变列表数据
     *
     * @param foodDtos data
     * @param pageNum  page
     */
    public void changeData(List<FlupAddUserDto> foodDtos, int pageNum) {
        // Page 1 replaces the list and clears the map, and later pages scan only from the old
        // size. Since only the first index of a title is stored, earlier headers stay put.
        // Example: page 1 with titles A, A, B gives A→0 and B→2. Page 2 then adds B and C at
        // indexes 3 and 4, which keeps B→2 and adds C→4, so only rows 0, 2 and 4 show headers.
        int size;
        int position = 0;
        if (pageNum == 1) {
            dtos = foodDtos;
            map.clear();
        } else {
            position = dtos.size();
            dtos.addAll(foodDtos);
        }
        size = dtos.size();
        for (int i = position; i < size; i++) {
            FlupAddUserDto dto = dtos.get(i);
            String titleTime = dto.getTitleTime();
            if (map.get(titleTime) == null) {
                map.put(titleTime, i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public FlupAddUserDto getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flups_history_adapter, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.llTitleTime = (LinearLayout) convertView.findViewById(R.id.ll_title_time);
            holder.tvTitleTime = (TextView) convertView.findViewById(R.id.tv_title_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlupAddUserDto dto = getItem(position);
        //名字
        if (StringUtils.isNotEmpty(dto.getUserName())) {
            holder.tvName.setText(dto.getUserName());
        } else {
            String loginId = dto.getLoginId();
            // Keeps the first three characters and everything from index 7 on, and puts four
            // asterisks over indexes 3 to 6. An 11-character id shows as three characters, ****,
            // then its last four.
            if (StringUtils.isNotEmpty(loginId)){
                loginId = loginId.substring(0,3) + "****" + loginId.substring(7);
            }
            holder.tvName.setText(loginId);
        }
        //随访时间
        if (StringUtils.isNotEmpty(dto.getCreateTime())) {
            holder.tvTime.setText(AbDateUtil.getStringByFormat(dto.getCreateTime(), "HH:mm") + " " + context.getString(R.string.patient_manager_fulps_look_title));
            String titleTime = dto.getTitleTime();
            // The header shows only on the row stored as the first index for its title. Other rows
            // hide it explicitly so that a recycled view does not carry a header over.
            if (map.get(titleTime) != null && map.get(titleTime) == position) {
                holder.llTitleTime.setVisibility(View.VISIBLE);
                holder.tvTitleTime.setText(titleTime);
            } else {
                holder.llTitleTime.setVisibility(View.GONE);
            }
        } else {
            // With no create time both the time and the header are cleared, so a recycled row
            // shows neither.
            holder.tvTime.setText("");
            holder.llTitleTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTime;
        LinearLayout llTitleTime;
        TextView tvTitleTime;
    }
}
