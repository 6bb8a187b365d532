/*
 * Backs a list view of message-history recipients, one row per MessageAllHistoryUser, with a
 * display name and a short sex-and-age line. Data arrives in pages through changeData: page 1
 * replaces the rows and later pages append to them. Each call refreshes the view. getView reuses
 * recycled rows through a ViewHolder tag, so both text fields are set again for every row.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllHistoryUser;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryUserAdapter extends BaseAdapter {

    private List<MessageAllHistoryUser> dtos;
    private Context context;

    public MessageHistoryUserAdapter(Context context) {
        this.context = context;
        dtos = new ArrayList<>();
    }

    /**
     * Page 1 keeps the caller's list object itself, so a later page's addAll also grows that list.
     * Any page number other than 1, including 0, appends to the current rows.
     */
    public void changeData(List<MessageAllHistoryUser> foodDtos, int page) {
        if (page == 1) {
            dtos = foodDtos;
        } else {
            dtos.addAll(foodDtos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public MessageAllHistoryUser getItem(int position) {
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
            // The holder is built only when a fresh row is inflated. Recycled rows reuse the
            // holder stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_history_user_adapter, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvLoginId = (TextView) convertView.findViewById(R.id.tv_login_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageAllHistoryUser dto = getItem(position);
        // The user name is preferred, and the login name is shown only when the user name is
        // empty.
        if (StringUtils.isNotEmpty(dto.getUserName())) {
            holder.tvLoginId.setText(dto.getUserName());
        } else {
            holder.tvLoginId.setText(dto.getLoginName());
        }
        // Trace: sex "1" with birth date "30" gives "男 30岁". An empty sex keeps the user name and
        // appends the birth date to it. A sex of "3" leaves content empty, so nothing is appended.
        // The text "null" as sex shows the bare user name.
        String content = dto.getUserName();
        if (StringUtils.isNotEmpty(dto.getSex()) && !dto.getSex().equals("null")) {
            content = "";
            if (dto.getSex().equals("1")) {
                content = "男 ";
            }
            if (dto.getSex().equals("2")) {
                content = "女 ";
            }
        }
        // The birth date value is appended as it is, followed by "岁".
        if (StringUtils.isNotEmpty(content) && !"null".equals(dto.getSex())) {
            content = content + dto.getBirthDate() + "岁";
        }
        holder.tvContent.setText(content);

        return convertView;
    }

    class ViewHolder {
        TextView tvLoginId, tvContent;
    }

}
