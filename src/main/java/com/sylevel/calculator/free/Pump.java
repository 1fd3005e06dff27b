/*
 * Runs a pump calculator screen: the user enters a pair of six hydraulic quantities and picks
 * volumetric and mechanical efficiencies from two spinners, and the screen derives the other
 * quantities. The six quantities are displacement, flow, pressure, speed, torque and power. When a
 * field loses focus, setTextFieldActions checks the value and records the field in up to three
 * input slots. Then clearfields empties every previously derived field and calls newcalculates,
 * which fills each empty non-input quantity it can reach and records it in up to three calculation
 * slots. The slot tags, counters and done flags are shared by these methods, saved in onPause and
 * read back at the end of onCreate. Focusing certain fields opens a purchase dialog instead of
 * allowing entry.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Tags 4 to 9 reach the six quantity fields through getEditTextByTag, and a slot tag of 0 marks a
 * free slot; all state below lives in instance fields shared by the listeners.
 */
public class Pump extends Activity {

	// Common variables
	RelativeLayout view;
	/**
	 * Bounds are set in onCreate because setCompoundDrawables only draws a drawable whose bounds
	 * are already set.
	 */
	Drawable delImg;
	Button btn_back;
	Button btn_reset;
	Button btn_copy;

	// Text Fields

	TextView mTxtView1;
	TextView mTxtView2;
	TextView mTxtView3;
	TextView mTxtView4;
	TextView mTxtView5;
	TextView mTxtView6;
	TextView mTxtView7;
	TextView mTxtView8;
	TextView mTxtView9;

	TextView mTxtViewUnit1;
	TextView mTxtViewUnit2;
	TextView mTxtViewUnit3;
	TextView mTxtViewUnit4;
	TextView mTxtViewUnit5;
	TextView mTxtViewUnit6;
	TextView mTxtViewUnit7;
	TextView mTxtViewUnit8;
	TextView mTxtViewUnit9;
	/**
	 * Unit-dependent factors chosen once in onCreate from CalculatorMenu.Unit_Selected; every
	 * formula in newcalculates reads them, so they must be set before any calculation runs.
	 */
	Double constant1, constant2, constant3, constant4, constant5;

	DecimalFormat format;
	/**
	 * Efficiency pickers; each selected item is parsed as a number and divided by 100, so an item
	 * of 90 yields 0.9.
	 */
	Spinner fve_txt,fme_txt;
	/**
	 * fte_txt shows the total efficiency and stays disabled; for the other six, a disabled state
	 * means the field is either derived or locked as the partner of an input.
	 */
	EditText  fte_txt,fdisplacement_txt,fof_txt,fpresure_txt, fspeed_txt, ftorque_txt, fmp_txt;

	// Tag values of the input views.
	int fve_tag, fme_tag, fspeed_tag, fpresure_tag,fdisplacement_tag, ftorque_tag, fof_tag, fmp_tag,fte_tag;
	/**
	 * noOFInput counts filled input slots; noofcalc counts values derived since the last clear and
	 * is capped at 3 by addNoOfCalculations.
	 */
	int noOFInput = 0, noofcalc = 0;
	/**
	 * Tags of fields the user typed into, filled in order of entry with 0 meaning free;
	 * newcalculates never writes a field whose tag is in one of these slots.
	 */
	int input1tag = 0, input2tag = 0, input3tag = 0;
	/**
	 * Tags of fields newcalculates filled, in the order it filled them, so clearfields knows which
	 * fields to empty and unlock.
	 */
	int calc1tag = 0, calc2tag = 0, calc3tag = 0;
	Context context;
	/**
	 * Text a field held when it gained focus; compared on focus loss to detect a change, and put
	 * back when a non-positive value is refused.
	 */
	String strOnBegin = "";
	/**
	 * Set by restore_pump_result so that the first mechanical-efficiency callback afterwards
	 * restores once more; cleared in doneEfficiency_click.
	 */
	boolean isFirstRound = false;
	/**
	 * The done flags stop newcalculates from deriving one quantity twice before the next clear;
	 * isVEChange and isMEChange record which spinner changed last and let some flags fall back to
	 * false after a result.
	 */
	boolean isMe = false, disDone = false, flowdone = false, predone = false,
			speeddone = false, torquedone = false, mpdone = false,isVEChange = false,isMEChange = false;

