package com.evverel.android.doctegtherrun;

import com.evverel.android.doctegtherrun.activity.NewMainActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The weather of the city the phone is in, on the run tab. */
public class WeatherTest extends AppTest {

	@Test
	public void weatherOfTheCity() {
		loginAs("13800002001", "b天气");
		StepCountingTest.locateIn("浙江省", "杭州市");
		NewMainActivity main = startMain();
		StepCountingTest.fix(30.27, 120.15);
		waitFor(() -> text(main, R.id.tx_weather).length() > 0);
		assertEquals("浙江 杭州", text(main, R.id.tx_province));
		assertEquals("小雨", text(main, R.id.tx_weather));
		assertEquals("22℃~18℃", text(main, R.id.tx_temperature));
		assertEquals("PM:35", text(main, R.id.tx_pm));
		assertEquals("Air:优", text(main, R.id.tx_quality));
	}

	/** A fix without a city asks for no weather; a city that the weather service does not know, or answers with no data for, leaves the labels empty. */
	@Test
	public void noCityOrUnknownCity() throws Exception {
		loginAs("13800002002", "b无天气");
		StepCountingTest.locateIn(null, null);
		NewMainActivity main = startMain();
		StepCountingTest.fix(0, 0);
		assertEquals("", text(main, R.id.tx_province));

		dropSingletons();
		StepCountingTest.locateIn("广东省", "深圳市");
		NewMainActivity other = startMain();
		StepCountingTest.fix(22.54, 114.06);
		waitFor(() -> text(other, R.id.tx_province).length() > 0);
		waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
		waitFor(() -> true);
		assertEquals("广东 深圳", text(other, R.id.tx_province));
		assertEquals("", text(other, R.id.tx_weather));
		assertEquals("", text(other, R.id.tx_pm));

		dropSingletons();
		StepCountingTest.locateIn("广东省", "广州市");
		NewMainActivity third = startMain();
		withBackend("{\"success\":false,\"statusCode\":0,\"message\":\"\",\"data\":[]}", () -> {
			StepCountingTest.fix(23.13, 113.26);
			waitFor(() -> text(third, R.id.tx_province).length() > 0);
			waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
			waitFor(() -> true);
		});
		assertEquals("", text(third, R.id.tx_weather));
	}
}
