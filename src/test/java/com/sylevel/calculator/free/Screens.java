package com.sylevel.calculator.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the app as a user does: from MainActivity, a click at a time, each screen built from the intent it was started with. */
final class Screens {

	private Screens() {
	}

	/**
	 * Keeps each open screen's controller so that next() can pause, stop and destroy a screen that
	 * finished itself. Screens that never finish stay in the map.
	 */
	private static final Map<Activity, ActivityController<?>> OPEN = new HashMap<>();

	static MainActivity start() {
		return open(MainActivity.class, null);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume, as a launch does.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		OPEN.put(controller.get(), controller);
		return controller.get();
	}

	/** Clicks the button and opens the screen that the click started, which must be of the given type. */
	static <T extends Activity> T click(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return next(from, type);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric hands each started intent out once, so a second call returns the next
		// started screen or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		// Compares class names because the intent holds only the component name, not the class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// A screen that finished itself is paused and destroyed before the next one opens, as on a device.
		if (from.isFinishing() && OPEN.containsKey(from)) {
			// Removed before destroying, so the map never holds a destroyed screen.
			OPEN.remove(from).pause().stop().destroy();
		}
		return open(type, intent);
	}

	/** MainActivity, then Metric or Imperial, then the menu's button for the screen. */
	static <T extends Activity> T calculator(boolean imperial, int button, Class<T> type) {
		CalculatorMenu menu = click(start(), imperial ? R.id.btn_imperial : R.id.btn_metric, CalculatorMenu.class);
		return click(menu, button, type);
	}

	static <T extends Activity> T conversion(int button, Class<T> type) {
		UnitConversions conversions = calculator(false, R.id.btn_unit_converter, UnitConversions.class);
		return click(conversions, button, type);
	}

	/** Presses and releases the device's Back key. */
	static void backKey(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Types the text into the field and presses Enter. */
	static void enter(Activity activity, int field, String text) {
		EditText edit = activity.findViewById(field);
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Moves the focus into the field, as a tap does. */
	static void focus(Activity activity, int field) {
		activity.findViewById(field).requestFocus();
	}

	/** Types the text into the field, then moves the focus on to the next field. */
	static void type(Activity activity, int field, String text, int next) {
		focus(activity, field);
		((EditText) activity.findViewById(field)).setText(text);
		focus(activity, next);
	}

	/** Picks the percentage in an efficiency spinner. */
	static void choose(Activity activity, int spinner, String percent) {
		Spinner choice = activity.findViewById(spinner);
		// Assumes the spinner's items are "1", "2", ... in order, so "85" selects position 84. The
		// assert below fails if the list is laid out otherwise.
		choice.setSelection(Integer.parseInt(percent) - 1);
		// Runs posted work, such as the selection listener, before the selected item is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(percent, choice.getSelectedItem());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last, or null when none shows. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Also null when the latest dialog was dismissed.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog shown last. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Lets work posted by the dialog's click handler run before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Copy only tells of the full edition, and the Back key starts the given menu. */
	static void copyAndBackKey(Activity screen, Class<? extends Activity> menu) {
		screen.findViewById(R.id.mBtnCopy).performClick();
		assertEquals(screen.getString(R.string.copy_message), dialog());
		backKey(screen);
		// Fails unless the Back key started a screen of the menu's type.
		next(screen, menu);
	}

	static boolean shows(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
