/*
 * Hydraulic motor calculator screen that derives missing quantities from the ones entered. The
 * user types values for displacement, flow, pressure, speed, torque and power, and picks
 * volumetric and mechanical efficiency from two spinners. When a field loses focus,
 * setTextFieldActions records which fields hold user input in the input slots. It then calls
 * clearfields, which empties earlier results and runs newcalculates to fill every field its
 * formulas can reach. Field tags link the slots to the views through getEditTextByTag. The slots,
 * counters and texts are saved in onPause through MainActivity's preferences and rebuilt by
 * restore_motor_result in onCreate.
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
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Motor extends Activity {

	/**
	 * Unit-dependent factors set in onCreate. constant1 links flow, displacement and speed;
	 * constant2 and constant4 link torque, pressure and displacement; constant3 links power to
	 * flow times pressure; constant5 links power to speed times torque.
	 */
	Double constant1,constant2,constant3,constant4,constant5;
	Context context;
	RelativeLayout view;
	DecimalFormat format;
	Drawable delImg;
	
	/**
	 * noOFInput counts user-entered fields held in input1tag to input3tag, and noofcalc counts
	 * computed fields held in calc1tag to calc3tag. A slot value of 0 means empty, and any other
	 * value is a field tag resolved by getEditTextByTag.
	 */
	int noOFInput=0,noofcalc=0,input1tag=0,input2tag=0,input3tag=0,calc1tag=0,calc2tag=0,calc3tag=0;
	/**
	 * Tags read from the layout in onCreate; newcalculates compares them with the input slots so
	 * it never writes into a field the user typed.
	 */
	int fve_tag,fme_tag,fspeed_tag,fpresure_tag,fdisplacement_tag,ftorque_tag,fof_tag,fmp_tag,fte_tag;
	
	/**
	 * Text of the field when it last gained focus. setTextFieldActions compares it with the text
	 * on focus loss to tell an edit from a clear or no change, and puts it back when a
	 * non-positive value is refused.
	 */
	String strOnBegin="";
	
	/**
	 * isFirstRound is set by restore_motor_result and lets doneEfficiency_click reload the saved
	 * state once, on the first mechanical-efficiency selection.
	 */
	boolean isFirstRound = false,isMe=false;
	/**
	 * One flag per result. Once a flag is set, later passes of newcalculates skip the block for
	 * that quantity until clearfields or a reset sets it back to false.
	 */
	boolean disDone=false,flowdone=false,predone=false,speeddone=false,torquedone=false,mpdone=false;
	/**
	 * Record which efficiency spinner fired last; newcalculates uses them to leave some done flags
	 * false after computing a value.
	 */
	boolean isVEChange=false,isMEChange=false;
	
	EditText fdisplacement_txt,fof_txt,fpresure_txt,fspeed_txt,ftorque_txt,fmp_txt,fte_txt;
	Spinner fve_txt,fme_txt; 
	Button btn_reset,btn_back,btn_copy;
	TextView mTxtView1,mTxtView2,mTxtView3,mTxtView4,mTxtView5,mTxtView6,mTxtView7,mTxtView8,mTxtView9;
	TextView mTxtViewUnit1,mTxtViewUnit2,mTxtViewUnit3,mTxtViewUnit4,mTxtViewUnit5,mTxtViewUnit6,mTxtViewUnit7,mTxtViewUnit8,mTxtViewUnit9;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.motor);
		
		context = getApplicationContext();
		// Formats results without a trailing decimal point and without grouping, so 1234.0 shows
		// as 1234 rather than 1,234.
		format = new DecimalFormat();
        format.setDecimalSeparatorAlwaysShown(false);
        format.setGroupingUsed(false);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TextView mTitleTxt=(TextView)findViewById(R.id.txt_header_title);
		mTitleTxt.setText("Motor");
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		view = (RelativeLayout) findViewById(R.id.motor_main_relative);
		
		delImg = context.getResources().getDrawable(R.drawable.delete);
    	delImg.setBounds(0, 0, delImg.getIntrinsicHeight(), delImg.getIntrinsicWidth());
		
    	// US units (labelled below as in³, USgpm, psi, rpm, in*lbs and hp) use the first set of
    	// factors, and any other setting uses the second. Example with US values: 10 USgpm at 100%
    	// efficiency and 1000 rpm give 10*1*231/1000 = 2.31 in³.
    	if(CalculatorMenu.Unit_Selected==1)
		{
    		constant1=231.0;
			constant2=6.282;
			constant3=1714.0;
			constant4=6.279;
			constant5=63025.0;
		}
		else
		{
			constant1=1000.0;
			constant2=62.8;
			constant3=10*60.0;
			constant4=62.8;
			constant5=9554.0;
		}
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				onBackReset();
				Intent main_intent = new Intent(context, CalculatorMenu.class);
				startActivity(main_intent);
				finish();
			}
		});
		
		btn_reset =(Button)findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				reset_motor_result();					
			}
		});
		
		btn_copy = (Button) findViewById(R.id.mBtnCopy);
        btn_copy.setOnClickListener(new OnClickListener() {
             public void onClick(View arg0)
             {
            	 displayAlert(getResources().getString(R.string.copy_message));
             } 
        });
		
		fve_txt= (Spinner) findViewById(R.id.motor_edit_val1);
		fme_txt= (Spinner) findViewById(R.id.motor_edit_val2);
		fte_txt= (EditText) findViewById(R.id.motor_edit_val3);
		fdisplacement_txt= (EditText) findViewById(R.id.motor_edit_val4);
		fof_txt= (EditText) findViewById(R.id.motor_edit_val5);
		fpresure_txt= (EditText) findViewById(R.id.motor_edit_val6);
		fspeed_txt= (EditText) findViewById(R.id.motor_edit_val7);
		ftorque_txt= (EditText) findViewById(R.id.motor_edit_val8);
		fmp_txt= (EditText) findViewById(R.id.motor_edit_val9);
		
		mTxtView1 = (TextView)findViewById(R.id.textView1);
		mTxtView2 = (TextView)findViewById(R.id.textView2);
		mTxtView3 = (TextView)findViewById(R.id.textView3);
		mTxtView4 = (TextView)findViewById(R.id.textView4);
		mTxtView5 = (TextView)findViewById(R.id.textView5);
		mTxtView6 = (TextView)findViewById(R.id.textView6);
		mTxtView7 = (TextView)findViewById(R.id.textView7);
		mTxtView8 = (TextView)findViewById(R.id.textView8);
		mTxtView9 = (TextView)findViewById(R.id.textView9);
		
		mTxtViewUnit1 = (TextView)findViewById(R.id.motor_unit1);
		mTxtViewUnit2 = (TextView)findViewById(R.id.motor_unit2);
		mTxtViewUnit3 = (TextView)findViewById(R.id.motor_unit3);
		mTxtViewUnit4 = (TextView)findViewById(R.id.motor_unit4);
		mTxtViewUnit5 = (TextView)findViewById(R.id.motor_unit5);
		mTxtViewUnit6 = (TextView)findViewById(R.id.motor_unit6);
		mTxtViewUnit7 = (TextView)findViewById(R.id.motor_unit7);
		mTxtViewUnit8 = (TextView)findViewById(R.id.motor_unit8);
		mTxtViewUnit9 = (TextView)findViewById(R.id.motor_unit9);		
		
		// Total efficiency is only ever computed from the two spinners, so its field takes no
		// typing.
		fte_txt.setEnabled(false);
		
		// Each tag must be an integer string in the layout; otherwise parseInt throws here and the
		// screen does not open.
		fve_tag = Integer.parseInt(fve_txt.getTag().toString());
		fme_tag = Integer.parseInt(fme_txt.getTag().toString());
		fspeed_tag = Integer.parseInt(fspeed_txt.getTag().toString());
		fpresure_tag = Integer.parseInt(fpresure_txt.getTag().toString());
		fdisplacement_tag = Integer.parseInt(fdisplacement_txt.getTag().toString());
		ftorque_tag = Integer.parseInt(ftorque_txt.getTag().toString());
		fof_tag = Integer.parseInt(fof_txt.getTag().toString());
		fmp_tag = Integer.parseInt(fmp_txt.getTag().toString());
		fte_tag = Integer.parseInt(fte_txt.getTag().toString());
		
		// For the other unit system only the displacement label is set; the remaining unit labels
		// keep the layout's text.
		if(CalculatorMenu.Unit_Selected==1)
		{
			mTxtViewUnit4.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			
			mTxtViewUnit5.setText("USgpm");
			mTxtViewUnit6.setText("psi");
			mTxtViewUnit7.setText("rpm");
			mTxtViewUnit8.setText("in*lbs");
			mTxtViewUnit9.setText("hp");
		}
		else
		{
			mTxtViewUnit4.setText(Html.fromHtml("cm<sup><small>3</small></sup>"));
		}
		
		// Both spinners share one adapter over the same list, so a position means the same
		// percentage in either. newcalculates divides the chosen item by 100.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            this, R.array.me_ve_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
		fve_txt.setAdapter(adapter);
		fme_txt.setAdapter(adapter);
		
		// Each numeric field recalculates when it loses focus; see setCalculateAction.
		setCalculateAction(fte_txt);
		setCalculateAction(fdisplacement_txt);
		setCalculateAction(fof_txt);
		setCalculateAction(fpresure_txt);
		setCalculateAction(fspeed_txt);
		setCalculateAction(ftorque_txt);
		setCalculateAction(fmp_txt);
		
		fve_txt.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ve_click();
				doneEfficiency_click();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		fme_txt.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				me_click();
				doneEfficiency_click();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Restoring comes after the listeners are attached and the tags are parsed, because it
		// looks fields up by tag and changes spinner selections.
		restore_motor_result();
		displayAlert(getResources().getString(R.string.motor_startup_message));
		fdisplacement_txt.clearFocus();
	}
		
	public void copyAllValue()
	{
		// Builds one line per row, made of label text, value and unit, for the two spinner values
		// and seven text fields, under a two-line heading.
		String copyStr="Motor Calculations\nwww.fluidpower-tools.example\n"+mTxtView1.getText().toString()+fve_txt.getSelectedItem().toString()+
			" "+mTxtViewUnit1.getText().toString()+"\n"+mTxtView2.getText().toString()+fme_txt.getSelectedItem().toString()+" "+
			mTxtViewUnit2.getText().toString()+"\n"+mTxtView3.getText().toString()+fte_txt.getText().toString()+" "+mTxtViewUnit3.getText().toString()+"\n"+
			mTxtView4.getText().toString()+fdisplacement_txt.getText().toString()+" "+mTxtViewUnit4.getText().toString()+"\n"+mTxtView5.getText().toString()+fof_txt.getText().toString()+
			" "+mTxtViewUnit5.getText().toString()+"\n"+mTxtView6.getText().toString()+fpresure_txt.getText().toString()+
			" "+mTxtViewUnit6.getText().toString()+"\n"+mTxtView7.getText().toString()+fspeed_txt.getText().toString()+
			" "+mTxtViewUnit7.getText().toString()+"\n"+mTxtView8.getText().toString()+ftorque_txt.getText().toString()+
			" "+mTxtViewUnit8.getText().toString()+"\n"+mTxtView9.getText().toString()+fmp_txt.getText().toString()+" "+mTxtViewUnit9.getText().toString();
		
		// Before Honeycomb only the text-based android.text.ClipboardManager exists; later
		// versions take a ClipData holding the same plain text.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(copyStr);
		}
		else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text label", copyStr);
			clipboard.setPrimaryClip(clip);
		}
		Log.v("Hydr Calcy", "Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves on every pause so restore_motor_result can rebuild fields, tags and counters in
		// the next onCreate.
		remember_motor_result();
	}
	
	/**
	 * Attaches the focus listener that drives calculation. Gaining focus notes the starting text,
	 * and losing focus hands the field to setTextFieldActions.
	 */
	private void setCalculateAction(final EditText edit_result_action) 
	{
		edit_result_action.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{ 	public void onFocusChange(View v, boolean hasFocus) 
			{ 	
				if (hasFocus)
				{
					try
					{
						// Fields tagged 4 to 9 are refused focus: the keyboard is hidden, focus is
						// dropped and a purchase dialog is shown instead. strOnBegin is still
						// recorded below.
						if ((edit_result_action.getTag().toString()).equals("9") || (edit_result_action.getTag().toString()).equals("8") ||
								(edit_result_action.getTag().toString()).equals("7") || (edit_result_action.getTag().toString()).equals("6") ||
								(edit_result_action.getTag().toString()).equals("5") || (edit_result_action.getTag().toString()).equals("4"))
							{
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								v.clearFocus();
								displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
							}
					}
					catch(Exception ex)
					{
						
					}
					
					strOnBegin =  edit_result_action.getText().toString();
					Log.v("Hydraulic Calculator", "strOnBegin : "+strOnBegin);
				}
				else
				{
					// The work happens on focus loss, so a value is read only once the user has
					// finished typing it.
					setTextFieldActions(edit_result_action);
				}
			} 
		}); 		
	}
	
	/**
	 * Greys out the partner of a newly entered field while that partner is empty: flow locks
	 * torque, pressure locks speed, speed locks pressure, torque locks flow, and power locks
	 * displacement. Tag 4 locks nothing, and any other tag is ignored.
	 */
	public void disabletextfield(int tagvalue)
	{
		if(tagvalue==4 && !fmp_txt.getText().toString().equals(""))
		{
			// a displacement input leaves motor power enabled
		}
		else if(tagvalue==5 && ftorque_txt.getText().toString().equals(""))
		{
			ftorque_txt.setEnabled(false);
		}
		else if(tagvalue==6 && fspeed_txt.getText().toString().equals(""))
		{
			fspeed_txt.setEnabled(false);
		}
		else if(tagvalue==7 && fpresure_txt.getText().toString().equals(""))
		{
			fpresure_txt.setEnabled(false);
		}
		else if(tagvalue==8 && fof_txt.getText().toString().equals(""))
		{
			fof_txt.setEnabled(false);
		}
		else if(tagvalue==9 && fdisplacement_txt.getText().toString().equals(""))
		{
			fdisplacement_txt.setEnabled(false);
		}
	}
	
	/**
	 * Undoes disabletextfield for the same tag. It enables the partner field, not the field that
	 * carries the tag; for example, tag 5 re-enables torque.
	 */
	public void enabletextfield(int tagvalue)
	{
		if(tagvalue==4)
		{
			fmp_txt.setEnabled(true);
		}
		else if(tagvalue==5)
		{
			ftorque_txt.setEnabled(true);
		}
		else if(tagvalue==6)
		{
			fspeed_txt.setEnabled(true);
		}
		else if(tagvalue==7)
		{
			fpresure_txt.setEnabled(true);
		}
		else if(tagvalue==8)
		{
			fof_txt.setEnabled(true);
		}
		else if(tagvalue==9)
		{
			fdisplacement_txt.setEnabled(true);
		}
	}
	
	/**
	 * Runs on focus loss and keeps the input bookkeeping. It refuses non-positive numbers and
	 * records a changed field in the first free input slot. On a second or later change it clears
	 * earlier results and recalculates. Non-numeric text makes parseDouble throw, and this method
	 * does not catch it.
	 */
	public void setTextFieldActions(EditText textField)
	{
		String textFieldStr = textField.getText().toString();
		int textFieldTag = Integer.parseInt(textField.getTag().toString());
		// Empty text skips the check, so clearing a field is allowed; 0 or a negative value is
		// refused and the old text is put back.
		if(textFieldStr.length() > 0 && Double.parseDouble(textFieldStr) <= 0)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Motor.this);
			alertDialog.setTitle("Motor");
			alertDialog.setMessage("Please enter value greater than zero.");
			alertDialog.setPositiveButton("OK",null);
			alertDialog.show();
			textField.setText(strOnBegin);
		}
		else if(!textFieldStr.equals(strOnBegin))
		{
			// The first entry only locks its partner field. With a single value nothing can be
			// derived, so no calculation runs yet.
			if(noOFInput==0)
			{
				noOFInput++;
				input1tag = textFieldTag;
				disabletextfield(textFieldTag);
			}
			else
			{
				// The count rises before the cleared case below is checked, so that case may
				// subtract it again.
				if(noOFInput==1)
				{
					noOFInput++;
					if(input1tag==0)
					{
						input1tag=textFieldTag;
					}
					else
					{
						input2tag=textFieldTag;
					}
					// With a second value present, the partner that the first input locked is
					// freed.
					enabletextfield(input1tag);
				}
				else if(noOFInput==2)
				{
					noOFInput++;
					if(input1tag==0)
					{
						input1tag=textFieldTag;
					}
					else if(input2tag==0)
					{
						input2tag=textFieldTag;
					}
					else
					{
						input3tag=textFieldTag;
					}
				}
				Log.v("HyDrauLic", "noOFInput : "+noOFInput);
				Log.v("HyDrauLic", "textFieldTag : "+textFieldTag);
				Log.v("HyDrauLic", "input3tag : "+input3tag);
				
				// Example: inputs 4 and 5 with noOFInput 2, then field 5 is emptied. The count
				// becomes 3 and input3tag becomes 5. Both input2tag and input3tag then match 5, so
				// both are zeroed and the count falls to 1.
				if(strOnBegin.length() > 0 && textFieldStr.length() == 0)
				{
					textField.setCompoundDrawables(null, null, null, null);
					if(input1tag==textFieldTag)
					{
						input1tag=0;
						--noOFInput;
					}
					if(input2tag==textFieldTag)
					{
						input2tag=0;
						--noOFInput;
					}
					if(input3tag==textFieldTag)
					{
						input3tag=0;
						--noOFInput;
					}
					// clearfields wipes earlier results and reruns newcalculates with the
					// remaining inputs.
					clearfields();
				}	
				else if(!strOnBegin.equals(textFieldStr))
				{
					clearfields();
				}
			}
		}
	}
	
	/**
	 * Derives every missing quantity from the fields that hold values. Six blocks each try two
	 * formulas. A block writes its field, disables it, records its tag in the next calc slot and
	 * raises noofcalc, but only when its done flag is clear and the field is not a user input. A
	 * value derived in an early block feeds the later blocks in the same pass.
	 */
	public void newcalculates()
	{
		Double fof,fspeed,fpresure,fdisplacement,ftorque,fmp,fve,fme;
		
		fve=0.0;
		fme=0.0;
		fspeed=0.0;
		fpresure=0.0;
		fdisplacement=0.0;
		ftorque=0.0;
		fof=0.0;
		fmp=0.0;
		
		// Spinner items are percentages; dividing by 100 gives the fraction, so an item of 95
		// becomes 0.95.
		fve = Double.parseDouble(fve_txt.getSelectedItem().toString())/100.0;
		fme = Double.parseDouble(fme_txt.getSelectedItem().toString())/100.0;
		
		// Empty fields count as 0, and every formula requires its operands to be greater than 0,
		// so an empty field never takes part.
		if(!fspeed_txt.getText().toString().equals(""))
		{
			fspeed = Double.parseDouble(fspeed_txt.getText().toString());
		}
		if(!fpresure_txt.getText().toString().equals(""))
		{
			fpresure = Double.parseDouble(fpresure_txt.getText().toString());
		}
		if(!fdisplacement_txt.getText().toString().equals(""))
		{
			fdisplacement = Double.parseDouble(fdisplacement_txt.getText().toString());
		}
		if(!ftorque_txt.getText().toString().equals(""))
		{
			ftorque = Double.parseDouble(ftorque_txt.getText().toString());
		}
		if(!fof_txt.getText().toString().equals(""))
		{
			fof = Double.parseDouble(fof_txt.getText().toString());
		}
		if(!fmp_txt.getText().toString().equals(""))
		{
			fmp = Double.parseDouble(fmp_txt.getText().toString());
		}
		
		Log.v("HydRal", "fspeed : "+fspeed+" fof : "+fof+" disDone : "+disDone+" fdisplacement_tag: "+fdisplacement_tag);
		//Displacement Calculation - (fspeed & fof) or (ftorque & fpresure)
		if(fspeed>0 && fof>0 && !disDone && (input1tag!=fdisplacement_tag) && (input2tag!=fdisplacement_tag) && (input3tag!=fdisplacement_tag))
		{
			fdisplacement = (fof * fve * constant1)/fspeed;
			fdisplacement_txt.setText(""+format.format(MainActivity.sigFigs(fdisplacement)));
			fdisplacement_txt.setEnabled(false);
			disDone=true;
			// With the mechanical-efficiency flag set, disDone goes back to false, so the repeat
			// pass at the end of this method may compute displacement again.
			if(isMEChange)
			{
				disDone=false;
			}
			// The result takes the next free calc slot. addNoOfCalculations then moves the
			// counter, stopping at 3, so no fourth slot is used.
			if(noofcalc==0)
			{
				calc1tag=fdisplacement_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fdisplacement_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fdisplacement_tag;
			}
			
			addNoOfCalculations();
		}
		else if(ftorque > 0 && fpresure > 0 && !disDone && (input1tag!=fdisplacement_tag) && 
				(input2tag!=fdisplacement_tag) && (input3tag!=fdisplacement_tag))
		{
			// Torque route with US factors: 367.7 in*lbs, 1000 psi and ME 1.0 give
			// 367.7*6.282/1000, about 2.31.
			fdisplacement = (ftorque * constant2)/(fpresure * fme);
			fdisplacement_txt.setText(""+format.format(MainActivity.sigFigs(fdisplacement)));
			fdisplacement_txt.setEnabled(false);
			disDone=true;
			if(noofcalc==0)
			{
				calc1tag=fdisplacement_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fdisplacement_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fdisplacement_tag;
			}
			
			addNoOfCalculations();
		}
		
		//Flow Calculation - (fspeed & fdisplacement) or (fmp & fpresure)
		if(fspeed > 0 && fdisplacement > 0 && !flowdone && (input1tag!=fof_tag) && (input2tag!=fof_tag) && (input3tag!=fof_tag))
		{
			// Inverse of the displacement formula, using the displacement derived above when the
			// user gave none: 1000*2.31/(1.0*231) = 10.
			fof = (fspeed*fdisplacement)/(fve*constant1);
			fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
			fof_txt.setEnabled(false);
			flowdone=true;
			if(isMEChange)
			{
				flowdone=false;
			}
			if(noofcalc==0)
			{
				calc1tag=fof_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fof_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fof_tag;
			}
			addNoOfCalculations();
		}
		else if(fmp > 0 && fpresure > 0 && !flowdone && (input1tag!=fof_tag) && (input2tag!=fof_tag) && (input3tag!=fof_tag))
		{
			// US example: power 5.83 at 1000 psi with both efficiencies 1.0 gives 5.83*1714/1000,
			// about 10.
			fof = (fmp * constant3)/(fpresure * fme * fve);
			fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
			fof_txt.setEnabled(false);
			flowdone=true;
			if(noofcalc==0)
			{
				calc1tag=fof_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fof_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fof_tag;
			}
			addNoOfCalculations();
		}
		
		//Presure Calculation - (ftorque & displacement) or (fmp & fof)
		if(ftorque>0 && fdisplacement>0 && !predone && (input1tag!=fpresure_tag) && (input2tag!=fpresure_tag) && (input3tag!=fpresure_tag))
		{
			// Pressure from torque with US factors: 367.7*6.279/(2.31*1.0), about 1000.
			fpresure = (ftorque*constant4)/(fdisplacement * fme);
			fpresure_txt.setText(""+format.format(MainActivity.sigFigs(fpresure)));
			fpresure_txt.setEnabled(false);
			predone=true;
			// After a volumetric-efficiency change, only this pressure route leaves predone false.
			if(isVEChange)
			{
				predone = false;
			}
			if(noofcalc==0)
			{
				calc1tag=fpresure_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fpresure_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fpresure_tag;
			}
			addNoOfCalculations();
		}
		else if(fmp > 0 && fof > 0 && !predone && (input1tag!=fpresure_tag) && (input2tag!=fpresure_tag) && (input3tag!=fpresure_tag))
		{
			fpresure = (fmp * constant3)/(fof * fme * fve);
			fpresure_txt.setText(""+format.format(MainActivity.sigFigs(fpresure)));
			fpresure_txt.setEnabled(false);
			predone=true;
			if(noofcalc==0)
			{
				calc1tag=fpresure_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fpresure_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fpresure_tag;
			}
			addNoOfCalculations();
		}
		
		//Speed Calculation - (fdisplacement & fof) or (fmp & ftorque)
		if(fof>0 && fdisplacement>0 && !speeddone && (input1tag!=fspeed_tag) && (input2tag!=fspeed_tag) && (input3tag!=fspeed_tag))
		{
			// Speed from flow: 10*231*1.0/2.31 = 1000.
			fspeed = (fof*constant1*fve)/fdisplacement;
			fspeed_txt.setText(""+format.format(MainActivity.sigFigs(fspeed)));
			fspeed_txt.setEnabled(false);
			speeddone=true;
			if(noofcalc==0)
			{
				calc1tag=fspeed_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fspeed_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fspeed_tag;
			}
			addNoOfCalculations();
		}
		else if(fmp > 0 && ftorque > 0 && !speeddone && (input1tag!=fspeed_tag) && (input2tag!=fspeed_tag) && (input3tag!=fspeed_tag))
		{
			// Speed from power and torque: 5.834*63025/367.7, about 1000 with the US constant5.
			fspeed = (fmp * constant5)/ftorque;
			fspeed_txt.setText(""+format.format(MainActivity.sigFigs(fspeed)));
			fspeed_txt.setEnabled(false);
			speeddone=true;
			if(noofcalc==0)
			{
				calc1tag=fspeed_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fspeed_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fspeed_tag;
			}
			addNoOfCalculations();
		}
		
		//Torque Calculation - (fdisplacement & fpresure) or (fspeed & fmp)
		if(fdisplacement>0 && fpresure>0 && !torquedone && (input1tag!=ftorque_tag) && (input2tag!=ftorque_tag) && (input3tag!=ftorque_tag))
		{
			// Torque with US factors: 1000*2.31*1.0/6.282, about 367.7.
			ftorque = (fpresure * fdisplacement * fme)/constant2;
			ftorque_txt.setText(""+format.format(MainActivity.sigFigs(ftorque)));
			ftorque_txt.setEnabled(false);
			torquedone=true;
			if(noofcalc==0)
			{
				calc1tag=ftorque_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=ftorque_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=ftorque_tag;
			}
			addNoOfCalculations();
		}
		else if(fspeed > 0 && fmp > 0 && !torquedone && (input1tag!=ftorque_tag) && (input2tag!=ftorque_tag) && (input3tag!=ftorque_tag))
		{
			ftorque = (fmp * constant5)/fspeed;
			ftorque_txt.setText(""+format.format(MainActivity.sigFigs(ftorque)));
			ftorque_txt.setEnabled(false);
			torquedone=true;
			if(noofcalc==0)
			{
				calc1tag=ftorque_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=ftorque_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=ftorque_tag;
			}
			addNoOfCalculations();
		}
		
		//Motor Power Calculation - (fof & fpresure) or (fspeed & ftorque)
		if(fof>0 && fpresure>0 && !mpdone && (input1tag!=fmp_tag) && (input2tag!=fmp_tag) && (input3tag!=fmp_tag))
		{
			// Power: 10*1000*1.0*1.0/1714 is about 5.83, matching the speed-times-torque route
			// below (1000*367.7/63025, about 5.83).
			fmp = (fof * fpresure * fme * fve)/constant3;
			fmp_txt.setText(""+format.format(MainActivity.sigFigs(fmp)));
			fmp_txt.setEnabled(false);
			mpdone=true;
			if(noofcalc==0)
			{
				calc1tag=fmp_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fmp_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fmp_tag;
			}
			addNoOfCalculations();
		}
		else if(fspeed > 0 && ftorque > 0 && !mpdone && (input1tag!=fmp_tag) && (input2tag!=fmp_tag) && (input3tag!=fmp_tag))
		{
			fmp = (fspeed * ftorque)/constant5;
			fmp_txt.setText(""+format.format(MainActivity.sigFigs(fmp)));
			fmp_txt.setEnabled(false);
			mpdone=true;
			if(noofcalc==0)
			{
				calc1tag=fmp_tag;
			}
			else if(noofcalc==1)
			{
				calc2tag=fmp_tag;
			}
			else if(noofcalc==2)
			{
				calc3tag=fmp_tag;
			}
			addNoOfCalculations();
		}
		
		// When no result was derived, the first input's partner is locked again, as after a lone
		// entry.
		if(noofcalc == 0 && input1tag > 0)
		{
			disabletextfield(input1tag);
		}
		
		Log.v("Hydraulic Calc", "noofcalc : "+noofcalc);
		Log.v("Hydraulic Calc", "noOFInput : "+noOFInput);
		Log.v("Hydraulic Calc", "calc1tag : "+calc1tag+" calc2tag : "+calc2tag+" calc3tag : "+calc3tag);
		Log.v("Hydraulic Calc", "input1tag : "+input1tag+" input2tag : "+input2tag+" input3tag : "+input3tag);
		// With three inputs and exactly two results, the pass runs again so the values just
		// written can satisfy formulas that were skipped. The done flags keep finished results
		// from being recomputed.
		if(noOFInput==3 && noofcalc==2)
		{
			newcalculates();
		}
	}
	
	/**
	 * Wipes every computed field and all done flags, then recalculates from the user inputs only.
	 * Results must be emptied first: newcalculates reads every field's text, so a stale result
	 * would count as input.
	 */
	public void clearfields()
	{
		Log.v("Hydraulic Calc", "CLEAR FIELDS : "+noofcalc);
		Log.v("Hydraulic Calc", "calc1tag : "+calc1tag+" calc2tag : "+calc2tag+" calc3tag : "+calc3tag);
		Log.v("Hydraulic Calc", "input1tag : "+input1tag+" input2tag : "+input2tag+" input3tag : "+input3tag);
				
		// Each cleared field is enabled again so it can take a new result or be typed into.
		if(calc3tag>0)
		{
			EditText txt1 =getEditTextByTag(calc3tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}
		if(calc2tag>0)
		{
			EditText txt1 =getEditTextByTag(calc2tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}
		if(calc1tag>0)
		{
			EditText txt1 =getEditTextByTag(calc1tag);
			txt1.setEnabled(true);
			txt1.setText("");
		}
		
		disDone=false;
		flowdone=false;
		predone=false;
		speeddone=false;
		torquedone=false;
		mpdone=false;
		noofcalc=0;
		calc1tag=0;
		calc2tag=0;
		calc3tag=0;
		Log.v("Hydraulic Calc", "END CLEAR FIELDS : "+noofcalc);
		Log.v("Hydraulic Calc", "calc1tag : "+calc1tag+" calc2tag : "+calc2tag+" calc3tag : "+calc3tag);
		Log.v("Hydraulic Calc", "input1tag : "+input1tag+" input2tag : "+input2tag+" input3tag : "+input3tag);
		newcalculates();
	}
	
	/**
	 * Returns the screen to its default state. Tags, counters, done flags and the start text are
	 * zeroed, both spinners go to position 99, total efficiency shows 100, and all six value
	 * fields are emptied and enabled.
	 */
	public void reset_motor_result()
	{
		// An empty slot (0) resolves to the total-efficiency field, so these lookups still return
		// a view when fewer than three inputs exist.
		EditText txt1 =getEditTextByTag(input3tag);
		txt1.setCompoundDrawables(null, null, null, null);
		EditText txt2 =getEditTextByTag(input2tag);
		txt2.setCompoundDrawables(null, null, null, null);
		EditText txt3 =getEditTextByTag(input1tag);
		txt3.setCompoundDrawables(null, null, null, null);
		
		noOFInput=0;noofcalc=0;input1tag=0;input2tag=0;input3tag=0;calc1tag=0;calc2tag=0;calc3tag=0;
		disDone=false;
		flowdone=false;
		predone=false;
		speeddone=false;
		torquedone=false;
		mpdone=false;
		strOnBegin="";
		
		fve_txt.setSelection(99);
		fme_txt.setSelection(99);
		fte_txt.setText("100");
		fdisplacement_txt.setText("");
		fof_txt.setText("");
		fpresure_txt.setText("");
		fspeed_txt.setText("");
		ftorque_txt.setText("");
		fmp_txt.setText("");
		
		fdisplacement_txt.setEnabled(true);
		fof_txt.setEnabled(true);
		fpresure_txt.setEnabled(true);
		fspeed_txt.setEnabled(true);
		ftorque_txt.setEnabled(true);
		fmp_txt.setEnabled(true);
	}
	
	/**
	 * Stores spinner positions, the six field texts and all slot and counter values under motor_
	 * keys. Total efficiency is not stored because restore_motor_result recomputes it from the
	 * spinners.
	 */
	public void remember_motor_result()
	{
		MainActivity.prefsEditor.putInt("motor_fve_txt", fve_txt.getSelectedItemPosition());
		MainActivity.prefsEditor.putInt("motor_fme_txt", fme_txt.getSelectedItemPosition());
		MainActivity.prefsEditor.putString("motor_fdisplacement_txt", fdisplacement_txt.getText().toString());
		MainActivity.prefsEditor.putString("motor_fof_txt", fof_txt.getText().toString());
		MainActivity.prefsEditor.putString("motor_fpresure_txt", fpresure_txt.getText().toString());
		MainActivity.prefsEditor.putString("motor_fspeed_txt", fspeed_txt.getText().toString());
		MainActivity.prefsEditor.putString("motor_ftorque_txt", ftorque_txt.getText().toString());
		MainActivity.prefsEditor.putString("motor_fmp_txt", fmp_txt.getText().toString());
		
		MainActivity.prefsEditor.putInt("motor_calc1tag", calc1tag);
		MainActivity.prefsEditor.putInt("motor_calc2tag", calc2tag);
		MainActivity.prefsEditor.putInt("motor_calc3tag", calc3tag);
		MainActivity.prefsEditor.putInt("motor_input1tag", input1tag);
		MainActivity.prefsEditor.putInt("motor_input2tag", input2tag);
		MainActivity.prefsEditor.putInt("motor_input3tag", input3tag);
		MainActivity.prefsEditor.putInt("motor_noOFInput", noOFInput);
		MainActivity.prefsEditor.putInt("motor_noofcalc", noofcalc);
		
		// commit writes synchronously, so the values are stored before this method returns.
		MainActivity.prefsEditor.commit();
	}
	
	/**
	 * Rebuilds the screen from the stored preferences, falling back to position 99, empty text and
	 * 0 for missing keys.
	 */
	public void restore_motor_result()
	{
		isFirstRound = true;
		fve_txt.setSelection(MainActivity.myPrefs.getInt("motor_fve_txt", 99));
		fme_txt.setSelection(MainActivity.myPrefs.getInt("motor_fme_txt", 99));
		Double fve_val=Double.parseDouble(fve_txt.getSelectedItem().toString())/100.0;
		Double fme_val=Double.parseDouble(fme_txt.getSelectedItem().toString())/100.0;
		// Total efficiency is cut to a whole percent, not rounded: 0.90 * 0.95 * 100 = 85.5 shows
		// as 85. It is rounded to hundredths of a percent first, so that 70 and 70 give 49 and not
		// the 48 of a product just below it.
		int fte_val=(int) (Math.round(fve_val * fme_val * 10000) / 100);
			fte_txt.setText(""+fte_val);
			
		fdisplacement_txt.setText(MainActivity.myPrefs.getString("motor_fdisplacement_txt", ""));
		fof_txt.setText(MainActivity.myPrefs.getString("motor_fof_txt", ""));
		fpresure_txt.setText(MainActivity.myPrefs.getString("motor_fpresure_txt", ""));
		fspeed_txt.setText(MainActivity.myPrefs.getString("motor_fspeed_txt", ""));
		ftorque_txt.setText(MainActivity.myPrefs.getString("motor_ftorque_txt", ""));
		fmp_txt.setText(MainActivity.myPrefs.getString("motor_fmp_txt", ""));
		
		input1tag = MainActivity.myPrefs.getInt("motor_input1tag", 0);
		input2tag = MainActivity.myPrefs.getInt("motor_input2tag", 0);
		input3tag = MainActivity.myPrefs.getInt("motor_input3tag", 0);
		noOFInput = MainActivity.myPrefs.getInt("motor_noOFInput", 0);
		
		Log.v("Hydraulic Calc", "input1tag : "+input1tag+" input2tag : "+input2tag+" input3tag : "+input3tag);
		
		// Inputs come first: each is enabled and its partner locked, as after typing it.
		EditText txt1;
		if(input3tag>0)
		{
			txt1 =getEditTextByTag(input3tag);
			txt1.setEnabled(true);
			disabletextfield(input3tag);
		}
		if(input2tag>0)
		{
			txt1 =getEditTextByTag(input2tag);
			txt1.setEnabled(true);
			disabletextfield(input2tag);
		}
		if(input1tag>0)
		{
			txt1 =getEditTextByTag(input1tag);
			txt1.setEnabled(true);
			disabletextfield(input1tag);
		}
		
		// Computed fields are then disabled, matching how newcalculates leaves its results.
		noofcalc = MainActivity.myPrefs.getInt("motor_noofcalc", 0);
		calc1tag = MainActivity.myPrefs.getInt("motor_calc1tag", 0);
		calc2tag = MainActivity.myPrefs.getInt("motor_calc2tag", 0);
		calc3tag = MainActivity.myPrefs.getInt("motor_calc3tag", 0);
		
		Log.v("Hydraulic Calc", "calc1tag : "+calc1tag+" calc2tag : "+calc2tag+" calc3tag : "+calc3tag);
		
		if(calc1tag>0)
		{
			txt1 =getEditTextByTag(calc1tag);
			txt1.setEnabled(false);
		}
		if(calc2tag>0)
		{
			txt1 =getEditTextByTag(calc2tag);
			txt1.setEnabled(false);
		}
		if(calc3tag>0)
		{
			txt1 =getEditTextByTag(calc3tag);
			txt1.setEnabled(false);
		}
		
		fve_txt.setMinimumWidth(fte_txt.getWidth());
		fme_txt.setMinimumWidth(fte_txt.getWidth());
	}
	
	/**
	 * Called by the volumetric spinner just before doneEfficiency_click. Torque and power are
	 * disabled here and re-enabled straight after, so the lasting effect is the change flags.
	 */
	public void ve_click()
	{
		isMe=false;
		isVEChange = true;
		isMEChange = false;
		
		ftorque_txt.setEnabled(false);
		fmp_txt.setEnabled(false);
	}
	/**
	 * Counterpart of ve_click for the mechanical spinner. isMEChange also makes
	 * doneEfficiency_click reload the saved state on the first selection after
	 * restore_motor_result.
	 */
	public void me_click()
	{
		isMe=true;
		isMEChange = true;
		isVEChange = false;
		
		ftorque_txt.setEnabled(false);
		fmp_txt.setEnabled(false);
	}
	
	/**
	 * Recomputes total efficiency and reruns all calculations after a spinner change. On the first
	 * mechanical-efficiency selection after restore_motor_result, the saved state is applied once
	 * more. clearfields then drops old results and recomputes with the new efficiencies.
	 */
	public void doneEfficiency_click()
	{
		ftorque_txt.setEnabled(true);
		fmp_txt.setEnabled(true);
		
		Double fve_val=Double.parseDouble(fve_txt.getSelectedItem().toString())/100.0;
		Double fme_val=Double.parseDouble(fme_txt.getSelectedItem().toString())/100.0;
		// Same truncating formula as in restore_motor_result.
		int fte_val=(int) (Math.round(fve_val * fme_val * 10000) / 100);
		fte_txt.setText(""+fte_val);
		
		if(isFirstRound && isMEChange)
		{
			restore_motor_result();
			isFirstRound=false;
		}
		
		clearfields();
	}
	
	/**
	 * Maps a tag to its field: 4 displacement, 5 flow, 6 pressure, 7 speed, 8 torque, 9 power. Any
	 * other value, including an empty slot's 0, returns the total-efficiency field, so the result
	 * is never null.
	 */
	public EditText getEditTextByTag(int tag)
	{
		return tag==4?fdisplacement_txt:tag==5?fof_txt:tag==6?fpresure_txt:tag==7?fspeed_txt:
			tag==8?ftorque_txt:tag==9?fmp_txt:fte_txt;
	}
	
	/**
	 * Caps noofcalc at 3, the number of calc slots.
	 */
	public void addNoOfCalculations()
	{
		if(noofcalc>=0 && noofcalc <3)
		{
			noofcalc++;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onBackReset();
		Intent main_intent = new Intent(context, CalculatorMenu.class);
		startActivity(main_intent);
		finish();
	}
	
	/**
	 * Plain message dialog that back or OK dismisses; the OK handler does nothing beyond closing
	 * it.
	 */
	public void displayAlert(String Msg)
    {
    	AlertDialog.Builder alertbox = new AlertDialog.Builder(Motor.this);
	    alertbox.setMessage(Msg);
	    alertbox.setCancelable(true);
	    alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	return;
	        }
	    });
	    
	    alertbox.show();
    }
	/**
	 * Purchase prompt shown when a locked field gains focus. Back cannot cancel it, so the user
	 * must choose Purchase, which opens the store listing through an ACTION_VIEW intent, or
	 * Cancel.
	 */
	public void displayAlertWithTitle(String Msg)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(Motor.this);
		alertbox.setTitle(Html.fromHtml("<b>"+getResources().getString(R.string.buy_app_title_message)+"</b>"));
	    alertbox.setMessage(Msg);
	    alertbox.setCancelable(false);
	    alertbox.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.sylevel.calculator"));
		    	startActivity(rateIntent);
	        	return;
	        }
	    });
	    
	    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	
	        }
	    });
	    
	    alertbox.show();
	}
	/**
	 * Same bookkeeping reset as reset_motor_result, but field texts and spinner selections are
	 * left as they are; only drawables, enabled states, flags and counters change.
	 */
	public void onBackReset()
	{
		EditText txt1 =getEditTextByTag(input3tag);
		txt1.setCompoundDrawables(null, null, null, null);
		EditText txt2 =getEditTextByTag(input2tag);
		txt2.setCompoundDrawables(null, null, null, null);
		EditText txt3 =getEditTextByTag(input1tag);
		txt3.setCompoundDrawables(null, null, null, null);
		
		noOFInput=0;noofcalc=0;input1tag=0;input2tag=0;input3tag=0;calc1tag=0;calc2tag=0;calc3tag=0;
		disDone=false;
		flowdone=false;
		predone=false;
		speeddone=false;
		torquedone=false;
		mpdone=false;
		strOnBegin="";
		
		fdisplacement_txt.setEnabled(true);
		fof_txt.setEnabled(true);
		fpresure_txt.setEnabled(true);
		fspeed_txt.setEnabled(true);
		ftorque_txt.setEnabled(true);
		fmp_txt.setEnabled(true);
	}
}
