/*
 * Fetches health cards with selectHealthCard and, when the call returns what == 1, turns each raw
 * card into a display card in the background before the Handler sees it. Blood pressure, blood
 * sugar, weight and hemoglobin cards with readings go through an init helper. Each helper seeds
 * min and max from the readings, lets initMax pad and round them into five equal steps, and sorts
 * the readings by time. A chart view is then laid out off-screen at display width and resource
 * height and captured as a Bitmap. Card type 8 gets its readings joined into one HTML text block.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainRDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.HemoglobinView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.PressureDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerDrawView;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.WeightView;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PatientTrendsTask extends AsyncTask<String, Integer, Message> {

    private Handler handler;
    /**
     * Used both for the WindowManager lookup and as the Context of every chart view built in init,
     * so it must stay valid until doInBackground finishes.
     */
    private Context context;

    public PatientTrendsTask(Handler handler, Context context) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(String... params) {
        Message message;
        try {
            // The display width fixes how wide each off-screen chart is laid out; it is read
            // before the RPC but used only when the call returns what == 1.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            message = GuiceContainer.get(RPCService.class).selectHealthCard(params[0], params[1], params[2], params[3],
                    params[4], params[5]);
            // Any other what value is passed to the Handler untouched, with no chart building.
            if (message.what == 1) {
                message = init(message, wm.getDefaultDisplay().getWidth());
            }
        } catch (ConnectException e) {
            message = ErrorUtils.errorConnection();
        }
        return message;
    }

    /**
     * Converts the raw card list into a new MainDto list in the same order and stores it back into
     * the same Message. An empty list gives an empty result, and cards whose readings list is null
     * or empty get no bitmap set.
     */
    protected Message init(Message message, int width) {
        // Chart height comes from a dimension resource, so every chart shares one pixel height
        // while the width follows the screen.
        int height = IApplication.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.main_tu_biao_height);

        // When what is 1, obj must be a non-null List of MainRDto; anything else fails here or
        // when its elements are read.
        List<MainRDto> rDtos = (List<MainRDto>) message.obj;
        List<MainRDto> dtos = new ArrayList<MainRDto>();
        if (rDtos.size() > 0) {
            for (int i = 0; i < rDtos.size(); i++) {
                MainRDto mainRDto = rDtos.get(i);
                MainDto dto = new MainDto();
                dto.setEntryTime(mainRDto.getEntryTime());
                dto.setCardType(mainRDto.getCardType());
                dto.setCardId(mainRDto.getCardId());
                dto.setValue1(mainRDto.getValue1());
                dto.setValue2(mainRDto.getValue2());
                dto.setValue3(mainRDto.getValue3());
                dto.setContext(mainRDto.getContext());
                // The init helpers below sort the list that getList returns in place, and the
                // hemoglobin helper also writes into its entries.
                dto.setList(mainRDto.getList());
                dto.setDataId(mainRDto.getDataId());
                dto.setUserId(mainRDto.getUserId());
                dto.setCreateTime(mainRDto.getCreateTime());
                dto.setUserName(mainRDto.getUserName());
                dto.setDiseaseDegree(mainRDto.getDiseaseDegree());
                if (dto.getCardType() == 2) { // 血压
                    if (dto.getList() != null && dto.getList().size() > 0) {
                        // value1 is read as the high reading and value2 as the low one; a value
                        // that is not an integer string throws NumberFormatException, which this
                        // method does not catch.
                        Integer hight = Integer.parseInt(dto.getValue1());
                        Integer low = Integer.parseInt(dto.getValue2());

                        // Each band is a separate if with no else, so a pair matching several
                        // would keep the label of the last. For example, 150/95 fails every
                        // earlier band, matches the second clause of the 140-159 by 90-99 check,
                        // and ends with the grade 1 label.
                        if ((hight <= 89 && low <= 89) || (hight >= 90 && hight <= 139 && low <= 59)) {
                            dto.setState("低血压");
                        }
                        if (hight >= 90 && hight <= 119 && low >= 60 && low <= 79) {
                            dto.setState("正常血压");
                        }
                        if ((hight >= 90 && hight <= 119 && low >= 80 && low <= 89)
                                || (hight >= 120 && hight <= 139 && low >= 60 && low <= 89)) {
                            dto.setState("正常高值");
                        }
                        if (hight >= 140 && low <= 89) {
                            dto.setState("单纯收缩期高血压");
                        }
                        if ((hight <= 139 && low >= 90 && low <= 99)
                                || (hight >= 140 && hight <= 159 && low >= 90 && low <= 99)) {
                            dto.setState("1级高血压（轻度）");
                        }
                        if ((hight <= 159 && low >= 100 && low <= 109)
                                || (hight >= 160 && hight <= 179 && low >= 90 && low <= 109)) {
                            dto.setState("2级高血压（中度）");
                        }
                        if ((hight <= 179 && low >= 110) || (hight >= 180 && low >= 90)) {
                            dto.setState("3级高血压（重度）");
                        }
                        // initPressure must run before the view is built, because it sets the max,
                        // min and step that the view constructor reads.
                        initPressure(dto);

                        // PressureDrawView and SugerDrawView take (max, step, min), while
                        // WeightView and HemoglobinView take (max, min, step); keep this order
                        // when changing these calls.
                        PressureDrawView pressureDrawView = new PressureDrawView(context, dto.getList(), dto.getMax(),
                                dto.getStep(), dto.getMin());
                        // The view is never attached to a window, so it is measured and laid out
                        // by hand to width by height. Without layout it would have zero size when
                        // its drawing cache is built and turned into a Bitmap.
                        pressureDrawView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        pressureDrawView.layout(0, 0, width, height);
                        pressureDrawView.buildDrawingCache();
                        dto.setBitmap(BitMapUtils.getViewBitmap(pressureDrawView));
                    }
                } else if (dto.getCardType() == 1) {
                    if (dto.getList() != null && dto.getList().size() > 0) {
                        initSuger(dto);
                        SugerDrawView sugerDrawView = new SugerDrawView(context, dto.getList(), dto.getMax(),
                                dto.getStep(), dto.getMin());
                        sugerDrawView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        sugerDrawView.layout(0, 0, width, height);
                        sugerDrawView.buildDrawingCache();
                        dto.setBitmap(BitMapUtils.getViewBitmap(sugerDrawView));
                    }
                } else if (dto.getCardType() == 6) {
                    if ((dto.getList() != null && dto.getList().size() > 0)) {
                        initWeight(dto);
                        WeightView weightView = new WeightView(context, dto.getList(), dto.getMax(),
                                dto.getMin(), dto.getStep());
                        weightView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        weightView.layout(0, 0, width, height);
                        weightView.buildDrawingCache();
                        dto.setBitmap(BitMapUtils.getViewBitmap(weightView));
                    }
                } else if (dto.getCardType() == 36) {
                    if ((dto.getList() != null && dto.getList().size() > 0)) {
                        initHemoglobin(dto);
                        HemoglobinView hemoglobinView = new HemoglobinView(context, dto.getList(), dto.getMax(),
                                dto.getMin(), dto.getStep());
                        hemoglobinView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        hemoglobinView.layout(0, 0, width, height);
                        hemoglobinView.buildDrawingCache();
                        dto.setBitmap(BitMapUtils.getViewBitmap(hemoglobinView));
                    }
                } else if (dto.getCardType() == 8) {
                    // Context is cleared first, so a type 8 card with no readings ends up with an
                    // empty string instead of the text copied from the raw card.
                    dto.setContext("");
                    if (dto.getList() != null && dto.getList().size() > 0) {
                        String text = "";
                        int size = dto.getList().size();
                        for (int j = 0; j < size; j++) {
                            MainChildDto childDto = dto.getList().get(j);
                            // Each reading becomes its drug name, a space, its dosage passed
                            // through StringUtils.subZeroAndDot, and its unit. Entries are
                            // separated by <br><br> but nothing follows the last, giving text
                            // shaped like name1 dose1unit1<br><br>name2 dose2unit2.
                            text += childDto.getDrugName() + " "
                                    + StringUtils.subZeroAndDot(childDto.getDosage())
                                    + childDto.getUnit();
                            if (j < size - 1) {
                                text += "<br><br>";
                            }
                        }
                        dto.setContext(text);
                    }
                }
                dtos.add(dto);
            }
        }
        // what is set to 1 again and obj now holds the converted MainDto list, so the Handler
        // receives display cards rather than the raw RPC list.
        message.what = 1;
        message.obj = dtos;
        return message;
    }

    // 血糖
    private MainDto initSuger(MainDto dto) {
        // Both bounds start at the first reading's value; the loop then widens them only with
        // readings above -1, so values of -1 or less never move the bounds.
        double max = dto.getList().get(0).getBsValue();
        double min = dto.getList().get(0).getBsValue();
        dto.setStep(2);
        for (MainChildDto suger : dto.getList()) {
            if (suger.getBsValue() > -1) {
                if (suger.getBsValue() > max) {
                    max = suger.getBsValue();
                }

                if (suger.getBsValue() < min) {
                    min = suger.getBsValue();
                }
            }
        }

        // Both bounds are rounded up before padding. For example, readings 5.2, 8.7 and 6.1 give
        // max 9 and min 6, which initMax turns into min 1, max 16 and step 3.
        dto.setMax((int) Math.ceil(max));
        dto.setMin((int) Math.ceil(min));
        initMax(dto);

        // Sorts the readings oldest first by bsEntryTime, parsed with the
        // year-month-day-hour-minute-second format, so the view receives them in ascending time
        // order.
        Collections.sort(dto.getList(), new Comparator<MainChildDto>() {
            @Override
            public int compare(MainChildDto mainChildDto, MainChildDto mainChildDto2) {
                Date d1 = AbDateUtil.getDateByFormat(mainChildDto.getBsEntryTime(), AbDateUtil.dateFormatYMDHMS);
                Date d2 = AbDateUtil.getDateByFormat(mainChildDto2.getBsEntryTime(), AbDateUtil.dateFormatYMDHMS);
                return d1.compareTo(d2);
            }
        });
        return dto;
    }

    // 体重
    private MainDto initWeight(MainDto dto) {
        double max = dto.getList().get(0).getWeight();
        double min = dto.getList().get(0).getWeight();
        for (MainChildDto suger : dto.getList()) {
            if (suger.getWeight() > max) {
                max = suger.getWeight();
            }

            if (suger.getWeight() < min) {
                min = suger.getWeight();
            }
        }

        // Weight gets 10 extra units of headroom on top of initMax's padding. For example, 60.5
        // and 72.0 give max 82 and min 61, and initMax then yields min 56, max 91 and step 7.
        dto.setMax((int) Math.ceil(max) + 10);
        dto.setMin((int) Math.ceil(min));
        initMax(dto);

        // Weight readings are ordered by recordsTime rather than by an entry time.
        Collections.sort(dto.getList(), new Comparator<MainChildDto>() {
            @Override
            public int compare(MainChildDto mainChildDto, MainChildDto mainChildDto2) {
                Date d1 = AbDateUtil.getDateByFormat(mainChildDto.getRecordsTime(), AbDateUtil.dateFormatYMDHMS);
                Date d2 = AbDateUtil.getDateByFormat(mainChildDto2.getRecordsTime(), AbDateUtil.dateFormatYMDHMS);
                return d1.compareTo(d2);
            }
        });
        return dto;
    }

    // 血压/脉率
    private MainDto initPressure(MainDto dto) {
        // Max starts from the first high reading and min from the first low one. The loop then
        // feeds the high, low and heart rate of every reading into both bounds, so one axis fits
        // all three series.
        double max = dto.getList().get(0).getHighPressure();
        double min = dto.getList().get(0).getLowPressure();

        for (MainChildDto pressure : dto.getList()) {
            if (pressure.getLowPressure() > max) {
                max = pressure.getLowPressure();
            }
            if (pressure.getHighPressure() > max) {
                max = pressure.getHighPressure();
            }

            if (pressure.getLowPressure() < min) {
                min = pressure.getLowPressure();
            }
            if (pressure.getHighPressure() < min) {
                min = pressure.getHighPressure();
            }

            if (pressure.getHeartRate() > max) {
                max = pressure.getHeartRate();
            }
            if (pressure.getHeartRate() < min) {
                min = pressure.getHeartRate();
            }
        }
        dto.setMax((int) Math.ceil(max));
        dto.setMin((int) Math.ceil(min));
        // The axis spans at least 70 to 130 before padding. For example, a single reading of
        // 125/80 with heart rate 72 gives max 125 raised to 130 and min 72 lowered to 70; initMax
        // then gives 65 to 135 with step 14.
        if (dto.getMax() < 130) {
            dto.setMax(130);
        }
        if (dto.getMin() > 70) {
            dto.setMin(70);
        }
        initMax(dto);

        Collections.sort(dto.getList(), new Comparator<MainChildDto>() {
            @Override
            public int compare(MainChildDto mainChildDto, MainChildDto mainChildDto2) {
                Date d1 = AbDateUtil.getDateByFormat(mainChildDto.getBpEntryTime(), AbDateUtil.dateFormatYMDHMS);
                Date d2 = AbDateUtil.getDateByFormat(mainChildDto2.getBpEntryTime(), AbDateUtil.dateFormatYMDHMS);
                return d1.compareTo(d2);
            }
        });
        return dto;
    }

    // 糖化血红蛋白
    private MainDto initHemoglobin(MainDto dto) {
        double max = dto.getList().get(0).getHba1cValue();
        double min = dto.getList().get(0).getHba1cValue();
        dto.setStep(2);
        for (MainChildDto suger : dto.getList()) {
            // Each reading's hba1c value is copied into its weight field and the bounds are read
            // back from that field, so after this call weight holds the hba1c value.
            suger.setWeight(suger.getHba1cValue());
            if (suger.getWeight() > -1) {
                if (suger.getWeight() > max) {
                    max = suger.getWeight();
                }

                if (suger.getWeight() < min) {
                    min = suger.getWeight();
                }
            }
        }

        dto.setMax((int) Math.ceil(max));
        dto.setMin((int) Math.ceil(min));
        initMax(dto);

        Collections.sort(dto.getList(), new Comparator<MainChildDto>() {
            @Override
            public int compare(MainChildDto mainChildDto, MainChildDto mainChildDto2) {
                // Hemoglobin readings are sorted oldest first by entryTime.
                Date d1 = AbDateUtil.getDateByFormat(mainChildDto.getEntryTime(), AbDateUtil.dateFormatYMDHMS);
                Date d2 = AbDateUtil.getDateByFormat(mainChildDto2.getEntryTime(), AbDateUtil.dateFormatYMDHMS);
                return d1.compareTo(d2);
            }
        });
        return dto;
    }

    /**
     * Pads the bounds by 5 on each side, then raises max until max minus min is a multiple of 5,
     * and sets step to a fifth of that span. The result is five equal intervals with an exact
     * integer step.
     */
    private MainDto initMax(MainDto dto) {
        dto.setMin(dto.getMin() - 5);
        dto.setMax(dto.getMax() + 5);

        int num1 = (dto.getMax() - dto.getMin()) % 5;
        if (num1 > 0) {
            // Each case adds 5 minus the remainder; a remainder of 0 skips the switch because the
            // span already divides evenly.
            switch (num1) {
                case 1:
                    dto.setMax(dto.getMax() + 4);
                    break;
                case 2:
                    dto.setMax(dto.getMax() + 3);
                    break;
                case 3:
                    dto.setMax(dto.getMax() + 2);
                    break;
                case 4:
                    dto.setMax(dto.getMax() + 1);
                    break;
            }
        }
        // Integer division loses nothing here, because the span was made a multiple of 5 above.
        dto.setStep((dto.getMax() - dto.getMin()) / 5);
        return dto;
    }

    @Override
    protected void onPostExecute(Message o) {
        super.onPostExecute(o);
        // Runs on the UI thread after doInBackground and forwards whatever Message it produced,
        // converted cards or connection error, to the Handler.
        handler.sendMessage(o);
    }
}
