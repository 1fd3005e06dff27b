/*
 * Shows the calculator's main menu full screen and routes each button to another screen: one
 * button per calculator, a back button to MainActivity, and a feedback button that hands a
 * prefilled email to a chooser. onCreate first loads the saved unit choice into the static
 * Unit_Selected, which the calculator screens read to pick their unit labels and formulas. Every
 * navigation button starts its target and then finishes this activity, so the menu does not stay
 * underneath.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CalculatorMenu extends Activity {

	Button btn_back;
	Context context;
	Button btn_cylinder;
	Button btn_pump;
	Button btn_motor;
	Button btn_hose_pipe;
	Button btn_orifice;
	Button btn_unitconversions;
	Button btn_email;
	/**
	 * Unit system shared with the calculator screens; HosePipe treats 1 as inch, USgpm, foot and
	 * psi units and any other value as its default set. Being static, it holds the value loaded at
	 * the menu's last onCreate and is 0 before that.
	 */
	public static Integer Unit_Selected = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calculator_menu);

		context = getApplicationContext();
	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		TextView mtxt = (TextView) findViewById(R.id.txt_header_title);
		mtxt.setText(R.string.app_name);
		
		Button btn_reset = (Button) findViewById(R.id.btn_reset);
		// The shared header layout carries a reset button that has no use on the menu, so it is
		// hidden while keeping its space.
		btn_reset.setVisibility(View.INVISIBLE);
		// Falls back to 0 when no unit choice was stored; MainActivity.myPrefs must already be set
		// or this line throws.
		Unit_Selected = MainActivity.myPrefs.getInt("unitselected", 0);	
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent main_intent = new Intent(context, MainActivity.class);
				startActivity(main_intent);
				finish();

			}
		});
	

		btn_cylinder = (Button) findViewById(R.id.btn_cylinder);
		btn_cylinder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cylinder_intent = new Intent(context, Cylinder.class);
				startActivity(cylinder_intent);
				finish();

			}
		});

		btn_pump = (Button) findViewById(R.id.btn_pump);
		btn_pump.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent pump_intent = new Intent(context, Pump.class);
				startActivity(pump_intent);
				finish();

			}
		});

		btn_motor = (Button) findViewById(R.id.btn_motor);
		btn_motor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent motor_intent = new Intent(context, Motor.class);
				startActivity(motor_intent);
				finish();

			}
		});

		btn_hose_pipe = (Button) findViewById(R.id.btn_hose_pipe);
		btn_hose_pipe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent hosepipe_intent = new Intent(context, HosePipe.class);
				startActivity(hosepipe_intent);
				finish();

			}
		});

		btn_orifice = (Button) findViewById(R.id.btn_orifice);
		btn_orifice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent orifice_intent = new Intent(context, Orifice.class);
				startActivity(orifice_intent);
				finish();

			}
		});

		btn_unitconversions = (Button) findViewById(R.id.btn_unit_converter);
		btn_unitconversions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent unitconversion_intent = new Intent(context, UnitConversions.class);
				startActivity(unitconversion_intent);
				finish();
			}
		});
		
		btn_email = (Button) findViewById(R.id.btn_email);
		btn_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons this one does not finish the menu, so the menu stays in
				// the back stack behind the chooser and mail app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sales@vendor.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, "Android Hydraulic Calculator Feedback");
				startActivity(Intent.createChooser(intent, "Send Email"));
			}
		});

	}

	public void onBackPressed() {
		// The default handling finishes this activity; MainActivity is then started explicitly
		// instead of whatever lies below in the back stack.
		super.onBackPressed();
		// Open the Home Activity
		Intent main_intent = new Intent(context, MainActivity.class);
		startActivity(main_intent);
		finish();
	}

}