	/**
	 * Builds the screen in a fixed order: layout and constants, then view lookups and tags, then
	 * listeners, and only then the restore, because restore_pump_result needs the tags, adapters
	 * and fields in place.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide activity title

		setContentView(R.layout.pump);
		// The application context serves intents and resources; dialogs below are built on the
		// activity itself, which AlertDialog needs.
		context = getApplicationContext();
		// Grouping is off, so 1714 prints with no separator; the default locale pattern keeps at
		// most three decimals, so 2.56667 prints as 2.567.
		format = new DecimalFormat();
		format.setDecimalSeparatorAlwaysShown(false);
		format.setGroupingUsed(false);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); // show full screen
			
		TextView txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText("PUMP");		
		
		
		// Keeps the keyboard closed when the screen opens; it appears only when a field is tapped.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		view = (RelativeLayout) findViewById(R.id.pump_main_relative);
	
		delImg = context.getResources().getDrawable(R.drawable.delete);
		delImg.setBounds(0, 0, delImg.getIntrinsicHeight(),
				delImg.getIntrinsicWidth());

		// Set the constant value based on the selected unit
		if (CalculatorMenu.Unit_Selected == 1) {
			// Factors for the unit setting 1, which also gets the in³, USgpm, psi, rpm, in*lbs and
			// hp labels below; any other setting takes the second set.
			constant1 = 231.0;
			constant2 = 6.282;
			constant3 = 1714.0;
			constant4 = 6.279;
			constant5 = 63025.0;
		} else {
			// With any other unit setting only the displacement label is changed below; the other
			// unit labels keep their layout text.
			constant1 = 1000.0;
			constant2 = 62.8;
			constant3 = 600.0;
			constant4 = 62.8;
			constant5 = 9554.0;
		}

		btn_back = (Button) findViewById(R.id.btn_back);
		// Goes to the menu screen and finishes this activity; onPause still runs on the way out,
		// so the values are saved.
		btn_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent main_intent = new Intent(context, CalculatorMenu.class);
				startActivity(main_intent);
				finish();
			}
		});

		btn_reset = (Button) findViewById(R.id.btn_reset);
		// Clears every value, slot and flag through reset_pump_result.
		btn_reset.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				reset_pump_result();

			}
		});

		btn_copy = (Button) findViewById(R.id.mBtnCopy);
		btn_copy.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				
				// The copy button shows the copy message dialog and does nothing else.
				displayAlert(getResources().getString(R.string.copy_message));
				
			}
		});

		

		// Edit Fields

		fve_txt = (Spinner) findViewById(R.id.pump_edit_val1);
		fme_txt = (Spinner) findViewById(R.id.pump_edit_val2);
		fte_txt = (EditText) findViewById(R.id.pump_edit_val3);
		fdisplacement_txt = (EditText) findViewById(R.id.pump_edit_val4);
		fof_txt = (EditText) findViewById(R.id.pump_edit_val5);
		fpresure_txt = (EditText) findViewById(R.id.pump_edit_val6);
		fspeed_txt = (EditText) findViewById(R.id.pump_edit_val7);
		ftorque_txt = (EditText) findViewById(R.id.pump_edit_val8);
		fmp_txt = (EditText) findViewById(R.id.pump_edit_val9);

		mTxtView1 = (TextView) findViewById(R.id.textView1);
		mTxtView2 = (TextView) findViewById(R.id.textView2);
		mTxtView3 = (TextView) findViewById(R.id.textView3);
		mTxtView4 = (TextView) findViewById(R.id.textView4);
		mTxtView5 = (TextView) findViewById(R.id.textView5);
		mTxtView6 = (TextView) findViewById(R.id.textView6);
		mTxtView7 = (TextView) findViewById(R.id.textView7);
		mTxtView8 = (TextView) findViewById(R.id.textView8);
		mTxtView9 = (TextView) findViewById(R.id.textView9);

		mTxtViewUnit1 = (TextView) findViewById(R.id.pump_unit1);
		mTxtViewUnit2 = (TextView) findViewById(R.id.pump_unit2);
		mTxtViewUnit3 = (TextView) findViewById(R.id.pump_unit3);
		mTxtViewUnit4 = (TextView) findViewById(R.id.pump_unit4);
		mTxtViewUnit5 = (TextView) findViewById(R.id.pump_unit5);
		mTxtViewUnit6 = (TextView) findViewById(R.id.pump_unit6);
		mTxtViewUnit7 = (TextView) findViewById(R.id.pump_unit7);
		mTxtViewUnit8 = (TextView) findViewById(R.id.pump_unit8);
		mTxtViewUnit9 = (TextView) findViewById(R.id.pump_unit9);

		// Total efficiency is calculated, not entered
		fte_txt.setEnabled(false);

		// Find and store the tag values of corresponding edit views.
		fve_tag = Integer.parseInt(fve_txt.getTag().toString());
		// The layout must give each field a numeric tag; a non-numeric tag throws
		// NumberFormatException here and ends onCreate.
		fme_tag = Integer.parseInt(fme_txt.getTag().toString());
		fspeed_tag = Integer.parseInt(fspeed_txt.getTag().toString());
		fpresure_tag = Integer.parseInt(fpresure_txt.getTag().toString());
		fdisplacement_tag = Integer.parseInt(fdisplacement_txt.getTag()
				.toString());
		ftorque_tag = Integer.parseInt(ftorque_txt.getTag().toString());
		fof_tag = Integer.parseInt(fof_txt.getTag().toString());
		fmp_tag = Integer.parseInt(fmp_txt.getTag().toString());
		fte_tag = Integer.parseInt(fte_txt.getTag().toString());
		
		// Set the unit text value of the corresponding unit selected
		if (CalculatorMenu.Unit_Selected == 1) {
			// Html.fromHtml renders the 3 as a small superscript.
			mTxtViewUnit4.setText(Html.fromHtml("in<sup><small>3</small></sup>")); // cubic inch
			mTxtViewUnit5.setText("USgpm");
			mTxtViewUnit6.setText("psi");
			mTxtViewUnit7.setText("rpm");
			mTxtViewUnit8.setText("in*lbs");
			mTxtViewUnit9.setText("hp");
		} else {
			mTxtViewUnit4
					.setText(Html.fromHtml("cm<sup><small>3</small></sup>")); // cubic centimeters
				
		}
		
		
		// Both spinners share one adapter over the same list, so they offer identical efficiency
		// choices.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.me_ve_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		fve_txt.setAdapter(adapter);
		fme_txt.setAdapter(adapter);
		// The disabled total field and all six quantity fields get the same focus handler: focus
		// gain records the text or refuses the field, focus loss runs setTextFieldActions.
		setCalculateAction(fte_txt);
	
		setCalculateAction(fdisplacement_txt);
		setCalculateAction(fof_txt);
		setCalculateAction(fpresure_txt);
		setCalculateAction(fspeed_txt);
		setCalculateAction(ftorque_txt);
		setCalculateAction(fmp_txt);
		
		// Marks the volumetric spinner as changed, then doneEfficiency_click updates the total and
		// recalculates; Android also calls this after the spinner is first laid out with its
		// selection, so the restore path reaches it too.
		fve_txt.setOnItemSelectedListener(new OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            ve_click();
	            doneEfficiency_click();
	            
	        }
	   
	         public void onNothingSelected(AdapterView<?> parent) {
	         } 
	     });
		
		// Same flow for the mechanical spinner; its first callback is the one that may restore the
		// saved state again.
		fme_txt.setOnItemSelectedListener(new OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            me_click();
	            doneEfficiency_click();
	        }
	   
	         public void onNothingSelected(AdapterView<?> parent) {
	         } 

	     });

		// Restore the stored values
		restore_pump_result();
		displayAlert(getResources().getString(R.string.pump_startup_message));
		
	}
	
	/***********************
	 * 	Copy the resultant values to the clipboard
	 * *********************/
	@SuppressWarnings("deprecation")
	public void copyAllValue(){
	
		// Each line joins a label view's text, the value and its unit; the two efficiency lines
		// use the selected spinner item instead of field text.
		String copyStr = "Pump Calculations\n"+"www.fluidtools.example\n"+mTxtView1.getText().toString()+fve_txt.getSelectedItem().toString()+" "+mTxtViewUnit1.getText().toString()+"\n"+mTxtView2.getText().toString()+fme_txt.getSelectedItem().toString()+" "+mTxtViewUnit2.getText().toString()+"\n"+
						mTxtView3.getText().toString()+fte_txt.getText().toString()+" "+mTxtViewUnit3.getText().toString()+"\n"+
						mTxtView4.getText().toString()+fdisplacement_txt.getText().toString()+" "+mTxtViewUnit4.getText().toString()+"\n"+
						mTxtView5.getText().toString()+fof_txt.getText().toString()+" "+mTxtViewUnit5.getText().toString()+"\n"+
						mTxtView6.getText().toString()+fpresure_txt.getText().toString()+" "+mTxtViewUnit6.getText().toString()+"\n"+
						mTxtView7.getText().toString()+fspeed_txt.getText().toString()+" "+mTxtViewUnit7.getText().toString()+"\n"+
						mTxtView8.getText().toString()+ftorque_txt.getText().toString()+" "+mTxtViewUnit8.getText().toString()+"\n"+
						mTxtView9.getText().toString()+fmp_txt.getText().toString()+" "+mTxtViewUnit9.getText().toString();

		// Before Honeycomb only the text-based android.text.ClipboardManager exists; from
		// Honeycomb on the text goes in as a ClipData clip.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) 
		{
		
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(copyStr);
		}else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip =ClipData.newPlainText("text label", copyStr);
			clipboard.setPrimaryClip(clip);
		}
		
