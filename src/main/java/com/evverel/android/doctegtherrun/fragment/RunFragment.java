/*
 * Shows the signed-in user's step count for today, with calorie, distance and time figures derived
 * from it, and uploads that count to the server. The figures come from three places: the local
 * database row for today, read when the view is created; broadcasts with action "mystep" that
 * carry either a count or a save request; and server replies delivered to mHandler. Every network
 * call posts its JSON reply to mHandler with a code that picks the branch: 1002 for one day's
 * steps, 1060 for calendar history, 1003 for a target change and 1004 for an upload.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.RunData;
import com.evverel.android.doctegtherrun.been.Step;
import com.evverel.android.doctegtherrun.been.StepData;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.evverel.android.doctegtherrun.utils.DbUtils;
import com.evverel.android.doctegtherrun.utils.RunUtil;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.theme.DefaultDayTheme;
import com.dsw.calendar.views.CircleCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*我的跑步 */
public class RunFragment extends Fragment{
	private View mView;
	private Activity activity;
	private Context context;
	/**
	 * calendar holds the view inside the date-picking popup built by showSelectCalendar;
	 * circleCalendarView receives the markers from reply 1060.
	 */
	private CircleCalendarView circleCalendarView,calendar;
	private TextView tx_step,tx_mu,tx_target,tx_calorie,tx_kilometre,tx_time,tx_date,tx_today;
	private LinearLayout ll_step;
	private RelativeLayout rl_today;
	private static  String CURRENTDATE = "";
	private boolean isFlag = true;
	/**
	 * Public and static, so other classes can read the total the server returned for the last
	 * upload (reply 1004); the value is shared by every instance of this fragment.
	 */
	public static int step;
	/**
	 * Calendar markers built from reply 1060, one per returned record, each carrying that record's
	 * total steps.
	 */
	private List<CalendarInfo> list = new ArrayList<>();
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Broadcast action matched by the receiver's filter in initView.
	 */
	public static final String TAG = "mystep";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so initView, which opens the database
		// and registers the receiver, runs once per fragment instance.
		if (mView == null){
			activity = getActivity();
			mView = activity.getLayoutInflater()
					.inflate(R.layout.fragment_run, null);
			initView();
		}else{
			// A cached view may still be attached to its previous container, and Android throws if
			// a view that has a parent is added again, so it is detached first.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1002:
					JSONObject resps = (JSONObject) msg.obj;
					// A missing data field and an empty list both show zeros; otherwise only the
					// first record is used.
					if (resps.getString("data") != null){
						List<Step> step = JSON.parseArray(resps.getString("data"),Step.class);
						if (step.size() == 0){
							updateUi("0","0");
						}else {
							// The target is passed along, but updateUi displays only the total and
							// the figures derived from it.
							updateUi(step.get(0).getTotalSteps(),step.get(0).getTargetStep());
						}
					}else {
						updateUi("0","0");
					}

					break;
				case 1060:
					JSONObject resp = (JSONObject) msg.obj;
					// Only a statusCode of 1 with a non-empty data array changes the calendar; any
					// other reply leaves it as it was.
					if (resp.getIntValue("statusCode") == 1) {
						if (resp.getString("data")!=null){
							List<Step> steps = JSON.parseArray(resp.getString("data"),Step.class);
							if (steps.size() > 0){
								for (Step s:steps){
									// The parts returned by calendarTime are parsed as integers at
									// indexes 0, 1 and 2 and passed as the marker's three date
									// fields.
									String[] times = DateUtils.calendarTime(s.getCreateTime());
									list.add(new CalendarInfo(Integer.parseInt(times[0]),Integer.parseInt(times[1]),Integer.parseInt(times[2]), s.getTotalSteps()));
								}
								circleCalendarView.setCalendarInfos(list);
							}
						}
					}
					break;
				case 1003:
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("statusCode") == 1) {

					}
					break;

