/*
 * Drives an expandable list of patients sorted into five fixed groups, each group a
 * PatientManagerParent whose list holds PatientManagerChildDto rows. The constructor seeds the
 * groups in a fixed order, and getData hands that same list to the background tasks, which clear
 * and refill each group in place. Group rows show a name, a child count, a colour keyed by group
 * type, and an arrow that is selected while the group is expanded. Child rows show a name or a
 * masked login id, a diabetes-type label, and sex plus age.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerParent;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientManagerAdapter extends BaseExpandableListAdapter implements PatientManagerParent.Type {

    protected Activity activity;
    /**
     * Index order matters: the loading tasks put every patient in group 0 and sort by disease
     * degree into groups 1 to 3, with the rest going to group 4.
     */
    private List<PatientManagerParent> groupArray;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public PatientManagerAdapter(Activity activity) {
        this.activity = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
        groupArray = new ArrayList<>();
        context = activity;
        initData();
    }


    /**
     * Returns the live list rather than a copy, so changes made by the tasks show up here once the
     * list view is refreshed.
     */
    public List<PatientManagerParent> getData() {
        return groupArray;
    }

    /**
     * The second argument is the group type that getGroupView maps to a colour: -1 for all, 1 to 3
     * for the severity groups, 0 for ungrouped.
     */
    private void initData() {
        groupArray.add(new PatientManagerParent("全部患者", -1));
        groupArray.add(new PatientManagerParent("严重患者", 1));
        groupArray.add(new PatientManagerParent("中度患者", 2));
        groupArray.add(new PatientManagerParent("轻度患者", 3));
        groupArray.add(new PatientManagerParent("未分组患者", 0));
    }

    /**
     * Only swaps the reference. Callers must trigger the refresh themselves.
     */
    public void changeData(List<PatientManagerParent> groupArray) {
        this.groupArray = groupArray;
    }

    @Override
    public PatientManagerChildDto getChild(int groupPosition, int childPosition) {
        // The group's list is cast element by element, so it must hold only PatientManagerChildDto
        // objects.
        return (PatientManagerChildDto) groupArray.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * The last child of each group gets view type 1 and every other child gets 0. This matches the
     * two types reported by getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.patient_manager_child_adapter, null);
            childViewHolder.tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
            childViewHolder.tvLogin = (TextView) convertView.findViewById(R.id.tv_login);
            childViewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        PatientManagerChildDto allPatientChild = getChild(groupPosition, childPosition);
        // A user name equal to the text "null" counts as missing, so the login id is used instead.
        if (StringUtils.isNotEmpty(allPatientChild.getUserName()) && !allPatientChild.getUserName().equals("null")) {
            childViewHolder.tvLogin.setText(allPatientChild.getUserName());
        } else {
            String loginId = allPatientChild.getLoginId();
            if (StringUtils.isNotEmpty(loginId)) {
                // The login id keeps its first three characters and everything from index 7 on.
                // For example "12345678901" becomes "123****8901".
                loginId = loginId.substring(0, 3) + "****" + loginId.substring(7);
            }
            childViewHolder.tvLogin.setText(loginId);
        }
        // Diabetes types 1 to 5 map to string resources. Any other value clears the label so a
        // recycled row shows no stale text.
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
        // Sex "1" or "2" adds a padded prefix and other values add nothing. The age follows with
        // "岁", for example "男    45岁". If both are empty, the field is cleared.
        String sexAndAge = "";
        if (StringUtils.isNotEmpty(allPatientChild.getSex())) {
            if (allPatientChild.getSex().equals("1")) {
                sexAndAge = sexAndAge + "男    ";
            } else if (allPatientChild.getSex().equals("2")) {
                sexAndAge = sexAndAge + "女    ";
            }
        }
        if (StringUtils.isNotEmpty(allPatientChild.getAge())) {
            sexAndAge = sexAndAge + allPatientChild.getAge() + "岁";
        }
        childViewHolder.tvSex.setText(sexAndAge);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupArray.get(groupPosition).getList().size();
    }

    @Override
    public PatientManagerParent getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list, which changeData can set, reports zero groups instead of failing.
        return groupArray != null ? groupArray.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.patient_manager_parent_adapter, null);
            groupViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            groupViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            groupViewHolder.right = (ImageView) convertView.findViewById(R.id.right);
            groupViewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow's selected state follows the expansion state, so its drawable can switch
        // between the two looks.
        if (isExpanded) {
            groupViewHolder.right.setSelected(true);
        } else {
            groupViewHolder.right.setSelected(false);
        }
        PatientManagerParent allPatientParent = getGroup(groupPosition);
        groupViewHolder.name.setText(allPatientParent.getName());
        // The count is the current size of the group's list, so it follows the tasks' refills.
        groupViewHolder.tvCount.setText(getChildrenCount(groupPosition) + "");
        // A type outside these five leaves the icon's previous colour, which may come from a
        // recycled row.
        switch (allPatientParent.getType()) {
            case 1:
                groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_serious));
                break;
            case 2:
                groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_moderate));
                break;
            case 3:
                groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_mild));
                break;
            case 0:
                groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_nor));
                break;
            case -1:
                groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_all));
                break;
        }
        return convertView;
    }

    /**
     * Ids are plain positions, which shift when the groups are refilled.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        ImageView icon, right;
        TextView name;
        TextView tvCount;
    }

    class ChildViewHolder {
        TextView tvSex, tvLogin, tvType;
    }
}
