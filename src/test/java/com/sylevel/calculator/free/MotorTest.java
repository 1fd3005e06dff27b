/*
 * Checks that the free motor screen refuses entry in every value field through the purchase
 * dialog, while the two efficiency spinners still set the total. Reset, copy and both ways back
 * are checked too.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.focus;
import static com.sylevel.calculator.free.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MotorTest {

	@Test
	public void everyValueFieldOffersThePurchaseAndTakesNoValue() {
		Motor motor = Screens.calculator(false, R.id.btn_motor, Motor.class);
		assertEquals(motor.getString(R.string.motor_startup_message), dialog());
		assertEquals("cm3", text(motor, R.id.motor_unit4));
		int[] fields = {R.id.motor_edit_val4, R.id.motor_edit_val5, R.id.motor_edit_val6, R.id.motor_edit_val7,
				R.id.motor_edit_val8, R.id.motor_edit_val9};
		// Each field shows the dialog, loses focus and keeps no text. The negative answer closes
		// it before the next field.
		for (int field : fields) {
			focus(motor, field);
			assertEquals(motor.getString(R.string.buy_app_message), dialog());
			assertFalse(motor.findViewById(field).hasFocus());
			assertEquals("", text(motor, field));
			Screens.answer(AlertDialog.BUTTON_NEGATIVE);
		}
		focus(motor, R.id.motor_edit_val6);
		// The positive answer starts a view intent for the paid app.
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = Shadows.shadowOf(motor).getNextStartedActivity();
		assertEquals("market://details?id=com.sylevel.calculator", store.getDataString());
	}

	@Test
	public void efficienciesSetTheTotalAndResetReturnsToFullEfficiency() {
		Motor motor = Screens.calculator(true, R.id.btn_motor, Motor.class);
		assertEquals("in3", text(motor, R.id.motor_unit4));
		assertEquals("100", text(motor, R.id.motor_edit_val3));
		Screens.choose(motor, R.id.motor_edit_val1, "80");
		Screens.choose(motor, R.id.motor_edit_val2, "50");
		// 80% × 50% gives a total of 40%.
		assertEquals("40", text(motor, R.id.motor_edit_val3));

		motor.findViewById(R.id.btn_reset).performClick();
		// Reset puts both spinners and the total back to 100.
		assertEquals("100", ((Spinner) motor.findViewById(R.id.motor_edit_val1)).getSelectedItem());
		assertEquals("100", ((Spinner) motor.findViewById(R.id.motor_edit_val2)).getSelectedItem());
		assertEquals("100", text(motor, R.id.motor_edit_val3));
	}

	@Test
	public void copyOnlyTellsOfTheFullEditionAndBackGoesToTheMenu() {
		Screens.copyAndBackKey(Screens.calculator(false, R.id.btn_motor, Motor.class), CalculatorMenu.class);
		// A new screen is needed because copyAndBackKey left the first one.
		Motor again = Screens.calculator(false, R.id.btn_motor, Motor.class);
		Screens.click(again, R.id.btn_back, CalculatorMenu.class);
	}
}
