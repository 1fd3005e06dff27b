/*
 * Converts a temperature among Celsius, Fahrenheit and Kelvin in three linked text fields, and
 * keeps the fields' text across visits in MainActivity's shared preferences. When a field gets
 * Enter or loses focus, setCalculateAction passes the field's integer tag to
 * calculate_temperature_result. That method picks the two calc methods that rewrite the other
 * fields, then saves all three texts. Each calc method reads whichever field it prefers as its
 * source, so the order of calls inside a branch decides which value wins. Both the back button and
 * the device back key return to UnitConversions.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Temperature extends Activity{

	Button btn_back, btn_copy;
	Context context;
	EditText fcelc_txt, ffh_txt, fkv_txt;
	TextView mTxtViewUnit1, mTxtViewUnit2, mTxtViewUnit3;
	/**
	 * Set up in onCreate before any listener is attached, then shared by all three calc methods
	 * for every value they write.
	 */
	DecimalFormat format;
	Button btn_reset;
	
	/**
	 * Last values parsed from or written to the Celsius, Fahrenheit and Kelvin fields. Every calc
	 * branch assigns the value it reads before using it, so no calculation depends on what these
	 * held before.
	 */
	Double fcelc = 0.0;
	Double ffh = 0.0;
	Double fkv = 0.0;
	
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features have to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.temperature);
		
		// This application context is used only to build the navigation intents.
		context = getApplicationContext();
		
		//initialize a DecimalFormat object for formating
		format = new DecimalFormat();
        // With no fraction digits the separator is dropped, so 100.0 shows as "100". Grouping is
        // off because a separator like "1,000" could not be read back by Double.parseDouble when
        // the field is recalculated; for the same reason the decimal separator is a point in
        // every locale.
        format.setDecimalSeparatorAlwaysShown(false);
        format.setGroupingUsed(false);    
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TextView txt = (TextView) findViewById(R.id.txt_header_title);
        txt.setText("Temperature");
        
        //Keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        //Back button
 		btn_back = (Button) findViewById(R.id.btn_back);
        // Opens the unit conversion menu and finishes this screen, so it is not left on the back
        // stack beneath the menu.
        btn_back.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent unitConversion_intent = new Intent(context, UnitConversions.class);
				startActivity(unitConversion_intent);
				finish();
			}
        });
        
        //Reset values button
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				reset_temperature_result();
			}
        });
        
        //Copy button shows a message instead of copying
        btn_copy = (Button) findViewById(R.id.mBtnCopy);
 		btn_copy.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				displayAlert(getResources().getString(R.string.copy_message));
			}
        });
		
		//Get references to all of the UI controls.
		fcelc_txt = (EditText) findViewById(R.id.temperature_edit_val1);
		ffh_txt = (EditText) findViewById(R.id.temperature_edit_val2);
		fkv_txt = (EditText) findViewById(R.id.temperature_edit_val3);
		
		//set units
		mTxtViewUnit1 = (TextView) findViewById(R.id.textView1);
		mTxtViewUnit2 = (TextView) findViewById(R.id.textView2);
		mTxtViewUnit3 = (TextView) findViewById(R.id.textView3);
		
		//Load saved values from the SharedPreferences
		restore_temperature_result();
		
        //set the calculate-function for the result-text-fields
		setCalculateAction(fcelc_txt);
		setCalculateAction(ffh_txt);
		setCalculateAction(fkv_txt);
	}
	
	/**
	 * Builds a header line, a fixed site line and one "value unit" line per field. Before
	 * Honeycomb it uses the old text clipboard API; from Honeycomb on it sets plain-text ClipData.
	 * It then shows a short toast.
	 */
	public void copyAllValue() {
		String copyStr = "Temperature Conversions Calculations\nwww.fluid-tools.example\n" + 
				fcelc_txt.getText().toString() + " " + mTxtViewUnit1.getText().toString()+ "\n" 	+ 
				ffh_txt.getText().toString() + " " + mTxtViewUnit2.getText().toString() + "\n" 	+ 
				fkv_txt.getText().toString() + " " + mTxtViewUnit3.getText().toString();

	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {        
	    	ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	clipboard.setText(copyStr);
	    } 
	    else {
	    	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	android.content.ClipData clip = android.content.ClipData.newPlainText("text label",copyStr);
	    	clipboard.setPrimaryClip(clip);
	    }
	    
	    Log.v ("Hydr Calcy", "Copy Done .");
	    Toast.makeText(getApplicationContext(),"Copied...", Toast.LENGTH_SHORT).show();
	}
	
	/**
     * Set the calculate-function for every result-field
     * @param edit_result_action The EditText to add the action 
     */
    
    private void setCalculateAction(EditText edit_result_action){   	
        //RETURN key
    	edit_result_action.setOnKeyListener(new OnKeyListener(){
			// Consumes only the Enter key-down by returning true; every other key event returns
			// false and reaches the field as usual.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN){
	        		if ((keyCode == KeyEvent.KEYCODE_ENTER)){
	        			// A non-numeric tag makes Integer.parseInt throw NumberFormatException.
	        			calculate_temperature_result(Integer.parseInt(edit_result_action.getTag().toString()));	
				        flag = true;
	        		}
				}
				return flag;
			}
    	});
    	
    	// focus out of field
    	edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() {
    	    public void onFocusChange(View v, boolean hasFocus) {
    	        // Leaving a field recalculates from it, so tapping another field is enough to
    	        // commit an entry; disabled fields are skipped.
    	        if (!hasFocus) {
    	        	if (edit_result_action.isEnabled())
    	        		calculate_temperature_result(Integer.parseInt(edit_result_action.getTag().toString()));
    	        }
    	    }
    	});	    
    }
    
    /**
	 * Calculate temperature unit conversion
	 */
    
	public void calculate_temperature_result(int inputTag) {
		// calcfahreinheit and calckelvin both read Celsius first, so 100 gives about 212 °F and
		// 373.15 K. A tag other than 1, 2 or 3 skips every branch and only saves the texts.
		if (inputTag == 1) {			
			calcfahreinheit();
        	calckelvin();
		}
		else if (inputTag == 2) {
			// Celsius has to be rewritten from Fahrenheit first, because calckelvin prefers the
			// Celsius field; in the reverse order Kelvin would come from the old Celsius text. For
			// example, 212 °F gives about 100 °C, then about 373.15 K.
			calcelcius();
        	calckelvin();
		}
		else if (inputTag == 3) {			
			// calcelcius prefers Fahrenheit, so emptying it makes calcelcius fall through to
			// Kelvin. For example, 0 K gives -273.15 °C, then about -459.67 °F from that Celsius.
			// If Kelvin is empty, Fahrenheit is kept and Celsius comes from it.
			if (!fkv_txt.getText().toString().equals("")) {
				//derive celsius from the kelvin input, not from an earlier fahrenheit value
				ffh_txt.setText("");
			}
			calcelcius();
        	calcfahreinheit();
		}
		
		//remember current values
		remember_temperature_result();
	}
	
	/**
	 * Source priority is Fahrenheit, then Kelvin. If both are empty, nothing changes. A lone "."
	 * or "-" counts as 0.
	 */
	public void calcelcius() {
		if (!ffh_txt.getText().toString().equals("")){
			ffh = MainActivity.parseValue(ffh_txt.getText().toString());
			fcelc = (ffh - 32) * 0.5555556f;
			fcelc_txt.setText(""+format.format(MainActivity.sigFigs(fcelc)));
		}
		else if (!fkv_txt.getText().toString().equals("")){
			fkv = MainActivity.parseValue(fkv_txt.getText().toString());
        	// Kelvin to Celsius is a plain offset, so 300 K gives about 26.85.
        	fcelc = fkv - 273.15;
        	fcelc_txt.setText(""+format.format(MainActivity.sigFigs(fcelc)));
		}        	
	}
	
	/**
	 * Source priority is Celsius, then Kelvin; if both are empty, the Fahrenheit field is left
	 * unchanged.
	 */
	public void calcfahreinheit() {
		if (!fcelc_txt.getText().toString().equals("")){
			fcelc = MainActivity.parseValue(fcelc_txt.getText().toString());
			ffh = (fcelc * 1.8f) + 32.0f;
			ffh_txt.setText(""+format.format(MainActivity.sigFigs(ffh)));
		}
		else if (!fkv_txt.getText().toString().equals("")){
			fkv = MainActivity.parseValue(fkv_txt.getText().toString());
        	// Converts through Celsius inline, so 273.15 K gives 0 °C and exactly 32 °F.
        	ffh = (fkv - 273.15) * 1.8f + 32.0f;
        	ffh_txt.setText(""+format.format(MainActivity.sigFigs(ffh)));
		}
	}
	
    /**
     * Source priority is Celsius, then Fahrenheit; if both are empty, Kelvin is unchanged. 32 °F
     * gives exactly 273.15 K.
     */
    public void calckelvin() {
    	if (!fcelc_txt.getText().toString().equals("")){
    		fcelc = MainActivity.parseValue(fcelc_txt.getText().toString());
    		fkv = fcelc + 273.15;
    		fkv_txt.setText(""+format.format( MainActivity.sigFigs(fkv)));
    	}
    	else if (!ffh_txt.getText().toString().equals("")){
    		ffh = MainActivity.parseValue(ffh_txt.getText().toString());
			fkv = ((ffh - 32.0f) * 0.5555556f) + 273.15;
        	fkv_txt.setText(""+format.format( MainActivity.sigFigs(fkv)));
    	}     	
    }
    
    /**
	 * Reset input and memory fields
	 */
	
	public void reset_temperature_result(){		
		// Saving the cleared fields stores empty strings, which restore_temperature_result reads
		// back the same as keys that were never saved.
		fcelc_txt.setText("");
		ffh_txt.setText("");
		fkv_txt.setText("");
		
		//remember inittial values
		remember_temperature_result();	
		}
	
	/**
	 * Overwrites the three temperature_ keys and commits synchronously. It needs
	 * MainActivity.prefsEditor to exist before this screen saves.
	 */
	public void remember_temperature_result() {
		MainActivity.prefsEditor.putString("temperature_fcelc_txt", fcelc_txt.getText().toString());
		MainActivity.prefsEditor.putString("temperature_ffh_txt", ffh_txt.getText().toString());
		MainActivity.prefsEditor.putString("temperature_fkv_txt", fkv_txt.getText().toString());
		MainActivity.prefsEditor.commit();		
	}
	
	/**
	 * Missing keys give empty fields, which the calc methods treat as having no source.
	 */
	public void restore_temperature_result() {
		fcelc_txt.setText(MainActivity.myPrefs.getString("temperature_fcelc_txt", ""));
		ffh_txt.setText(MainActivity.myPrefs.getString("temperature_ffh_txt", ""));
		fkv_txt.setText(MainActivity.myPrefs.getString("temperature_fkv_txt", ""));
	}
	
	//Handle the back button of the mobile device
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
		// Repeats the back button's navigation, so both ways out lead to the unit conversion menu.
		Intent unitConversion_intent = new Intent(context, UnitConversions.class);
		startActivity(unitConversion_intent);
		finish();
    } 
	
	/**
	 * Shows Msg in a cancelable dialog whose OK button only closes it; the copy button uses it
	 * with the copy_message string.
	 */
	public void displayAlert(String Msg) {
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    	alertbox.setMessage(Msg);
    	alertbox.setCancelable(true);
    	alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface arg0, int arg1){
    		}
    	});
    	
    	alertbox.show();		    	
    }
}
