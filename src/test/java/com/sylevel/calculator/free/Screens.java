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
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Walks the app as a user does: from MainActivity, a click at a time, each screen built from the intent it was started with. */
final class Screens {

	private Screens() {
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the button and opens the screen that the click started, which must be of the given type. */
	static <T extends Activity> T click(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return next(from, type);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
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

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last, or null when none shows. */
	static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog shown last. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shows(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
