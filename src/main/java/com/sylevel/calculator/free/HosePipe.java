/*
 * Computes flow velocity, cross-section area, Reynolds number and pressure drop for fluid in a
 * hose or pipe from four typed inputs: diameter, flow, viscosity and length. onCreate binds the
 * views, restores the last inputs from shared preferences and computes once. After that, pressing
 * Enter in an input or moving focus out of it runs calculate_hosepipe_result and then
 * remember_hosepipe_result. CalculatorMenu.Unit_Selected picks both the unit labels and the
 * formula branch, and a Reynolds number above laminarValue switches to the turbulent formula,
 * label and image, while the diameter is capped with a purchase prompt when another field gains
 * focus.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class HosePipe extends Activity {

	Context context;
	Button btn_back, btn_reset, btn_copy;
	/**
	 * Row captions in the order of the inputs and then the results; copyAllValue reads them back
	 * to label each value.
	 */
	TextView mTxtView1,mTxtView2,mTxtView3,mTxtView4,mTxtView5,mTxtView6,mTxtView7,mTxtView8;
	/**
	 * Four input fields followed by four result fields; the result fields are written only by
	 * calculate_hosepipe_result.
	 */
	EditText fdia_txt, fof_txt, fviscosity_txt, fpl_txt, strvel, strca, strrn,strpd;
	TextView mTxtViewUnit1, mTxtViewUnit2, mTxtViewUnit3, mTxtViewUnit4;
	TextView mTxtViewOPUnit1, mTxtViewOPUnit2, mTxtViewOPUnit3, mTxtViewOPUnit5;
	ImageView hosepipeInfo;
    /**
     * Reynolds number above which flow is treated as turbulent, for the pressure drop and the flow
     * label alike.
     */
    Integer laminarValue = 2300;
    /**
     * Result formatter set up in onCreate with no grouping separators and no trailing separator
     * for whole numbers, so 2415.0 prints as 2415.
     */
    DecimalFormat format;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hosepipe);

		context = getApplicationContext();
		format = new DecimalFormat();
		format.setDecimalSeparatorAlwaysShown(false);
		format.setGroupingUsed(false);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		TextView mtxt = (TextView) findViewById(R.id.txt_header_title);
		mtxt.setText("Hose/Pipe");
		// Keeps the keyboard closed when the screen opens even though the inputs are filled from
		// storage.
		getWindow().setSoftInputMode(
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
		    );	
		// ====================================Back Button===================================================
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent calc_menu = new Intent(context, CalculatorMenu.class);
				startActivity(calc_menu);
				finish();

			}
		});
		// ==========================Initialize Back Button====================================

		// ====================================Reset Button======================================================================
		
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reset_hosepipe_result();

			}
		});
		//=========================Initialize Reset Button===========================================================================
		// ====================================Copy Button======================================================  
		btn_copy = (Button) findViewById(R.id.mBtnCopy);
		btn_copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String msgStr = getResources().getString(R.string.copy_message);
			        // Only shows the copy_message resource text in a dialog.
			        displayAlert(msgStr);
				}
			});
		//===========================Initialize Copy Button=============================================================================
		// ====================================Info Button======================================================
			hosepipeInfo = (ImageView) findViewById(R.id.hosepipe_info);
			hosepipeInfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				         // Built on HosePipe.this rather than the application context, since a
				         // dialog needs an activity window.
				         AlertDialog.Builder alertDialog = new AlertDialog.Builder(HosePipe.this);
				               
				         final String msg="Once the flow reaches turbulence, the pressure drop will increase by more than a factor of 2.  As the Reynolds number increases pressure losses will increase exponentially.";
				         
				         alertDialog.setMessage(msg);            
				         alertDialog.setPositiveButton("OK",null);
				         alertDialog.show();   						
					}
				});
		//===========================Initialize Info Button=============================================================================			 

		fdia_txt = (EditText)findViewById(R.id.hosepipe_edit_val1);
		fof_txt = (EditText)findViewById(R.id.hosepipe_edit_val2);
		fviscosity_txt = (EditText)findViewById(R.id.hosepipe_edit_val3);
		fpl_txt = (EditText)findViewById(R.id.hosepipe_edit_val4);		
		strvel = (EditText)findViewById(R.id.hosepipe_result_val1);
		strca = (EditText)findViewById(R.id.hosepipe_result_val2);
		strrn = (EditText)findViewById(R.id.hosepipe_result_val3);		
		strpd = (EditText)findViewById(R.id.hosepipe_result_val5);
		
		mTxtView1 = (TextView)findViewById(R.id.textView1);
		mTxtView2 = (TextView)findViewById(R.id.textView2);
		mTxtView3 = (TextView)findViewById(R.id.textView3);
		mTxtView4 = (TextView)findViewById(R.id.textView4);
		mTxtView5 = (TextView)findViewById(R.id.textView5);
		mTxtView6 = (TextView)findViewById(R.id.textView6);
		mTxtView7 = (TextView)findViewById(R.id.textView7);
		mTxtView8 = (TextView)findViewById(R.id.textView8);
		
		//=====================================Initialize Input Units==========================================
		
		mTxtViewUnit1 = (TextView) findViewById(R.id.hosepipe_unit1);
		mTxtViewUnit2 = (TextView) findViewById(R.id.hosepipe_unit2);
		mTxtViewUnit3 = (TextView) findViewById(R.id.hosepipe_unit3);
		mTxtViewUnit4 = (TextView) findViewById(R.id.hosepipe_unit4);

		//=====================================Initialize Output Units==========================================

		mTxtViewOPUnit1 = (TextView) findViewById(R.id.hosepipe_out_unit1);		
		mTxtViewOPUnit2 = (TextView) findViewById(R.id.hosepipe_out_unit2);
		mTxtViewOPUnit3 = (TextView) findViewById(R.id.hosepipe_out_unit3);
		mTxtViewOPUnit5 = (TextView) findViewById(R.id.hosepipe_out_unit5);
		
		//========================================================================================================
		restore_hosepipe_result();
		
		// Unit 1 relabels the inputs and outputs to inch, USgpm, foot, ft/sec, square inch and
		// psi; otherwise only the area label is set and the rest keep their layout text, and the
		// viscosity label is untouched in both cases. The results restored just above are already
		// correct, because the formulas read Unit_Selected directly rather than these labels.
		if (CalculatorMenu.Unit_Selected == 1) {
			mTxtViewUnit1.setText("in");
			mTxtViewUnit2.setText("USgpm");
			mTxtViewUnit4.setText("ft");
			mTxtViewOPUnit1.setText("ft/sec");
			mTxtViewOPUnit2.setText(Html.fromHtml("in<sup><small>2</small></sup>"));			
			mTxtViewOPUnit5.setText("psi");
		} else {
			mTxtViewOPUnit2.setText(Html.fromHtml("cm<sup><small>2</small></sup>"));
		}
		setCalculateAction(fdia_txt);
		setCalculateAction(fof_txt);
		setCalculateAction(fviscosity_txt);
		setCalculateAction(fpl_txt);
		// The startup message is shown on every onCreate, including each return from the menu.
		String msgStr = getResources().getString(R.string.hosepipe_startup_message);
        displayAlert(msgStr);
        
        fdia_txt.clearFocus();	
	}
	
	public void copyAllValue()
	{
		// Builds one line of caption, value and unit per field in on-screen order; the Reynolds
		// line has no unit, the last line has no trailing newline, and empty fields still produce
		// their caption line.
		String copyStr = "Pressure Drop Calculations\nwww.pressure-tools.example\n";

		copyStr = copyStr + mTxtView1.getText().toString();
		copyStr = copyStr + fdia_txt.getText().toString();
		copyStr = copyStr + " " + mTxtViewUnit1.getText().toString() + "\n";

		copyStr = copyStr + mTxtView2.getText().toString();
		copyStr = copyStr + fof_txt.getText().toString();
		copyStr = copyStr + " " + mTxtViewUnit2.getText().toString() + "\n";

		copyStr = copyStr + mTxtView3.getText().toString();
		copyStr = copyStr + fviscosity_txt.getText().toString();
		copyStr = copyStr + " " + mTxtViewUnit3.getText().toString() + "\n";

		copyStr = copyStr + mTxtView4.getText().toString();
		copyStr = copyStr + fpl_txt.getText().toString();
		copyStr = copyStr + " " + mTxtViewUnit4.getText().toString() + "\n";

		copyStr = copyStr + mTxtView5.getText().toString();
		copyStr = copyStr + strvel.getText().toString();
		copyStr = copyStr + " " + mTxtViewOPUnit1.getText().toString() + "\n";

		copyStr = copyStr + mTxtView6.getText().toString();
		copyStr = copyStr + strca.getText().toString();
		copyStr = copyStr + " " + mTxtViewOPUnit2.getText().toString() + "\n";

		copyStr = copyStr + mTxtView7.getText().toString();
		copyStr = copyStr + strrn.getText().toString() + "\n";
		
		copyStr = copyStr + mTxtView8.getText().toString();
		copyStr = copyStr + strpd.getText().toString();
		copyStr = copyStr + " " + mTxtViewOPUnit5.getText().toString();

		// Before API 11 only the text clipboard in android.text exists, so that class is used;
		// newer devices get a plain-text ClipData.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copyStr);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text label", copyStr);
			clipboard.setPrimaryClip(clip);
		}

		Log.v("Hydr Calcy", "Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", Toast.LENGTH_SHORT).show();
	}	

	/**
	 * Gives an input the shared behaviour: Enter or leaving the field computes and saves, and
	 * focusing any field other than the diameter enforces the diameter cap.
	 */
	private void setCalculateAction(EditText edit_result_action) {

		// When pressing ENTER while in text box
		edit_result_action.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter triggers, so one press computes once, and
				// returning true keeps the key from being handled further.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {					
					calculate_hosepipe_result();
					remember_hosepipe_result();
					return true;
				}
				return false;
			}
		});

		// When entering or exiting a text box
		edit_result_action
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							try {
			                       // Runs on every focus gain; diameter text that parseInt
			                       // rejects, such as empty or decimal text, throws into the empty
			                       // catch and skips the cap.
			                       int val = Integer.parseInt(fdia_txt.getText().toString());
			                       // The free version limits the diameter when another field is focused
			                       if(v.getId() == fdia_txt.getId()){
			                    	   
			                       } else {
			                    	   // The cap is 1 in unit 1 and 25 otherwise; a larger
			                    	   // whole-number diameter is overwritten, the keyboard closed
			                    	   // and the purchase dialog shown. The new text is not
			                    	   // recalculated here, so results follow at the next Enter or
			                    	   // focus loss.
			                    	   if(CalculatorMenu.Unit_Selected == 1){
						                   if(val >1){
						                	   	fdia_txt.setText("1");						                       
						                       InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						               		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);	
						               		String msgStr = getResources().getString(R.string.buy_app_message);
						               		displayAlertWithTitle(msgStr);
						                   }
					                   }else{
					                	   if(val >25){
						                	   	fdia_txt.setText("25");						                       
						                       InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						               		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);	
						               		String msgStr = getResources().getString(R.string.buy_app_message);
						               		displayAlertWithTitle(msgStr);
						                   }
					                   }
			                       }
							} catch (Exception e) {
								
							}							
						} else {
							// Focus loss recomputes and saves only for enabled fields.
							if (edit_result_action.isEnabled()) {
								calculate_hosepipe_result();
								remember_hosepipe_result();
							}

						}

					}

				});
	}

	/**
	 * Reads the four inputs, treating empty text as 0, then derives area, velocity and Reynolds
	 * number and picks the laminar or turbulent pressure-drop formula. Empty or zero inputs can
	 * make the divisions yield infinity or NaN; NaN fails every comparison below, so a NaN result
	 * is shown blank and a NaN Reynolds number selects the plain pipe image.
	 */
	public void calculate_hosepipe_result() {

		Double fdia = 0.0;
		Double fof = 0.0;
		Double fviscosity = 0.0;
		Double fpl = 0.0;
		Double fvelocity = 0.0;
		Double fcrosssec = 0.0;
		Double frn = 0.0;
		Double fpd = 0.0;

		if(!fdia_txt.getText().toString().equals("")) {fdia = MainActivity.parseValue(fdia_txt.getText().toString());}				
		if(!fof_txt.getText().toString().equals("")){fof = MainActivity.parseValue(fof_txt.getText().toString());}
		if(!fviscosity_txt.getText().toString().equals("")){fviscosity = MainActivity.parseValue(fviscosity_txt.getText().toString());}
		if(!fpl_txt.getText().toString().equals("")){fpl = MainActivity.parseValue(fpl_txt.getText().toString());}
		
		Double temp2;
		Double temp3;
		Double temp4;		
		
		if (CalculatorMenu.Unit_Selected == 1) {			
			// Unit 1 example: diameter 1 and flow 10 give area 3.14/4 = 0.785 and velocity
			// 10·231/(0.785·720) ≈ 4.09; with viscosity 32 the Reynolds number is
			// (910·4.09/12.9)/0.32 ≈ 901, so the laminar branch runs.
			fcrosssec = (3.14 * fdia * fdia) / 4.0;
			fvelocity = (fof * 231.0) / (fcrosssec * 12.0 * 60.0);			
			frn = (910.0 * fvelocity * fdia / 12.9) / (fviscosity * 0.01);		
			if (frn > laminarValue ) {
				fpd = 16.0 / frn * fpl / (fdia / 12.0) * 2.0 * 0.9 * Math.pow(fvelocity * 0.3048, 2.0) / 100.0 * 14.5;
				
				// Turbulent correction of the laminar friction factor
				temp2 = -1.8 * Math.log10((6.9 / frn) + Math.pow(0.0 / fdia / 3.7, 1.11));
				// Multiplies the laminar-formula drop by the ratio of the friction factor 1/temp2²
				// to 64/frn. At frn = 2415, temp2 = -1.8·log10(6.9/2415) ≈ 4.58, temp3 ≈ 0.0477
				// and temp4 ≈ 0.0477/0.0265 ≈ 1.80, so the drop becomes about 1.8 times the
				// laminar value.
				temp3 = (1 / temp2) * (1 / temp2);
				temp4 = temp3 / (64.0 / frn);
				fpd = fpd * temp4;					
				
			} else {				
				fpd = 16.0 / frn * fpl / (fdia / 12.0) * 2.0 * 0.9 * (fvelocity * 0.3048) * (fvelocity * 0.3048) / 100.0 * 14.5;
			}

		} else {
			// Other-unit example: diameter 25 and flow 100 give area 3.14·625/400 ≈ 4.91 and
			// velocity 100/(4.91·6) ≈ 3.40; with viscosity 32 the Reynolds number is
			// (910·3.40·0.025)/0.032 ≈ 2415, above laminarValue, so the turbulent branch runs.
			fcrosssec = (3.14 * fdia * fdia) / 400.0;
			fvelocity = fof / (fcrosssec * 6.0);
			frn = (910.0 * fvelocity * fdia / 1000.0) / (fviscosity * 0.001);
			
			if (frn > laminarValue) {
				fpd = 16.0 / frn * fpl / (fdia / 1000.0) * 2.0 * 0.9 * fvelocity * fvelocity / 100.0;
				temp2 = -1.8 * Math.log10((6.9 / frn) + Math.pow(0.0 / fdia / 3.7, 1.11));
				temp3 = (1 / temp2) * (1 / temp2);
				temp4 = temp3 / (64.0 / frn);
				fpd = fpd * temp4;		
			} else {
				fpd = 16.0 / frn * fpl / (fdia / 1000.0) * 2.0 * 0.9 * fvelocity * fvelocity / 100.0;
			}					
		}
		
		TextView labelFlow = (TextView)findViewById(R.id.hosepipe_label_flow);
		ImageView hosepipeImage =(ImageView)findViewById(R.id.hosepipe_imageView);
		
		// The label and image use the same threshold as the formula choice; a Reynolds number of 0
		// or NaN, as empty inputs give, hides the label and info icon and shows the plain pipe.
		if(frn > laminarValue) {
			labelFlow.setText("TURBULENT FLOW");
			labelFlow.setVisibility(View.VISIBLE);
			hosepipeInfo.setVisibility(View.VISIBLE);
			hosepipeImage.setImageResource(R.drawable.turbulent);
		} else if(frn > 0 && frn <= laminarValue) {
			labelFlow.setText("LAMINAR FLOW");
			labelFlow.setVisibility(View.VISIBLE);
			hosepipeInfo.setVisibility(View.VISIBLE);
			hosepipeImage.setImageResource(R.drawable.laminar);
		} else {
			labelFlow.setText("");
			labelFlow.setVisibility(View.INVISIBLE);
			hosepipeInfo.setVisibility(View.INVISIBLE);
			hosepipeImage.setImageResource(R.drawable.pipe);
		}
		
        // Each result is written only when positive, so zero, negative or NaN values clear the
        // field instead of showing a number.
        if(fvelocity>0){strvel.setText("" + format.format(MainActivity.sigFigs(fvelocity.doubleValue())));}else{strvel.setText("");}
        if(fcrosssec>0){strca.setText("" + format.format(MainActivity.sigFigs(fcrosssec.doubleValue())));}else{strca.setText("");}        
        if(frn>0){strrn.setText("" + format.format(MainActivity.sigFigs(frn.doubleValue())));}else{strrn.setText("");}
        if(fpd>0){strpd.setText("" + format.format(MainActivity.sigFigs(fpd.doubleValue())));}else{strpd.setText("");}
    
	}
	
	/**
	 * Viscosity resets to 32, the same default restore_hosepipe_result uses, and the cleared state
	 * is computed and saved so the next start shows it.
	 */
	public void reset_hosepipe_result() {
		fdia_txt.setText("");
		fof_txt.setText("");
		fviscosity_txt.setText("32");
		fpl_txt.setText("");
		calculate_hosepipe_result();
		remember_hosepipe_result();
	}
	
	public void remember_hosepipe_result() {
		// These keys must match those read in restore_hosepipe_result; commit writes synchronously
		// before returning.
		MainActivity.prefsEditor.putString("hosepipe_fdia_txt", fdia_txt.getText().toString());
		MainActivity.prefsEditor.putString("hosepipe_fof_txt", fof_txt.getText().toString());
		MainActivity.prefsEditor.putString("hosepipe_fviscosity_txt", fviscosity_txt.getText().toString());			
		MainActivity.prefsEditor.putString("hosepipe_fpl_txt", fpl_txt.getText().toString());
		MainActivity.prefsEditor.commit();
	}

	/**
	 * Missing keys give empty fields and viscosity 32; this computes results but does not save.
	 */
	public void restore_hosepipe_result() {
		fdia_txt.setText(MainActivity.myPrefs.getString("hosepipe_fdia_txt", ""));
		fof_txt.setText(MainActivity.myPrefs.getString("hosepipe_fof_txt", ""));
		fviscosity_txt.setText(MainActivity.myPrefs.getString("hosepipe_fviscosity_txt","32"));
		fpl_txt.setText(MainActivity.myPrefs.getString("hosepipe_fpl_txt", ""));		
		calculate_hosepipe_result();
	}
	
	public void onBackPressed() {
		// After the default finish, the calculator menu is started explicitly, the same as the
		// back button.
		super.onBackPressed();
		Intent main_menu = new Intent(context, CalculatorMenu.class);
		startActivity(main_menu);
		finish();
	}

    /**
     * Cancelable dialog whose OK button only dismisses it.
     */
    public void displayAlert(String Msg) {  
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);                
        alertbox.setMessage(Msg);
        alertbox.setCancelable(true);
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface arg0, int arg1){
                    
            }
        });                    
        alertbox.show();        
    }
    
    public void displayAlertWithTitle(String Msg) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);        
        alertbox.setTitle(Html.fromHtml("<b>"+getResources().getString(R.string.buy_app_title_message)+"</b>"));
        
        alertbox.setMessage(Msg);
        // Not cancelable, so the user must choose Purchase or Cancel; Purchase opens a market:
        // details link for the package id through ACTION_VIEW.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+"com.sylevel.calculator"));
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
