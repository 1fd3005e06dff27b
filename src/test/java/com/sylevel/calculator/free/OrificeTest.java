/*
 * Checks that any two of flow, diameter and pressure drop give the third, which stays locked until
 * reset. Also covers imperial units, empty and "." input, values kept between visits, copy and
 * Back.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.enter;
import static com.sylevel.calculator.free.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrificeTest {

	private static final int FLOW = R.id.orifice_edit_val1;
	private static final int DIAMETER = R.id.orifice_edit_val2;
	private static final int DROP = R.id.orifice_edit_val3;

	@Test
	public void eachPairGivesTheThirdWhichIsLockedUntilReset() {
		Orifice orifice = Screens.calculator(false, R.id.btn_orifice, Orifice.class);
		// Unlike the other calculators, this screen opens without a startup dialog.
		assertNull(dialog());
		assertEquals("l/min", text(orifice, R.id.orifice_unit1));

		enter(orifice, FLOW, "60");
		enter(orifice, DIAMETER, "10");
		assertEquals("2.03", text(orifice, DROP));
		assertFalse(orifice.findViewById(DROP).isEnabled());

		orifice.findViewById(R.id.btn_reset).performClick();
		assertEquals("", text(orifice, FLOW));
		assertTrue(orifice.findViewById(DROP).isEnabled());
		enter(orifice, FLOW, "60");
		enter(orifice, DROP, "2.03");
		// Entering the derived drop of 2.03 with 60 l/min gives back 10 mm, so each pair recovers
		// the same third value.
		assertEquals("10", text(orifice, DIAMETER));
		assertFalse(orifice.findViewById(DIAMETER).isEnabled());

		orifice.findViewById(R.id.btn_reset).performClick();
		enter(orifice, DIAMETER, "10");
		enter(orifice, DROP, "2.03");
		assertEquals("60", text(orifice, FLOW));
		assertFalse(orifice.findViewById(FLOW).isEnabled());
	}

	@Test
	public void imperialFlowThroughOneInchGivesOnePsiAndComesBackLocked() {
		Orifice orifice = Screens.calculator(true, R.id.btn_orifice, Orifice.class);
		assertEquals("USgpm", text(orifice, R.id.orifice_unit1));
		assertEquals("in", text(orifice, R.id.orifice_unit2));
		assertEquals("psi", text(orifice, R.id.orifice_unit3));
		enter(orifice, FLOW, "18.4");
		enter(orifice, DIAMETER, "1");
		// 18.4 USgpm through 1 in gives 1 psi.
		assertEquals("1", text(orifice, DROP));

		Orifice again = Screens.click(Screens.click(orifice, R.id.btn_back, CalculatorMenu.class), R.id.btn_orifice, Orifice.class);
		assertEquals("18.4", text(again, FLOW));
		assertEquals("1", text(again, DROP));
		// The derived drop comes back still locked.
		assertFalse(again.findViewById(DROP).isEnabled());
	}

	@Test
	public void anEmptyFieldWithEnterChangesNothing() {
		Orifice orifice = Screens.calculator(false, R.id.btn_orifice, Orifice.class);
		enter(orifice, FLOW, "60");
		// Unlike the conversion screens, an emptied field with enter writes nothing and locks
		// nothing.
		enter(orifice, DROP, "");
		assertEquals("60", text(orifice, FLOW));
		assertEquals("", text(orifice, DIAMETER));
		assertTrue(orifice.findViewById(DIAMETER).isEnabled());
		assertTrue(orifice.findViewById(DROP).isEnabled());
	}

	@Test
	public void aLoneDecimalPointCountsAsZero() {
		Orifice orifice = Screens.calculator(false, R.id.btn_orifice, Orifice.class);
		enter(orifice, FLOW, ".");
		enter(orifice, DIAMETER, "10");
		// A "." flow counts as zero, so the drop shows "0".
		assertEquals("0", text(orifice, DROP));
	}

	@Test
	public void copyOnlyTellsOfTheFullEditionAndBackKeyOpensTheMenu() {
		Screens.copyAndBackKey(Screens.calculator(false, R.id.btn_orifice, Orifice.class), CalculatorMenu.class);
	}
}