		Log.v("Hydr Calcy","Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		// Saving here means values persist whenever the screen leaves the foreground, including
		// the back and menu paths.
		super.onPause();
		// Save the set values for next session
		remember_pump_result();
	}

	/**
	 * Splits editing into two phases: on gain the handler records strOnBegin or refuses the field,
	 * on loss it hands the field to setTextFieldActions.
	 */
	private void setCalculateAction(final EditText edit_result_action) {
		edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					
					// Any exception from tag parsing or the dialog is swallowed, so strOnBegin is
					// still recorded below.
					try {
						// Fields tagged 7, 8 and 9 (speed, torque and power in getEditTextByTag)
						// cannot be edited: the keyboard is hidden, focus dropped and the purchase
						// dialog shown; clearing focus triggers this handler's focus-loss path.
						if(edit_result_action.getTag().toString().equals("9") || edit_result_action.getTag().toString().equals("8") || edit_result_action.getTag().toString().equals("7")){
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			                v.clearFocus();
			                
							displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
						}else if (edit_result_action.getTag().toString().equals("4")) {
							// Displacement, flow and pressure can be typed only while at most one
							// of the other two is filled; for example, with flow and pressure both
							// present, focusing displacement is refused.
							if(!fof_txt.getText().toString().equals("") && !fpresure_txt.getText().toString().equals("")){
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				                v.clearFocus();
				                
								displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
							}
						
						} else if (edit_result_action.getTag().toString().equals("5")) {
							if(!fdisplacement_txt.getText().toString().equals("") && !fpresure_txt.getText().toString().equals("")){
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				                v.clearFocus();
				                
								displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
							}
						} else if (edit_result_action.getTag().toString().equals("6")) {
							if(!fdisplacement_txt.getText().toString().equals("") && !fof_txt.getText().toString().equals("")){
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				                v.clearFocus();
				                
								displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
							}
						} 

					} catch (Exception e) {

					}					
					// remember the value present when the field gains focus
					strOnBegin = edit_result_action.getText().toString();
					Log.v("Hydraulic Calculator","strOnBegin : "+strOnBegin);
				}
				else {
					//When the focus is not there 
					setTextFieldActions(edit_result_action);
				}
			}
		});
	}

	/**
	 * Locks the partner of the given input while that partner is empty: flow (5) locks torque,
	 * pressure (6) speed, speed (7) pressure, torque (8) flow and power (9) displacement, while
	 * displacement (4) locks nothing; a partner already holding text stays enabled.
	 */
	public void disabletextfield(int tagvalue) {
		if (tagvalue == 4) {
			// displacement as an input disables no other field
		}

		else if (tagvalue == 5) {
			if (ftorque_txt.getText().toString().equals("")) {
				ftorque_txt.setEnabled(false);
			}

		} else if (tagvalue == 6) {

			if (fspeed_txt.getText().toString().equals("")) {
				fspeed_txt.setEnabled(false);
			}

		} else if (tagvalue == 7) {
			if (fpresure_txt.getText().toString().equals("")) {
				fpresure_txt.setEnabled(false);

			}

		} else if (tagvalue == 8) {
			if (fof_txt.getText().toString().equals("")) {
				fof_txt.setEnabled(false);

			}

		} else if (tagvalue == 9) {
			if (fdisplacement_txt.getText().toString().equals("")) {
				fdisplacement_txt.setEnabled(false);

			}

		}

	}

	/**
	 * Lifts the lock disabletextfield set for the same tag, except that tag 4 enables the power
	 * field; called when a second input arrives so the first input's partner opens again.
	 */
	public void enabletextfield(int tagvalue) {
		if (tagvalue == 4) {

			fmp_txt.setEnabled(true);
		}

		else if (tagvalue == 5) {

			ftorque_txt.setEnabled(true);

		} else if (tagvalue == 6) {

			fspeed_txt.setEnabled(true);

		} else if (tagvalue == 7) {
			fpresure_txt.setEnabled(true);

		} else if (tagvalue == 8) {
			fof_txt.setEnabled(true);

		} else if (tagvalue == 9) {
			fdisplacement_txt.setEnabled(true);

		}
	}

	/**
	 * Runs on focus loss: refuses non-positive numbers, gives a changed field an input slot, frees
	 * its slots when it is emptied, and after the first input asks clearfields to rebuild all
	 * derived values.
	 */
	public void setTextFieldActions(final EditText textField) {
		/* When the focus leaves a field, register the entered value and recalculate */

		String textFieldStr = textField.getText().toString();
		// when the new value is entered the noofinput will be increases.
		int textFieldTag = Integer.parseInt(textField.getTag().toString());
		// A value of zero or below, or a lone "." or "-" that counts as 0, is refused and the text
		// from focus gain is put back.
		if (textFieldStr.length() > 0
				&& MainActivity.parseValue(textFieldStr) <= 0.00) {
			// The refusal dialog leaves slots and results untouched; only the field's text is put
			// back.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Pump");
			alertDialog.setMessage("Please enter value greater than zero.");
			alertDialog.setPositiveButton("OK", null);
			alertDialog.show();
			textField.setText(strOnBegin);
		} else if (!textFieldStr.equals(strOnBegin)) {
			// The first changed field takes slot one and locks its partner, but no calculation
			// runs, since one value alone derives nothing.
			if (noOFInput == 0) {
				noOFInput++;
				input1tag = textFieldTag;
				disabletextfield(textFieldTag);
			} else {
				// A new value in a field that already holds an input slot takes no second slot; a
				// cleared field still passes here and gives up its slots below.
				boolean isNewInput = textFieldStr.length() == 0 || (input1tag != textFieldTag
						&& input2tag != textFieldTag && input3tag != textFieldTag);
				// Worked case: with displacement (4) in slot one and noOFInput 1, clearing
				// displacement counts as new, so noOFInput becomes 2 and input2tag 4; the clearing
				// step below then frees both slots holding 4 and noOFInput ends at 0.
				if (noOFInput == 1 && isNewInput) {
					noOFInput++;
					// A free first slot is reused before the second; input1tag is 0 once its field
					// was cleared earlier.
					if (input1tag == 0)
						input1tag = textFieldTag;
					else
						input2tag = textFieldTag;

					// With a second input present, the partner lock from the first input is
					// lifted.
					enabletextfield(input1tag);

				} else if (noOFInput == 2 && isNewInput) {
					// The third slot is the last; at noOFInput 3 a further new field takes no slot
					// but still triggers the recalculation below.
					noOFInput++;
					if (input1tag == 0)
						input1tag = textFieldTag;
					else if (input2tag == 0)
						input2tag = textFieldTag;
					else
						input3tag = textFieldTag;

				}
				// A field that held text and is now empty loses its drawables and every slot
				// carrying its tag before the recalculation.
				if (strOnBegin.length() > 0 && textFieldStr.length() == 0) {
					textField.setCompoundDrawables(null, null, null, null);

					if (input1tag == textFieldTag) {
						input1tag = 0;
						noOFInput--;
					}
					if (input2tag == textFieldTag) {
						input2tag = 0;
						noOFInput--;
					}
					if (input3tag == textFieldTag) {
						input3tag = 0;
						noOFInput--;
					}

					clearfields();

				} else {
					// The outer test already ensured the text changed, so this branch always
					// recalculates.
					if (!strOnBegin.equals(textFieldStr))
						clearfields();
				}
			}
		}
	}

	/**
	 * Calculate the result based on the total set value.
	 */
	public void newcalculates() {

		// Derives quantities in a fixed order (displacement, flow, pressure, speed, torque,
		// power), so a value computed early feeds later ones in the same pass; each needs its done
		// flag clear and its tag outside the input slots, and an empty field reads as 0 and never
		// counts as available.
		Double fve_val = 0.0, fme_val = 0.0, fspeed_val = 0.0, fpresure_val = 0.0, fdisplacement_val = 0.0, 
				ftorque_val = 0.0, fof_val = 0.0,fmp_val = 0.0;
	
	

		
		// The efficiencies are fractions, so a choice of 90 becomes 0.9 for every formula below.
		fve_val = Double.parseDouble(fve_txt.getSelectedItem().toString())/100;
		fme_val = Double.parseDouble(fme_txt.getSelectedItem().toString())/100;
		
		
		
		if (!fspeed_txt.getText().toString().equals(""))
			fspeed_val = MainActivity.parseValue(fspeed_txt.getText().toString());
		if (!fpresure_txt.getText().toString().equals(""))
			fpresure_val = MainActivity.parseValue(fpresure_txt.getText().toString());
		if (!fdisplacement_txt.getText().toString().equals(""))
			fdisplacement_val = MainActivity.parseValue(fdisplacement_txt.getText()
					.toString());
		if (!ftorque_txt.getText().toString().equals(""))
			ftorque_val = MainActivity.parseValue(ftorque_txt.getText().toString());
		if (!fof_txt.getText().toString().equals(""))
			fof_val = MainActivity.parseValue(fof_txt.getText().toString());
		if (!fmp_txt.getText().toString().equals(""))
			fmp_val = MainActivity.parseValue(fmp_txt.getText().toString());

		/*
		 * Calculate displacement if flow and speed or torque and pressure is available.
		 */
		if (fspeed_val > 0 && fof_val > 0 && !disDone
				&& input1tag != fdisplacement_tag
				&& input2tag != fdisplacement_tag
				&& input3tag != fdisplacement_tag) {

			// Worked example with the first unit set: flow 10, speed 1000 and volumetric
			// efficiency 0.9 give 10 * 231 / (1000 * 0.9) = 2.5667, which then passes through
			// MainActivity.sigFigs and format.
			fdisplacement_val = (fof_val * constant1) / (fspeed_val * fve_val);
			fdisplacement_txt.setText(""
					+ format.format(MainActivity
							.sigFigs(fdisplacement_val)));
			// Disabling marks the field as derived so it cannot be typed over until clearfields
			// unlocks it.
			fdisplacement_txt.setEnabled(false);
			disDone = true;
			// After a mechanical-efficiency change the flag drops back to false, so a later pass
			// in the same chain may derive displacement anew.
			if(isMEChange)
				disDone=false;

			// The result takes the next free calculation slot; with noofcalc already at 3 the tag
			// is not recorded and the count stays 3.
			if (noofcalc == 0) {
				calc1tag = fdisplacement_tag;

			} else if (noofcalc == 1) {
				calc2tag = fdisplacement_tag;

			} else if (noofcalc == 2) {
				calc3tag = fdisplacement_tag;

			}

			addNoOfCalculations();

		}

		else if (ftorque_val > 0 && fpresure_val > 0 && !disDone && input1tag != fdisplacement_tag && input2tag != fdisplacement_tag && input3tag != fdisplacement_tag) {

			// From torque and pressure: torque 100, mechanical efficiency 1.0 and pressure 628.2
			// with the first unit set give 100 * 1.0 * 6.282 / 628.2 = 1.0.
			fdisplacement_val = (ftorque_val * fme_val * constant2)
					/ fpresure_val;
			fdisplacement_txt.setText(""
					+ format.format(MainActivity
							.sigFigs(fdisplacement_val)));
			fdisplacement_txt.setEnabled(false);
			
			disDone = true;

			if (noofcalc == 0) {
				calc1tag = fdisplacement_tag;

			} else if (noofcalc == 1) {
				calc2tag = fdisplacement_tag;

			} else if (noofcalc == 2) {
				calc3tag = fdisplacement_tag;

			}

			addNoOfCalculations();

		}

		/*
		 * Calculate flow if speed and displacement or hp and pressure is available.
		 */
		if (fspeed_val > 0 && fdisplacement_val > 0 && !flowdone
				&& input1tag != fof_tag && input2tag != fof_tag
				&& input3tag != fof_tag) {

			// From displacement and speed: displacement 2, speed 1000 and volumetric efficiency
			// 0.9 with the first unit set give 2 * 1000 * 0.9 / 231 = 7.79.
			fof_val = (fdisplacement_val * fspeed_val * fve_val)
					/ constant1;
			fof_txt.setText(""
					+ format.format(MainActivity.sigFigs(fof_val)));
			fof_txt.setEnabled(false);
			flowdone = true;
			if(isMEChange)
				flowdone=false;

			if (noofcalc == 0) {
				calc1tag = fof_tag;
			} else if (noofcalc == 1) {
				calc2tag = fof_tag;
			} else if (noofcalc == 2) {
				calc3tag = fof_tag;
			}

			addNoOfCalculations();

		} else if (fmp_val > 0 && fpresure_val > 0 && !flowdone
				&& input1tag != fof_tag && input2tag != fof_tag
				&& input3tag != fof_tag) {

			// From power and pressure: power 10, both efficiencies 1.0 and pressure 1714 with the
			// first unit set give 10 * 1714 / 1714 = 10.
			fof_val = (fmp_val * fme_val * fve_val * constant3)
					/ fpresure_val;
			fof_txt.setText(""
					+ format.format(MainActivity.sigFigs(fof_val)));
			fof_txt.setEnabled(false);
			flowdone = true;

			if (noofcalc == 0) {
				calc1tag = fof_tag;
			} else if (noofcalc == 1) {
				calc2tag = fof_tag;
			} else if (noofcalc == 2) {
				calc3tag = fof_tag;
			}

			addNoOfCalculations();

		}

		/*
		 * Calculate pressure if torque and displacement or hp and flow is available.
		 * 
		 */
		if (ftorque_val > 0 && fdisplacement_val > 0 && !predone
				&& input1tag != fpresure_tag && input2tag != fpresure_tag
				&& input3tag != fpresure_tag) {

			
			// From torque and displacement: torque 100, mechanical efficiency 1.0 and displacement
			// 1 with the first unit set give 100 * 6.279 / 1 = 627.9.
			fpresure_val = (ftorque_val * fme_val * constant4)
					/ fdisplacement_val;
			fpresure_txt.setText(""
					+ format.format(MainActivity.sigFigs(fpresure_val)));
			fpresure_txt.setEnabled(false);
			predone = true;
			// After a volumetric-efficiency change the flag drops back to false, so a later pass
			// may recompute pressure.
			if(isVEChange)
				predone=false;

			if (noofcalc == 0) {
				calc1tag = fpresure_tag;
			} else if (noofcalc == 1) {
				calc2tag = fpresure_tag;
			} else if (noofcalc == 2) {
				calc3tag = fpresure_tag;
			}

			addNoOfCalculations();

		} else if (fmp_val > 0 && fof_val > 0 && !predone
				&& input1tag != fpresure_tag && input2tag != fpresure_tag
				&& input3tag != fpresure_tag) {

			
			// From power and flow: power 10, both efficiencies 1.0 and flow 10 with the first unit
			// set give 10 * 1714 / 10 = 1714.
			fpresure_val = (fmp_val * fme_val * fve_val * constant3)
					/ fof_val;
			fpresure_txt.setText(""
					+ format.format(MainActivity.sigFigs(fpresure_val)));
			fpresure_txt.setEnabled(false);
			predone = true;
			if (noofcalc == 0) {
			
				calc1tag = fpresure_tag;
			} else if (noofcalc == 1) {
				
				calc2tag = fpresure_tag;
			} else if (noofcalc == 2) {
				
				calc3tag = fpresure_tag;
			}

			addNoOfCalculations();

		}

		/**
		 * Calculate speed
		 * 
		 */

		if (fof_val > 0 && fdisplacement_val > 0 && !speeddone
				&& input1tag != fspeed_tag && input2tag != fspeed_tag
				&& input3tag != fspeed_tag) {

			// From flow and displacement: flow 10, displacement 2.31 and volumetric efficiency 1.0
			// with the first unit set give 10 * 231 / 2.31 = 1000.
			fspeed_val = (fof_val * constant1)
					/ (fdisplacement_val * fve_val);

			fspeed_txt.setText(""
					+ format.format(MainActivity.sigFigs(fspeed_val)));
			fspeed_txt.setEnabled(false);
			speeddone = true;

			if (noofcalc == 0) {
				calc1tag = fspeed_tag;
			} else if (noofcalc == 1) {
				calc2tag = fspeed_tag;
			} else if (noofcalc == 2) {
				calc3tag = fspeed_tag;
			}

			addNoOfCalculations();

		} else if (fmp_val > 0 && ftorque_val > 0 && !speeddone
				&& input1tag != fspeed_tag && input2tag != fspeed_tag
				&& input3tag != fspeed_tag) {

			// From power and torque: power 10 and torque 630.25 with the first unit set give 10 *
			// 63025 / 630.25 = 1000; efficiencies play no part here.
			fspeed_val = (fmp_val * constant5) / ftorque_val;
			fspeed_txt.setText(""
					+ format.format(MainActivity.sigFigs(fspeed_val)));
			fspeed_txt.setEnabled(false);
			speeddone = true;

			if (noofcalc == 0) {
				calc1tag = fspeed_tag;
			} else if (noofcalc == 1) {
				calc2tag = fspeed_tag;
			} else if (noofcalc == 2) {
				calc3tag = fspeed_tag;
			}

			addNoOfCalculations();
		}
		/*
		 * To calculate torque.
		 * 
		 */
		if (fdisplacement_val > 0 && fpresure_val > 0 && !torquedone
				&& input1tag != ftorque_tag && input2tag != ftorque_tag
				&& input3tag != ftorque_tag) {

			// From pressure and displacement: pressure 628.2, displacement 1 and mechanical
			// efficiency 1.0 with the first unit set give 628.2 / 6.282 = 100.
			ftorque_val = (fpresure_val * fdisplacement_val)
					/ (constant2 * fme_val);
			ftorque_txt.setText(""
					+ format.format(MainActivity.sigFigs(ftorque_val)));
			ftorque_txt.setEnabled(false);
			torquedone = true;

			if (noofcalc == 0) {
				calc1tag = ftorque_tag;

			} else if (noofcalc == 1) {
				calc2tag = ftorque_tag;

			} else if (noofcalc == 2) {
				calc3tag = ftorque_tag;

			}

			addNoOfCalculations();

		} else if (fspeed_val > 0 && fmp_val > 0 && !torquedone
				&& input1tag != ftorque_tag && input2tag != ftorque_tag
				&& input3tag != ftorque_tag) {

			// From power and speed: power 10 and speed 1000 with the first unit set give 10 *
			// 63025 / 1000 = 630.25.
			ftorque_val = (fmp_val * constant5) / fspeed_val;
			ftorque_txt.setText(""
					+ format.format(MainActivity.sigFigs(ftorque_val)));
			ftorque_txt.setEnabled(false);
			torquedone = true;

			if (noofcalc == 0) {
				calc1tag = ftorque_tag;

			} else if (noofcalc == 1) {
				calc2tag = ftorque_tag;

			} else if (noofcalc == 2) {
				calc3tag = ftorque_tag;

			}
			addNoOfCalculations();
		}

		/*
		 * To calculate Motor HP.
		 * 
		 */

		if (fof_val > 0 && fpresure_val > 0 && !mpdone && input1tag != fmp_tag
				&& input2tag != fmp_tag && input3tag != fmp_tag) {

			// From flow and pressure: flow 10, pressure 1714 and both efficiencies 1.0 with the
			// first unit set give 10 * 1714 / 1714 = 10.
			fmp_val = ((fof_val * fpresure_val) / (fme_val * fve_val* constant3));
			fmp_txt.setText(""
					+ format.format(MainActivity.sigFigs(fmp_val)));
			fmp_txt.setEnabled(false);
			mpdone = true;

			if (noofcalc == 0) {
				calc1tag = fmp_tag;

			} else if (noofcalc == 1) {
				calc2tag = fmp_tag;

			} else if (noofcalc == 2) {
				calc3tag = fmp_tag;

			}

			addNoOfCalculations();

		} else if (fspeed_val > 0 && ftorque_val > 0 && !mpdone
				&& input1tag != fmp_tag && input2tag != fmp_tag
				&& input3tag != fmp_tag) {

			// From speed and torque: speed 1000 and torque 630.25 with the first unit set give
			// 630250 / 63025 = 10.
			fmp_val = ((fspeed_val * ftorque_val) / constant5);
			fmp_txt.setText(""
					+ format.format(MainActivity.sigFigs(fmp_val)));
			fmp_txt.setEnabled(false);
			mpdone = true;

			if (noofcalc == 0) {
				calc1tag = fmp_tag;

			} else if (noofcalc == 1) {
				calc2tag = fmp_tag;

			} else if (noofcalc == 2) {
				calc3tag = fmp_tag;

			}

			addNoOfCalculations();
		}

		// When nothing could be derived, the first input's partner is locked again, as after the
		// very first entry.
		if (noofcalc == 0) {
			if (input1tag > 0) {
				disabletextfield(input1tag);
			}
		}

		Log.v("Hydraulic Calc", "noofcalc : " + noofcalc);
		Log.v("Hydraulic Calc", "calc1tag : " + calc1tag + " calc2tag : "
				+ calc2tag + " calc3tag : " + calc3tag);
		Log.v("Hydraulic Calc", "input1tag : " + input1tag + " input2tag : "
				+ input2tag + " input3tag : " + input3tag);
		// With three inputs but only two results the method runs another pass; results from this
		// pass now count as available, while their done flags, unless dropped by the
		// efficiency-change checks, keep them from being recomputed.
		if (noOFInput == 3 && noofcalc == 2) {
			newcalculates();

		}

	}

	// Called when a new value is entered or an efficiency is selected:
	// clears and re-enables all calculated fields, resets the calculation
	// state and recalculates.
	public void clearfields()
	{

		Log.v("Hydraulic Calc", "CLEAR FIELDS : " + noofcalc);
		Log.v("Hydraulic Calc", "calc1tag : " + calc1tag + " calc2tag : "
				+ calc2tag + " calc3tag : " + calc3tag);
		Log.v("Hydraulic Calc", "input1tag : " + input1tag + " input2tag : "
				+ input2tag + " input3tag : " + input3tag);

		// Derived fields are emptied and unlocked from the last slot back to the first; input
		// fields keep what the user typed.
		if (calc3tag > 0) {

			EditText txt1 = getEditTextByTag(calc3tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}

		if (calc2tag > 0) {
			EditText txt1 = getEditTextByTag(calc2tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}

		if (calc1tag > 0) {

			EditText txt1 = getEditTextByTag(calc1tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}

		// Resetting the flags and slots before newcalculates lets every quantity be derived again
		// from the current inputs.
		disDone = false;
		flowdone = false;
		predone = false;
		speeddone = false;
		torquedone = false;
		mpdone = false;

		noofcalc = 0;
		calc1tag = 0;
		calc2tag = 0;
		calc3tag = 0;
		Log.v("Hydraulic Calc", "END CLEAR FIELDS : " + noofcalc);
		Log.v("Hydraulic Calc", "calc1tag : " + calc1tag + " calc2tag : "
				+ calc2tag + " calc3tag : " + calc3tag);
		Log.v("Hydraulic Calc", "input1tag : " + input1tag + " input2tag : "
				+ input2tag + " input3tag : " + input3tag);

		newcalculates();
	}

	// reset
	public void reset_pump_result() {
		// getEditTextByTag maps a free slot's tag 0 to the total efficiency field, so these calls
		// never get null even with empty slots.
		EditText txt1 = getEditTextByTag(input3tag);
		txt1.setCompoundDrawables(null, null, null, null);
		EditText txt2 = getEditTextByTag(input2tag);
		txt2.setCompoundDrawables(null, null, null, null);
		EditText txt3 = getEditTextByTag(input1tag);
		txt3.setCompoundDrawables(null, null, null, null);
		noOFInput = 0;
		noofcalc = 0;
		input1tag = 0;
		input2tag = 0;
		input3tag = 0;
		calc1tag = 0;
		calc2tag = 0;
		calc3tag = 0;
		disDone = false;
		flowdone = false;
		predone = false;
		speeddone = false;
		torquedone = false;
		mpdone = false;
		strOnBegin = "";

		// Position 99 of each spinner is the reset choice; the total is written as 100 directly,
		// and the spinner listeners recompute it if the selection actually changes.
		fve_txt.setSelection(99);
		fme_txt.setSelection(99);
		fte_txt.setText("100");
		fdisplacement_txt.setText("");
		fof_txt.setText("");
		fpresure_txt.setText("");
		fspeed_txt.setText("");
		ftorque_txt.setText("");
		fmp_txt.setText("");

		// All six quantity fields are unlocked, undoing both partner locks and derived-field
		// locks.
		fdisplacement_txt.setEnabled(true);
		fof_txt.setEnabled(true);
		fpresure_txt.setEnabled(true);
		fspeed_txt.setEnabled(true);
		ftorque_txt.setEnabled(true);
		fmp_txt.setEnabled(true);
	}

	// saving method
	public void remember_pump_result() {
		// Spinners are saved by position and the fields as raw text, together with every slot tag
		// and counter, so restore_pump_result can rebuild which fields are inputs and which are
		// derived.
		MainActivity.prefsEditor.putInt("pump_fve_txt", fve_txt.getSelectedItemPosition());
		MainActivity.prefsEditor.putInt("pump_fme_txt", fme_txt.getSelectedItemPosition());
		

		MainActivity.prefsEditor.putString("pump_fdisplacement_txt",
				fdisplacement_txt.getText().toString());
		MainActivity.prefsEditor.putString("pump_fof_txt", fof_txt.getText()
				.toString());
		MainActivity.prefsEditor.putString("pump_fpresure_txt",
				fpresure_txt.getText().toString());
		MainActivity.prefsEditor.putString("pump_fspeed_txt", fspeed_txt
				.getText().toString());
		MainActivity.prefsEditor.putString("pump_ftorque_txt", ftorque_txt
				.getText().toString());
		MainActivity.prefsEditor.putString("pump_fmp_txt", fmp_txt.getText()
				.toString());
		MainActivity.prefsEditor.putInt("pump_calc1tag", calc1tag);
		MainActivity.prefsEditor.putInt("pump_calc2tag", calc2tag);
		MainActivity.prefsEditor.putInt("pump_calc3tag", calc3tag);
		MainActivity.prefsEditor.putInt("pump_input1tag", input1tag);
		MainActivity.prefsEditor.putInt("pump_input2tag", input2tag);
		MainActivity.prefsEditor.putInt("pump_input3tag", input3tag);
		MainActivity.prefsEditor.putInt("pump_noOFInput", noOFInput);
		MainActivity.prefsEditor.putInt("pump_noofcalc", noofcalc);
		MainActivity.prefsEditor.commit();
	}

	// restore
	public void restore_pump_result() {
		// Marks the first round so that doneEfficiency_click, on the first mechanical-efficiency
		// callback, runs this restore once more.
		isFirstRound = true;
	
		// Position 99 is the default when nothing has been saved, matching reset_pump_result.
		fve_txt.setSelection(MainActivity.myPrefs.getInt("pump_fve_txt", 99));
		fme_txt.setSelection(MainActivity.myPrefs.getInt("pump_fme_txt", 99));
		Double fve_val = Double.parseDouble(fve_txt.getSelectedItem().toString())/100;
		Double fme_val = Double.parseDouble(fme_txt.getSelectedItem().toString())/100;
		// Total efficiency is the product of both efficiencies, truncated to a whole percent; 90
		// and 95 give 85. It is rounded to hundredths of a percent first, so that 70 and 70 give
		// 49 and not the 48 of a product just below it.
		int fte_val = (int) (Math.round(fve_val*fme_val*10000)/100);
		fte_txt.setText(""+fte_val);


		fdisplacement_txt.setText(MainActivity.myPrefs.getString(
				"pump_fdisplacement_txt", ""));
		fof_txt.setText(MainActivity.myPrefs.getString("pump_fof_txt", ""));
		fpresure_txt.setText(MainActivity.myPrefs.getString("pump_fpresure_txt",
				""));
		fspeed_txt
				.setText(MainActivity.myPrefs.getString("pump_fspeed_txt", ""));
		ftorque_txt.setText(MainActivity.myPrefs.getString("pump_ftorque_txt",
				""));
		fmp_txt.setText(MainActivity.myPrefs.getString("pump_fmp_txt", ""));

		// Input slots are restored before the calculation slots, so the derived fields are locked
		// last even if a partner step left them enabled.
		input1tag = MainActivity.myPrefs.getInt("pump_input1tag", 0);
		input2tag = MainActivity.myPrefs.getInt("pump_input2tag", 0);
		input3tag = MainActivity.myPrefs.getInt("pump_input3tag", 0);
		noOFInput = MainActivity.myPrefs.getInt("pump_noOFInput", 0);

		Log.v("Hydraulic Calc", "input1tag : " + input1tag + " input2tag : "
				+ input2tag + " input3tag : " + input3tag);
		// Each input field is enabled and its partner locked if empty, from the third slot back to
		// the first.
		if (input3tag > 0) {
			EditText txt1 = getEditTextByTag(input3tag);
			txt1.setEnabled(true);
			disabletextfield(input3tag);

		}

		if (input2tag > 0) {
			EditText txt1 = getEditTextByTag(input2tag);
			txt1.setEnabled(true);
			disabletextfield(input2tag);
		}

		if (input1tag > 0) {
			EditText txt1 = getEditTextByTag(input1tag);
			txt1.setEnabled(true);
			disabletextfield(input1tag);
		}

		noofcalc = MainActivity.myPrefs.getInt("pump_noofcalc", 0);
		calc1tag = MainActivity.myPrefs.getInt("pump_calc1tag", 0);
		calc2tag = MainActivity.myPrefs.getInt("pump_calc2tag", 0);
		calc3tag = MainActivity.myPrefs.getInt("pump_calc3tag", 0);

		Log.v("Hydraulic Calc", "calc1tag : " + calc1tag + " calc2tag : "
				+ calc2tag + " calc3tag : " + calc3tag);

		// Derived fields are locked so they read as results and cannot be typed over.
		if (calc1tag > 0) {
			EditText txt1 = getEditTextByTag(calc1tag);

			txt1.setEnabled(false);
		}

		if (calc2tag > 0) {
			EditText txt1 = getEditTextByTag(calc2tag);
			txt1.setEnabled(false);

		}

		if (calc3tag > 0) {

			EditText txt1 = getEditTextByTag(calc3tag);
			txt1.setEnabled(false);

		}
		
		// The spinners take the total field's current width as their minimum; before the first
		// layout that width is 0.
		fve_txt.setMinimumWidth(fte_txt.getWidth());
		fme_txt.setMinimumWidth(fte_txt.getWidth());
	}
	
	

	/**
	 * Records that volumetric efficiency changed and locks torque and power; doneEfficiency_click,
	 * which the listener calls right after, unlocks both again.
	 */
	public void ve_click() {
		isMe = false;
		isVEChange =true;
		isMEChange =false;
		ftorque_txt.setEnabled(false);
		fmp_txt.setEnabled(false);
		
	}

	/**
	 * Same as ve_click for the mechanical spinner; isMEChange is what lets doneEfficiency_click
	 * run the first-round restore.
	 */
	public void me_click() {
		isMe = true;
		isMEChange =true;
		isVEChange =false;
		ftorque_txt.setEnabled(false);
		fmp_txt.setEnabled(false);
		
	}

	/**
	 * Recomputes the total from both spinners, then rebuilds all derived values through
	 * clearfields, so an efficiency change reworks every result from the same inputs.
	 */
	public void doneEfficiency_click() {

		ftorque_txt.setEnabled(true);
		fmp_txt.setEnabled(true);
		
		Double fve_val = Double.parseDouble(fve_txt.getSelectedItem().toString())/100;
		Double fme_val = Double.parseDouble(fme_txt.getSelectedItem().toString())/100;
		int fte_val = (int) (Math.round(fve_val*fme_val*10000)/100);
		fte_txt.setText(""+fte_val);
		
		// On the first mechanical-efficiency callback after restore_pump_result, the saved state
		// is restored once more and the flag dropped, so later changes skip this step.
		if (isFirstRound && isMEChange) {

			restore_pump_result();
			isFirstRound = false;

		}
		
		clearfields();
	}

	/**
	 * Tags 4 to 9 give the six quantity fields; any other tag, including the free-slot 0, gives
	 * the total efficiency field, so callers never get null.
	 */
	public EditText getEditTextByTag(int tag) {
		return (tag == 4) ? fdisplacement_txt
				: (tag == 5) ? fof_txt : (tag == 6) ? fpresure_txt
						: (tag == 7) ? fspeed_txt : (tag == 8) ? ftorque_txt
								: (tag == 9) ? fmp_txt : fte_txt;
	}

	/**
	 * Caps the count at 3, matching the three calculation slots.
	 */
	public void addNoOfCalculations() {
		if (noofcalc >= 0 && noofcalc < 3) {
			noofcalc++;
		}

	}
	
	/**
	 * Handles back button press
	 */
	@Override
	public void onBackPressed() {		
		// After the default back handling, the menu is started and this activity finished, as the
		// header back button does.
		super.onBackPressed();
		
		Intent main_intent = new Intent(context,CalculatorMenu.class);
		startActivity(main_intent);
		finish();
	}
	/************************
	 * 		Display Alert Message in a Box
	 ***********************/
	public void displayAlert(String Msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);	
		alertbox.setMessage(Msg);
		// Cancelable, and OK does nothing besides dismissing.
		alertbox.setCancelable(true);
		alertbox.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
		alertbox.show();
	}

	/**
	 * Shown when editing is refused; it is not cancelable, so the user must choose: Purchase opens
	 * the app's store page through a market view intent, and Cancel only dismisses.
	 */
	public void displayAlertWithTitle(String Msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		// The title is bolded through Html.fromHtml.
		alertbox.setTitle(Html.fromHtml("<b>"+getResources().getString(R.string.buy_app_title_message) +"</b>"));
		alertbox.setMessage(Msg);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Purchase",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Intent rateIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.sylevel.calculator"));
						startActivity(rateIntent);
					}
				});
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					
					}
				});
		alertbox.show();
	}

}
