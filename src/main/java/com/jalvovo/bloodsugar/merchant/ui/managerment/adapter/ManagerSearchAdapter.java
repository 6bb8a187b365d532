/*
 * Lists patient search results with one row per patient, showing a display name, a diabetes type
 * label and a sex-and-age line. changeData swaps in the whole result list and refreshes the view.
 * getView reuses rows through a holder kept in the view tag. It sets every text field on each
 * call, so recycled rows never show values from an earlier patient.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerSearchAdapter extends BaseAdapter {
    private Context context;
    private List<PatientManagerChildDto> dtos;

    public ManagerSearchAdapter(Context context) {
        this.context = context;
        dtos = new ArrayList<>();

    }

    /**
     * Keeps the given list reference rather than a copy, so changes to the caller's list show on
     * the next refresh. The list must not be null because getCount calls size on it.
     */
    public void changeData(List<PatientManagerChildDto> dtos) {
        this.dtos = dtos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public PatientManagerChildDto getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.patient_manager_child_adapter, null);
            childViewHolder.tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
            childViewHolder.tvLogin = (TextView) convertView.findViewById(R.id.tv_login);
            childViewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        //数据
        PatientManagerChildDto allPatientChild = getItem(position);
        // Uses the user name unless it is empty or the literal text "null", and otherwise falls
        // back to a masked login id.
        if (StringUtils.isNotEmpty(allPatientChild.getUserName()) && !allPatientChild.getUserName().equals("null")) {
            childViewHolder.tvLogin.setText(allPatientChild.getUserName());
        } else {
            String loginId = allPatientChild.getLoginId();
            if (StringUtils.isNotEmpty(loginId)){
                // An 11-character id, for example, shows its first three characters, then ****,
                // then its last four.
                loginId = loginId.substring(0,3) + "****" + loginId.substring(7);
            }
            childViewHolder.tvLogin.setText(loginId);
        }
        //糖尿病类型
        switch (allPatientChild.getDiabetesType()) {
            case 1:
                childViewHolder.tvType.setText(context.getString(R.string.patient_manager_tlbx_1));
                break;
            case 2:
                childViewHolder.tvType.setText(context.getString(R.string.patient_manager_tlbx_2));
                break;
            case 3:
                childViewHolder.tvType.setText(context.getString(R.string.patient_manager_tlbx_3));
                break;
            case 4:
                childViewHolder.tvType.setText(context.getString(R.string.patient_manager_tlbx_4));
                break;
            case 5:
                childViewHolder.tvType.setText(context.getString(R.string.patient_manager_tlbx_5));
                break;
            default:
                childViewHolder.tvType.setText("");
                break;
        }
        //性别与年龄

        String sex = "";
        if (StringUtils.isNotEmpty(allPatientChild.getSex()) && !allPatientChild.getSex().equals("null")) {
            if (allPatientChild.getSex().equals("1")) {
                sex += ("男    ");
            } else if (allPatientChild.getSex().equals("2")) {
                sex += ("女    ");
            }
        }
        if (StringUtils.isNotEmpty(allPatientChild.getAge()) && !allPatientChild.getAge().equals("null")) {
            sex += (allPatientChild.getAge() + "岁");
        }
        childViewHolder.tvSex.setText(sex);
        return convertView;
    }

    class ChildViewHolder {
        TextView tvLogin;
        TextView tvType;
        TextView tvSex;
    }
}
