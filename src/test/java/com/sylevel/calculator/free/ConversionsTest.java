/*
 * Checks the five unit conversion screens: entering a value fills the other fields, empty, zero,
 * "." and "-" inputs, output under a comma locale, and values kept between visits until reset.
 * BUTTONS[i] opens SCREENS[i], whose fields are FIELDS[i], so loops from 1 to 3 cover pressure,
 * power and volume only. Expected results show about three significant figures with trailing zeros
 * dropped, as "6.9" beside "0.69".
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.Screens.dialog;
import static com.sylevel.calculator.free.Screens.enter;
import static com.sylevel.calculator.free.Screens.focus;
import static com.sylevel.calculator.free.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {

	private static final int[] BUTTONS = {R.id.btn_speed, R.id.btn_pressure, R.id.btn_power, R.id.btn_volume, R.id.btn_temperature};
	private static final Class<?>[] SCREENS = {Speed.class, Pressure.class, Power.class, Volume.class, Temperature.class};
	private static final int[][] FIELDS = {
			{R.id.speed_edit_val1, R.id.speed_edit_val2, R.id.speed_edit_val3},
			{R.id.pressure_edit_val1, R.id.pressure_edit_val2, R.id.pressure_edit_val3},
			{R.id.power_edit_val1, R.id.power_edit_val2, R.id.power_edit_val3},
			{R.id.volume_edit_val1, R.id.volume_edit_val2, R.id.volume_edit_val3},
			{R.id.temperature_edit_val1, R.id.temperature_edit_val2, R.id.temperature_edit_val3}};

	/**
	 * Only as many fields as expected strings are compared.
	 */
	private static void assertTexts(Activity screen, int[] fields, String... expected) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(screen, fields[i]));
		}
	}

	@Test
	public void speedTorqueAndPowerConvertAndGiveTheMissingOne() {
		Speed speed = Screens.conversion(R.id.btn_speed, Speed.class);
		assertEquals("in*lbs", text(speed, R.id.textView2));
		enter(speed, R.id.speed_edit_val2, "120");
		// Both values derived from the typed torque are filled and locked against editing.
		assertEquals("10", text(speed, R.id.speed_edit_val3));
		assertEquals("13.6", text(speed, R.id.speed_edit_val4));
		assertFalse(speed.findViewById(R.id.speed_edit_val3).isEnabled());
		assertFalse(speed.findViewById(R.id.speed_edit_val4).isEnabled());

		enter(speed, R.id.speed_edit_val5, "1");
		assertEquals("525", text(speed, R.id.speed_edit_val1));
		assertFalse(speed.findViewById(R.id.speed_edit_val1).isEnabled());
		enter(speed, R.id.speed_edit_val5, "2");
		assertEquals("1.49", text(speed, R.id.speed_edit_val6));
		// Doubling val5 doubles val1 from 525 to 1050.
		assertEquals("1050", text(speed, R.id.speed_edit_val1));
	}

	@Test
	public void pressurePowerAndVolumeConvertFromAnyField() {
		Pressure pressure = Screens.conversion(R.id.btn_pressure, Pressure.class);
		enter(pressure, FIELDS[1][0], "100");
		// The third field is one tenth of the second in both passes: 6.9 and 0.69, then 2 and 0.2.
		assertTexts(pressure, FIELDS[1], "100", "6.9", "0.69");
		enter(pressure, FIELDS[1][1], "2");
		assertTexts(pressure, FIELDS[1], "29", "2", "0.2");

		Power power = Screens.conversion(R.id.btn_power, Power.class);
		enter(power, FIELDS[2][0], "10");
		assertTexts(power, FIELDS[2], "10", "7.46", "6420");

		Volume volume = Screens.conversion(R.id.btn_volume, Volume.class);
		enter(volume, FIELDS[3][0], "10");
		assertTexts(volume, FIELDS[3], "10", "37.9", "8.33");
	}

	@Test
	public void temperatureConvertsFromCelsiusAndFromKelvin() {
		Temperature temperature = Screens.conversion(R.id.btn_temperature, Temperature.class);
		enter(temperature, FIELDS[4][0], "100");
		// 100 °C gives 212 °F and 373 K; later 300 K gives 300 − 273.15 = 26.85, shown as 26.9 °C.
		assertTexts(temperature, FIELDS[4], "100", "212", "373");
		enter(temperature, FIELDS[4][2], "300");
		assertTexts(temperature, FIELDS[4], "26.9", "80.4", "300");
	}

	@Test
	public void anEmptiedFieldWithEnterWritesZeroIntoTheOthers() {
		for (int screen = 1; screen <= 3; screen++) {
			Activity conversion = Screens.conversion(BUTTONS[screen], SCREENS[screen].asSubclass(Activity.class));
			enter(conversion, FIELDS[screen][0], "5");
			enter(conversion, FIELDS[screen][0], "");
			// The emptied field stays empty itself, but each other field gets "0".
			assertTexts(conversion, FIELDS[screen], "", "0", "0");
		}
	}

	@Test
	public void aSpeedOrTorqueOfZeroLeavesTheValueDividedByItEmpty() {
		Speed speed = Screens.conversion(R.id.btn_speed, Speed.class);
		enter(speed, R.id.speed_edit_val5, "1");
		enter(speed, R.id.speed_edit_val1, "0");
		// With a speed of 0, the value divided by it stays empty. A later val5 change still
		// updates val6.
		assertEquals("", text(speed, R.id.speed_edit_val2));
		enter(speed, R.id.speed_edit_val5, "2");
		assertEquals("1.49", text(speed, R.id.speed_edit_val6));

		// Reset empties the fields, so the second half starts with only val5 known.
		speed.findViewById(R.id.btn_reset).performClick();
		enter(speed, R.id.speed_edit_val5, "1");
		enter(speed, R.id.speed_edit_val2, "0");
		assertEquals("", text(speed, R.id.speed_edit_val1));
		enter(speed, R.id.speed_edit_val2, "");
		assertEquals("", text(speed, R.id.speed_edit_val1));
	}

	@Test
	public void aLoneDecimalPointOrMinusCountsAsZero() {
		for (int screen = 1; screen <= 3; screen++) {
			Activity conversion = Screens.conversion(BUTTONS[screen], SCREENS[screen].asSubclass(Activity.class));
			enter(conversion, FIELDS[screen][1], ".");
			// "." counts as zero for the other fields but stays as typed in its own field.
			assertTexts(conversion, FIELDS[screen], "0", ".", "0");
		}
		Temperature temperature = Screens.conversion(R.id.btn_temperature, Temperature.class);
		enter(temperature, FIELDS[4][0], "-");
		// "-" is read as 0 °C, giving 32 °F and 273 K.
		assertTexts(temperature, FIELDS[4], "-", "32", "273");

		Speed speed = Screens.conversion(R.id.btn_speed, Speed.class);
		enter(speed, R.id.speed_edit_val5, "1");
		enter(speed, R.id.speed_edit_val2, ".");
		// On the speed screen a "." torque leaves both dependent fields empty instead of giving 0.
		assertEquals("", text(speed, R.id.speed_edit_val3));
		assertEquals("", text(speed, R.id.speed_edit_val1));
	}

	@Test
	@Config(qualifiers = "de")
	public void aCommaLocaleStillWritesValuesThatAreReadBack() {
		Temperature temperature = Screens.conversion(R.id.btn_temperature, Temperature.class);
		enter(temperature, FIELDS[4][2], "300");
		assertTexts(temperature, FIELDS[4], "26.9", "80.4", "300");

		for (int screen = 1; screen <= 3; screen++) {
			Activity conversion = Screens.conversion(BUTTONS[screen], SCREENS[screen].asSubclass(Activity.class));
			enter(conversion, FIELDS[screen][0], "10");
			// Moving focus away and back makes the screen read field 0 again; it must still read
			// "10".
			focus(conversion, FIELDS[screen][1]);
			focus(conversion, FIELDS[screen][0]);
			assertEquals("10", text(conversion, FIELDS[screen][0]));
		}

		Speed speed = Screens.conversion(R.id.btn_speed, Speed.class);
		enter(speed, R.id.speed_edit_val5, "1");
		enter(speed, R.id.speed_edit_val4, "1");
		assertEquals("8.85", text(speed, R.id.speed_edit_val2));
		assertEquals("7120", text(speed, R.id.speed_edit_val1));
	}

	@Test
	public void eachScreenKeepsItsValuesResetsCopiesAndGoesBack() {
		for (int screen = 0; screen < SCREENS.length; screen++) {
			Class<? extends Activity> type = SCREENS[screen].asSubclass(Activity.class);
			// Speed converts from its second field, whose converted value lands in FIELDS[0][2];
			// the other screens convert from their first.
			int field = FIELDS[screen][screen == 0 ? 1 : 0];
			Activity conversion = Screens.conversion(BUTTONS[screen], type);
			enter(conversion, field, "12");
			// Read before leaving, so the reopened screen is compared with what it showed.
			String converted = text(conversion, FIELDS[screen][2]);

			UnitConversions menu = Screens.click(conversion, R.id.btn_back, UnitConversions.class);
			Activity again = Screens.click(menu, BUTTONS[screen], type);
			assertEquals("12", text(again, field));
			assertEquals(converted, text(again, FIELDS[screen][2]));

			again.findViewById(R.id.mBtnCopy).performClick();
			assertEquals(again.getString(R.string.copy_message), dialog());

			again.findViewById(R.id.btn_reset).performClick();
			assertTexts(again, FIELDS[screen], "", "", "");
			Screens.backKey(again);
			Activity reopened = Screens.click(Screens.next(again, UnitConversions.class), BUTTONS[screen], type);
			// Reopening after reset shows empty fields, so reset also clears what is kept for the
			// next visit.
			assertTexts(reopened, FIELDS[screen], "", "", "");
		}
	}
}
