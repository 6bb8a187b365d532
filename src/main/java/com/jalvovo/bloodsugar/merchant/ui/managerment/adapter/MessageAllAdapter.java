/*
 * Shows patients in an expandable list of five fixed groups: all patients, three severity groups,
 * then ungrouped. Every group and child has a check box for choosing recipients. Selection lives
 * in two shared maps. childMap maps each chosen user id to its disease degree. parentMap maps a
 * group position, as a string, to how many of that group's children are chosen, and its key "0"
 * mirrors the size of childMap. Click listeners on groups and children update both maps and call
 * notifyDataSetChanged, and the redraw reads them back to pick checked or unchecked icons.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAllAdapter extends BaseExpandableListAdapter implements PatientManagerParent.Type {


	private LayoutInflater mLayoutInflater;
	/**
	 * Positions in this list must line up with the parentMap keys: 0 is all patients, 1 to 3 are
	 * disease degrees 1 to 3, and 4 is ungrouped, as built in initData.
	 */
	private List<PatientManagerParent> groupArray;
	protected Activity activity;
	private Context context;
	//分组位置 -> 该分组已选中的子项个数
	private Map<String, Integer> parentMap = new HashMap<>();
	/**
	 * The chosen patients, keyed by user id with the disease degree as value. It is public, so
	 * code outside this class can read and change it.
	 */
	public Map<String, Integer> childMap = new HashMap<>();

	public MessageAllAdapter(Activity activity) {
		this.activity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		//初始化分组列表
		groupArray = new ArrayList<>();
		context = activity;
		initData();

	}

	public List<PatientManagerParent> getData() {
		return groupArray;
	}

	/**
	 * The order here fixes which string key each group uses in parentMap. The second argument is
	 * the type that getGroupView turns into an icon color.
	 */
	private void initData() {
		groupArray.add(new PatientManagerParent("全部患者", -1));
		groupArray.add(new PatientManagerParent("严重患者", 1));
		groupArray.add(new PatientManagerParent("中度患者", 2));
		groupArray.add(new PatientManagerParent("轻度患者", 3));
		groupArray.add(new PatientManagerParent("未分组患者", 0));
	}

	/**
	 * Clears both selection maps and swaps the group list, but does not call notifyDataSetChanged,
	 * so the caller must refresh. Selecting all patients reads groups 1 to 4 by position, so the
	 * new list needs the same five-group order.
	 */
	public void changeData(List<PatientManagerParent> groupArray) {
		parentMap.clear();
		childMap.clear();
		this.groupArray = groupArray;
	}

	@Override
	public PatientManagerChildDto getChild(int groupPosition, int childPosition) {
		PatientManagerParent group = groupArray.get(groupPosition);
		return group.getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The last child of a group reports type 1 and every other child type 0. Both types
		// inflate the same layout here.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.message_all_child_adapter, null);
			childViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			childViewHolder.tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
			childViewHolder.tvLogin = (TextView) convertView.findViewById(R.id.tv_login);
			childViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			childViewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);//糖尿病类型
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		//数据
		final PatientManagerChildDto allPatientChild = getChild(groupPosition, childPosition);

		//设置enable_check图标根据父选中状态的顺序而显示
		final Integer parent_object = parentMap.get(String.valueOf(groupPosition));
		// Drawing a child syncs it with its group. If the group's count equals its child count,
		// meaning the whole group was chosen, the child is added to childMap. If the group has no
		// count at all, the child is removed. Example: after tapping a severity group with 3
		// children, parentMap holds that group's key→3, so each child is added as it draws.
		if (parent_object != null) {
			int parent_count = parent_object;
			if (parent_count == getChildrenCount(groupPosition)) {
				childMap.put(allPatientChild.getUserId(), allPatientChild.getDiseaseDegree());
			}

		}else {
			childMap.remove(allPatientChild.getUserId());
		}
		// The child icon reads only childMap, after the sync above has run.
		if (childMap.get(allPatientChild.getUserId()) != null) {
			childViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_pre);
		} else {
			childViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_nor);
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
		final String loginId = allPatientChild.getLoginId();
		// Deselecting needs both a count for the displayed group and the child present in
		// childMap, and any other tap selects. The count adjusted is picked by disease degree, not
		// by the group shown. Degrees 1 to 3 use keys "1" to "3" and any other degree uses "4", so
		// a tap under all patients changes the matching severity group.
		childViewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已选中时取消选择
				if (parentMap.get(String.valueOf(groupPosition)) != null && childMap.get(allPatientChild.getUserId()) != null) {
					childMap.remove(allPatientChild.getUserId());
					//对应分组的选中数减一，减到0时移除
					int count;
					switch (allPatientChild.getDiseaseDegree()) {//依据病情程度
						case 1://严重
							count = parentMap.get("1") - 1;
							// A count that reaches zero removes the key, so a missing key means
							// nothing is chosen in that group, which the drawing sync depends on.
							if (count != 0) {
								parentMap.put("1", count);
							} else {
								parentMap.remove("1");
							}
							break;
						case 2://中度
							count = parentMap.get("2") - 1;
							if (count != 0) {
								parentMap.put("2", count);
							} else {
								parentMap.remove("2");
							}
							break;
						case 3://轻度
							count = parentMap.get("3") - 1;
							if (count != 0) {
								parentMap.put("3", count);
							} else {
								parentMap.remove("3");
							}
							break;
						default://未分组
							count = parentMap.get("4") - 1;
							if (count != 0) {
								parentMap.put("4", count);
							} else {
								parentMap.remove("4");
							}
							break;
					}
				}
				//选择子项
				else {
					childMap.put(allPatientChild.getUserId(), allPatientChild.getDiseaseDegree());
					//对应分组的选中数加一
					int count;
					switch (allPatientChild.getDiseaseDegree()) {//依据病情程度
						case 1://严重
							// The first pick in a group starts its count at 1, and each later pick
							// adds 1.
							if (parentMap.get("1") != null) {
								count = parentMap.get("1") + 1;
								parentMap.put("1", count);
							} else {
								parentMap.put("1", 1);
							}
							break;
						case 2://中度
							if (parentMap.get("2") != null) {
								count = parentMap.get("2") + 1;
								parentMap.put("2", count);
							} else {
								parentMap.put("2", 1);
							}
							break;
						case 3://轻度
							if (parentMap.get("3") != null) {
								count = parentMap.get("3") + 1;
								parentMap.put("3", count);
							} else {
								parentMap.put("3", 1);
							}
							break;
						default://未分组
							if (parentMap.get("4") != null) {
								count = parentMap.get("4") + 1;
								parentMap.put("4", count);
							} else {
								parentMap.put("4", 1);
							}
							break;
					}
				}
				//全部患者同步
				if (childMap.size() == 0) {
					parentMap.remove("0");
				} else {
					parentMap.put("0", childMap.size());
				}
				notifyDataSetChanged();
			}

		});
		String login = loginId;
		if (StringUtils.isNotEmpty(login)){
			// Same masking as the search list: an 11-character id shows three characters, ****,
			// then four.
			login = loginId.substring(0,3) + "****" + loginId.substring(7);
		}
		childViewHolder.tvLogin.setText(login);
		// An empty name or the literal "null" clears the field instead of falling back to the
		// login id.
		if (StringUtils.isNotEmpty(allPatientChild.getUserName()) && !allPatientChild.getUserName().equals("null")) {
			childViewHolder.tvName.setText(allPatientChild.getUserName());
		} else {
			childViewHolder.tvName.setText("");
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

	@Override
	public int getChildrenCount(int groupPosition) {
		PatientManagerParent group = groupArray.get(groupPosition);
		//返回子节点总个数
		return group.getList().size();
	}

	@Override
	public PatientManagerParent getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null group list counts as zero groups.
		return groupArray != null ? groupArray.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.message_all_parent_adapter, null);
			groupViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			groupViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			groupViewHolder.right = (ImageView) convertView.findViewById(R.id.right);
			groupViewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		if (isExpanded) {
			groupViewHolder.right.setSelected(true);
		} else {
			groupViewHolder.right.setSelected(false);
		}
		//选择的时候
		groupViewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A group whose count equals its child count is fully chosen, so the tap clears
				// it. Otherwise the tap makes it fully chosen.
				String this_position = String.valueOf(groupPosition);
				final Integer this_position_count = parentMap.get(this_position);
				//删除
				if (this_position_count != null && this_position_count == getChildrenCount(groupPosition)) {
					//全选的时候
					if (groupPosition == 0) {
						// Clearing all patients empties both maps in one step.
						parentMap.clear();
						childMap.clear();
					} else {
						// Clearing one group drops its key and its users, then resets key "0" to
						// the remaining selection size and removes it when that size is zero.
						parentMap.remove(this_position);
						for(PatientManagerChildDto allPatientChild : getGroup(groupPosition).getList()){
							childMap.remove(allPatientChild.getUserId());
						}
						parentMap.put("0",childMap.size());
						final int allShow = parentMap.get("0");
						if (allShow == 0 && parentMap.get("0") != null) {
							parentMap.remove("0");
						}else {
							parentMap.put("0", allShow);
						}
					}
				} else {
					if (groupPosition == 0) {
						// Selecting all patients sets every group key to that group's child count
						// and adds each user from group 0. With groups of 10, 3, 4, 2 and 1
						// children, this sets "0"→10, "1"→3, "2"→4, "3"→2 and "4"→1.
						parentMap.put("0", getChildrenCount(0));
						parentMap.put("1", getChildrenCount(1));
						parentMap.put("2", getChildrenCount(2));
						parentMap.put("3", getChildrenCount(3));
						parentMap.put("4", getChildrenCount(4));
						for(PatientManagerChildDto allPatientChild : getGroup(groupPosition).getList()){
							childMap.put(allPatientChild.getUserId(),allPatientChild.getDiseaseDegree());
						}
					}else {
						// Selecting one group sets its count to its size, adds its users, and sets
						// key "0" to the new total.
						parentMap.put(this_position, getChildrenCount(groupPosition));
						for(PatientManagerChildDto allPatientChild : getGroup(groupPosition).getList()){
							childMap.put(allPatientChild.getUserId(),allPatientChild.getDiseaseDegree());
						}
						parentMap.put("0", childMap.size());
					}
				}
				notifyDataSetChanged();
			}
		});
		if (groupPosition == 0) {
			// The all-patients box is checked only when all five keys exist and key "0" equals the
			// size of group 0.
			if (parentMap.get("0") != null && parentMap.get("1") != null && parentMap.get("2") != null && parentMap.get("3") != null && parentMap.get("4") != null && parentMap.get("0") == getChildrenCount(0)) {
				groupViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_pre);
			} else {
				groupViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_nor);
			}
		} else {
			// Any other group box is checked when its count equals its child count.
			if (parentMap.get(String.valueOf(groupPosition)) != null && parentMap.get(String.valueOf(groupPosition)) == getChildrenCount(groupPosition)) {
				groupViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_pre);
			} else {
				groupViewHolder.ivCheck.setImageResource(R.drawable.message_all_send_check_nor);
			}
		}
		PatientManagerParent allPatientParent = getGroup(groupPosition);
		groupViewHolder.name.setText(allPatientParent.getName());
		// Types -1, 0, 1, 2 and 3 each set an icon color, and any other type leaves the background
		// unchanged.
		switch (allPatientParent.getType()) {
			case -1://全部
				groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_all));
				break;
			case 0://未分组
				groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_nor));
				break;
			case 1://严重
				groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_serious));
				break;
			case 2://中度
				groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_moderate));
				break;
			case 3://轻度
				groupViewHolder.icon.setBackgroundColor(context.getResources().getColor(R.color.patient_manager_mild));
				break;
			default:
				break;
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {
		TextView name;
		ImageView icon;
		ImageView right;
		ImageView ivCheck;
	}

	class ChildViewHolder {
		TextView tvName;
		TextView tvSex;
		TextView tvLogin;
		ImageView ivCheck;
		TextView tvType;
	}

}
