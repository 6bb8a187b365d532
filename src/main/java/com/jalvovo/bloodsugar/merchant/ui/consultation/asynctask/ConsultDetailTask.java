/*
 * Fetches the latest blood sugar readings for one id in the background and renders them into a
 * chart bitmap. doInBackground asks RPCService.selectLatestChart for the readings and turns them
 * into MainChildDto points while tracking the highest and lowest value. It then pads that range
 * with initMax, sorts the points by entry time, and draws them with an off-screen SugerDrawView
 * sized to the screen width minus the chat panel. The MainDto with its bitmap goes out as the
 * Message's obj, and onPostExecute hands the Message to the caller's handler.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask;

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
import com.jalvovo.bloodsugar.merchant.rpc.dto.SugerDto;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.chart.SugerDrawView;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.BitMapUtils;
import com.jalvovo.bloodsugar.merchant.utils.StringUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 
 * 异步获取在线咨询详情图表数据
 *
 */
public class ConsultDetailTask extends AsyncTask<String, Integer, Message>{
    private Context context;
	private Handler handler;
	
	public ConsultDetailTask(Handler handler, Context context){
		this.context = context;
		this.handler = handler;
	}
	@Override
	protected Message doInBackground(String... params) {
		Message message=new Message();
	    // message.obj is still null here, so list stays null unless the service call succeeds.
	    List<SugerDto> list = (List<SugerDto>)message.obj;
	    /** 血糖图表的高度 */
		int heightImg = (int) IApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.main_tu_biao_height);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 右边聊天框布局的宽度
		int width = (int) IApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.consult_right_width);
		// 图表的宽度 = 屏幕宽度 - 右边聊天框布局的宽度
		int widthImg = wm.getDefaultDisplay().getWidth() - width;
		try {
			message = GuiceContainer.get(RPCService.class).selectLatestChart(params[0],"");
			// Only what 1 counts as success. Any other result, or a connection failure, leaves
			// list null, and a chart with no points is still built and sent.
			if(message.what == 1){
				list = (List<SugerDto>) message.obj;
			}
		} catch (ConnectException e) {
		}
				MainDto drawDto = new MainDto();
				List<MainChildDto> mainChildDtolist = new ArrayList<MainChildDto>();
				// 构建图表数据
				if (list != null && list.size() > 0) {
					// Both bounds start at the first reading so the loop only has to widen them.
					double high = Double.parseDouble(list.get(0).getBsValue());
					double low = Double.parseDouble(list.get(0).getBsValue());
					drawDto.setStep(2);
					for (SugerDto sugerDto : list) {
						MainChildDto mainChildDto = new MainChildDto();
						mainChildDto
								.setBsEntryTime(sugerDto.getBsEntryTime());

						// High and low limits are optional: each is copied only when present and
						// not the literal text null.
						if (StringUtils.isNotEmpty(sugerDto.getHigh())
								&& !sugerDto.getHigh().equals("null"))
							mainChildDto
									.setHigh(Double.parseDouble(sugerDto
											.getHigh()));
						if (StringUtils.isNotEmpty(sugerDto.getLow())
								&& !sugerDto.getLow().equals("null"))
							mainChildDto
									.setLow(Double.parseDouble(sugerDto
											.getLow()));
						mainChildDto
								.setBsValue(Double.parseDouble(sugerDto
										.getBsValue()));
						mainChildDto.setBsEntryFlag(Integer.parseInt(sugerDto
								.getBsEntryFlag()));
						double temp = Double.parseDouble(sugerDto
								.getBsValue());
						if (temp > high)
							high = temp;
						if (temp < low)
							low = temp;
						mainChildDtolist.add(mainChildDto);
					}
					// Both bounds are rounded up, so low 3.2 and high 12.6 give min 4 and max 13
					// before padding.
					drawDto.setMax((int) Math.ceil(high));
					drawDto.setMin((int) Math.ceil(low));
					drawDto = initMax(drawDto);
				} 
				drawDto.setList(mainChildDtolist);
				// 对list集合进行排序
				Collections.sort(drawDto.getList(), new Comparator<MainChildDto>() {
					@Override
					public int compare(MainChildDto object1,
							MainChildDto object2) {
						Date date1 = AbDateUtil.getDateByFormat(
								object1.getBsEntryTime(),
								AbDateUtil.dateFormatYMDHMS);
						Date date2 = AbDateUtil.getDateByFormat(
								object2.getBsEntryTime(),
								AbDateUtil.dateFormatYMDHMS);
						return date1.compareTo(date2);
					}
				});
		SugerDrawView drawView = new SugerDrawView(context, drawDto.getList(),
				drawDto.getMax(), drawDto.getStep(), drawDto.getMin());
		// The view is measured with no constraints and then laid out to the chart size explicitly,
		// so it can be drawn into a bitmap without being attached to a window.
		drawView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		drawView.layout(0, 0, widthImg, heightImg);
		drawView.buildDrawingCache();
		drawDto.setBitmap(BitMapUtils.getViewBitmap(drawView));
		message.obj=drawDto;
		return message;
	}
	
	/**
	 * Pads min and max by 5, then raises max until the range divides by 5, giving five equal
	 * steps. For example, min 4 and max 13 become -1 and 18. The range of 19 leaves remainder 4,
	 * so max becomes 19 and step is 20 / 5 = 4.
	 */
	private MainDto initMax(MainDto drawDto) {
		drawDto.setMin(drawDto.getMin() - 5);
		drawDto.setMax(drawDto.getMax() + 5);
		int m = (drawDto.getMax() - drawDto.getMin()) % 5;
		switch (m) {
		case 0:
			break;
		case 1:
			drawDto.setMax(drawDto.getMax()  + 4);
			break;
		case 2:
			drawDto.setMax(drawDto.getMax()  + 3);
			break;
		case 3:
			drawDto.setMax(drawDto.getMax()  + 2);
			break;
		case 4:
			drawDto.setMax(drawDto.getMax()  + 1);
			break;
		}
		drawDto.setStep((drawDto.getMax() - drawDto.getMin()) / 5);
		return drawDto;
	}
    /**
     * Runs on the UI thread and forwards the Message to the handler, whether or not the fetch
     * succeeded.
     */
    @Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		handler.sendMessage(result);
	}
}
