/*
 * Binds a list of MainDto records to grid cells, each showing a user name and up to three label,
 * value and unit rows whose text, color and size depend on the record's card type. The constructor
 * loads a custom typeface and two text sizes once, so getView can reuse them for every cell.
 * changeData either replaces the backing list or appends a page to it, then asks the grid to
 * rebind. getView inflates a cell and caches its views in a ViewHolder the first time, resets
 * every slot to a blank state, and then lets the card-type switch fill only the slots that type
 * uses. getSugerType turns a glucose entry flag into a label for the glucose rows.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's own state is set in the constructor and in changeData; getView only reads it, so
 * every cell is drawn from the same list, typeface and sizes.
 */
public class PatientTrendsGridAdapter extends BaseAdapter {
    /**
     * Used for inflating layouts and for every string, color, dimension and drawable lookup in
     * getView and getSugerType.
     */
    private Context context;
    /**
     * Backing list for getCount and getItem. It starts as an empty list, so the grid shows nothing
     * until changeData is called.
     */
    private List<MainDto> dtos;
    /**
     * Shared by the numeric TextViews of each newly inflated cell. Recycled cells keep the
     * typeface they were given at creation.
     */
    private Typeface typeface;
    public PatientTrendsGridAdapter(Context mContext) {
        this.context = mContext;
        dtos = new ArrayList<MainDto>();
        // The font is created once per adapter rather than once per cell, so scrolling never reads
        // the asset again.
        typeface = Typeface.createFromAsset(context.getAssets(), "CONTEXT ULTRA CONDENSED SSI ULTRA CONDENSED_0.TTF");
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels from the default display, kept in the package-visible field
        // width.
        width = wm.getDefaultDisplay().getWidth();
        // getDimension already returns pixels scaled for the screen density. That is why every
        // later setTextSize call passes COMPLEX_UNIT_PX; passing SP units instead would scale the
        // size a second time.
        dwSize = context.getResources().getDimension(R.dimen.main_adapter_grid_dw);
        dataSize = context.getResources().getDimension(R.dimen.main_adapter_grid_data);
    }

    /**
     * Supports paged loading. Page 1 empties the list before adding, and any other page number
     * appends. For example, page 1 with 10 items followed by page 2 with 10 items leaves 20 rows,
     * and loading page 1 again drops back to just the new 10. The elements are added to the
     * adapter's own list, so the caller's list object is not kept.
     */
    public void changeData(int page,List<MainDto> dtos) {
        if (page==1) {
            this.dtos.clear();
        }
        this.dtos.addAll(dtos);
        this.notifyDataSetChanged();
    }
    /**
     * Keeps the caller's list object itself as the backing list. Later changes the caller makes to
     * that list show up at the next rebind, and a later paged changeData call will clear or extend
     * that same list.
     */
    public void changeData(List<MainDto> dtos) {
        this.dtos=dtos;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dtos.size();
    }
    @Override
    public MainDto getItem(int position) {
        return dtos.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when the list is reordered or
        // reloaded.
        return position;
    }

