/*
 * Drives the race signup form: it reads the user, event and group from login storage and the
 * launching intent, then asks the server for the user's saved signup data and uses it to prefill
 * the form. Sex, clothing size and heart-disease history are picked from bottom popups, while the
 * other fields are typed in. On commit, the typed fields are read into the backing strings and
 * checked in a fixed order, and the first empty or invalid one raises a toast. When every check
 * passes, all values go as extras to ConfrimSignupInfoActivity under request code 10. If that
 * screen reports back "isOK" equal to "1", this activity finishes.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.PeriodInfo;
import com.evverel.android.doctegtherrun.been.SignupInfo;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen whose lifecycle hooks are called in the order their names suggest: setContentLayout,
 * dealLogicBeforeInitView, initView and then dealLogicAfterInitView; click handling comes in
 * through onClickEvent.
 */
public class MatchSignupActivity extends BaseActivity {

    /**
     * The root view that is inflated and set as content; each popup is anchored to it at the
     * bottom.
     */
    private View parentView;
    private ImageView iv_back;
    private TextView titleMiddle;
    private EditText et_name;  //姓名
    private TextView tv_sex;  //性别
    private EditText et_person_id;  //身份证号
    private EditText et_runer_phone;  //运动员手机号码
    private TextView tv_is_illness;  //是否有心脏病史
    private TextView tv_leg_name;  //选择组别
    private EditText et_blood_type;  //血型
    private EditText et_minzu;    //民族
    private EditText et_address;    //详细地址
    private EditText et_emergency_contact;  //紧急联系人姓名
    private EditText et_emergency_contact_number;  //紧急联系人电话
    private EditText et_daily_speed;  //日常配数
    private TextView tv_clothes_size;  //服装号

    private LinearLayout ll_commit;  //提交按钮
    private LinearLayout ll_choose_leg;  //返回报名界面

    //用户、活动及组别信息
    private String userId;  //用户ID
    /**
     * These four values arrive before initView runs and are forwarded unchanged to the
     * confirmation screen; the intent-supplied ones are null if the caller did not put them.
     */
    private String activityId;   //活动ID
    private String legId;  //选取组别ID
    private String legName;  //选取组别名称

    //赛事分期信息集合
    private List<PeriodInfo> periodInfoList;

    //报名信息
    private SignupInfo signupInfo;

    //上传不能为空的信息
    private String sex = "";   //性别
    /**
     * These strings are what commit validates and sends. Typed fields are re-read from their
     * EditTexts at commit, but sex, size and illness change only through the popups or the server
     * prefill, so the text shown in their TextViews is never read back.
     */
    private String birthday = "";   //生日
    private String size = "";    //服装号
    private String illness = "";  //是否有心脏病史
    private String name = "";    //姓名
    private String contactName = "";   //紧急联系人姓名
    private String contactnumber = "";   //紧急联系人号码
    private String personID = "";    //身份证号
    private String runerPerson = "";  //运动员手机号码
    private String minZu = "";  //民族
    private String address = "";   //地址
    private String mail = "";    //邮箱
    private String dailySpeed = "";   //日常跑步配速
    private String bloodType = "";   //血型

    /**
     * The bounds set in dealLogicBeforeInitView; no other method shown here reads them.
     */
    private Calendar startDate,endDate;  //起止日期
    private TimePickerView pvTime;  //时间滚轮

    @Override
    public void setContentLayout() {
        // Keeps the keyboard closed when the screen opens, even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parentView = this.getLayoutInflater().inflate(R.layout.activity_match_signup, null);
        setContentView(parentView);
        // The user ID comes from the stored login info, so this screen expects a logged-in user.
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();   //得到用户ID
        activityId = getIntent().getStringExtra("activityId");   //活动ID
        legId = getIntent().getStringExtra("legId");   //组别ID
        legName = getIntent().getStringExtra("legName");  //组别名称

    }

