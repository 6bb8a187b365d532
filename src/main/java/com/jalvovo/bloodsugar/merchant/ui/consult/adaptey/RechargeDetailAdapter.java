/*
 * Lists recharge records page by page: page 1 replaces the list, later pages append to it, and the
 * view refreshes after each change. Rows reuse recycled views through a tagged holder. Each row
 * shows the header title with the creation hour and minute, order number, amount, days and login
 * id. The icon and the used or unused label come from the record's user type ("5", "8", "9") and
 * flag ("0", "1").
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.adaptey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.LastRechargeUser;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty. After page 1 it is the caller's list object itself, so later pages append into
     * that object.
     */
    private List<LastRechargeUser> list;

    public RechargeDetailAdapter(Context context) {
        this.context = context;
        list = new ArrayList<LastRechargeUser>();
    }

    /**
     * Passing a null list for page 1 leaves getCount to throw when the list is next drawn.
     */
    public void change(int page, List<LastRechargeUser> list) {
        if (page == 1) {
            this.list = list;
        } else {
            int i = this.list.size() - 1;
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LastRechargeUser getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views and the holder are created only when no recycled view is given; the holder travels
        // as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recharge_detail_adapter, null);
            ViewHolder holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_title_time);
            holder.llTime = (LinearLayout) convertView.findViewById(R.id.ll_title_time);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvId = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tvIdTitle = (TextView) convertView.findViewById(R.id.tv_id_title);
            holder.tvUse = (TextView) convertView.findViewById(R.id.tv_use);
            holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
            holder.tvUserTitle = (TextView) convertView.findViewById(R.id.tv_user_title);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvMoneyTitle = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tvDayTitle = (TextView) convertView.findViewById(R.id.tv_day_title);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        LastRechargeUser dto = getItem(position);
        // The time is set only when createTime is non-empty. Otherwise a recycled row keeps its
        // earlier text.
        if (StringUtils.isNotEmpty(dto.getCreateTime())) {
            // The creation time is reduced to "HH:mm" and appended after the title, for example
            // "<title> 14:30".
            String hours = AbDateUtil.getStringByFormat(dto.getCreateTime(), "HH:mm");
            String titleTime = dto.getTitleTime();
            holder.tvTime.setText(titleTime + " " + hours);
        }
        holder.tvId.setText(dto.getOrderNo());
        // The currency sign follows the amount, and days are suffixed with 天.
        holder.tvMoney.setText(dto.getMoney() + "￥");
        holder.tvDay.setText(dto.getDayNumber() + "天");
        // 按充值类型和使用状态设置图标
        //标示(0.未使用 1已使用)
        if (dto.getUserType().equals("5")) {
            if (dto.getFlag().equals("0")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_doctor_nor);
            } else if (dto.getFlag().equals("1")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_doctor_pre);
            }
        } else if (dto.getUserType().equals("8")) {
            if (dto.getFlag().equals("0")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_groom_doctor_nor);
            } else if (dto.getFlag().equals("1")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_groom_doctor_pre);
            }
        } else if (dto.getUserType().equals("9")) {
            if (dto.getFlag().equals("0")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_all_nor);
            } else if (dto.getFlag().equals("1")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_all_pre);
            }
        }

        // This block sets the icon again for flags "0" and "1", so its choice is the one shown.
        // For any other flag, the icon and usage label keep what a recycled row last held.
        if (dto.getFlag().equals("0")) {
            if (dto.getUserType().equals("5")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_doctor_nor);
            } else if (dto.getUserType().equals("8")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_groom_doctor_nor);
            } else if (dto.getUserType().equals("9")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_all_nor);
            }
            // The unused state takes its own label text and colour; the used state below uses
            // title_red.
            holder.tvUse.setText(context.getString(R.string.recharge_detail_use_no));
            // 充值字体颜色
            holder.tvUse.setTextColor(context.getResources().getColor(R.color.recharge_detail_user_no));
        } else if (dto.getFlag().equals("1")) {
            if (dto.getUserType().equals("5")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_doctor_pre);
            } else if (dto.getUserType().equals("8")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_groom_doctor_pre);
            } else if (dto.getUserType().equals("9")) {
                holder.ivIcon.setImageResource(R.drawable.recharge_detial_all_pre);
            }
            holder.tvUse.setText(context.getString(R.string.recharge_detail_use));
            // 充值字体颜色
            holder.tvUse.setTextColor(context.getResources().getColor(R.color.title_red));
        }
        holder.tvUser.setText(dto.getLoginId());
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        // 充值图标
        ImageView ivIcon;
        // 时间
        TextView tvTime;
        // 时间显示
        LinearLayout llTime;
        // 充值编码
        TextView tvId;
        // 充值编码文字展示
        TextView tvIdTitle;
        // 充值是否使用
        TextView tvUse;
        // 充值用户
        TextView tvUser;
        // 用户文字展示
        TextView tvUserTitle;
        // 钱数
        TextView tvMoney;
        // 钱数文字展示
        TextView tvMoneyTitle;
        // 充值天数
        TextView tvDay;
        // 使用天数文字展示
        TextView tvDayTitle;
    }
}