				case 1004:
					JSONObject res = (JSONObject) msg.obj;
					if (res.getIntValue("statusCode") == 1) {
						if (res.getString("data")!=null){
							Step steps = JSON.parseObject(res.getString("data"),Step.class);
							// Stores the server's total in the static step field; the display is
							// not updated here.
							step = Integer.parseInt(steps.getTotalSteps());
						}
					}
					break;
			}
		}
	};




	private void updateUi(String total, String target) {
		// Every displayed figure is computed from the total by RunUtil.conversion, so one string
		// drives four text views.
		RunData runData = RunUtil.conversion(total);
		tx_calorie.setText(runData.getCalorie());
		tx_kilometre.setText(runData.getMileage());
		tx_time.setText(runData.getTime());
		tx_step.setText(total);
	}

	private void initView() {
		tx_calorie = (TextView) mView.findViewById(R.id.tx_calorie);
		tx_time = (TextView) mView.findViewById(R.id.tx_time);
		tx_kilometre = (TextView) mView.findViewById(R.id.tx_kilometre);
		tx_mu = (TextView) mView.findViewById(R.id.tx_mu);
		tx_today = (TextView) mView.findViewById(R.id.tx_today);
		tx_step = (TextView) mView.findViewById(R.id.tx_step);
		// Today's locally stored count is shown first and then uploaded. The receiver is
		// registered whether or not a row for today exists yet.
		DbUtils.createDb(getActivity(),"YIQIPAOSTEP");
		List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[] {MainActivity.getTodayDate()});
		// With no row for today, the text views keep their layout defaults and nothing is
		// uploaded.
		if (list.size() != 0){
			updateUi(list.get(0).getStep(),"0");
			save(list.get(0).getStep());
		}
		mBroadcastReceiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TAG);
		// Registration goes through BaseActivity's helper on the host activity; onDestroy removes
		// it from that same activity.
		BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);
	}
	public class Receiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The step extra is checked first, so an intent carrying both step and save is handled
			// only as a display update.
			if (intent.getStringExtra("step") != null){
				tx_step.setText(intent.getStringExtra("step"));
				String step = intent.getStringExtra("step").toString();
				Log.e("step",step);
				if (!TextUtils.isEmpty(step)){
					RunData runData = RunUtil.conversion(step);
					// A count of "0" shows zeros directly instead of the converted figures; any
					// other non-empty count shows the conversion, with the time passed through
					// RunUtil.times for display.
					if (step.equals("0")){
						tx_calorie.setText("0");
						tx_kilometre.setText("0");
						tx_time.setText("0");
					}else{
						tx_calorie.setText(runData.getCalorie());
						tx_kilometre.setText(runData.getMileage());
						tx_time.setText(RunUtil.times(runData.getTime()));
					}

				}
			}else if (intent.getStringExtra("save") != null){
				Log.e("保存","save");
				// Today's row is read again when the save broadcast arrives, so the upload uses
				// the stored value at that moment rather than the one read in initView.
				DbUtils.createDb(getActivity(),"YIQIPAOSTEP");
				List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[] {MainActivity.getTodayDate()});
				// Uploads only when today's row exists.
				if (list.size() != 0){
					save(list.get(0).getStep());
				}
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null) {
			// Unregistering in onDestroy rather than when the view is destroyed matches the cached
			// view: the receiver lives as long as the fragment instance.
			activity.unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Requests the user's record for the given date; the reply arrives as code 1002 and replaces
	 * the displayed count, and without a network only a toast is shown.
	 */
	public void checkTime(String time){
		if (NetUtil.isNetDeviceAvailable(activity)) {
			Map<String, String> map = new HashMap<>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
			map.put("date", time);
			NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_STEP.getOpt(), mHandler, 1002);
		} else {
			Utils.showToast(activity, getString(R.string.net));
		}
	}

	/**
	 * Uploads mileage, calories, steps and active time, all derived from the step string by the
	 * same conversion used for display; the reply arrives as code 1004.
	 */
	private void save(String step){
		RunData runData = RunUtil.conversion(step);
		if (NetUtil.isNetDeviceAvailable(activity)) {
			Map<String, String> map = new HashMap<>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
			map.put("mileage", runData.getMileage());
			map.put("calore",runData.getCalorie());
			map.put("steps", runData.getStep());
			map.put("activityTime", runData.getTime());
			NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SAVE_STEP.getOpt(), mHandler, 1004);
		} else {
			Utils.showToast(activity, getString(R.string.net));
		}
	}

	/**
	 * Requests the step history without a date; the reply arrives as code 1060 and fills the
	 * calendar markers.
	 */
	private void initData(){
		if (NetUtil.isNetDeviceAvailable(activity)) {
			Map<String, String> map = new HashMap<>();
			map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
			NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_STEP.getOpt(), mHandler, 1060);
		} else {
			Utils.showToast(activity, getString(R.string.net));
		}
	}



	/**
	 * Shows a dialog for entering a target step count and sends it to the server, with the reply
	 * arriving as code 1003.
	 */
	private void shouDialog() {
		final Dialog dia = new Dialog(activity, R.style.dialog);
		dia.setContentView(R.layout.activity_dialog);
		dia.show();
		Window w = dia.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// The dialog is shown before its attributes change, then moved by these x and y offsets
		// through onWindowAttributesChanged.
		int x = 0;
		int y = -307;
		lp.x = x;
		lp.y = y;
		dia.onWindowAttributesChanged(lp);
		final EditText editText = (EditText) dia.findViewById(R.id.target_step);
		dia.findViewById(R.id.ll_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
					}
				});
		dia.findViewById(R.id.ll_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String target = editText.getText().toString().trim();
						// An entry that is empty after trimming only shows a prompt; the dialog is
						// dismissed below in every case.
						if (target.equals("")){
							Utils.showToast(activity,"请输入目标步数");
						}else {
							if (NetUtil.isNetDeviceAvailable(activity)) {
								Map<String, String> map = new HashMap<>();
								map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
								map.put("targetStep", target);
								NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SAVE_TARGET_STEP.getOpt(), mHandler, 1003);
							} else {
								Utils.showToast(activity, getString(R.string.net));
							}

						}
						dia.dismiss();
					}
				});
	}

	private void showSelectCalendar(){
		View view = View.inflate(activity,R.layout.select_calendar_pop,null);
		// -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
		final PopupWindow popupWindow = new PopupWindow(view,-1,-1);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Alpha 0xb0 over black gives a translucent dim; a PopupWindow also needs a background
		// drawable for outside touches to dismiss it on older Android versions.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(mView, Gravity.TOP, 0, 0);
		calendar = (CircleCalendarView) view.findViewById(R.id.calendar);
		calendar.startAnimation(MainActivity.mShowAction);
		calendar.setDayTheme(new DefaultDayTheme());
		calendar.setDateClick(new MonthView.IDateClick() {
			@Override
			public void onClickOnDate(int year, int month, int day) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String startTime = "";
				// Month and day are joined without zero padding; SimpleDateFormat's default
				// lenient parsing still accepts single digits, and the parsed result is midnight
				// of that day.
				startTime = year + "-" + month + "-"+ day;
				try {
					Date dateStart = formatter.parse(startTime);
					Date dateToday = new Date(System.currentTimeMillis());
					// Any day whose midnight is before now, today included, closes the popup; a
					// later day keeps it open and shows a toast.
					if(dateToday.getTime() > dateStart.getTime())
					{
						popupWindow.dismiss();
					} else {
						ToastUtil.showShort(activity, "该日期没有数据，再选一次吧");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
