/*
 * Shows a three-second countdown, then moves on to the run; tapping the go image moves on at once.
 * With the "out" extra equal to "1" it closes and opens RunActivity. Otherwise it asks
 * LocationUtils for a location and opens RunOutActivity once a usable fix arrives. The screen also
 * registers in BaseRunForBaseActivity.activities, the shared list that the location callback
 * finishes as a whole.
 */
package com.evverel.android.doctegtherrun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.trace.Trace;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SoftApplication;
import com.evverel.android.doctegtherrun.utils.LocationUtils;

public class ExcessiveActivity extends BaseActivity {

    private TextView tx_time;
    private ImageView im_go;

    private String out;
    private SoftApplication app = null;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_excessive);
        BaseRunForBaseActivity.activities.add(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        out = getIntent().getStringExtra("out");
    }

    @Override
    public void initView() {
        tx_time = (TextView) findViewById(R.id.tx_time);
        im_go = (ImageView) findViewById(R.id.im_go);
        im_go.setOnClickListener(this);

        app = (SoftApplication) getApplicationContext();

    }


    @Override
    public void dealLogicAfterInitView() {
        // A zero delay runs the first tick as soon as the queue reaches it, so "3" appears right
        // away.
        handler.postDelayed(runnable_outdoor, 0);
        // Stores a new Trace on the application object, built from the app's serviceId and the
        // logged-in user id, so code reading app.mTrace gets this one.
        app.mTrace = new Trace(app.serviceId,
                LoginReInfoSharedPrefHelper.getInstance(this)
                        .getLoginReInfo(this).getUserId());
    }


    private void goNext() {
        // Only the literal "1" takes the direct path; any other value waits for a location first.
        if (out.equals("1")) {

            finish();

            Intent intent = new Intent(this, RunActivity.class);
            startActivity(intent);
        } else {
            getLocation();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_go:
                // Stopping the pending tick first keeps the countdown from calling goNext a second
                // time.
                handler.removeCallbacks(runnable_outdoor);
                goNext();
                break;
        }
    }

    int timeNum = 3;

    Runnable runnable_outdoor = new Runnable() {
        @Override
        public void run() {
            // Trace: ticks at 0 s, 1 s and 2 s show 3, 2 and 1; the tick at 3 s finds zero, resets
            // the counter, hides the text and calls goNext.
            if (timeNum == 0) {
                handler.removeCallbacks(runnable_outdoor);
                timeNum = 3;
                tx_time.setVisibility(View.GONE);
                goNext();


            } else {
                // Reposts itself before updating the text, so each tick schedules the next one
                // second later.
                handler.postDelayed(this, 1000);
                tx_time.setVisibility(View.VISIBLE);
                tx_time.setText(timeNum + "");
                timeNum--;
            }
        }
    };


    /**
     * Leaving the screen before the countdown ends drops the pending tick, so goNext does not run
     * after it has closed.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable_outdoor);
        super.onDestroy();
    }

    private void getLocation() {
        LocationUtils.startBaiduLocation(this);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                // A fix counts only when its city name is non-null and longer than two characters;
                // other fixes are ignored and the screen keeps waiting.
                if (location.getCity() != null && location.getCity().length() > 2) {
                    Intent intent = new Intent(ExcessiveActivity.this, RunOutActivity.class);
                    intent.putExtra("la", location.getLatitude());
                    intent.putExtra("lo", location.getLongitude());
                    startActivity(intent);
                    // Closes every registered screen, this one included, leaving RunOutActivity on
                    // top.
                    for (Activity activity : BaseRunForBaseActivity.activities) {
                        activity.finish();
                    }
                }
            }
        });
    }

}
