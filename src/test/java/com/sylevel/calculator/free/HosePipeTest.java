/*
 * Covers the hose and pipe screen: velocity, area, Reynolds number and pressure drop from
 * diameter, flow, viscosity and length. It also checks the laminar or turbulent label and picture,
 * the free edition's cut on diameter, values kept between visits, and reset.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.enter;
import static com.sylevel.calculator.free.Screens.focus;
import static com.sylevel.calculator.free.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HosePipeTest {

	/**
	 * Robolectric records the resource id a drawable was created from, which tells which picture
	 * is shown.
	 */
	private static int picture(HosePipe hosePipe) {
		return shadowOf(((ImageView) hosePipe.findViewById(R.id.hosepipe_imageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void metricInputsGiveVelocityAreaReynoldsAndPressureDropWithTheFlowKind() {
		HosePipe hosePipe = Screens.calculator(false, R.id.btn_hose_pipe, HosePipe.class);
		assertEquals(hosePipe.getString(R.string.hosepipe_startup_message), dialog());
		// Viscosity starts at 32, and the flow label stays hidden until there is a result.
		assertEquals("32", text(hosePipe, R.id.hosepipe_edit_val3));
		assertEquals(R.drawable.pipe, picture(hosePipe));
		assertFalse(Screens.shows(hosePipe, R.id.hosepipe_label_flow));

		enter(hosePipe, R.id.hosepipe_edit_val1, "25");
		enter(hosePipe, R.id.hosepipe_edit_val2, "60");
		enter(hosePipe, R.id.hosepipe_edit_val4, "10");
		// 25 mm gives π·2.5²/4 = 4.91 cm². 60 l/min is 1000 cm³/s, and 1000 / 4.91 = 204 cm/s, or
		// 2.04 m/s.
		assertEquals("2.04", text(hosePipe, R.id.hosepipe_result_val1));
		assertEquals("4.91", text(hosePipe, R.id.hosepipe_result_val2));
		assertEquals("1450", text(hosePipe, R.id.hosepipe_result_val3));
		assertEquals("0.33", text(hosePipe, R.id.hosepipe_result_val5));
		assertEquals("LAMINAR FLOW", text(hosePipe, R.id.hosepipe_label_flow));
		assertEquals(R.drawable.laminar, picture(hosePipe));

		// 150 l/min is 2.5 times the velocity, and so 2.5 times the Reynolds number, which
		// switches label and picture.
		enter(hosePipe, R.id.hosepipe_edit_val2, "150");
		assertEquals("TURBULENT FLOW", text(hosePipe, R.id.hosepipe_label_flow));
		assertEquals(R.drawable.turbulent, picture(hosePipe));

		hosePipe.findViewById(R.id.hosepipe_info).performClick();
		assertEquals("Once the flow reaches turbulence, the pressure drop will increase by more than a factor of 2.  "
				+ "As the Reynolds number increases pressure losses will increase exponentially.", dialog());
	}

	@Test
	public void freeEditionCutsTheDiameterBackWhenFocusMovesOn() {
		HosePipe metric = Screens.calculator(false, R.id.btn_hose_pipe, HosePipe.class);
		focus(metric, R.id.hosepipe_edit_val1);
		((EditText) metric.findViewById(R.id.hosepipe_edit_val1)).setText("30");
		focus(metric, R.id.hosepipe_edit_val2);
		// A 30 mm diameter is cut back to 25 and the purchase dialog shows; in imperial, 2 in
		// becomes 1.
		assertEquals("25", text(metric, R.id.hosepipe_edit_val1));
		assertEquals(metric.getString(R.string.buy_app_message), dialog());

		HosePipe imperial = Screens.calculator(true, R.id.btn_hose_pipe, HosePipe.class);
		assertEquals("in", text(imperial, R.id.hosepipe_unit1));
		assertEquals("USgpm", text(imperial, R.id.hosepipe_unit2));
		assertEquals("ft", text(imperial, R.id.hosepipe_unit4));
		assertEquals("psi", text(imperial, R.id.hosepipe_out_unit5));
		enter(imperial, R.id.hosepipe_edit_val1, "2");
		focus(imperial, R.id.hosepipe_edit_val4);
		assertEquals("1", text(imperial, R.id.hosepipe_edit_val1));
		assertEquals(imperial.getString(R.string.buy_app_message), dialog());
	}

	@Test
	public void valuesComeBackAndResetPutsViscosityBackTo32() {
		HosePipe hosePipe = Screens.calculator(false, R.id.btn_hose_pipe, HosePipe.class);
		enter(hosePipe, R.id.hosepipe_edit_val1, "20");
		enter(hosePipe, R.id.hosepipe_edit_val3, "46");
		enter(hosePipe, R.id.hosepipe_edit_val2, "40");

		HosePipe again = Screens.click(Screens.click(hosePipe, R.id.btn_back, CalculatorMenu.class), R.id.btn_hose_pipe, HosePipe.class);
		assertEquals("20", text(again, R.id.hosepipe_edit_val1));
		assertEquals("46", text(again, R.id.hosepipe_edit_val3));
		// 20 mm gives π·2²/4 = 3.14 cm².
		assertEquals("3.14", text(again, R.id.hosepipe_result_val2));

		again.findViewById(R.id.btn_reset).performClick();
		assertEquals("", text(again, R.id.hosepipe_edit_val1));
		assertEquals("", text(again, R.id.hosepipe_edit_val2));
		// Reset empties typed values but writes the default viscosity of 32 back.
		assertEquals("32", text(again, R.id.hosepipe_edit_val3));
		assertEquals("", text(again, R.id.hosepipe_result_val2));
		assertEquals(R.drawable.pipe, picture(again));
	}

	@Test
	public void aLoneDecimalPointCountsAsZero() {
		HosePipe hosePipe = Screens.calculator(false, R.id.btn_hose_pipe, HosePipe.class);
		enter(hosePipe, R.id.hosepipe_edit_val2, "60");
		enter(hosePipe, R.id.hosepipe_edit_val1, ".");
		// A "." diameter leaves the area empty and the plain pipe picture.
		assertEquals("", text(hosePipe, R.id.hosepipe_result_val2));
		assertEquals(R.drawable.pipe, picture(hosePipe));
	}

	@Test
	public void copyOnlyTellsOfTheFullEditionAndBackKeyOpensTheMenu() {
		Screens.copyAndBackKey(Screens.calculator(false, R.id.btn_hose_pipe, HosePipe.class), CalculatorMenu.class);
	}
}
