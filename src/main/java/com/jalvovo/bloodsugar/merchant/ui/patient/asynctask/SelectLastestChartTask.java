/*
 * Fetches the latest blood sugar readings, reshapes them into a chart MainDto and posts the
 * Message to the Handler. Each SugerDto's string fields become numbers while the highest and
 * lowest bsValue are tracked. initMax then widens that range into five equal bands, and points are
 * sorted by entry time before message.obj is replaced. Only a ConnectException is turned into
 * ErrorUtils.errorConnection().
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainChildDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MainDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SelectLastestChartTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public SelectLastestChartTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		Message message = null;
		
		try {
			message = GuiceContainer.get(RPCService.class).selectLatestChart(params[0], params[1]);
			// Only a Message whose what is 1 is reshaped; any other Message reaches the Handler
			// unchanged.
			if (message.what == 1) {
				List<SugerDto> list=(List<SugerDto>) message.obj;
				MainDto dto = new MainDto();
				List<MainChildDto> mainList = new ArrayList<MainChildDto>();
				MainChildDto mainChildDto;
				// With a null or empty list the dto gets an empty list and initMax is skipped, so
				// max, min and step keep MainDto's starting values.
				if (list != null&&list.size()>0) {
					double max = Double.parseDouble(list.get(0).getBsValue());
					double min = Double.parseDouble(list.get(0).getBsValue());
					dto.setStep(2);

					for (SugerDto sugerDto : list) {
						mainChildDto = new MainChildDto();
						mainChildDto.setBsEntryTime(sugerDto.getBsEntryTime());
						// High and low are optional: an empty value or the literal text "null"
						// leaves them unset.
						if(StringUtils.isNotEmpty(sugerDto.getHigh())&&!sugerDto.getHigh().equals("null")){
							mainChildDto.setHigh(Double.parseDouble(sugerDto.getHigh()));
						}
						if(StringUtils.isNotEmpty(sugerDto.getLow())&&!sugerDto.getLow().equals("null")){
							mainChildDto.setLow(Double.parseDouble(sugerDto.getLow()));
						}
						// bsValue and bsEntryFlag are parsed without checks; a
						// NumberFormatException is not caught here.
						mainChildDto.setBsValue(Double.parseDouble(sugerDto.getBsValue()));
						mainChildDto.setBsEntryFlag(Integer.parseInt(sugerDto.getBsEntryFlag()));
						double num=Double.parseDouble(sugerDto.getBsValue());
						if(num>max){//找出最大值
							max=num;
						}
						if(num<min){
							min=num;
						}
						mainList.add(mainChildDto);
					}
					// Both bounds are rounded up, so a lowest value of 4.6 gives a min of 5.
					dto.setMax((int)Math.ceil(max));
					dto.setMin((int)Math.ceil(min));
					initMax(dto);
				}
				dto.setList(mainList);
				// 按录入时间排序
				Collections.sort(dto.getList(), new Comparator<MainChildDto>() {
					@Override
					public int compare(MainChildDto item1, MainChildDto item2) {
						Date date1 = AbDateUtil.getDateByFormat(item1.getBsEntryTime(), AbDateUtil.dateFormatYMDHMS);
						Date date2 = AbDateUtil.getDateByFormat(item2.getBsEntryTime(), AbDateUtil.dateFormatYMDHMS);
						return date1.compareTo(date2);
					}

				});
				message.obj=dto;
			}	
		} catch (ConnectException localConnectException) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	// 上下限各扩展5，并把范围补成5的倍数，分5段
	private MainDto initMax(MainDto dto) {
		int num1;
		dto.setMin(dto.getMin() - 5);
		dto.setMax(dto.getMax() + 5);
		// After widening, the range is at least 10, so num1 is 0 to 4, and max is raised to the
		// next multiple of 5. For example, max 13 and min 5 become 18 and 0; a range of 18 leaves
		// 3, so max goes to 20 and step becomes 4.
		num1 = (dto.getMax() - dto.getMin()) % 5;
		if (num1 > 0) {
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

			default:
				break;
			}
		}
		dto.setStep((dto.getMax() - dto.getMin()) / 5);
		return dto;
	}

	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		handler.sendMessage(o);
	}
}