    /**
     * Both calendars start at the current instant; only the start is moved back to 1950.
     */
    @Override
    public void dealLogicBeforeInitView() {
        //设置可以选择的时间范围
        startDate = Calendar.getInstance();
        int day = startDate.get(Calendar.DATE);
        // Calendar months are zero-based, so the month argument 1 means the second month of the
        // year.
        startDate.set(1950,1,1);
        endDate = Calendar.getInstance();
        // endDate already holds today, so writing today's day-of-month back leaves it on the
        // current date.
        endDate.set(Calendar.DATE,day);

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_person_id = (EditText) findViewById(R.id.et_person_id);
        et_runer_phone = (EditText) findViewById(R.id.et_runer_phone);
        tv_is_illness = (TextView) findViewById(R.id.tv_is_illness);
        et_blood_type = (EditText) findViewById(R.id.et_blood_type);
        et_address = (EditText) findViewById(R.id.et_address);
        et_minzu = (EditText) findViewById(R.id.et_minzu);
        et_daily_speed = (EditText) findViewById(R.id.et_daily_speed);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        titleMiddle = (TextView) findViewById(R.id.titleMiddle);
        tv_leg_name = (TextView) findViewById(R.id.tv_leg_name);
        tv_clothes_size = (TextView) findViewById(R.id.tv_clothes_size);
        et_emergency_contact = (EditText) findViewById(R.id.et_emergency_contact);
        et_emergency_contact_number = (EditText) findViewById(R.id.et_emergency_contact_number);
        ll_commit = (LinearLayout) findViewById(R.id.ll_commit);
        ll_choose_leg = (LinearLayout) findViewById(R.id.ll_choose_leg);

        iv_back.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_clothes_size.setOnClickListener(this);
        ll_commit.setOnClickListener(this);
        tv_is_illness.setOnClickListener(this);
        ll_choose_leg.setOnClickListener(this);

        // The title comes from a static field on MatchDetailsActivity, so that screen must have
        // set it before this one is opened.
        titleMiddle.setText(MatchDetailsActivity.activityName);  //赛事名称
        tv_leg_name.setText(legName);   //赛事组别名称

        //请求服务器报名信息
        Map<String, String> map = new HashMap<String, String>();
        // The request is keyed on the user and event, and the answer fills the form if the user
        // has signed up for this event before.
        map.put("userId", userId);
        map.put("activityId", activityId);
        // The 1053 passed with mHandler is the what-code that the handler's 1053 case expects for
        // this response.
        NetUtil.executeHttpRequest(this, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_COMPETITION_PERIODINFO.getOpt(), mHandler, 1053);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Made with the no-argument constructor while the activity is built, so messages run on the
     * main thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 1053:
                    //报名信息接口
                    JSONObject respose = (JSONObject) msg.obj;
                    // Only a reply whose "success" flag is true is used; any other reply leaves
                    // the form empty and the backing strings at "".
                    if (respose.getBoolean("success").equals(true)) {
                        JSONObject data = respose.getJSONObject("data");
                        String model = data.getString("model");
                       // A missing "model" means there is no saved signup, so the form stays
                       // blank.
                       if(model!=null){
                           signupInfo = JSON.parseObject(data.getString("model"), SignupInfo.class);
                           et_name.setText(signupInfo.getName());
                           tv_sex.setText(signupInfo.getSex());
                           et_person_id.setText(signupInfo.getIdCard());
                           et_runer_phone.setText(signupInfo.getTelphone());
                           et_minzu.setText(signupInfo.getNation());
                           et_blood_type.setText(signupInfo.getBloodType());
                           et_address.setText(signupInfo.getAddress());
                            et_emergency_contact.setText(signupInfo.getEmergentName());
                           et_emergency_contact_number.setText(signupInfo.getEmergentTelphone());
                            tv_clothes_size.setText(signupInfo.getClothesSize());
                           et_daily_speed.setText(signupInfo.getSpeed());
                           // The server encodes heart-disease history as "1" for "has"; any other
                           // value shows the "none" label.
                           if (signupInfo.getHeartDisease().equals("1")) {
                               tv_is_illness.setText("有");
                           } else {
                               tv_is_illness.setText("无");
                           }
                           //提交不能为空的信息
                           name = signupInfo.getName();
                           contactName =  signupInfo.getEmergentName();
                           contactnumber =  signupInfo.getEmergentTelphone();
                           personID = signupInfo.getIdCard();
                           runerPerson = signupInfo.getTelphone();
                           minZu =  signupInfo.getNation() ;
                           address =  signupInfo.getAddress() ;
                            dailySpeed = signupInfo.getSpeed();
                           bloodType = signupInfo.getBloodType(); //血型
                            sex =  signupInfo.getSex();  //性别
                            size=  signupInfo.getClothesSize();  //服装号
                            illness=  signupInfo.getHeartDisease();  //是否有心脏病史
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClickEvent(View view) {
        // The back icon and the group row both just finish, which returns to the screen that
        // opened this one.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.ll_choose_leg:
                finish();
                break;
            case R.id.tv_sex:  //性别选择
                // Any EditText here has the same window token, so passing any field hides the
                // keyboard before the popup covers the screen.
                closeSoftKeboard(et_name);
                showSelectSexPopupWindow();
                break;
            case R.id.tv_clothes_size:   //服装号选择
                closeSoftKeboard(et_emergency_contact_number);
                showSelectClothesPopupWindow();
                break;
            case R.id.tv_is_illness:    //心脏病史
                closeSoftKeboard(et_daily_speed);
                showSelectIllnessPopupWindow();
                break;
            case R.id.ll_commit:  //提交报名
                // Typed values are trimmed, so a field holding only spaces counts as empty.
                name = et_name.getText().toString().trim();  //姓名
                contactName = et_emergency_contact.getText().toString().trim();  //联系人姓名
                contactnumber = et_emergency_contact_number.getText().toString().trim();   //联系人号码
                personID = et_person_id.getText().toString().trim();   //身份证号
                runerPerson =et_runer_phone.getText().toString().trim(); //报名人手机号
                minZu = et_minzu.getText().toString().trim();   //民族
                address = et_address.getText().toString().trim();   //详细地址
                dailySpeed = et_daily_speed.getText().toString().trim();  //日常配速
                bloodType = et_blood_type.getText().toString().trim();
                // Checks run top to bottom and stop at the first failure, showing one toast per
                // tap. For example, a filled name with no sex chosen shows only the sex prompt,
                // and a non-empty ID such as five digits passes the empty check but fails
                // isIDCard.
                if (name.equals("")) {  //姓名为空
                    ToastUtil.showShort(getApplicationContext(), "姓名不能为空");
                } else if (sex.equals("")) {  //性别为空
                    ToastUtil.showShort(getApplicationContext(), "请选择性别");
                } else if (personID.equals("")) {  //身份证为空
                    ToastUtil.showShort(getApplicationContext(), "请输入身份证号");
                } else if (!isIDCard(personID)) {  //身份证不合法
                    ToastUtil.showShort(getApplicationContext(), "请输入符合规范的身份证号");
                } else if (runerPerson.equals("")) {  //报名人电话为空
                    ToastUtil.showShort(getApplicationContext(), "请输入运动员手机号");
                } else if (minZu.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请输入民族");
                } else if (bloodType.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请输入血型");
                } else if (address.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请输入详细地址");
                } else if (contactName.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请填写紧急联系人姓名");
                } else if (contactnumber.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请填写紧急联系人电话");
                } else if (size.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请选择衣服号码");
                } else if (dailySpeed.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请输入日常配速");
                } else if (illness.equals("")) {
                    ToastUtil.showShort(getApplicationContext(), "请选择有无心脏病");
                } else {
                    //将报名信息传过去
                    Intent intent = new Intent(this, ConfrimSignupInfoActivity.class);
                    intent.putExtra("userId", userId);   //用户ID
                    intent.putExtra("activityId", activityId);   //活动ID

                    intent.putExtra("name",name);//姓名
                    intent.putExtra("sex",sex);//性别
                    intent.putExtra("idCard",personID);//身份证号
                    intent.putExtra("telphone",runerPerson);//运动员手机号码
                    intent.putExtra("nation",minZu);//民族
                    intent.putExtra("bloodType",bloodType);//血型
                    intent.putExtra("address",address);//地址
                    intent.putExtra("emergentName",contactName);//紧急联系人姓名
                    intent.putExtra("emergentTelphone",contactnumber);//紧急联系人号码
                    intent.putExtra("clothesSize",size);//服装号
                    intent.putExtra("speed",dailySpeed);//日常配速
                    intent.putExtra("heartDisease",illness);//是否心脏病

                    intent.putExtra("legId", legId);   //组别ID
                    intent.putExtra("legName", legName);  //组别名称
                    // Request code 10 is the one onActivityResult checks to decide whether to
                    // close this screen.
                    startActivityForResult(intent,10);
                    // This activity's result is set to code 1 with "isOK" equal to "1" as soon as
                    // the form passes. Because it is set before the confirmation screen returns,
                    // the caller gets it whenever this activity finishes, including through back.
                    Intent intent1=new Intent();
                    intent1.putExtra("isOK","1");
                    setResult(1,intent1);
                }
                break;
        }
    }

    /**
     * 身份证号码格式验证：15位或18位数字，18位的末位可为X/x/Y/y
     */
    public static boolean isIDCard(String IDCard) {
        // Null input returns false without trying the pattern.
        boolean bool = false;
        if (IDCard != null) {
            // The regex accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by a
            // digit or one of X, x, Y, y. A 16-digit string matches none of the three, and neither
            // does an 18-character string with a letter before the last place.
            String IDCardRegex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            bool = IDCard.matches(IDCardRegex);
        }
        return bool;

    }

    // 邮箱格式验证
    public static boolean isEmail(String strEmail) {
        // The local part and the domain label must each start and end with a letter or digit, with
        // word characters, dots or hyphens allowed between them. So a one-character local part
        // fails, and the final suffix after the last required dot must be two or more letters.
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        // An empty or null string returns false before the pattern is tried.
        if (TextUtils.isEmpty(strEmail)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode",requestCode+"");
        // Only the confirmation screen's result is handled, and a null intent, as when that screen
        // closes without setting data, leaves this screen open.
        if (requestCode == 10&&data!=null) {
            String isOK=data.getStringExtra("isOK");
            Log.e("isOK",isOK);
            Log.e("isOK",isOK);
            // Only the value "1" closes this screen. Any other value keeps the form open for
            // editing.
            if(isOK.equals("1")){
                finish();
            }

        }
    }

    /**
     * Formats as four-digit year, month and day joined by hyphens, using the default locale and
     * time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * All three pickers build the popup the same way: a full-screen window shown at the bottom of
     * parentView. Each option writes the backing string and the visible label together, then
     * dismisses.
     */
    private void showSelectIllnessPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_is_disease_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A black drawable with alpha 0xb0 (176 of 255) dims the form behind the options. A
        // background drawable is also what lets a focusable PopupWindow close on the back key.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        //有心脏病
        view.findViewById(R.id.tv_have).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The heart-disease codes are "1" for has and "0" for none, which match the "1"
                // check used when prefilling from the server.
                illness = "1";
                tv_is_illness.setText("有");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_no_have).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                illness = "0";
                tv_is_illness.setText("无");
                popupWindow.dismiss();
            }
        });
    }

    private void showSelectSexPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_sex_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            //性别：男
            @Override
            public void onClick(View v) {
                // The label and the backing string are set together, so what commit sends always
                // matches what the user sees.
                sex = "男";
                tv_sex.setText("男");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            //性别：女
            @Override
            public void onClick(View v) {
                sex = "女";
                tv_sex.setText("女");
                popupWindow.dismiss();
            }
        });
    }

    private void showSelectClothesPopupWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.select_clothes_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // Each of the six size options stores the same text it shows, from "S" up to "XXXL", and
        // that text is what gets sent.
        view.findViewById(R.id.tv_small).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "S";
                tv_clothes_size.setText("S");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_middle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "M";
                tv_clothes_size.setText("M");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_large).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "L";
                tv_clothes_size.setText("L");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_Xlarge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "XL";
                tv_clothes_size.setText("XL");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_XXlarge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "XXL";
                tv_clothes_size.setText("XXL");
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_XXXlarge).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                size = "XXXL";
                tv_clothes_size.setText("XXXL");
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Hides the soft keyboard for the window that holds the given field, and does nothing if the
     * keyboard is already hidden.
     */
    public void closeSoftKeboard(EditText edit) {

        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
