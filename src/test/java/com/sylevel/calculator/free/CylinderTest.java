/*
 * Runs the cylinder screen in both unit systems, checking areas, volumes, forces, times, speeds
 * and flows, purchase prompts in the free edition, values kept between visits, and reset.
 * Screens.calculator with true gives imperial units, as the unit labels show.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.enter;
import static com.sylevel.calculator.free.Screens.focus;
import static com.sylevel.calculator.free.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CylinderTest {

	/**
	 * Pairs of bore-side and rod-side results, in the order area, volume, force, followed by val7.
	 */
	private static final int[] RESULTS = {R.id.cylinder_bore_val1, R.id.cylinder_rod_val1, R.id.cylinder_bore_val2,
			R.id.cylinder_rod_val2, R.id.cylinder_bore_val3, R.id.cylinder_rod_val3, R.id.cylinder_bore_val7};

	@Test
	public void imperialBoreRodStrokeAndPressureGiveAreasVolumesForcesAndRatio() {
		Cylinder cylinder = Screens.calculator(true, R.id.btn_cylinder, Cylinder.class);
		assertEquals(cylinder.getString(R.string.cylinder_startup_message), dialog());
		assertEquals("in", text(cylinder, R.id.cylinder_unit1));
		assertEquals("psi", text(cylinder, R.id.cylinder_unit4));
		assertEquals("lbs", text(cylinder, R.id.cylinder_out_unit3));

		enter(cylinder, R.id.cylinder_edit_val1, "4");
		enter(cylinder, R.id.cylinder_edit_val2, "2");
		enter(cylinder, R.id.cylinder_edit_val3, "10");
		enter(cylinder, R.id.cylinder_edit_val4, "1000");

		// Bore 4 in gives π·4²/4 = 12.57 in², rod side π·(4² − 2²)/4 = 9.42 in². A 10 in stroke
		// gives 126 and 94.2 in³, and 1000 psi gives 12600 and 9420 lbs. 12.57 / 9.42 = 1.33.
		String[] expected = {"12.6", "9.42", "126", "94.2", "12600", "9420", "1.33"};
		for (int i = 0; i < RESULTS.length; i++) {
			assertEquals(expected[i], text(cylinder, RESULTS[i]));
		}
		assertFalse(cylinder.findViewById(R.id.cylinder_bore_val3).isEnabled());
	}

	@Test
	public void metricFlowFillsTimesSpeedsAndOutFlows() {
		Cylinder cylinder = Screens.calculator(false, R.id.btn_cylinder, Cylinder.class);
		assertEquals("mm", text(cylinder, R.id.cylinder_unit1));
		assertEquals("cm2", text(cylinder, R.id.cylinder_out_unit1));
		enter(cylinder, R.id.cylinder_edit_val1, "50");
		enter(cylinder, R.id.cylinder_edit_val2, "25");
		enter(cylinder, R.id.cylinder_edit_val3, "100");
		enter(cylinder, R.id.cylinder_edit_val5, "10");

		// 50 mm gives 19.6 cm² and rod side 14.7 cm². A 100 mm stroke gives 0.196 l, which takes
		// 0.0196 min, or 1.18 s, at 10 l/min; the rod side takes 0.883 s. 10000 cm³/min over 19.6
		// cm² is 0.085 m/s, and 0.113 on the rod side.
		assertEquals("19.6", text(cylinder, R.id.cylinder_bore_val1));
		assertEquals("0.196", text(cylinder, R.id.cylinder_bore_val2));
		assertEquals("1.18", text(cylinder, R.id.cylinder_bore_val4));
		assertEquals("0.883", text(cylinder, R.id.cylinder_rod_val4));
		assertEquals("0.085", text(cylinder, R.id.cylinder_bore_val5));
		assertEquals("0.113", text(cylinder, R.id.cylinder_rod_val5));
		// 13.3 and 7.5 are 10 multiplied and divided by the area ratio 19.6 / 14.7.
		assertEquals("13.3", text(cylinder, R.id.cylinder_bore_val6));
		assertEquals("7.5", text(cylinder, R.id.cylinder_rod_val6));
		// No pressure was entered, so the force stays empty.
		assertEquals("", text(cylinder, R.id.cylinder_bore_val3));
		assertFalse(cylinder.findViewById(R.id.cylinder_bore_val4).isEnabled());
	}

	@Test
	public void freeEditionOffersThePurchaseForForcesTimesSpeedsAndForAFlowBesidePressure() {
		Cylinder cylinder = Screens.calculator(false, R.id.btn_cylinder, Cylinder.class);
		enter(cylinder, R.id.cylinder_edit_val1, "50");
		for (int field : new int[] {R.id.cylinder_rod_val3, R.id.cylinder_bore_val4, R.id.cylinder_rod_val5}) {
			focus(cylinder, field);
			// Focusing any of these derived fields in the free edition shows the purchase dialog
			// and moves focus away.
			assertEquals(cylinder.getString(R.string.buy_app_message), dialog());
			assertFalse(cylinder.findViewById(field).hasFocus());
			Screens.answer(AlertDialog.BUTTON_NEGATIVE);
			assertEquals(null, dialog());
		}

		enter(cylinder, R.id.cylinder_edit_val4, "100");
		// With a pressure known, a flow may not be entered too, and the field stays empty.
		focus(cylinder, R.id.cylinder_edit_val5);
		assertEquals(cylinder.getString(R.string.buy_app_message), dialog());
		assertFalse(cylinder.findViewById(R.id.cylinder_edit_val5).hasFocus());
		assertEquals("", text(cylinder, R.id.cylinder_edit_val5));
		Screens.answer(AlertDialog.BUTTON_POSITIVE);
		// The positive answer starts a view intent for the store page of the paid app.
		Intent store = shadowOf(cylinder).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.sylevel.calculator", store.getDataString());
	}

	@Test
	public void resetEmptiesAndUnlocksWhileTypedValuesComeBack() {
		Cylinder cylinder = Screens.calculator(false, R.id.btn_cylinder, Cylinder.class);
		enter(cylinder, R.id.cylinder_edit_val1, "50");
		enter(cylinder, R.id.cylinder_edit_val4, "100");
		assertEquals("19.6", text(cylinder, R.id.cylinder_bore_val3));

		CalculatorMenu menu = Screens.click(cylinder, R.id.btn_back, CalculatorMenu.class);
		Cylinder again = Screens.click(menu, R.id.btn_cylinder, Cylinder.class);
		// Typed values return on the next visit, with the derived force still locked.
		assertEquals("50", text(again, R.id.cylinder_edit_val1));
		assertEquals("100", text(again, R.id.cylinder_edit_val4));
		assertEquals("19.6", text(again, R.id.cylinder_bore_val3));
		assertFalse(again.findViewById(R.id.cylinder_bore_val3).isEnabled());

		again.findViewById(R.id.btn_reset).performClick();
		for (int field : new int[] {R.id.cylinder_edit_val1, R.id.cylinder_edit_val4, R.id.cylinder_bore_val1, R.id.cylinder_bore_val3}) {
			assertEquals("", text(again, field));
		}
		// Reset unlocks the derived field, and the reopen below shows it also empties what is
		// kept.
		assertTrue(again.findViewById(R.id.cylinder_bore_val3).isEnabled());
		Cylinder reopened = Screens.click(Screens.click(again, R.id.btn_back, CalculatorMenu.class), R.id.btn_cylinder, Cylinder.class);
		assertEquals("", text(reopened, R.id.cylinder_edit_val1));
	}

	@Test
	public void aLoneDecimalPointCountsAsZero() {
		Cylinder cylinder = Screens.calculator(false, R.id.btn_cylinder, Cylinder.class);
		enter(cylinder, R.id.cylinder_edit_val1, ".");
		enter(cylinder, R.id.cylinder_edit_val2, "25");
		// With "." as the bore, the bore area stays empty.
		assertEquals("", text(cylinder, R.id.cylinder_bore_val1));
	}

	@Test
	@Config(qualifiers = "de")
	public void aCommaLocaleStillWritesResultsThatAreReadBack() {
		Cylinder cylinder = Screens.calculator(false, R.id.btn_cylinder, Cylinder.class);
		enter(cylinder, R.id.cylinder_edit_val1, "50");
		// Under a comma locale the area still shows with a period.
		assertEquals("19.6", text(cylinder, R.id.cylinder_bore_val1));
	}

	@Test
	public void copyOnlyTellsOfTheFullEditionAndBackKeyOpensTheMenu() {
		Screens.copyAndBackKey(Screens.calculator(false, R.id.btn_cylinder, Cylinder.class), CalculatorMenu.class);
	}
}
