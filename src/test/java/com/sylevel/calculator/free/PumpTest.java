/*
 * Checks the pump screen: total efficiency from two spinners, the values derived once two inputs
 * are known and locked until reset, and refusal of zero. Re-entered inputs, purchase prompts in
 * the free edition, and values kept between visits are checked too. The constants name the value
 * fields the tests reuse.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.focus;
import static com.sylevel.calculator.free.Screens.text;
import static com.sylevel.calculator.free.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PumpTest {

	private static final int TOTAL = R.id.pump_edit_val3;
	private static final int DISPLACEMENT = R.id.pump_edit_val4;
	private static final int FLOW = R.id.pump_edit_val5;
	private static final int PRESSURE = R.id.pump_edit_val6;
	private static final int SPEED = R.id.pump_edit_val7;
	private static final int POWER = R.id.pump_edit_val9;

	@Test
	public void efficienciesGiveTheTotalEfficiency() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		assertEquals(pump.getString(R.string.pump_startup_message), dialog());
		assertEquals("100", ((Spinner) pump.findViewById(R.id.pump_edit_val1)).getSelectedItem());
		assertEquals("100", text(pump, TOTAL));
		Screens.choose(pump, R.id.pump_edit_val1, "90");
		Screens.choose(pump, R.id.pump_edit_val2, "95");
		// 90% × 95% = 85.5%, which shows as 85.
		assertEquals("85", text(pump, TOTAL));
	}

	@Test
	public void twoKnownValuesGiveTheOthersLockedUntilReset() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		assertEquals("cm3", text(pump, R.id.pump_unit4));
		type(pump, DISPLACEMENT, "10", FLOW);
		type(pump, FLOW, "10", DISPLACEMENT);
		// 10 l/min is 10000 cm³/min, and over 10 cm³ that gives 1000 rpm.
		assertEquals("1000", text(pump, SPEED));
		assertFalse(pump.findViewById(SPEED).isEnabled());

		pump.findViewById(R.id.btn_reset).performClick();
		assertEquals("", text(pump, SPEED));
		assertTrue(pump.findViewById(SPEED).isEnabled());
		type(pump, FLOW, "60", PRESSURE);
		type(pump, PRESSURE, "100", FLOW);
		// At full efficiency, 60 l/min × 100 bar / 600 gives 10 kW.
		assertEquals("10", text(pump, POWER));
		assertFalse(pump.findViewById(POWER).isEnabled());
	}

	@Test
	public void aValueOfZeroIsRefusedAndTheEarlierTextComesBack() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		type(pump, DISPLACEMENT, "10", FLOW);
		type(pump, DISPLACEMENT, "0", FLOW);
		assertEquals("Please enter value greater than zero.", dialog());
		// After the refusal the earlier text comes back.
		assertEquals("10", text(pump, DISPLACEMENT));
	}

	@Test
	public void aLoneDecimalPointIsRefusedLikeZero() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		type(pump, DISPLACEMENT, ".", FLOW);
		assertEquals("Please enter value greater than zero.", dialog());
		// "." is refused like zero; with no earlier text the field is left empty.
		assertEquals("", text(pump, DISPLACEMENT));
	}

	@Test
	public void changingAnInputAgainKeepsItAsOneInput() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		type(pump, DISPLACEMENT, "10", FLOW);
		type(pump, DISPLACEMENT, "20", FLOW);
		type(pump, DISPLACEMENT, "30", FLOW);
		type(pump, FLOW, "5", DISPLACEMENT);
		// Entering displacement three times still counts as one input, so flow is the second: 5000
		// / 30 gives 167 rpm.
		assertEquals("167", text(pump, SPEED));
		type(pump, DISPLACEMENT, "", FLOW);
		type(pump, DISPLACEMENT, "10", FLOW);
		// Emptying and retyping displacement keeps it the same input: 5000 / 10 gives 500 rpm.
		assertEquals("500", text(pump, SPEED));
	}

	@Test
	public void freeEditionOffersThePurchaseForSpeedTorquePowerAndAThirdValue() {
		Pump pump = Screens.calculator(true, R.id.btn_pump, Pump.class);
		String[] units = {"in3", "USgpm", "psi", "rpm", "in*lbs", "hp"};
		for (int i = 0; i < units.length; i++) {
			assertEquals(units[i], text(pump, new int[] {R.id.pump_unit4, R.id.pump_unit5, R.id.pump_unit6,
					R.id.pump_unit7, R.id.pump_unit8, R.id.pump_unit9}[i]));
		}
		for (int field : new int[] {SPEED, R.id.pump_edit_val8, POWER}) {
			focus(pump, field);
			assertEquals(pump.getString(R.string.buy_app_message), dialog());
			assertFalse(pump.findViewById(field).hasFocus());
			Screens.answer(AlertDialog.BUTTON_NEGATIVE);
		}
		type(pump, FLOW, "10", PRESSURE);
		type(pump, PRESSURE, "1000", FLOW);
		// With flow and pressure known, a third input is refused.
		focus(pump, DISPLACEMENT);
		assertEquals(pump.getString(R.string.buy_app_message), dialog());
		assertFalse(pump.findViewById(DISPLACEMENT).hasFocus());
	}

	@Test
	public void valuesComeBackAndResetReturnsToFullEfficiency() {
		Pump pump = Screens.calculator(false, R.id.btn_pump, Pump.class);
		Screens.choose(pump, R.id.pump_edit_val1, "90");
		type(pump, DISPLACEMENT, "10", FLOW);
		type(pump, FLOW, "9", DISPLACEMENT);
		// With val1 at 90, 9000 / (10 × 0.9) gives 1000 rpm, as 10 l/min does at 100.
		assertEquals("1000", text(pump, SPEED));

		Pump again = Screens.click(Screens.click(pump, R.id.btn_back, CalculatorMenu.class), R.id.btn_pump, Pump.class);
		// Idling the main looper runs work the reopened screen posted, so the spinner is read
		// after it settles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90", ((Spinner) again.findViewById(R.id.pump_edit_val1)).getSelectedItem());
		assertEquals("10", text(again, DISPLACEMENT));
		assertEquals("9", text(again, FLOW));
		assertEquals("1000", text(again, SPEED));
		assertFalse(again.findViewById(SPEED).isEnabled());

		again.findViewById(R.id.btn_reset).performClick();
		// The same idle lets the spinner reset finish before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("100", ((Spinner) again.findViewById(R.id.pump_edit_val1)).getSelectedItem());
		assertEquals("100", text(again, TOTAL));
		assertEquals("", text(again, DISPLACEMENT));
		assertEquals("", text(again, SPEED));
	}

	@Test
	public void copyOnlyTellsOfTheFullEditionAndBackKeyOpensTheMenu() {
		Screens.copyAndBackKey(Screens.calculator(false, R.id.btn_pump, Pump.class), CalculatorMenu.class);
	}
}
