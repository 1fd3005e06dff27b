/*
 * Runs a free-tier hydraulic cylinder calculator screen. It restores five saved inputs, then
 * derives areas, volumes, flow split and area ratio, and fills the pressure/force group and the
 * flow/time/velocity group. Each edit or focus loss on an editable field records which field of
 * its group the user last set. It then recomputes everything twice and saves the inputs and those
 * two markers to shared preferences. Several fields open a purchase dialog instead of taking
 * input. All numbers live in instance fields that the calculate methods share and overwrite in a
 * fixed order.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Cylinder extends Activity
{
	/**
	 * Application context, used only to build the Intents that return to CalculatorMenu.
	 */
	Context context;
	
	Button  btn_back;
	Button btn_reset;
	Button  btn_copy;
	
	/**
	 * Last parsed or derived values shared by calculate_cylinder_result, calculate_tier1 and
	 * calculate_tier2. fa1 and fa2 are the full and annular areas, fv1/fv2 the matching volumes,
	 * ff1/ff2 forces, ft1/ft2 times, fve1/fve2 speeds, and fof1/fof2 the scaled flows.
	 */
	Double 	fpd=0.0,frd=0.0,fstroke=0.0,fpresure=0.0,fof=0.0,fa1=0.0,fa2=0.0,fv1=0.0,fv2=0.0,ff1=0.0,ff2=0.0;
	Double	ft1=0.0,ft2=0.0,fve1=0.0,fve2=0.0,fof1=0.0,fof2=0.0,fratio=0.0;
	
	/**
	 * Tag of the pressure/force field the user last edited (4, 10 or 11), or 0 for none.
	 * calculate_tier1 never overwrites the field carrying this tag, and restore_cylinder_result
	 * uses it to disable the other two.
	 */
	int tier1IpTag=0;
	/**
	 * Tag of the flow/time/velocity field the user last edited (5, 12, 13, 14 or 15), or 0. It
	 * keeps calculate_tier2 from overwriting that field.
	 */
	int tier2IpTag=0;
	
	/**
	 * The five primary inputs; only these are saved and restored.
	 */
	EditText fpd_txt;
    EditText frd_txt;
    EditText fstroke_txt;
    EditText fpresure_txt;
    EditText fof_txt;
    /**
     * Result fields. strf*, strt* and strve* also accept input and feed back into the tiers, while
     * strof*, stra*, strv* and strratio are only written.
     */
    EditText stra1;
	EditText stra2;
	EditText strv1;
	EditText strv2;
	EditText strf1;
	EditText strf2;
	EditText strt1;
	EditText strt2;
	EditText strve1;
	EditText strve2;
	EditText strof1;
	EditText strof2;
	EditText strratio;
	
	/**
	 * Caption views whose text copyAllValue places before each value.
	 */
	TextView mTxtView1; 
	TextView mTxtView2; 
	TextView mTxtView3; 
	TextView mTxtView4; 
	TextView mTxtView5; 
	TextView mTxtView6; 
	TextView mTxtView7; 
	TextView mTxtView8; 
	TextView mTxtView9; 
	TextView mTxtView10; 
	TextView mTxtView11;
	TextView mTxtView12;   
	
	TextView mTxtViewUnit1; 
	TextView mTxtViewUnit2; 
	TextView mTxtViewUnit3; 
	TextView mTxtViewUnit4; 
	TextView mTxtViewUnit5;
	 
	TextView mTxtViewOPUnit1; 
	TextView mTxtViewOPUnit2; 
	TextView mTxtViewOPUnit3; 
	TextView mTxtViewOPUnit4; 
	TextView mTxtViewOPUnit5;
	
	TextView mTxtViewOPUnit6;
	
	DecimalFormat format;
	
	/**
	 * View lookups must all finish before restore_cylinder_result, because it writes to and reads
	 * from every one of these fields. Listeners are attached after the restore.
	 */
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.cylinder);
        context = getApplicationContext();
        // No grouping, no trailing decimal point and a decimal point in every locale, so shown
        // values can be parsed back by parseDouble on the next pass.
        format = new DecimalFormat();
		format.setDecimalSeparatorAlwaysShown(false);
        format.setGroupingUsed(false);
        format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        TextView mTxtView= (TextView) findViewById(R.id.txt_header_title);
        mTxtView.setText("Cylinder");
        
        // Keeps the keyboard from opening on launch even though restored fields may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Back returns explicitly to CalculatorMenu and finishes this screen rather than relying
        // on the back stack.
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() 
        {
		    public void onClick(View v) 
			{
				Intent main_intent =new Intent(context,CalculatorMenu.class);
				startActivity(main_intent);
				finish();
			}
		});
        
        btn_reset= (Button) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new OnClickListener() 
		{
	    	public void onClick(View v) 
			{
	    		reset_cylinder_result();
			}
		});
		
        // In this build the copy button only shows a message; copyAllValue is not called here.
        btn_copy = (Button) findViewById(R.id.mBtnCopy);
        btn_copy.setOnClickListener(new OnClickListener() 
        {
			public void onClick(View v) 
			{
				displayAlert(getResources().getString(R.string.copy_message));
			}
		});
        
        fpd_txt= (EditText)findViewById(R.id.cylinder_edit_val1);
        frd_txt= (EditText)findViewById(R.id.cylinder_edit_val2);
        fstroke_txt= (EditText)findViewById(R.id.cylinder_edit_val3);
        fpresure_txt= (EditText)findViewById(R.id.cylinder_edit_val4);
        fof_txt= (EditText)findViewById(R.id.cylinder_edit_val5);
        
        stra1= (EditText)findViewById(R.id.cylinder_bore_val1);
        stra2= (EditText)findViewById(R.id.cylinder_rod_val1);
		strv1= (EditText)findViewById(R.id.cylinder_bore_val2);
		strv2= (EditText)findViewById(R.id.cylinder_rod_val2);
		strf1= (EditText)findViewById(R.id.cylinder_bore_val3);
		strf2= (EditText)findViewById(R.id.cylinder_rod_val3);
		strt1= (EditText)findViewById(R.id.cylinder_bore_val4);
		strt2= (EditText)findViewById(R.id.cylinder_rod_val4);
		
		strve1= (EditText)findViewById(R.id.cylinder_bore_val5);
		strve2= (EditText)findViewById(R.id.cylinder_rod_val5);
		strof1= (EditText)findViewById(R.id.cylinder_bore_val6);
		strof2= (EditText)findViewById(R.id.cylinder_rod_val6);
		strratio= (EditText)findViewById(R.id.cylinder_bore_val7);

		
		mTxtView1= (TextView)findViewById(R.id.textView1);
		mTxtView2= (TextView)findViewById(R.id.textView2);
		mTxtView3= (TextView)findViewById(R.id.textView3);
		mTxtView4= (TextView)findViewById(R.id.textView4);
		mTxtView5= (TextView)findViewById(R.id.textView5);
		mTxtView6= (TextView)findViewById(R.id.textView6);
		mTxtView7= (TextView)findViewById(R.id.textView7);
		mTxtView8= (TextView)findViewById(R.id.textView8);
		mTxtView9= (TextView)findViewById(R.id.textView9);
		mTxtView10= (TextView)findViewById(R.id.textView10);
		mTxtView11= (TextView)findViewById(R.id.textView11);
		mTxtView12= (TextView)findViewById(R.id.textView12);
		
		mTxtViewUnit1= (TextView)findViewById(R.id.cylinder_unit1);
		mTxtViewUnit2= (TextView)findViewById(R.id.cylinder_unit2);
		mTxtViewUnit3= (TextView)findViewById(R.id.cylinder_unit3);
		mTxtViewUnit4= (TextView)findViewById(R.id.cylinder_unit4);
		mTxtViewUnit5= (TextView)findViewById(R.id.cylinder_unit5);
		
		mTxtViewOPUnit1= (TextView)findViewById(R.id.cylinder_out_unit1);
		mTxtViewOPUnit2= (TextView)findViewById(R.id.cylinder_out_unit2);
		mTxtViewOPUnit3= (TextView)findViewById(R.id.cylinder_out_unit3);
		mTxtViewOPUnit4= (TextView)findViewById(R.id.cylinder_out_unit4);
		mTxtViewOPUnit5= (TextView)findViewById(R.id.cylinder_out_unit5);
		mTxtViewOPUnit6= (TextView)findViewById(R.id.cylinder_out_unit6);

		// Fills the inputs from preferences and computes results before the unit labels are set.
		// The labels are not read by the calculation.
		restore_cylinder_result();
		
		// Unit_Selected 1 switches every label to inch-based units; any other value keeps the
		// layout's labels except the area unit.
		if(CalculatorMenu.Unit_Selected==1)
		{
			mTxtViewUnit1.setText("in");
			mTxtViewUnit2.setText("in");
			mTxtViewUnit3.setText("in");
			mTxtViewUnit4.setText("psi");
			mTxtViewUnit5.setText("USgpm");
			
			mTxtViewOPUnit1.setText(Html.fromHtml("in<sup><small>2</small></sup>"));
			mTxtViewOPUnit2.setText(Html.fromHtml("in<sup><small>3</small></sup>"));
			mTxtViewOPUnit3.setText("lbs");
			mTxtViewOPUnit5.setText("in/s");
			mTxtViewOPUnit6.setText("USgpm");
		}
		else
		{
			mTxtViewOPUnit1.setText(Html.fromHtml("cm<sup><small>2</small></sup>"));
		}
		
		// Only fields that can be typed into get listeners; the area, volume, flow-split and ratio
		// fields are recomputed on every pass and never read as a source.
		setCalculateAction(fpd_txt);
		setCalculateAction(frd_txt);
		setCalculateAction(fstroke_txt);
		setCalculateAction(fpresure_txt);
		setCalculateAction(fof_txt);
		setCalculateAction(strt1);
		setCalculateAction(strt2);
		setCalculateAction(strf1);
		setCalculateAction(strf2);
		setCalculateAction(strve1);
		setCalculateAction(strve2);
		
		displayAlert(getResources().getString(R.string.cylinder_startup_message));
    }
	
	/**
	 * Builds one plain-text report of captions, values and unit labels and puts it on the
	 * clipboard. The bore and rod sections reuse the same caption and unit views, so both sections
	 * show identical labels.
	 */
	public void copyAllValue()
	{
		String copyStr="Cylinder Calculations\nwww.fluid-tools.example\n"+mTxtView1.getText().toString()+fpd_txt.getText().toString()+" "+mTxtViewUnit1.getText().toString()+"\n"+
		mTxtView2.getText().toString()+frd_txt.getText().toString()+" "+mTxtViewUnit2.getText().toString()+"\n"+mTxtView3.getText().toString()+fstroke_txt.getText().toString()+" "+
		mTxtViewUnit3.getText().toString()+"\n"+mTxtView4.getText().toString()+fpresure_txt.getText().toString()+" "+mTxtViewUnit4.getText().toString()+"\n"+mTxtView5.getText().toString()+
		fof_txt.getText().toString()+" "+mTxtViewUnit5.getText().toString()+
		"\n***********************\n"+"Bore/Extension Results\n"+mTxtView6.getText().toString()
		+stra1.getText().toString()+" "+mTxtViewOPUnit1.getText().toString()+"\n"+mTxtView7.getText().toString()
		+strv1.getText().toString()+" "+mTxtViewOPUnit2.getText().toString()
		+"\n"+mTxtView8.getText().toString()+strf1.getText().toString()+" "+mTxtViewOPUnit3.getText().toString()+"\n"+mTxtView9.getText().toString()
		+strt1.getText().toString()+" "+mTxtViewOPUnit4.getText().toString()+"\n"+mTxtView10.getText().toString()+strve1.getText().toString()+" "+mTxtViewOPUnit5.getText().toString()+"\n"+mTxtView11.getText().toString()
		+strof1.getText().toString()+" "+mTxtViewOPUnit6.getText().toString()+"\n\nRod/Retraction Results\n"+mTxtView6.getText().toString()+stra2.getText().toString()+" "+mTxtViewOPUnit1.getText().toString()+"\n"+mTxtView7.getText().toString()
		+strv2.getText().toString()+" "+mTxtViewOPUnit2.getText().toString()
		+"\n"+mTxtView8.getText().toString()+strf2.getText().toString()+" "+mTxtViewOPUnit3.getText().toString()+"\n"+mTxtView9.getText().toString()
		+strt2.getText().toString()+" "+mTxtViewOPUnit4.getText().toString()+"\n"+mTxtView10.getText().toString()+strve2.getText().toString()+" "+mTxtViewOPUnit5.getText().toString()+"\n"+mTxtView11.getText().toString()
		+strof2.getText().toString()+" "+mTxtViewOPUnit6.getText().toString()+"\n\n"+mTxtView12.getText().toString()
		+strratio.getText().toString();
		
		// Below Honeycomb only the old text clipboard exists. Newer APIs take a ClipData whose
		// label is not shown to the user.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
		{
		    ClipboardManager clipboard = 
		    	(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    clipboard.setText(copyStr);
		}
		else
		{
		    android.content.ClipboardManager clipboard = 
		    	(android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    android.content.ClipData clip = android.content.ClipData.newPlainText("text label",copyStr);
		    clipboard.setPrimaryClip(clip);
		}
		Log.v("Hydr Calcy", "Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", 
        		Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * Wires one editable field so that Enter, a multiple-key event or losing focus recomputes and
	 * saves. Its tag must parse as an int, since the tag selects the tier branch and guards.
	 */
	private void setCalculateAction(final EditText edit_result_action)
	{
		edit_result_action.setOnKeyListener(new OnKeyListener() 
		{
		    public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
		    	// keyCode is tested without the action, so Enter fires on both its down and up
		    	// events and the calculation runs for each. Returning true consumes the key so no
		    	// newline is inserted.
		    	if(event.getAction() == KeyEvent.ACTION_MULTIPLE || keyCode == KeyEvent.KEYCODE_ENTER)
		    	{
		    		// An unparseable tag throws here; this path has no try/catch.
		    		calculate_cylinder_result_onkeychange(Integer.parseInt(edit_result_action.getTag().toString()));
		    		remember_cylinder_result();
		    		return true;
		    	}
		    	return false;
		    }
		});
		// On gaining focus some fields are locked behind a purchase prompt; on losing focus the
		// field's value is taken as the new source for its tier.
		edit_result_action.setOnFocusChangeListener(new OnFocusChangeListener() 
		{ 
			  
	           public void onFocusChange(View v, boolean hasFocus) 
	           {
	        	   if (hasFocus) 
	        	   {
	        		   // Any exception in the gating, such as a null tag, is swallowed so focusing
	        		   // never crashes the screen.
	        		   try
	        		   {
		        		   // The field tagged 4 is blocked only while fof_txt already holds text;
		        		   // the tag 5 branch below checks fpresure_txt the same way. Hiding the
		        		   // keyboard and clearing focus before the dialog leaves no cursor in the
		        		   // blocked field.
		        		   if(edit_result_action.getTag().toString().equals("4"))
		        		   {
		        			   if(!fof_txt.getText().toString().equals(""))
		        			   {
		        				   	InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
								    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		        				   v.clearFocus();
		        					displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
		        			   }
		        		   }
		        		   else if(edit_result_action.getTag().toString().equals("5"))
		        		   {
		        			   if(!fpresure_txt.getText().toString().equals(""))
		        			   {
		        				   	InputMethodManager imm = (InputMethodManager)getSystemService(
									      Context.INPUT_METHOD_SERVICE);
								    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		        				   v.clearFocus();
		        					displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
		        			   }
		        		   }
		        		   else if(edit_result_action.getTag().toString().equals("10") || edit_result_action.getTag().toString().equals("11"))
		        		   {
		        			   	// Tags 10 and 11 are blocked unconditionally, and so are 12 to 15
		        			   	// below, so in this build focus on those fields always ends in the
		        			   	// purchase dialog.
		        			   	InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								   imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		    				   v.clearFocus();
	        					displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
		        		   }
		        		   else if(edit_result_action.getTag().toString().equals("12") || edit_result_action.getTag().toString().equals("13"))
		        		   {
		        			   	InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								   imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		    				    v.clearFocus();
	        					displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
		        		   }
		        		   else if(edit_result_action.getTag().toString().equals("14") || edit_result_action.getTag().toString().equals("15"))
		        		   {
		        			   	InputMethodManager imm = (InputMethodManager)getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								   imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		    				   v.clearFocus();
	        					displayAlertWithTitle(getResources().getString(R.string.buy_app_message));
		        		   }
	        		   }
	        		   catch (Exception e) {
					}
	        		   
	        	   }
	        	   else
	        	   {
	        		   // Disabled fields are computed outputs; recalculating from them would let a
	        		   // derived value claim to be the user's source.
	        		   if(edit_result_action.isEnabled())
	        		   {
	        			    calculate_cylinder_result_onkeychange(Integer.parseInt(edit_result_action.getTag().toString()));
	        			    remember_cylinder_result();
	        		   }
	        	   }
	           }
		});
	}
	
	/**
	 * Records which field in its tier the user just set and locks the rest of that tier while the
	 * source holds text. It unlocks them again when the source is emptied, then recomputes. For
	 * example, typing in strt1 (tag 12) sets tier2IpTag to 12 and disables fof_txt, strt2, strve1
	 * and strve2.
	 */
	public void calculate_cylinder_result_onkeychange(int tagValue)
	{
		// Flow/time/velocity tier: fof_txt, strt1, strt2, strve1 and strve2 are mutually exclusive
		// sources.
		if(tagValue==5)//fof 
		{
			tier2IpTag=5;
			if(!fof_txt.getText().toString().equals(""))
			{
				strt1.setEnabled(false);
				strt2.setEnabled(false);
				strve1.setEnabled(false);
				strve2.setEnabled(false);
			}
			else
			{
				strt1.setEnabled(true);
				strt2.setEnabled(true);
				strve1.setEnabled(true);
				strve2.setEnabled(true);
			}
		}
		else if(tagValue==12)//t1 
		{
			tier2IpTag=12;
			if(!strt1.getText().toString().equals(""))
			{
				fof_txt.setEnabled(false);
				strt2.setEnabled(false);
				strve1.setEnabled(false);
				strve2.setEnabled(false);
			}
			else
			{
				fof_txt.setEnabled(true);
				strt2.setEnabled(true);
				strve1.setEnabled(true);
				strve2.setEnabled(true);
			}
		}
		else if(tagValue==13)//t2 
		{
			tier2IpTag=13;
			if(!strt2.getText().toString().equals(""))
			{
				fof_txt.setEnabled(false);
				strt1.setEnabled(false);
				strve1.setEnabled(false);
				strve2.setEnabled(false);
			}
			else
			{
				fof_txt.setEnabled(true);
				strt1.setEnabled(true);
				strve1.setEnabled(true);
				strve2.setEnabled(true);
			}
		}
		else if(tagValue==14)//ve1 
		{
			tier2IpTag=14;
			if(!strve1.getText().toString().equals(""))
			{
				fof_txt.setEnabled(false);
				strt1.setEnabled(false);
				strt2.setEnabled(false);
				strve2.setEnabled(false);
			}
			else
			{
				fof_txt.setEnabled(true);
				strt1.setEnabled(true);
				strt2.setEnabled(true);
				strve2.setEnabled(true);
			}
		}
		else if(tagValue==15)//ve2
		{
			tier2IpTag=15;
			if(!strve2.getText().toString().equals(""))
			{
				fof_txt.setEnabled(false);
				strt1.setEnabled(false);
				strt2.setEnabled(false);
				strve1.setEnabled(false);
			}
			else
			{
				fof_txt.setEnabled(true);
				strt1.setEnabled(true);
				strt2.setEnabled(true);
				strve1.setEnabled(true);
			}
		}
		
		// Pressure/force tier, checked independently, so one call updates at most one tier; other
		// tags (1 to 3) fall through to the recompute only.
		if(tagValue==4)//fp
		{
			tier1IpTag=4;
			if(!fpresure_txt.getText().toString().equals(""))
			{
				strf1.setEnabled(false);
				strf2.setEnabled(false);
			}
			else
			{
				strf1.setEnabled(true);
				strf2.setEnabled(true);
			}
		}
		else if(tagValue==10)//f1
		{
			tier1IpTag=10;
			if(!strf1.getText().toString().equals(""))
			{
				fpresure_txt.setEnabled(false);
				strf2.setEnabled(false);
			}
			else
			{
				fpresure_txt.setEnabled(true);
				strf2.setEnabled(true);
			}
		}
		else if(tagValue==11)//f2 
		{
			tier1IpTag=11;
			if(!strf2.getText().toString().equals(""))
			{
				fpresure_txt.setEnabled(false);
				strf1.setEnabled(false);
			}
			else
			{
				fpresure_txt.setEnabled(true);
				strf1.setEnabled(true);
			}
		}
		
		// Two passes are needed because later steps read values that earlier steps wrote into
		// fields. The second pass parses those back, so chained results such as a force derived
		// from a back-computed pressure settle.
		for(int i=0;i<2;i++)
		{
			calculate_cylinder_result();
		}
	}
	
	/**
	 * Parses every field, recomputes geometry, writes the results, then hands off to
	 * calculate_tier1, which calls calculate_tier2, so one call refreshes the whole screen.
	 */
	public void calculate_cylinder_result()
	{
		// Geometry outputs start at zero each pass so a now-invalid input clears its result
		// instead of keeping a stale one. The tier values ff*, ft* and fve* are not reset here.
		fa1=0.0;
		fa2=0.0;
		fv1=0.0;
		fv2=0.0;
		fof1=0.0;
		fof2=0.0;
		fratio=0.0;
		
		// An empty field is skipped, and a lone "." or "-" in an input field counts as 0.
		if(!fpd_txt.getText().toString().equals(""))
			fpd=MainActivity.parseValue(fpd_txt.getText().toString());
		
		if(!frd_txt.getText().toString().equals(""))
			frd=MainActivity.parseValue(frd_txt.getText().toString());
		
		if(!fstroke_txt.getText().toString().equals(""))
			fstroke=MainActivity.parseValue(fstroke_txt.getText().toString());
		
		if(!fpresure_txt.getText().toString().equals(""))
			fpresure=MainActivity.parseValue(fpresure_txt.getText().toString());
		
		if(!fof_txt.getText().toString().equals(""))
			fof=MainActivity.parseValue(fof_txt.getText().toString());
		
		// Result fields are read back too, as written by the previous pass in the US-locale format
		// that parseDouble accepts.
		if(!stra1.getText().toString().equals(""))
			fa1=Double.parseDouble(stra1.getText().toString());
		
		if(!stra2.getText().toString().equals(""))
			fa2=Double.parseDouble(stra2.getText().toString());
		
		if(!strv1.getText().toString().equals(""))
			fv1=Double.parseDouble(strv1.getText().toString());
		
		if(!strv2.getText().toString().equals(""))
			fv2=Double.parseDouble(strv2.getText().toString());
		
		if(!strf1.getText().toString().equals(""))
			ff1=Double.parseDouble(strf1.getText().toString());
		
		if(!strf2.getText().toString().equals(""))
			ff2=Double.parseDouble(strf2.getText().toString());

		
		if(!strt1.getText().toString().equals(""))
			ft1=Double.parseDouble(strt1.getText().toString());
		
		if(!strt2.getText().toString().equals(""))
			ft2=Double.parseDouble(strt2.getText().toString());
		
		if(!strve1.getText().toString().equals(""))
			fve1=Double.parseDouble(strve1.getText().toString());
		
		if(!strve2.getText().toString().equals(""))
			fve2=Double.parseDouble(strve2.getText().toString());
		
		if(!strof1.getText().toString().equals(""))
			fof1=Double.parseDouble(strof1.getText().toString());
		
		if(!strof2.getText().toString().equals(""))
			fof2=Double.parseDouble(strof2.getText().toString());
		
		if(!strratio.getText().toString().equals(""))
			fratio=Double.parseDouble(strratio.getText().toString());
		
		// Inch mode: bore 2 and rod 1 give fa1 = 3.141*2*2/4 = 3.141 and fa2 = 3.141 - 0.78525 =
		// 2.35575. With stroke 10 that gives fv1 = 31.41, fv2 = 23.5575 and fratio of about 1.333.
		if(CalculatorMenu.Unit_Selected==1)//in
		{
			if(fpd>0)
				fa1=3.141*fpd*fpd/4;
			
			// The product test requires both factors positive. A rod wider than the bore makes fa2
			// negative, which then fails the fa1*fa2 tests and blanks the rod results.
			if(fa1*frd>0)
				fa2=fa1-3.141*frd*frd/4;
			
			if(fa1*fstroke>0)
				fv1=fa1*fstroke;
	
			if(fa2*fstroke>0)
				fv2=fa2*fstroke;
			
			// Flow 10 with the areas above gives fof1 = 2.35575/3.141*10 = 7.5 and fof2 =
			// 3.141/2.35575*10 of about 13.33.
			if(fa1*fa2*fof>0)
				fof1=fa2/fa1*fof;
			
			if(fa1*fa2*fof>0)
				fof2=fa1/fa2*fof;
			
			if(fa1*fa2>0)
				fratio=fa1/fa2;
		}
		else//Metric
		{
			// Metric mode divides areas by 100 and stroke by 10000. Bore 50 gives fa1 =
			// 3.141*2500/4/100 of about 19.63, and stroke 100 gives fv1 of about 0.1963.
			if(fpd>0)
				fa1=3.141*fpd*fpd/4/100;
			
			if(fa1*frd>0)
				fa2=fa1-3.141*frd*frd/4/100;
			
			if(fa1*fstroke>0)
				fv1=fa1*(fstroke/10000);
	
			if(fa2*fstroke>0)
				fv2=fa2*(fstroke/10000);
			
			if(fa1*fa2*fof>0)
				fof1=fa2/fa1*fof;
			
			if(fa1*fa2*fof>0)
				fof2=fa1/fa2*fof;
			
			if(fa1*fa2>0)
				fratio=fa1/fa2;
		}
		
		
		
		// Non-positive results show as empty text, which the next pass skips when parsing. Values
		// are rounded by MainActivity.sigFigs before formatting.
		if(fa1>0)
			stra1.setText(""+format.format(MainActivity.sigFigs(fa1)));
		else
			stra1.setText("");
		
		if(fa2>0)
			stra2.setText(""+format.format(MainActivity.sigFigs(fa2)));
		else
			stra2.setText("");
		
		if(fv1>0)
			strv1.setText(""+format.format(MainActivity.sigFigs(fv1)));
		else
			strv1.setText("");
		
		if(fv2>0)
			strv2.setText(""+format.format(MainActivity.sigFigs(fv2)));
		else
			strv2.setText("");
		
		if(fof1>0)
			strof1.setText(""+format.format(MainActivity.sigFigs(fof2)));
		else
			strof1.setText("");

		if(fof2>0)
			strof2.setText(""+format.format(MainActivity.sigFigs(fof1)));
		else
			strof2.setText("");

		if(fratio>0)
			strratio.setText(""+format.format(MainActivity.sigFigs(fratio)));
		else
			strratio.setText("");
		
		// Must follow the geometry, since both tiers read fa1, fa2, fv1 and fv2 from this pass.
		calculate_tier1();
	}
	
	/**
	 * Picks the first positive source in the order pressure, ff1, ff2 and derives the other two,
	 * skipping whichever field tier1IpTag marks as the user's own. A positive pressure wins even
	 * when a force was edited last.
	 */
	public void calculate_tier1()
	{
		// Inch example: fa1 3.141 and pressure 1000 give ff1 = 3141; metric divides by 100, so fa1
		// 19.63 and pressure 100 give about 19.63.
		if(fpresure>0)//Pressure
		{
			if(fa1>0 && tier1IpTag!=Integer.parseInt(strf1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ff1=fa1*fpresure;
				else
					ff1=fa1*fpresure/100.0;
				
				strf1.setText(""+format.format(MainActivity.sigFigs(ff1)));
			}
			if(fa2>0 && tier1IpTag!=Integer.parseInt(strf2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ff2=fa2*fpresure;
				else
					ff2=fa2*fpresure/100.0;
				
				strf2.setText(""+format.format(MainActivity.sigFigs(ff2)));
			}
		}
		else if(ff1>0)//Force p/b
		{
			// Pressure is back-computed from the bore force, and ff2 then uses that new pressure
			// in the same call.
			if(fa1>0 && tier1IpTag!=Integer.parseInt(fpresure_txt.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					fpresure=ff1/fa1;
				else
					fpresure=ff1/fa1*100.0;
				
				fpresure_txt.setText(""+format.format(MainActivity.sigFigs(fpresure)));
			}
			if(fa2>0 && tier1IpTag!=Integer.parseInt(strf2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ff2=fa2*fpresure;
				else
					ff2=fa2*fpresure/100.0;
				
				strf2.setText(""+format.format(MainActivity.sigFigs(ff2)));
			}
		}
		else if(ff2>0)//Force r
		{
			// Same as the branch above but starting from the rod-side force and area.
			if(fa2>0 && tier1IpTag!=Integer.parseInt(fpresure_txt.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					fpresure=ff2/fa2;
				else
					fpresure=ff2/fa2*100.0;
				
				fpresure_txt.setText(""+format.format(MainActivity.sigFigs(fpresure)));
			}
			if(fa1>0 && tier1IpTag!=Integer.parseInt(strf1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ff1=fa1*fpresure;
				else
					ff1=fa1*fpresure/100.0;
				
				strf1.setText(""+format.format(MainActivity.sigFigs(ff1)));
			}
		}
		
		// Runs after the pressure tier on every pass; the two tiers share only the geometry
		// values.
		calculate_tier2();
	}
	
	/**
	 * Picks the first positive source in the order fof, ft1, ft2, fve1, fve2 and derives times,
	 * speeds or flow from it and the volumes. Each write is skipped for the field tagged by
	 * tier2IpTag. An input field only counts once it parses positive, so an empty flow falls
	 * through to the next source.
	 */
	public void calculate_tier2()
	{
		if(fof>0)
		{
			// Inch example: fv1 31.41 and flow 10 give ft1 = 31.41/10*60/231, about 0.816. The
			// speed step then gives fve1 = 10/0.816, about 12.26. The speed is computed only if
			// the time was.
			if(fv1>0 && tier2IpTag!=Integer.parseInt(strt1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft1=fv1/fof*60/231;
				else
					ft1=fv1/fof*60;
				
				strt1.setText(""+format.format(MainActivity.sigFigs(ft1)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve1.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve1=fstroke/ft1;
					else
						fve1=fstroke/ft1/1000;
					
					strve1.setText(""+format.format(MainActivity.sigFigs(fve1)));
				}
			}
			if(fv2>0 && tier2IpTag!=Integer.parseInt(strt2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft2=fv2/fof*60/231;
				else
					ft2=fv2/fof*60;
				
				strt2.setText(""+format.format(MainActivity.sigFigs(ft2)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve2.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve2=fstroke/ft2;
					else
						fve2=fstroke/ft2/1000;
					
					strve2.setText(""+format.format(MainActivity.sigFigs(fve2)));
				}
			}
		}
		else if(ft1>0)
		{
			// Flow is derived from the bore time and volume, and the rod time in the next block
			// divides by that new flow.
			if(fv1>0 && tier2IpTag!=Integer.parseInt(fof_txt.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					fof=fv1/ft1*60/231;
				else
					fof=fv1/ft1*60;

				fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve1.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve1=fstroke/ft1;
					else
						fve1=fstroke/ft1/1000;
					
					strve1.setText(""+format.format(MainActivity.sigFigs(fve1)));
				}
			}
			// Rod time here depends on fof having just been set above; if that block was skipped,
			// fof keeps whatever value it had before.
			if(fv2>0 && tier2IpTag!=Integer.parseInt(strt2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft2=fv2/fof*60/231;
				else
					ft2=fv2/fof*60;
				
				strt2.setText(""+format.format(MainActivity.sigFigs(ft2)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve2.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve2=fstroke/ft2;
					else
						fve2=fstroke/ft2/1000;
					
					strve2.setText(""+format.format(MainActivity.sigFigs(fve2)));
				}
			}
		}
		else if(ft2>0)
		{
			// Mirror of the ft1 branch, starting from the rod-side time.
			if(fv2>0 && tier2IpTag!=Integer.parseInt(fof_txt.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					fof=fv2/ft2*60/231;
				else
					fof=fv2/ft2*60;
				
				fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve2.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve2=fstroke/ft2;
					else
						fve2=fstroke/ft2/1000;
					
					strve2.setText(""+format.format(MainActivity.sigFigs(fve2)));
				}
			}
			if(fv1>0 && tier2IpTag!=Integer.parseInt(strt1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft1=fv1/fof*60/231;
				else
					ft1=fv1/fof*60;
				
				strt1.setText(""+format.format(MainActivity.sigFigs(ft1)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve1.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve1=fstroke/ft1;
					else
						fve1=fstroke/ft1/1000;
					
					strve1.setText(""+format.format(MainActivity.sigFigs(fve1)));
				}
			}
		}

		else if(fve1>0)
		{
			// Speed gives time from stroke (metric divides by 1000 again). Flow then follows from
			// volume over time, and the rod side from that flow.
			if(fstroke>0 && tier2IpTag!=Integer.parseInt(strt1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft1=fstroke/fve1;
				else
					ft1=fstroke/fve1/1000;
				
				strt1.setText(""+format.format(MainActivity.sigFigs(ft1)));
				
				if(fv1>0 && tier2IpTag!=Integer.parseInt(fof_txt.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fof=fv1/ft1*60/231;
					else
						fof=fv1/ft1*60;
					
					fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
				}
			}
			if(fv2>0 && tier2IpTag!=Integer.parseInt(strt2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft2=fv2/fof*60/231;
				else
					ft2=fv2/fof*60;
				
				strt2.setText(""+format.format(MainActivity.sigFigs(ft2)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve2.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve2=fstroke/ft2;
					else
						fve2=fstroke/ft2/1000;
					
					strve2.setText(""+format.format(MainActivity.sigFigs(fve2)));
				}
			}
		}
		else if(fve2>0)
		{
			// Mirror of the fve1 branch, starting from the rod-side speed.
			if(fstroke>0 && tier2IpTag!=Integer.parseInt(strt2.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft2=fstroke/fve2;
				else
					ft2=fstroke/fve2/1000;
				
				strt2.setText(""+format.format(MainActivity.sigFigs(ft2)));
				
				if(fv2>0 && tier2IpTag!=Integer.parseInt(fof_txt.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fof=fv2/ft2*60/231;
					else
						fof=fv2/ft2*60;
					
					fof_txt.setText(""+format.format(MainActivity.sigFigs(fof)));
				}
			}
			if(fv1>0 && tier2IpTag!=Integer.parseInt(strt1.getTag().toString()))
			{
				if(CalculatorMenu.Unit_Selected==1)
					ft1=fv1/fof*60/231;
				else
					ft1=fv1/fof*60;
				
				strt1.setText(""+format.format(MainActivity.sigFigs(ft1)));
				
				if(fstroke>0 && tier2IpTag!=Integer.parseInt(strve1.getTag().toString()))
				{
					if(CalculatorMenu.Unit_Selected==1)
						fve1=fstroke/ft1;
					else
						fve1=fstroke/ft1/1000;
					
					strve1.setText(""+format.format(MainActivity.sigFigs(fve1)));
				}
			}
		}
	}
	
	/**
	 * Returns the screen to its initial state. It clears text, re-enables every editable field and
	 * zeroes all cached numbers and both tier markers, since calculate passes skip empty fields
	 * and would otherwise reuse old values.
	 */
	public void reset_cylinder_result()
	{
		fpd_txt.setText("");
		frd_txt.setText("");
		fstroke_txt.setText("");
		fpresure_txt.setText("");
		fof_txt.setText("");
		stra1.setText("");
		stra2.setText("");
		strv1.setText("");
		strv2.setText("");
		strf1.setText("");
		strf2.setText("");
		strt1.setText("");
		strt2.setText("");
		strve1.setText("");
		strve2.setText("");
		strof1.setText("");
		strof2.setText("");
		strratio.setText("");
		
		fpd_txt.setEnabled(true);
		frd_txt.setEnabled(true);
		fstroke_txt.setEnabled(true);
		fpresure_txt.setEnabled(true);
		fof_txt.setEnabled(true);
		strf1.setEnabled(true);
		strf2.setEnabled(true);
		strt1.setEnabled(true);
		strt2.setEnabled(true);
		strve1.setEnabled(true);
		strve2.setEnabled(true);
		
		fpd=0.0;frd=0.0;fstroke=0.0;fpresure=0.0;fof=0.0;fa1=0.0;fa2=0.0;fv1=0.0;fv2=0.0;ff1=0.0;ff2=0.0;
		ft1=0.0;ft2=0.0;fve1=0.0;fve2=0.0;fof1=0.0;fof2=0.0;fratio=0.0;
		tier1IpTag=0;
		tier2IpTag=0;
		// Saving the cleared state makes the next launch restore empty inputs.
		remember_cylinder_result();
	}
	
	/**
	 * Persists only the five primary inputs and the two tier markers; every result is rebuilt from
	 * these on restore. commit writes synchronously before returning.
	 */
	public void remember_cylinder_result()
	{
		MainActivity.prefsEditor.putString("cylinder_fpd_txt", fpd_txt.getText().toString());
		MainActivity.prefsEditor.putString("cylinder_frd_txt", frd_txt.getText().toString());
		MainActivity.prefsEditor.putString("cylinder_fstroke_txt", fstroke_txt.getText().toString());
		MainActivity.prefsEditor.putString("cylinder_fpresure_txt", fpresure_txt.getText().toString());
		MainActivity.prefsEditor.putString("cylinder_fof_txt", fof_txt.getText().toString());
		MainActivity.prefsEditor.putInt("cylinder_tier1_tag_value", tier1IpTag);
		MainActivity.prefsEditor.putInt("cylinder_tier2_tag_value", tier2IpTag);
		MainActivity.prefsEditor.commit();
	}
	
	/**
	 * Reloads the saved inputs and tier markers and computes results twice, as
	 * calculate_cylinder_result_onkeychange does. It then disables fields from the saved markers
	 * alone, without checking whether the source field still holds text.
	 */
	public void restore_cylinder_result()
	{
		fpd_txt.setText(MainActivity.myPrefs.getString("cylinder_fpd_txt", ""));
		frd_txt.setText(MainActivity.myPrefs.getString("cylinder_frd_txt", ""));
		fstroke_txt.setText(MainActivity.myPrefs.getString("cylinder_fstroke_txt", ""));
		fpresure_txt.setText(MainActivity.myPrefs.getString("cylinder_fpresure_txt", ""));
		fof_txt.setText(MainActivity.myPrefs.getString("cylinder_fof_txt", ""));
		tier1IpTag = MainActivity.myPrefs.getInt("cylinder_tier1_tag_value", 0);
		tier2IpTag = MainActivity.myPrefs.getInt("cylinder_tier2_tag_value", 0);
		
		for(int i=0;i<2;i++)
		{
			calculate_cylinder_result();
		}
		
		// Same locking table as calculate_cylinder_result_onkeychange for the flow/time/velocity
		// tier; a marker of 0 leaves every field enabled.
		if(tier2IpTag==5)//fof 
		{
			strt1.setEnabled(false);
			strt2.setEnabled(false);
			strve1.setEnabled(false);
			strve2.setEnabled(false);
		}
		else if(tier2IpTag==12)//t1 
		{
			fof_txt.setEnabled(false);
			strt2.setEnabled(false);
			strve1.setEnabled(false);
			strve2.setEnabled(false);
		}
		else if(tier2IpTag==13)//t2 
		{
			fof_txt.setEnabled(false);
			strt1.setEnabled(false);
			strve1.setEnabled(false);
			strve2.setEnabled(false);
		}
		else if(tier2IpTag==14)//ve1 
		{
			fof_txt.setEnabled(false);
			strt1.setEnabled(false);
			strt2.setEnabled(false);
			strve2.setEnabled(false);
		}
		else if(tier2IpTag==15)//ve2
		{
			fof_txt.setEnabled(false);
			strt1.setEnabled(false);
			strt2.setEnabled(false);
			strve1.setEnabled(false);
		}
		
		// Same locking table for the pressure/force tier.
		if(tier1IpTag==4)//fp
		{
			strf1.setEnabled(false);
			strf2.setEnabled(false);
		}
		else if(tier1IpTag==10)//f1
		{
			fpresure_txt.setEnabled(false);
			strf2.setEnabled(false);
		}
		else if(tier1IpTag==11)//f2
		{
			fpresure_txt.setEnabled(false);
			strf1.setEnabled(false);
		}
		
	}
	
	/**
	 * super.onBackPressed already finishes the activity; the menu is then started explicitly so
	 * back always lands on CalculatorMenu.
	 */
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent main_intent =new Intent(context,CalculatorMenu.class);
		startActivity(main_intent);
		finish();
	}

	/**
	 * Plain message dialog that the user can dismiss with back or with OK, whose listener does
	 * nothing beyond the default dismissal.
	 */
	public void displayAlert(String Msg)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(Msg);
		alertbox.setCancelable(true);
		alertbox.setPositiveButton("OK",
		   new DialogInterface.OnClickListener() 
		   {
		    	public void onClick(final DialogInterface dialog, final int which) 
		    	{
		    	}});
		
		alertbox.show();
	}
	
	/**
	 * Purchase prompt that cannot be dismissed with back, so the user must pick Purchase or
	 * Cancel.
	 */
	public void displayAlertWithTitle(String Msg)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(Html.fromHtml("<b>"+getResources().getString(R.string.buy_app_title_message)+"</b>"));
		alertbox.setMessage(Msg);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Purchase",
		   new DialogInterface.OnClickListener() 
		   {
		    	public void onClick(final DialogInterface dialog, final int which) 
		    	{
		    		// Opens the store page for the package through an ACTION_VIEW intent; the
		    		// dialog closes either way.
		    		Intent rateIntent = new Intent(Intent.ACTION_VIEW, 
		    				Uri.parse("market://details?id=com.sylevel.calculator"));
		    		startActivity(rateIntent);
		    	}});
		alertbox.setNegativeButton("Cancel",
		   new DialogInterface.OnClickListener() 
		   {
		    	public void onClick(final DialogInterface dialog, final int which) 
		    	{
		    	}});
		
		alertbox.show();
	}
}