    /**
     * Set in the constructor from the default display width.
     */
    int width;
    /**
     * Pixel size for the small unit labels (tvDw*). The mood case also uses it for tv3 so the mood
     * text matches the unit size.
     */
    private float dwSize;
    /**
     * Pixel size for the large value numbers in tv3 and tv5.
     */
    private float dataSize;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // A null convertView means the grid has no recycled cell to offer, so a new one is
        // inflated and its views are looked up once. A recycled cell takes the else branch and
        // reuses the looked-up views from its tag.
        if (convertView==null) {

            convertView=LayoutInflater.from(context).inflate(R.layout.patient_trends_grid_adapter, null);
            viewHolder=new ViewHolder();
            viewHolder.tvUserName=(TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tv1=(TextView) convertView.findViewById(R.id.tv_1);
            viewHolder.tv2=(TextView) convertView.findViewById(R.id.tv_2);
            viewHolder.tv3=(TextView) convertView.findViewById(R.id.tv_3);
            viewHolder.tv4=(TextView) convertView.findViewById(R.id.tv_4);
            viewHolder.tv5=(TextView) convertView.findViewById(R.id.tv_5);
            viewHolder.tv6=(TextView) convertView.findViewById(R.id.tv_6);
            viewHolder.tv7=(TextView) convertView.findViewById(R.id.tv_7);
            viewHolder.tvDw3=(TextView) convertView.findViewById(R.id.tv_3_dw);
            viewHolder.tvDw5=(TextView) convertView.findViewById(R.id.tv_5_dw);
            viewHolder.tvDw7=(TextView) convertView.findViewById(R.id.tv_7_dw);
        // The typeface is applied only when a cell is created. Recycled cells already carry it, so
        // getView does not set it again on each bind. tvUserName keeps the font from the layout.
        viewHolder.tv1.setTypeface(typeface);
        viewHolder.tv2.setTypeface(typeface);
        viewHolder.tv3.setTypeface(typeface);
        viewHolder.tv4.setTypeface(typeface);
        viewHolder.tv5.setTypeface(typeface);
        viewHolder.tv6.setTypeface(typeface);
        viewHolder.tv7.setTypeface(typeface);
        viewHolder.tvDw3.setTypeface(typeface);
        viewHolder.tvDw5.setTypeface(typeface);
        viewHolder.tvDw5.setTypeface(typeface);


            // Storing the holder on the view is what lets the else branch skip all the
            // findViewById calls on later binds.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Falls back to the login name when the user name is null or empty, so the header is never
        // left with a blank name when a login name exists.
        MainDto dto=getItem(position);
        if(StringUtils.isNotEmpty(dto.getUserName())){
            viewHolder.tvUserName.setText(dto.getUserName());
        }else{
            viewHolder.tvUserName.setText(dto.getLoginName() );
        }
        // Recycled cells keep whatever the previous record set. This block returns every slot to a
        // known baseline: only tvUserName and an empty tv2 and tv3 are shown. Each case below then
        // turns on just the slots it fills. Text sizes and colors are not reset here, so every
        // case sets the size and color of each slot it shows.
        viewHolder.tv1.setVisibility(View.GONE);
        viewHolder.tv2.setVisibility(View.VISIBLE);
        viewHolder.tv2.setText("");
        viewHolder.tv3.setText("");
        // Only the mood case puts an icon on tv3. Clearing it here stops that icon from showing on
        // a cell that is reused for another card type.
        viewHolder.tv3.setCompoundDrawables(null, null, null, null);
        viewHolder.tv4.setVisibility(View.GONE);
        viewHolder.tv5.setVisibility(View.GONE);
        viewHolder.tv6.setVisibility(View.GONE);
        viewHolder.tv7.setVisibility(View.GONE);
        viewHolder.tvDw3.setVisibility(View.GONE);
        viewHolder.tvDw5.setVisibility(View.GONE);
        viewHolder.tvDw7.setVisibility(View.GONE);

        // Both are shared by all cases. childDto holds the list entry a case reads, and srcColor
        // holds the color chosen by a range check before it is applied.
        MainChildDto childDto=null;
        int srcColor=0;
        // The meaning of the generic fields depends on the card type. For example, getContext() is
        // a time here in case 3, HTML in case 8, the lower target bound in case 36 and a 0/1 flag
        // in case 9. A card type with no case keeps the reset state: name, an empty tv2 and an
        // empty tv3.
        switch (dto.getCardType()) {
            case 3://饮食
                String name1="";
                String name2="";
                // Data ids come in pairs that share the same two label resources: 1 with 4, 2 with
                // 5, and 3 with 6. An id outside 1 to 6 leaves both names empty, so the labels
                // become just a space and a time.
                if (dto.getDataId().equals("1") || dto.getDataId().equals("4")) {
                    name1=context.getResources().getString(R.string.food_record_name_1);
                    name2=context.getResources().getString(R.string.food_record_name_4);
                }
                if (dto.getDataId().equals("2") || dto.getDataId().equals("5")) {
                    name1=context.getResources().getString(R.string.food_record_name_2);
                    name2=context.getResources().getString(R.string.food_record_name_5);
                }
                if (dto.getDataId().equals("3") || dto.getDataId().equals("6")) {
                    name1=context.getResources().getString(R.string.food_record_name_3);
                    name2=context.getResources().getString(R.string.food_record_name_6);
                }
                viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tvDw5.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));

                // For ids 1 to 3, value2 fills the first row, labelled with name1 plus the entry
                // time, and value3 fills the second row, labelled with name2 plus the time from
                // getContext(). For ids 4 to 6 the else branch swaps the roles. For example, with
                // id "5" the first row shows name2 (food_record_name_5) plus the entry time, next
                // to value3. If the first-row value is empty, tv2 and tv3 stay blank from the
                // reset.
                if (dto.getDataId().equals("1") || dto.getDataId().equals("2") || dto.getDataId().equals("3")) {
                    name1+=" "+AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM);
                    name2+=" "+AbDateUtil.getStringByFormat(dto.getContext(), AbDateUtil.dateFormatHM);
                    if(StringUtils.isNotEmpty(dto.getValue2())){
                        viewHolder.tv2.setText(name1);
                        viewHolder.tv3.setText(dto.getValue2());
                        viewHolder.tvDw3.setText("Kcal");
                        viewHolder.tvDw3.setVisibility(View.VISIBLE);
                        viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                        viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    }
                    if (StringUtils.isNotEmpty(dto.getValue3())) {
                        viewHolder.tv4.setVisibility(View.VISIBLE);
                        viewHolder.tv5.setVisibility(View.VISIBLE);
                        viewHolder.tvDw5.setVisibility(View.VISIBLE);
                        viewHolder.tv4.setText(name2);
                        viewHolder.tv5.setText(dto.getValue3());
                        viewHolder.tvDw5.setText("Kcal");
                        viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                        viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    }
                }else{
                    name2+=" "+AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM);
                    name1+=" "+AbDateUtil.getStringByFormat(dto.getContext(), AbDateUtil.dateFormatHM);
                    if(StringUtils.isNotEmpty(dto.getValue3())){
                        viewHolder.tv2.setText(name2);
                        viewHolder.tv3.setText(dto.getValue3());
                        viewHolder.tvDw3.setText("Kcal");
                        viewHolder.tvDw3.setVisibility(View.VISIBLE);
                        viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                        viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    }
                    if (StringUtils.isNotEmpty(dto.getValue2())) {
                        viewHolder.tv4.setVisibility(View.VISIBLE);
                        viewHolder.tv5.setVisibility(View.VISIBLE);
                        viewHolder.tvDw5.setVisibility(View.VISIBLE);
                        viewHolder.tv4.setText(name1);
                        viewHolder.tv5.setText(dto.getValue2());
                        viewHolder.tvDw5.setText("Kcal");
                        viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                        viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    }
                }

                break;
            case 2://血压
                // The first row shows value1/value2 in mmHg. Both values must be integer strings,
                // or the parseInt calls below throw before the cell is returned.
                viewHolder.tv2.setText("血压" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                viewHolder.tv3.setText(dto.getValue1()+"/"+dto.getValue2());
                viewHolder.tvDw3.setText("mmHg");
                viewHolder.tvDw3.setVisibility(View.VISIBLE);
                viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                Integer hight=Integer.parseInt(dto.getValue1());
                Integer low=Integer.parseInt(dto.getValue2());
                //理想型
                if ((hight <= 89 && low <= 89) || (hight >= 90 && hight <= 139 && low <= 59)) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_7);
                }
                //正常型
                if ((hight >= 90 && hight <= 119 && low >= 60 && low <= 79)) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_6);
                }
                //正常偏高型
                if ((hight >= 90 && hight <= 119 && low >= 80 && low <= 89) || (hight>=120 && hight<=139 && low>=60 && low<=89)) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_5);
                }
                //轻度高血压
                if ((hight>=140 && low<=89)) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_1);
                }
                //中度高血压
                if (((hight<=139 && low>=90 && low<=99) || (hight>=140 && hight<=159 && low>=90 && low<=99))) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_4);
                }
                //重度高血压
                if (((hight<=159 && low>=100 && low<=109) || (hight>=160 && hight<=179 && low>=90 && low<=109))) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_3);
                }
                //极重度高血压
                if (((hight<=179 && low>=110) || (hight>=180 && low>=90))) {
                    srcColor = context.getResources().getColor(R.color.pressure_dbp_color_2);
                }
                viewHolder.tvDw3.setTextColor(srcColor);
                viewHolder.tv3.setTextColor(srcColor);



                // The heart rate comes from the last entry of the list and is always drawn in
                // black, whatever the pressure band.
                if (dto.getList().size()>0) {
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-1);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tvDw5.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setText("心率");
                    viewHolder.tvDw5.setText("bpm");
                    viewHolder.tv5.setText(childDto.getHeartRate() +"");
                    viewHolder.tvDw5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                }
                break;
            case 1:
                // The first row uses the last list entry and the second row uses the entry before
                // it. Both labels carry the record's entry time, not a time of their own.
                // getSugerType already starts with a space, so the label has two spaces before the
                // flag text. With an empty list the cell keeps the reset state.
                if (dto.getList().size()>0) {
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-1);
                    String sugerTye=getSugerType(childDto.getBsEntryFlag()+"");
                    viewHolder.tv2.setText(sugerTye+" "+AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setText(StringUtils.subZeroAndDot(childDto.getBsValue()+""));
                    viewHolder.tvDw3.setVisibility(View.VISIBLE);
                    viewHolder.tvDw3.setText("mmol/L");
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    // Values strictly above high use the high color, values strictly below low use
                    // the low color, and the bounds themselves count as normal. For example,
                    // bsValue 7.0 with high 7.0 is drawn in the normal color, while 7.1 is drawn
                    // in the high color.
                    if (childDto.getBsValue() > childDto.getHigh()) {//高
                        srcColor = context.getResources().getColor(R.color.suger_chart_hight);
                    } else if (childDto.getBsValue() < childDto.getLow()) {
                        srcColor = context.getResources().getColor(R.color.suger_chart_low);
                    } else {
                        srcColor = context.getResources().getColor(R.color.suger_chart_normal);
                    }
                    viewHolder.tv3.setTextColor(srcColor);
                    viewHolder.tvDw3.setTextColor(srcColor);
                }
                // The second row appears only when there are at least two entries. The same
                // high/low check then colors the older reading on its own.
                if (dto.getList().size()>1) {
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-2);
                    viewHolder.tv4.setText(getSugerType(childDto.getBsEntryFlag()+"")+" "+AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setText(StringUtils.subZeroAndDot(childDto.getBsValue()+""));
                    viewHolder.tvDw5.setVisibility(View.VISIBLE);
                    viewHolder.tvDw5.setText("mmol/L");
                    viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    if (childDto.getBsValue() > childDto.getHigh()) {//高
                        srcColor = context.getResources().getColor(R.color.suger_chart_hight);
                    } else if (childDto.getBsValue() < childDto.getLow()) {
                        srcColor = context.getResources().getColor(R.color.suger_chart_low);
                    } else {
                        srcColor = context.getResources().getColor(R.color.suger_chart_normal);
                    }
                    viewHolder.tv5.setTextColor(srcColor);
                    viewHolder.tvDw5.setTextColor(srcColor);

                }
                break;
            case 4://运动
                viewHolder.tv2.setText("运动" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // Calories and duration both come from the last entry. The duration text is passed
                // to subZeroAndDot as it is, without the + "" conversion used for the calorie
                // number.
                if (dto.getList().size()>0) {
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-1);
                    viewHolder.tvDw3.setVisibility(View.VISIBLE);
                    viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw3.setText("Kcal");
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv3.setText(StringUtils.subZeroAndDot(childDto.getCalorie() + ""));
                    viewHolder.tv4.setText("时长");
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tvDw5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tvDw5.setText("H");
                    viewHolder.tv5.setText(StringUtils.subZeroAndDot(childDto.getmDuration()));

                }

                break;
            case 5://睡眠
                // Unlike most cases, sleep reads value1 directly with no list check, so the value
                // row is always shown, in hours.
                viewHolder.tv2.setText("睡眠" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                viewHolder.tvDw3.setVisibility(View.VISIBLE);
                viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tvDw3.setText("H");
                viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                viewHolder.tv3.setText(StringUtils.subZeroAndDot(dto.getValue1()));
                break;
            case 6://体重
                viewHolder.tv2.setText("体重" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // Weight in kg fills the first row. BMI fills the second row with no unit view,
                // and only the BMI value is colored by band.
                if (dto.getList().size()>0) {
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-1);
                    viewHolder.tvDw3.setVisibility(View.VISIBLE);
                    viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw3.setText("kg");
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv3.setText(StringUtils.subZeroAndDot(childDto.getWeight() + ""));

                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setText("BMI");
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv5.setText(StringUtils.subZeroAndDot(childDto.getBmi()+""));
                    double bmi=childDto.getBmi();
                    //<18.5 过轻  18.5-23.9正常  24.0-27.9 过重  28.0-29.9 轻度肥胖   30.0-39.9中度肥胖  >40 重度肥胖
                    if( bmi>=40){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_1);
                    }else if(bmi>=30&&bmi<=39.9){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_2);
                    }else if(bmi>=28&&bmi<=29.9){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_3);
                    }else if(bmi>=24&&bmi<=27.9){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_4);
                    }else if(bmi>=18.5&&bmi<=23.9){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_5);
                    }else if(bmi<18.5){
                        srcColor=context.getResources().getColor(R.color.pressure_dbp_color_6);
                    }
                    viewHolder.tv5.setTextColor(srcColor);

                }
                break;
            case 7://情绪
                viewHolder.tv2.setText("情绪" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // The mood word goes in tv3 at the smaller unit size in the time color, with an
                // icon above it in place of a number and unit.
                viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.main_time_color));
                Drawable drawable = null;
                // value1 "1" to "9" selects both the mood text and its icon. Each pair of string
                // and drawable resources moves together.
                if (dto.getValue1().equals("1")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_1));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_excite_false_iv);
                } else if (dto.getValue1().equals("2")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_2));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_joyful_false_iv);
                } else if (dto.getValue1().equals("3")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_3));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_ordinary_false_iv);
                } else if (dto.getValue1().equals("4")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_4));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_angry_false_iv);
                } else if (dto.getValue1().equals("5")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_5));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_anxious_false_iv);
                } else if (dto.getValue1().equals("6")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_6));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_pain_false_iv);
                } else if (dto.getValue1().equals("7")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_7));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_fear_false_iv);
                } else if (dto.getValue1().equals("8")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_8));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_indignation_false_iv);
                } else if (dto.getValue1().equals("9")) {
                    viewHolder.tv3.setText(context.getString(R.string.normal_mood_9));
                    drawable = context.getResources().getDrawable(R.drawable.normal_mood_tantrum_false_iv);
                }
                // setCompoundDrawables draws a drawable at its current bounds, so the bounds must
                // be set first. Placing the drawable in the top slot puts the icon above the mood
                // text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv3.setCompoundDrawables(null, drawable, null, null);

                break;
            case 8://用药
                viewHolder.tv2.setText("用药" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // getContext() is rendered as HTML, so markup in it becomes styled text rather
                // than showing up as literal tags. This case and the urine case use their own text
                // size, read from the drug dimension.
                viewHolder.tv3.setText(Html.fromHtml(dto.getContext()));
                viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.main_adapter_grid_data_drug));
                viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case 36://糖化
                viewHolder.tv2.setText("糖化血红蛋白" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // Reads the last list entry. The first row shows HbA1c in %, and the second row
                // shows the matching average glucose in mmol/L. Only the HbA1c row is colored.
                if (dto.getList().size()>0) {
                    childDto=(MainChildDto) dto.getList().get(dto.getList().size()-1);
                    viewHolder.tvDw3.setVisibility(View.VISIBLE);
                    viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw3.setText("%");
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv3.setText(StringUtils.subZeroAndDot(childDto.getHba1cValue() + ""));

                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setText("2-3个月平均值");
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tvDw5.setVisibility(View.VISIBLE);
                    viewHolder.tvDw5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.tvDw5.setText("mmol/L");
                    viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv5.setText(StringUtils.subZeroAndDot(childDto.getBsAvg() + ""));
                    // Both bounds are parsed from strings, so value3 and getContext() must hold
                    // numbers or parseDouble throws. Example: with bounds 7.0 and 4.0, an HbA1c of
                    // 6.5 falls inside and gets pressure_dbp_color_6, while 7.5 gets
                    // pressure_dbp_color_2.
                    double hightSrc = Double.parseDouble(dto.getValue3());//达标的最大值
                    double lowSrc = Double.parseDouble(dto.getContext());//达标的最小值
                    if (childDto.getHba1cValue() > hightSrc) {//高
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_2);
                    } else if (childDto.getHba1cValue() < lowSrc) {//低
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_9);
                    } else {
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_6);
                    }
                    viewHolder.tv3.setTextColor(srcColor);
                    viewHolder.tvDw3.setTextColor(srcColor);
                }
                break;
            case 9://其他
                // This is the only case that shows tv1. tv1 becomes the title line, which frees
                // tv2 to act as the temperature label. This case can fill all three rows.
                viewHolder.tv1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setText("其他" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // The literal text "null" is treated the same as an empty value here and in the
                // two checks below. Without a temperature, tv2 is hidden, so no label is left
                // above an empty value.
                if (StringUtils.isNotEmpty(dto.getValue1())&&!dto.getValue1().equals("null")) {
                    viewHolder.tv2.setText("体温");
                    viewHolder.tv3.setText(StringUtils.subZeroAndDot(dto.getValue1()));
                    viewHolder.tvDw3.setText("℃");
                    viewHolder.tvDw3.setVisibility(View.VISIBLE);
                    viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);
                    viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    double temp = Double.parseDouble(dto.getValue1());
                    // The checks run from hottest to coldest, and the first match wins. For
                    // example, 38.5 fails the first two tests and matches 38.1 to 39.0, giving
                    // pressure_dbp_color_3.
                    if (temp > 41) {// 高温
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_1);
                    } else if (temp >= 39.1 && temp < 41) {//高热
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_2);
                    } else if (temp >= 38.1 && temp <= 39.0) {// 中度热
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_3);
                    } else if (temp >= 37.3 && temp <= 38.0) {//低热
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_4);
                    } else if (temp >= 36.2 && temp <= 37.2) {// 正常
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_6);
                    } else if (temp >= 32.1 && temp <= 36.1) {// 中度失温
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_7);
                    } else if (temp >= 30.0 && temp <= 32.0) {//轻失温
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_8);
                    } else if (temp < 30) {//重失温
                        srcColor = context.getResources().getColor(R.color.pressure_dbp_color_9);
                    }
                    viewHolder.tv3.setTextColor(srcColor);
                    viewHolder.tvDw3.setTextColor(srcColor);
                }else{
                    viewHolder.tv2.setVisibility(View.GONE);
                }

                // The period row needs both a start (value2) and an end (value3). A midnight time
                // is appended to each date before it is reformatted to MM.dd, so the row reads
                // start-end.
                if(StringUtils.isNotEmpty(dto.getValue2())&&dto.getValue2( ).equals("null")==false&&StringUtils.isNotEmpty(dto.getValue3())&&dto.getValue3().equals("null")==false){
                    viewHolder.tv4.setText("生理期");
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setText( AbDateUtil.getStringByFormat( dto.getValue2()+" 00:00:00","MM.dd") +"-"+ AbDateUtil.getStringByFormat( dto.getValue3()+" 00:00:00","MM.dd"));
                    viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataSize);
                    viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                }
                // A flag of "0" or "1" picks one of two text resources for the third row. This row
                // has no unit view.
                if(StringUtils.isNotEmpty(dto.getContext())&&dto.getContext( ).equals("null")==false) {
                        viewHolder.tv6.setText("昨日便秘");
                        viewHolder.tv6.setVisibility(View.VISIBLE);
                        viewHolder.tv7.setVisibility(View.VISIBLE);
                        viewHolder.tv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.main_adapter_grid_data_drug));
                        viewHolder.tv7.setTextColor(context.getResources().getColor(R.color.black));
                        if (dto.getContext().equals("0")) {
                            viewHolder.tv7.setText(context.getString(R.string.other_look_bian_mi_data_no));
                        }else if (dto.getContext().equals("1")) {
                            viewHolder.tv7.setText(context.getString(R.string.other_look_bian_mi_data_ok));
                        }
                }
                break;
            case 10://尿检
                viewHolder.tv2.setText("尿检" + " " + AbDateUtil.getStringByFormat(dto.getEntryTime(), AbDateUtil.dateFormatHM));
                // value2 is a comma-separated list of item results, and items equal to "1" or "3"
                // are counted as abnormal. For example, "0,1,2,3" gives 2 abnormal and 2 normal.
                // An empty value2 splits into one empty item, which counts as 1 normal.
                String[] str = dto.getValue2().split(",");
                int inCount = 0;//异常的值
                for (String string : str) {
                    if (string.equals("3") || string.equals("1")) {
                        inCount++;
                    }
                }
                viewHolder.tvDw3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tvDw5.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.black));
                int normalCount = str.length - inCount;

                // The roles are reversed compared with other cases: tv3 and tv5 hold the words for
                // normal and abnormal, and the unit views hold the item counts. tv4 stays hidden,
                // so the second row has no label.
                viewHolder.tv3.setText("正常");
                viewHolder.tvDw3.setText(normalCount + "项");
                viewHolder.tvDw3.setVisibility(View.VISIBLE);
                viewHolder.tvDw3.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);

                viewHolder.tv5.setVisibility(View.VISIBLE);
                viewHolder.tv5.setText("异常");
                viewHolder.tvDw5.setText(inCount + "项");
                viewHolder.tvDw5.setVisibility(View.VISIBLE);
                viewHolder.tvDw5.setTextSize(TypedValue.COMPLEX_UNIT_PX, dwSize);

                viewHolder.tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.main_adapter_grid_data_drug));
                viewHolder.tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.main_adapter_grid_data_drug));

                break;

        }
        return convertView;
    }
    /**
     * Maps entry flags "0" to "7" to their string resources, each with a leading space so the
     * result can be joined straight onto other text. An empty flag or any other value returns "",
     * which leaves only the time in the label.
     */
    private String getSugerType(String type) {
        if(StringUtils.isEmpty(type)){
            return "";
        }
        if (type.equals("0")) {
            return " "+context.getString(R.string.normal_fragment_suger_0);
        } else if (type.equals("1")) {
            return " "+context.getString(R.string.normal_fragment_suger_1);
        } else if (type.equals("2")) {
            return " "+context.getString(R.string.normal_fragment_suger_2);
        } else if (type.equals("3")) {
            return " "+context.getString(R.string.normal_fragment_suger_3);
        } else if (type.equals("4")) {
            return " "+context.getString(R.string.normal_fragment_suger_4);
        } else if (type.equals("5")) {
            return " "+context.getString(R.string.normal_fragment_suger_5);
        } else if (type.equals("6")) {
            return " "+context.getString(R.string.normal_fragment_suger_6);
        } else if (type.equals("7")) {
            return " "+context.getString(R.string.normal_fragment_suger_7);
        }
        return "";
    }
    /**
     * Holds the view references looked up once per inflated cell. tv1 is shown only by case 9, and
     * tv6 and tv7 (the third row) are filled only there. tvDw7 is only ever hidden.
     */
    class ViewHolder{
        private TextView tvUserName;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private TextView tv7;
        private TextView tvDw3;
        private TextView tvDw5;
        private TextView tvDw7;
        private TextView tv1;
    }
}
