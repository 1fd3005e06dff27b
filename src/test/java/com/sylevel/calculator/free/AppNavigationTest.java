/*
 * Drives the start screen and the two menus under Robolectric. It checks that each button starts
 * the expected activity, stores the unit choice, and loads the expected page or mail intent, and
 * that Back returns to the screen before. Started activities are read from the launching
 * activity's shadow. The first test also runs the sponsor request on a real background thread and
 * waits for it before reading the log.
 */
package com.sylevel.calculator.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppNavigationTest {

	@Test
	public void startShowsTheFourButtonsAndSendsTheSponsorRequestInTheBackground() throws Exception {
		// A real single-thread executor replaces Robolectric's paused AsyncTask executor, so the
		// request's background step runs on its own. It must be set before the start screen
		// creates the task.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);

		MainActivity main = Screens.start();

		assertEquals("Metric", ((Button) main.findViewById(R.id.btn_metric)).getText().toString());
		assertEquals("Imperial", ((Button) main.findViewById(R.id.btn_imperial)).getText().toString());
		assertEquals("Visit Us", ((Button) main.findViewById(R.id.btn_visitus)).getText().toString());
		assertEquals("More Apps", ((Button) main.findViewById(R.id.btn_moreapps)).getText().toString());
		for (int id : new int[] {R.id.btn_metric, R.id.btn_imperial, R.id.btn_visitus, R.id.btn_moreapps}) {
			assertTrue(Screens.shows(main, id));
		}
		// Shutting down and awaiting termination is how the test waits for the request to finish.
		// The 60 second bound turns a hang into a failed assertion.
		background.shutdown();
		assertTrue(background.awaitTermination(60, TimeUnit.SECONDS));
		// The task's result step is queued on the main looper, so the looper is idled first;
		// without this the "Result : null" line would not be logged yet.
		shadowOf(Looper.getMainLooper()).idle();
		// No sponsor server is reachable here: the request fails and the error is only logged.
		assertTrue(ShadowLog.getLogsForTag("Hydraulic Calculator").stream().anyMatch(log -> log.msg.startsWith("Error : ")));
		assertTrue(ShadowLog.getLogsForTag("Hydraulic Calculator").stream().anyMatch(log -> log.msg.equals("Result : null")));
		// A failed request leaves the start screen running.
		assertFalse(main.isFinishing());
	}

	@Test
	public void metricAndImperialStoreTheUnitAndOpenTheMenu() {
		CalculatorMenu menu = Screens.click(Screens.start(), R.id.btn_imperial, CalculatorMenu.class);
		// Imperial is stored as 1 and metric as 0, both in the preferences and in the static menu
		// field.
		assertEquals(1, MainActivity.myPrefs.getInt("unitselected", -1));
		assertEquals(Integer.valueOf(1), CalculatorMenu.Unit_Selected);
		assertEquals("Hydraulic Calculator", ((TextView) menu.findViewById(R.id.txt_header_title)).getText().toString());

		// A fresh start screen shows the stored choice is overwritten by the second click.
		Screens.click(Screens.start(), R.id.btn_metric, CalculatorMenu.class);
		assertEquals(0, MainActivity.myPrefs.getInt("unitselected", -1));
		assertEquals(Integer.valueOf(0), CalculatorMenu.Unit_Selected);
	}

	@Test
	public void visitUsAndMoreAppsShowTheirPageAndGoBack() {
		MoreAppsActivity visit = Screens.click(Screens.start(), R.id.btn_visitus, MoreAppsActivity.class);
		assertEquals("Hydraulic Calculator", ((TextView) visit.findViewById(R.id.txt_header_title)).getText().toString());
		WebView page = visit.findViewById(R.id.mWebView);
		ShadowWebView shadowPage = shadowOf(page);
		assertEquals("http://www.pressureflow-tools.example", shadowPage.getLastLoadedUrl());
		// Returning true means the WebView handles the link itself, so the link loads into the
		// same view and becomes its last loaded URL.
		assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "http://www.pressureflow-tools.example/contact"));
		assertEquals("http://www.pressureflow-tools.example/contact", shadowPage.getLastLoadedUrl());
		// This screen hides reset with GONE, while the calculator menu uses INVISIBLE.
		assertEquals(View.GONE, visit.findViewById(R.id.btn_reset).getVisibility());
		Screens.click(visit, R.id.btn_back, MainActivity.class);

		MoreAppsActivity more = Screens.click(Screens.start(), R.id.btn_moreapps, MoreAppsActivity.class);
		assertEquals("See Our Other Apps", ((TextView) more.findViewById(R.id.txt_header_title)).getText().toString());
		assertEquals("http://pressureflow-tools.example/apps/index-android.html",
				shadowOf((WebView) more.findViewById(R.id.mWebView)).getLastLoadedUrl());
		Screens.backKey(more);
		Screens.next(more, MainActivity.class);
	}

	@Test
	public void calculatorMenuOpensEachScreenSendsFeedbackAndGoesBack() {
		CalculatorMenu menu = Screens.click(Screens.start(), R.id.btn_metric, CalculatorMenu.class);
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.btn_reset).getVisibility());
		int[] buttons = {R.id.btn_cylinder, R.id.btn_pump, R.id.btn_motor, R.id.btn_hose_pipe, R.id.btn_orifice, R.id.btn_unit_converter};
		Class<?>[] screens = {Cylinder.class, Pump.class, Motor.class, HosePipe.class, Orifice.class, UnitConversions.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass compares only the
			// activity started by this click, pairing the two arrays by index.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		menu.findViewById(R.id.btn_email).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT, so address and subject are read from
		// the inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("sales@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Android Hydraulic Calculator Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		Screens.click(menu, R.id.btn_back, MainActivity.class);
		CalculatorMenu again = Screens.click(Screens.start(), R.id.btn_metric, CalculatorMenu.class);
		Screens.backKey(again);
		Screens.next(again, MainActivity.class);
	}

	@Test
	public void unitConversionsOpensEachScreenAndGoesBackToTheMenu() {
		// False opens the calculators in metric, as the unit labels in the calculator tests show.
		UnitConversions conversions = Screens.calculator(false, R.id.btn_unit_converter, UnitConversions.class);
		assertEquals("Unit Conversions", ((TextView) conversions.findViewById(R.id.txt_header_title)).getText().toString());
		int[] buttons = {R.id.btn_speed, R.id.btn_pressure, R.id.btn_power, R.id.btn_volume, R.id.btn_temperature};
		Class<?>[] screens = {Speed.class, Pressure.class, Power.class, Volume.class, Temperature.class};
		for (int i = 0; i < buttons.length; i++) {
			conversions.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(conversions).getNextStartedActivity().getComponent().getClassName());
		}
		Screens.click(conversions, R.id.btn_back, CalculatorMenu.class);
		// A second screen is opened because the first left by its back button; this one leaves by
		// the Back key.
		Activity again = Screens.calculator(false, R.id.btn_unit_converter, UnitConversions.class);
		Screens.backKey(again);
		Screens.next(again, CalculatorMenu.class);
	}
}
