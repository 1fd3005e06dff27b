/*
 * Shows the unit conversion menu. Its buttons open the Speed, Pressure, Power, Volume and
 * Temperature screens, and its back button returns to CalculatorMenu. Each handler starts its
 * target activity and then finishes this one, so the menu does not stay underneath the screen it
 * opened. The Volume and Temperature screens start this menu again when they go back.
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

public class UnitConversions extends Activity{
	
	Context context;
	Button btn_back, btn_speed, btn_pressure, btn_power, btn_volume, btn_temperature;
	
	/* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.unitconversions);
        
        // This application context is used only to build the intents below.
        context = getApplicationContext();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TextView txt = (TextView) findViewById(R.id.txt_header_title);
        txt.setText("Unit Conversions");
        
        // The header includes a reset button, but this menu holds no values to reset, so it is
        // hidden; INVISIBLE keeps its space in the layout.
        Button btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_reset.setVisibility(View.INVISIBLE);
       
        //Back button
 		btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener(){
        	
			public void onClick(View v) {
				// Returns to CalculatorMenu and finishes, the same as onBackPressed.
				Intent main_intent = new Intent(context, CalculatorMenu.class);
			    startActivity(main_intent);
			    finish();
			}
        });
        
        //Speed button
        btn_speed = (Button) findViewById(R.id.btn_speed);
        btn_speed.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Each conversion button follows the same start-then-finish pattern, so this menu
				// is not kept beneath the opened screen.
				Intent speed_intent = new Intent(context, Speed.class);
				startActivity(speed_intent);
				finish();
			}
        });
        
        //Pressure button
        btn_pressure = (Button) findViewById(R.id.btn_pressure);
        btn_pressure.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent pressure_intent = new Intent(context, Pressure.class);
				startActivity(pressure_intent);
				finish();
			}
        });
        
        //Power button
        btn_power = (Button) findViewById(R.id.btn_power);
        btn_power.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent power_intent = new Intent(context, Power.class);
				startActivity(power_intent);
				finish();
			}
        });
        
        //Volume button
        btn_volume = (Button) findViewById(R.id.btn_volume);
        btn_volume.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent volume_intent = new Intent(context, Volume.class);
				startActivity(volume_intent);
				finish();
			}
        });
        

		//Temperature button
        btn_temperature = (Button) findViewById(R.id.btn_temperature);
        btn_temperature.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent temperature_intent = new Intent(context, Temperature.class);
				startActivity(temperature_intent);
				finish();
			}
        });
        
	}
	
	//Handle the back button of the mobile device
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		// Starts CalculatorMenu after the default back handling, so the device back key leads to
		// the calculator menu like the on-screen button.
		Intent main_intent = new Intent(context, CalculatorMenu.class);
	    startActivity(main_intent);
	    finish();
    }
}
