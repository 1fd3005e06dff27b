/*
 * Converts a volume among US gallons, liters and imperial gallons in three linked text fields, and
 * keeps their text in MainActivity's shared preferences. Pressing Enter in a field, or leaving it,
 * passes the field's integer tag to calculate_volume_result. That method multiplies the edited
 * value by two fixed factors, writes both other fields and saves all three texts. Each conversion
 * uses only local variables, so no numeric state carries over between calculations. Back
 * navigation returns to UnitConversions and finishes this activity.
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

public class Volume extends Activity{

	Button btn_back, btn_copy;
	Context context;
	EditText fusgal_txt, flit_txt, fimpgal_txt;
	TextView mTxtViewUnit1, mTxtViewUnit2, mTxtViewUnit3;
	/**
	 * Set up in onCreate before the listeners exist, then used for every result that
	 * calculate_volume_result writes.
	 */
	DecimalFormat format;
	Button btn_reset;
	
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.volume);
		
		// This application context is used only to build the navigation intents.
		context = getApplicationContext();
		
		//initialize a DecimalFormat object for formating
		format = new DecimalFormat();
        // No fraction digits shows no separator, and no grouping and a decimal point in every
        // locale keep the output readable by Double.parseDouble.
        format.setDecimalSeparatorAlwaysShown(false);
        format.setGroupingUsed(false);    
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TextView txt = (TextView) findViewById(R.id.txt_header_title);
        txt.setText("Volume");
        
        //Keep the soft keyboard hidden
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        //Back button
 		btn_back = (Button) findViewById(R.id.btn_back);
        // Opens the unit conversion menu and finishes this screen, so it is not left on the back
        // stack.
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
				reset_volume_result();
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
		fusgal_txt = (EditText) findViewById(R.id.volume_edit_val1);
		flit_txt = (EditText) findViewById(R.id.volume_edit_val2);
		fimpgal_txt = (EditText) findViewById(R.id.volume_edit_val3);
		
		//set units
		mTxtViewUnit1 = (TextView) findViewById(R.id.textView1);
		mTxtViewUnit2 = (TextView) findViewById(R.id.textView2);
		mTxtViewUnit3 = (TextView) findViewById(R.id.textView3);
		
		//Load saved values from the SharedPreferences
	    restore_volume_result();
		
        //set the calculate-function for the result-text-fields
		setCalculateAction(fusgal_txt);
		setCalculateAction(flit_txt);
	    setCalculateAction(fimpgal_txt);
	}
	
	/**
	 * Builds a header line, a fixed site line and one "value unit" line per field. Before
	 * Honeycomb it uses the old text clipboard API; from Honeycomb on it uses plain-text ClipData.
	 * It then shows a short toast.
	 */
	public void copyAllValue() {
		String copyStr = "Volume Conversions Calculations\nwww.fluid-tools.example\n" + 
				fusgal_txt.getText().toString() + " " + mTxtViewUnit1.getText().toString()+ "\n" 	+ 
				flit_txt.getText().toString() + " " + mTxtViewUnit2.getText().toString() + "\n" 	+ 
				fimpgal_txt.getText().toString() + " " + mTxtViewUnit3.getText().toString();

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
			// Returns true only for the Enter key-down, so that event is consumed and all other
			// keys reach the field.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN){
	        		if ((keyCode == KeyEvent.KEYCODE_ENTER)){
	        			// A non-numeric tag makes Integer.parseInt throw NumberFormatException.
	        			calculate_volume_result(Integer.parseInt(edit_result_action.getTag().toString()));	
				        flag = true;
	        		}
				}
				return flag;
			}
    	});
    	
    	// focus out of field
    	edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() {
    	    public void onFocusChange(View v, boolean hasFocus) {
    	        // Leaving an enabled field recalculates from it, so moving to another field is
    	        // enough to commit an entry.
    	        if (!hasFocus) {
    	        	if (edit_result_action.isEnabled())
    	        		calculate_volume_result(Integer.parseInt(edit_result_action.getTag().toString()));
    	        }
    	    }
    	});
	    
    }
    
    /**
	 * Calculate volume unit conversion
	 * fusgal (U.S. Gallons)
	 * flit (Liters)
	 * fimpgal (Imperial Gallons)
	 */
    
	public void calculate_volume_result(int inputTag) {
		// All three start at 0.0, so an empty edited field converts as 0 and overwrites both other
		// fields with the results for 0. A tag other than 1, 2 or 3 changes nothing and only
		// saves.
		Double fusgal = 0.0, flit = 0.0, fimpgal = 0.0;
		
		if (inputTag == 1) {
			if (!fusgal_txt.getText().toString().equals(""))
				fusgal = MainActivity.parseValue(fusgal_txt.getText().toString());
			
			// For example, 1 US gallon gives 3.7854 L and 0.83267 imperial gallons.
			flit = fusgal * 3.7854;
			flit_txt.setText(""+format.format(MainActivity.sigFigs(flit)));
			
			fimpgal = fusgal * 0.83267;
			fimpgal_txt.setText(""+format.format(MainActivity.sigFigs(fimpgal)));
		}
		else if (inputTag == 2) {
			if (!flit_txt.getText().toString().equals(""))
				flit = MainActivity.parseValue(flit_txt.getText().toString());
			
			// For example, 10 L gives 2.6417 US gallons and 2.1996 imperial gallons.
			fusgal = flit * 0.26417;
			fusgal_txt.setText(""+format.format(MainActivity.sigFigs(fusgal)));
			
			fimpgal = flit * 0.21996;
			fimpgal_txt.setText(""+format.format(MainActivity.sigFigs(fimpgal)));
		}
		else if (inputTag == 3) {
			// A lone "." counts as 0, like an empty field.
			if (!fimpgal_txt.getText().toString().equals(""))
				fimpgal = MainActivity.parseValue(fimpgal_txt.getText().toString());
			
			// For example, 2 imperial gallons give 2.4019 US gallons and 9.092184 L.
			fusgal = fimpgal * 1.20095;
			fusgal_txt.setText(""+format.format(MainActivity.sigFigs(fusgal)));
			
			flit = fimpgal * 4.546092;
			flit_txt.setText(""+format.format(MainActivity.sigFigs(flit)));
		}	
		
		//remember current values
		remember_volume_result();
	}
	
	/**
	 * Reset input and memory fields
	 */
	
	public void reset_volume_result(){
		// Saving the cleared fields stores empty strings, which restore_volume_result reads back
		// the same as keys that were never saved.
		fusgal_txt.setText("");
		flit_txt.setText("");
		fimpgal_txt.setText("");
		
		//remember inittial values
		remember_volume_result();	
	}
	
	/**
	 * Overwrites the three volume_ keys and commits synchronously. It needs
	 * MainActivity.prefsEditor to exist before this screen saves.
	 */
	public void remember_volume_result() {
		MainActivity.prefsEditor.putString("volume_fusgal_txt", fusgal_txt.getText().toString());
		MainActivity.prefsEditor.putString("volume_flit_txt", flit_txt.getText().toString());
		MainActivity.prefsEditor.putString("volume_fimpgal_txt", fimpgal_txt.getText().toString());
		MainActivity.prefsEditor.commit();
	}
	
	/**
	 * Missing keys give empty fields; they stay empty until a calculation runs.
	 */
	public void restore_volume_result() {
		fusgal_txt.setText(MainActivity.myPrefs.getString("volume_fusgal_txt", ""));
		flit_txt.setText(MainActivity.myPrefs.getString("volume_flit_txt", ""));
		fimpgal_txt.setText(MainActivity.myPrefs.getString("volume_fimpgal_txt", ""));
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
