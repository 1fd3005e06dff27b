/*
 * Converts a power value between horsepower, kilowatts and kilocalories per hour on a screen of
 * three linked input fields. onCreate wires each field so that pressing Enter in it or leaving it
 * runs calculate_power_result with that field's numeric tag. That method reads the chosen field,
 * rewrites the other two and then saves all three through remember_power_result. The three strings
 * live in the shared preferences held by MainActivity, so restore_power_result can refill the
 * fields when the screen opens again, and reset_power_result clears both the screen and the stored
 * values. The back button and the system back key both return to UnitConversions.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

public class Power extends Activity {
	Context context;
	Button btn_back,btn_reset,btn_copy;
	DecimalFormat format;
	/**
	 * Input fields in hp, kW and kcal/h order; their layout tags 1, 2 and 3 choose the branch
	 * taken in calculate_power_result.
	 */
	EditText fhp_txt,fkw_txt,fkc_txt;
	/**
	 * Unit labels beside the fields, read only to build the copied text in copyAllValue.
	 */
	TextView mTxtViewUnit1,mTxtViewUnit2,mTxtViewUnit3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.power);
		// Only supplies the package for the explicit Intents below; startActivity itself is still
		// called on this activity.
		context = this.getApplicationContext();	
		format = new DecimalFormat();
		format.setDecimalSeparatorAlwaysShown(false);
		// Turning grouping off and hiding a trailing separator keeps the output readable by
		// Double.parseDouble when that field is later used as input. A value like "1,234" would
		// not parse, so the decimal separator is a point in every locale too.
		format.setGroupingUsed(false);
		format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);

		((TextView) findViewById(R.id.txt_header_title)).setText("Power");
		 // Keeps the soft keyboard closed when the screen opens, even if an input field takes
		 // focus.
		 getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		      
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent unitConversion_intent = new Intent(context,UnitConversions.class);
				startActivity(unitConversion_intent);
				// Finishing after starting UnitConversions keeps repeated back-and-forth
				// navigation from stacking copies of this screen on the task.
				finish();	
			}
		});
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reset_power_result();
			}
		});
		
		
		btn_copy = (Button)findViewById(R.id.mBtnCopy);
		btn_copy.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The copy button only shows the copy_message string in an alert; the clipboard
				// text itself is built in copyAllValue.
				displayAlert(getResources().getString(R.string.copy_message));
			}
		});
		
	
		
		
		fhp_txt = (EditText)findViewById(R.id.power_edit_val1);
		fkw_txt = (EditText)findViewById(R.id.power_edit_val2);
		fkc_txt = (EditText)findViewById(R.id.power_edit_val3);
	
		mTxtViewUnit1 = (TextView)findViewById(R.id.textView1);
		mTxtViewUnit2 = (TextView)findViewById(R.id.textView2);
		mTxtViewUnit3 = (TextView)findViewById(R.id.textView3);
		
		restore_power_result();			
		setCalculateAction(fhp_txt);
		setCalculateAction(fkw_txt);
		setCalculateAction(fkc_txt);
		
		
	}
	/** Copies all field values with their units into the clipboard **/
	public void copyAllValue(){

		String copyStr = "Power "+"Conversions Calculations"+"\n"+"www.unit-tools.example"+"\n"+
				fhp_txt.getText().toString()+" "+mTxtViewUnit1.getText().toString()+"\n"+fkw_txt.getText().toString()+" "+mTxtViewUnit2.getText().toString()+"\n"
				+fkc_txt.getText().toString()+" "+mTxtViewUnit3.getText().toString();	

		// Before API 11 only the older android.text ClipboardManager exists and ClipData is
		// unavailable, so the plain setText path is taken there.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(copyStr);
		}else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("text label",copyStr);
			clipboard.setPrimaryClip(clip);
		}	
		Log.v("Hydr Calcy","Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", Toast.LENGTH_SHORT).show();

	}
	/**
	 * Attaches both triggers to one field; the field needs a tag that Integer.parseInt accepts,
	 * because getTag is read again on every trigger.
	 */
	private void setCalculateAction(final EditText edit_result_action){
		edit_result_action.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean key_action = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Only the key-down of Enter converts and is consumed by returning true; the
					// key-up and all other keys fall through to default handling.
					calculate_power_result(Integer.parseInt(edit_result_action.getTag().toString()));
					key_action = true;
				}
				return key_action;
			}
		});
		
		edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus converts from the field being left, so tapping from the hp field
				// into kW recomputes from hp; setText on the other fields moves no focus, so no
				// chain of recalculations starts.
				if(!hasFocus && edit_result_action.isEnabled())
					calculate_power_result(Integer.parseInt(edit_result_action.getTag().toString()));
			}
		});
	}
	
	public void calculate_power_result(int inputTag){
		//hp,kw,kcal/h
		Double fhp=0.0, fkw=0.0, fkc=0.0;
		
		if(inputTag == 1){
			// An empty field counts as 0, so clearing one field and confirming sets the other two
			// to "0". A lone "." counts as 0 too.
			if (!fhp_txt.getText().toString().equals("")) {
				fhp = MainActivity.parseValue(fhp_txt.getText().toString());
			}

			// Worked example: 10 hp gives 7.45699 kW and 6416.15568 kcal/h, each then passed
			// through MainActivity.sigFigs before formatting.
			fkw = (fhp * 0.745699);
			fkw_txt.setText(""+format.format(MainActivity.sigFigs(fkw)));
			
			fkc = (fhp * 641.615568);
			fkc_txt.setText(""+format.format(MainActivity.sigFigs(fkc)));
			
		
		}else if(inputTag == 2){
			if (!fkw_txt.getText().toString().equals("")) {
				fkw = MainActivity.parseValue(fkw_txt.getText().toString());
			}
			
			// Worked example: 1 kW gives 1.34102 hp and 860.42065 kcal/h.
			fhp = (fkw * 1.34102);
			fhp_txt.setText(""+format.format(MainActivity.sigFigs(fhp)));
			
			fkc = (fkw * 860.42065);
			fkc_txt.setText(""+format.format(MainActivity.sigFigs(fkc)));
			
		}else if(inputTag == 3){
			if (!fkc_txt.getText().toString().equals("")) {
				fkc = MainActivity.parseValue(fkc_txt.getText().toString());
			}
			// Worked example: 1000 kcal/h gives 1.16222 kW and 1.55856 hp.
			fkw = (fkc * 0.00116222);
			fkw_txt.setText(""+format.format(MainActivity.sigFigs(fkw)));
			
			fhp = (fkc * 0.00155856);
			fhp_txt.setText(""+format.format(MainActivity.sigFigs(fhp)));
			
			
		}
		
		// Saves all three fields on every call, including a tag outside 1 to 3 that changes
		// nothing.
		remember_power_result();
	}
	
	public void reset_power_result(){
		fhp_txt.setText("");
		fkw_txt.setText("");
		fkc_txt.setText("");
	
		// Storing empty strings means the next restore shows blank fields instead of the old
		// values.
		remember_power_result();
	}
	
	public void remember_power_result(){
		MainActivity.prefsEditor.putString("power_fhp_txt", fhp_txt.getText().toString());
		MainActivity.prefsEditor.putString("power_fkw_txt", fkw_txt.getText().toString());
		MainActivity.prefsEditor.putString("power_fkc_txt", fkc_txt.getText().toString());
		// commit writes synchronously, so the values are stored before the activity can close.
		MainActivity.prefsEditor.commit();
	}
	
	public void restore_power_result(){
		// A missing key yields an empty field; these setText calls run before setCalculateAction,
		// so restoring triggers no conversion.
		fhp_txt.setText(MainActivity.myPrefs.getString("power_fhp_txt", ""));
		fkw_txt.setText(MainActivity.myPrefs.getString("power_fkw_txt", ""));
		fkc_txt.setText(MainActivity.myPrefs.getString("power_fkc_txt", ""));
	}
	
	  @Override
		public void onBackPressed() {
			super.onBackPressed();
			// Sends the user back to UnitConversions after the default back handling has finished
			// this screen.
			Intent unitConversion_intent = new Intent(context,UnitConversions.class);
			startActivity(unitConversion_intent);
			finish();	
		}
	/** Shows a cancelable alert with the given message **/
	public void displayAlert(String Msg){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(Msg);
		alertbox.setCancelable(true);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}
	
}
