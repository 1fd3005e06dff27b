/*
 * Runs a speed–torque–power screen in which six text fields hold shaft speed, torque in three
 * units and power in two units, and an edit to one field recomputes the related fields. Key and
 * focus listeners on each field call calculate_speed_result with that field's numeric view tag.
 * That method first converts within the torque or power group, then links speed, the first torque
 * field and the first power field through the 63025 constant. Computed fields are disabled, and
 * the field texts and last edited tags are saved to MainActivity's shared preferences so onCreate
 * can restore them.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Speed extends Activity {
	
	Context context;
	Button btn_back,btn_reset,btn_copy;
	EditText mEdttxtSpeed,mEdttxtTorque1,mEdttxtTorque2,mEdttxtTorque3,mEdttxtPower1,mEdttxtPower2;
	/**
	 * Label and unit views are read only by copyAllValue, which uses them as line prefixes and
	 * unit captions in the copied text.
	 */
	TextView mTxtView1,mTxtView2,mTxtView3;
	TextView mTxtViewUnit1,mTxtViewUnit2,mTxtViewUnit3,mTxtViewUnit4,mTxtViewUnit5,mTxtViewUnit6;
	/**
	 * Which torque field (tag 2, 3 or 4) and which power field (tag 5 or 6) the user last typed
	 * into, or 0 for none. They are saved with the texts so restore_speed_result can tell which
	 * field of each group stays editable.
	 */
	int mtorqueTagValue,mpowerTagValue;
	DecimalFormat format ;
	
	/**
	 * Text of whichever field last gained focus, shared by all six fields. A field recalculates on
	 * losing focus only when its text differs from this.
	 */
	String previousValue="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
				
		setContentView(R.layout.speed);		
		context=getApplicationContext();
		// The formatter has no grouping and no trailing decimal point, so the values it writes
		// back can be parsed again by Double.parseDouble; its decimal separator is a point in
		// every locale for the same reason.
		format = new DecimalFormat();
		format.setDecimalSeparatorAlwaysShown(false);
		format.setGroupingUsed(false);
		format.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,		
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		TextView tv_headerTitle = (TextView) findViewById(R.id.txt_header_title); 
			
		tv_headerTitle.setText("Speed-Torque-Power");
	    		
		 // Keeps the soft keyboard closed when the screen opens, even though the screen starts on
		 // editable fields.
		 getWindow().setSoftInputMode(
		            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 
		btn_back=(Button)findViewById(R.id.btn_back);
		// The header back button and the system back key both open UnitConversions and close this
		// screen.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent unitConversion_intent = new Intent(context,UnitConversions.class);
				startActivity(unitConversion_intent);	
				Speed.this.finish();
			}
		});
		btn_reset=(Button)findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				reset_speed_result();			
			}
		});		
		
		btn_copy=(Button)findViewById(R.id.mBtnCopy);			
		btn_copy.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				
				// The copy button only shows a dialog with the copy_message string.
				displayAlert(getResources().getString(R.string.copy_message));
			
			}
		});		
		
		mEdttxtSpeed=(EditText)findViewById(R.id.speed_edit_val1);		
		mEdttxtTorque1=(EditText)findViewById(R.id.speed_edit_val2);		
		mEdttxtTorque2=(EditText)findViewById(R.id.speed_edit_val3);			
		mEdttxtTorque3=(EditText)findViewById(R.id.speed_edit_val4);	
		mEdttxtPower1=(EditText)findViewById(R.id.speed_edit_val5);	
		mEdttxtPower2=(EditText)findViewById(R.id.speed_edit_val6);	

		mTxtView1=(TextView)findViewById(R.id.textViewspeed);
		mTxtView2=(TextView)findViewById(R.id.textViewtorque);
		mTxtView3=(TextView)findViewById(R.id.textViewpower1);

		mTxtViewUnit1=(TextView)findViewById(R.id.textView1);
		mTxtViewUnit2=(TextView)findViewById(R.id.textView2);
		mTxtViewUnit3=(TextView)findViewById(R.id.textView3);
		mTxtViewUnit4=(TextView)findViewById(R.id.textView4);
		mTxtViewUnit5=(TextView)findViewById(R.id.textView5);
		mTxtViewUnit6=(TextView)findViewById(R.id.textView6);
		// Must run after every field above is looked up, because it sets their text and enabled
		// state.
		restore_speed_result();
			
			// Each field's view tag must be a string holding an integer, since both listeners pass
			// Integer.parseInt of it to calculate_speed_result.
			setCalculateAction(mEdttxtSpeed);
			setCalculateAction(mEdttxtTorque1);
			setCalculateAction(mEdttxtTorque2);
			setCalculateAction(mEdttxtTorque3);
			setCalculateAction(mEdttxtPower1);
			setCalculateAction(mEdttxtPower2);
			
		
	}
	 /**
	  * Builds a plain-text report of the labels, values and unit captions of all six fields, one
	  * quantity per line with the torque and power units separated by commas, and puts it on the
	  * clipboard.
	  */
	 public void copyAllValue(){
		 	  
		    String copyStr = "Speed-Torque-Power Calculations"+"\n"+
		    		           "www.fluid-app.example"+"\n"+
		    		           mTxtView1.getText().toString()+ mEdttxtSpeed.getText().toString()+" "+ mTxtViewUnit1.getText().toString()+"\n"+
		    		           mTxtView2.getText().toString()+mEdttxtTorque1.getText().toString()+" "+ mTxtViewUnit2.getText().toString()+", "+mEdttxtTorque2.getText().toString()+" "+ mTxtViewUnit3.getText().toString()+", "+mEdttxtTorque3.getText().toString()+" "+ mTxtViewUnit4.getText().toString()+"\n"+
		    		           mTxtView3.getText().toString()+mEdttxtPower1.getText().toString()+" "+ mTxtViewUnit5.getText().toString()+", "+mEdttxtPower2.getText().toString()+" "+ mTxtViewUnit6.getText().toString();
		  
		    // The ClipData clipboard API exists only from Honeycomb on; older devices get the text
		    // through android.text.ClipboardManager.
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		     ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
		     clipboard.setText(copyStr);
		   } else {
		     android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		     android.content.ClipData clip = android.content.ClipData.newPlainText("text label", copyStr);
		     clipboard.setPrimaryClip(clip);
		   }
		    Log.v("Hydr Calcy", "Copy Done .");
		    Toast.makeText(getApplicationContext(),"Copied...", Toast.LENGTH_SHORT).show();
	}
		
		
		/**
		 * Wires one field so that pressing Enter, or leaving the field after an edit, runs the
		 * calculation for that field's tag.
		 */
		private void setCalculateAction(final EditText edit_result_action){	
			edit_result_action.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					// ACTION_MULTIPLE covers text delivered as one event with several characters.
					// Enter is matched by key code alone, so both its down and up events run the
					// calculation. Returning true consumes the key, so the field's default
					// handling of it is skipped.
					if ((event.getAction() == KeyEvent.ACTION_MULTIPLE)
							|| (keyCode == KeyEvent.KEYCODE_ENTER)) {
						calculate_speed_result(Integer
								.parseInt(edit_result_action.getTag()
										.toString()));
						result = true;
					}
					return result;
				}
			});
			
			// setting on focus change listener
			edit_result_action
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						// ON FOCUS CHANGE LISTENER
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// if edit_result_action HAS FOCUS
							if (hasFocus) {
								previousValue = edit_result_action.getText()
										.toString();
							} else { // edit_result_action LOST FOCUS
								String curValue = edit_result_action.getText()
										.toString();
								// Disabled fields hold computed values and are skipped. Unchanged
								// text is also skipped, so moving focus around does not recompute
								// and overwrite other fields.
								if (edit_result_action.isEnabled()
										&& !previousValue.equals(curValue)) {

									calculate_speed_result(Integer
											.parseInt(edit_result_action.getTag()
													.toString()));
								}
							}
						}
					});
		} 
		
		
	/**
	 * Stage one converts within a group: tags 2 to 4 read one torque field and fill and lock the
	 * other two, and tags 5 and 6 read one power field and fill and lock the other. Any other tag
	 * skips stage one. Stage two then uses only the first torque field and the first power field,
	 * so a value typed in another unit still reaches the speed link.
	 */
	public void calculate_speed_result(int inputTag){
			
		    Double speed_speed=0.0,speed_torque1=0.0,speed_torque2=0.0,speed_torque3=0.0,speed_power1=0.0,speed_power2=0.0;
				
		    	if (inputTag==2){	    		
		    		mtorqueTagValue=2;		    		
		    		if(!(mEdttxtTorque1.getText().toString().equals(""))){	    				    			
			    		// A lone "." or "-" counts as 0, like an empty field.
			    		speed_torque1=MainActivity.parseValue(mEdttxtTorque1.getText().toString());
			    	}else{   
			    		speed_torque1=0.0;
				    	   }	    		
		    		// For example, 120 lbf·in gives 120 / 12 = 10 lbf·ft and 120 × 0.1129848 =
		    		// 13.558176 N·m, the N·m factor per lbf·in.
		    		if(speed_torque1>0){			    		
				    	speed_torque2=speed_torque1/12;
				    	mEdttxtTorque2.setText(""+format.format(MainActivity.sigFigs(speed_torque2)));
				    	mEdttxtTorque2.setEnabled(false);		
				    	speed_torque3=speed_torque1*0.1129848;		
				    	mEdttxtTorque3.setText(""+format.format(MainActivity.sigFigs(speed_torque3)));		
				    	mEdttxtTorque3.setEnabled(false);
			    	}else{
			    		   // Empty, zero or negative input empties and unlocks the other two
			    		   // torque fields, so the user can start again from any of them.
			    		   speed_torque2=0.0;
             	    	   mEdttxtTorque2.setText("");
            	    	   mEdttxtTorque2.setEnabled(true);
            	    	   speed_torque3=0.0;
            	    	   mEdttxtTorque3.setText("");
            	    	   mEdttxtTorque3.setEnabled(true);		    		
			    	   }		    		
		    	}else if (inputTag==3){		    		
		    		mtorqueTagValue=3;		    		
		    		if(!(mEdttxtTorque2.getText().toString().equals(""))){			    		
			    		speed_torque2=MainActivity.parseValue(mEdttxtTorque2.getText().toString());			    		
			    		  }else{
			    			 speed_torque2=0.0;
			    		     }		    		
		    		// 1.3558 is N·m per lbf·ft, so 10 lbf·ft gives 120 lbf·in and 13.558 N·m.
		    		if (speed_torque2>0){			    		
				    	speed_torque1=speed_torque2*12;
				    	mEdttxtTorque1.setText(""+format.format(MainActivity.sigFigs(speed_torque1)));		
				    	mEdttxtTorque1.setEnabled(false);		
				    	speed_torque3=speed_torque2*1.3558;		
				    	mEdttxtTorque3.setText(""+format.format(MainActivity.sigFigs(speed_torque3)));		
				    	mEdttxtTorque3.setEnabled(false);		    		
		    		}else{
		    		      speed_torque1=0.0;
     	    	          mEdttxtTorque1.setText("");
    	    	          mEdttxtTorque1.setEnabled(true);
    	    	          speed_torque3=0.0;
    	    	          mEdttxtTorque3.setText("");
    	    	          mEdttxtTorque3.setEnabled(true);
    	    	         }
		    	}else if (inputTag==4){		    		
		    		mtorqueTagValue=4;
		    		if(!(mEdttxtTorque3.getText().toString().equals(""))){			    		
			    		speed_torque3=MainActivity.parseValue(mEdttxtTorque3.getText().toString());			    		
			    		  }else{
			    			     speed_torque3=0.0;
			    			   }		    		
		    		  // These are the inverse factors: 13.558 N·m gives about 120 lbf·in and about
		    		  // 10 lbf·ft.
		    		  if(speed_torque3>0){			    		
				    	  speed_torque1=speed_torque3*8.8507;		
				    	  mEdttxtTorque1.setText(""+format.format(MainActivity.sigFigs(speed_torque1)));		
				    	  mEdttxtTorque1.setEnabled(false);		
				    	  speed_torque2=speed_torque3*0.737562;		
				    	  mEdttxtTorque2.setText(""+format.format(MainActivity.sigFigs(speed_torque2)));
				    	  mEdttxtTorque2.setEnabled(false);		    		
		    		}else{		    		
	    		      speed_torque1=0.0;
     	    	      mEdttxtTorque1.setText("");
    	    	      mEdttxtTorque1.setEnabled(true);
    	    	      speed_torque2=0.0;
    	    	      mEdttxtTorque2.setText("");
    	    	      mEdttxtTorque2.setEnabled(true);
		    	  
		    	  }		    		
		    	}		
		    	// This is not chained to the torque branches, but no tag falls in both ranges, so
		    	// at most one group converts per call.
		    	if (inputTag==5){		    		
		    		mpowerTagValue=5;		    		
		    		if(!(mEdttxtPower1.getText().toString().equals(""))){			    		
			    		speed_power1=MainActivity.parseValue(mEdttxtPower1.getText().toString());			    		
			    	   }else{
			    		     speed_power1=0.0;
			    	        }			    	
		    		 // 0.745699872 is kW per mechanical horsepower, so 2 hp gives 1.491399744 kW.
		    		 if(speed_power1>0){				    	
				    	  speed_power2=speed_power1*0.745699872;			    	
				    	  mEdttxtPower2.setText(""+format.format(MainActivity.sigFigs(speed_power2)));		       
				    	  mEdttxtPower2.setEnabled(false);			    	 
		    		 }else{		    		
	    		      speed_power2=0.0;
     	    	      mEdttxtPower2.setText("");
    	    	      mEdttxtPower2.setEnabled(true);
		    	    }	    		
		    	}else if (inputTag==6){	    		
		    		mpowerTagValue=6;				
		    			if(!(mEdttxtPower2.getText().toString().equals(""))){				    		
			    			speed_power2=MainActivity.parseValue(mEdttxtPower2.getText().toString());				    		
			    		   }else{
			    			    speed_power2=0.0;
			    			   } 	    		
		    			if(speed_power2>0) {		    		
					    	 // Dividing by the same factor turns 1.491399744 kW back into 2 hp.
					    	 speed_power1=speed_power2/0.745699872;		    		
					    	 mEdttxtPower1.setText(""+format.format(MainActivity.sigFigs(speed_power1)));				    	
					    	 mEdttxtPower1.setEnabled(false);		    		
		    			}else{		    		
	    		                 speed_power1=0.0;
     	    	                 mEdttxtPower1.setText("");
    	    	                 mEdttxtPower1.setEnabled(true);
		    	             }		    		
		    	 }		    		
		    	 // Stage two reads the first torque and power fields as text again, so it also
		    	 // sees values that stage one has just filled in. The three links are tried in
		    	 // this order and only the first match runs.
		    	 if (!mEdttxtPower1.getText().toString().equals("")&&!mEdttxtTorque1.getText().toString().equals("")) {		    		
		    		 speed_power1=MainActivity.parseValue(mEdttxtPower1.getText().toString());
					 speed_torque1=MainActivity.parseValue(mEdttxtTorque1.getText().toString());		    		
					 // Horsepower = torque (lbf·in) × rpm / 63025, so rpm = hp / torque × 63025.
					 // For example, 1 hp at 63.025 lbf·in gives 1000 rpm. If power and torque are
					 // both filled, speed is always the derived field, even when the user typed
					 // speed last. A torque of 0 gives no speed, so the field is left empty.
					 speed_speed=speed_power1/speed_torque1*63025.0;		    		
					 mEdttxtSpeed.setText(speed_torque1>0 ? ""+format.format(MainActivity.sigFigs(speed_speed)) : "");	
					 mEdttxtSpeed.setEnabled(false);		    				    		
				   }else if(!mEdttxtSpeed.getText().toString().equals("")&&!mEdttxtTorque1.getText().toString().equals("")){		    		
					   speed_speed=MainActivity.parseValue(mEdttxtSpeed.getText().toString());			    		
					   speed_torque1=MainActivity.parseValue(mEdttxtTorque1.getText().toString());			    		
					   speed_power1=speed_speed*speed_torque1/63025.0;			    		
					   mEdttxtPower1.setText(""+format.format(MainActivity.sigFigs(speed_power1)));			    		
					   mEdttxtPower1.setEnabled(false);			    		
					   if (speed_power1>0){			    			
				    	 speed_power2=speed_power1*0.745699872;				    	
				    	 mEdttxtPower2.setText(""+format.format(MainActivity.sigFigs(speed_power2)));						    	
				    	 mEdttxtPower2.setEnabled(false);				    	
					   }		    		
				   }else if(!mEdttxtSpeed.getText().toString().equals("")&&!mEdttxtPower1.getText().toString().equals("")
						   &&MainActivity.parseValue(mEdttxtSpeed.getText().toString())>0){		    		
					   speed_speed=MainActivity.parseValue(mEdttxtSpeed.getText().toString());		    		
					   // This is the rearrangement torque = hp × 63025 / rpm. A speed of "0" gives
					   // no torque, so the condition above leaves the torque fields as they are.
					   speed_torque1=MainActivity.parseValue(mEdttxtPower1.getText().toString())/speed_speed*63025.0;			    		
					   mEdttxtTorque1.setText(""+format.format(MainActivity.sigFigs(speed_torque1)));				    	
					   mEdttxtTorque1.setEnabled(false);			    		
					   // Torque is spread to lbf·ft and N·m only when it is positive, using the
					   // same factors as the tag 2 branch.
					   if(speed_torque1>0){			    			
				    	  speed_torque2=speed_torque1/12;				    	
				    	  mEdttxtTorque2.setText(""+format.format(MainActivity.sigFigs(speed_torque2)));			    	
				    	  mEdttxtTorque2.setEnabled(false);			    	
				    	  speed_torque3=speed_torque1*0.1129848;			    	
				    	  mEdttxtTorque3.setText(""+format.format(MainActivity.sigFigs(speed_torque3)));			    		
				    	  mEdttxtTorque3.setEnabled(false);				    	
					    }			    		
				  }
				// Runs at the end of every calculation, so the stored texts and tags follow what
				// the screen shows.
				remember_speed_result();	
	}
		    			    	
	/**
	 * Clears and unlocks all six fields and forgets which fields were typed into, then saves that
	 * state so a later restore_speed_result shows empty fields.
	 */
	public void reset_speed_result(){		
		    		
		mEdttxtSpeed.setText("");
    	mEdttxtTorque1.setText("");
    	mEdttxtTorque2.setText("");
    	mEdttxtTorque3.setText("");
    	mEdttxtPower1.setText("");
    	mEdttxtPower2.setText("");
		
		mEdttxtSpeed.setEnabled(true);
		mEdttxtTorque1.setEnabled(true);
		mEdttxtTorque2.setEnabled(true);
		mEdttxtTorque3.setEnabled(true);
		mEdttxtPower1.setEnabled(true);
		mEdttxtPower2.setEnabled(true);
		
		mtorqueTagValue=0;
		mpowerTagValue=0;
		previousValue="";
		remember_speed_result();
	} 
	
	/**
	 * Writes the six texts and both tags through the editor shared in MainActivity. commit writes
	 * synchronously, so the values are stored before the method returns.
	 */
	public void remember_speed_result() {		
		MainActivity.prefsEditor.putString("speed_speed_txt", mEdttxtSpeed.getText().toString());
	    MainActivity.prefsEditor.putString("speed_torque1_txt", mEdttxtTorque1.getText().toString());
		MainActivity.prefsEditor.putString("speed_torque2_txt", mEdttxtTorque2.getText().toString());
		MainActivity.prefsEditor.putString("speed_torque3_txt", mEdttxtTorque3.getText().toString());
		MainActivity.prefsEditor.putString("speed_power1_txt", mEdttxtPower1.getText().toString());
		MainActivity.prefsEditor.putString("speed_power2_txt", mEdttxtPower2.getText().toString());
		MainActivity.prefsEditor.putInt("speed_torque_tag_value", mtorqueTagValue);
		MainActivity.prefsEditor.putInt("speed_power_tag_value", mpowerTagValue);
		MainActivity.prefsEditor.commit();
		
    } 
   
    public void restore_speed_result() {
		  		    	

		String speed = MainActivity.myPrefs.getString("speed_speed_txt","");
    	// Speed has no stored tag, so a non-empty stored speed is treated as computed and locked,
    	// and an empty one is left editable.
    	if (speed.equals("")){        		
    		mEdttxtSpeed.setEnabled(true);
    		mEdttxtSpeed.setText("");
    	}else{
    		mEdttxtSpeed.setEnabled(false);
    		mEdttxtSpeed.setText(speed);
    	 }
	    mEdttxtTorque1.setText(MainActivity.myPrefs.getString("speed_torque1_txt",""));
   	    mEdttxtTorque2.setText(MainActivity.myPrefs.getString("speed_torque2_txt",""));
    	mEdttxtTorque3.setText(MainActivity.myPrefs.getString("speed_torque3_txt",""));
    	mEdttxtPower1.setText(MainActivity.myPrefs.getString("speed_power1_txt",""));
    	mEdttxtPower2.setText(MainActivity.myPrefs.getString("speed_power2_txt",""));
    	    	
    	mtorqueTagValue=MainActivity.myPrefs.getInt("speed_torque_tag_value",0);
		
    	// Only the torque field that was typed into stays editable. A tag of 0 leaves the enabled
    	// state of the torque fields unchanged.
    	if (mtorqueTagValue==2){			
    		mEdttxtTorque1.setEnabled(true);
    		mEdttxtTorque2.setEnabled(false);
    		mEdttxtTorque3.setEnabled(false);			
    	}else if (mtorqueTagValue==3){			
    		mEdttxtTorque1.setEnabled(false);
    		mEdttxtTorque2.setEnabled(true);
    		mEdttxtTorque3.setEnabled(false);			
    	}else if (mtorqueTagValue==4){			
    		mEdttxtTorque1.setEnabled(false);
    		mEdttxtTorque2.setEnabled(false);
    		mEdttxtTorque3.setEnabled(true);			
		}		
	
		mpowerTagValue=MainActivity.myPrefs.getInt("speed_power_tag_value",0);		
		// The power pair follows the same rule: tag 5 keeps the horsepower field editable and tag
		// 6 keeps the kW field editable.
		if (mpowerTagValue==5){			
			mEdttxtPower1.setEnabled(true);
			mEdttxtPower2.setEnabled(false);			
		}else if(mpowerTagValue==6){		
			mEdttxtPower1.setEnabled(false);
			mEdttxtPower2.setEnabled(true);
		}    		    	
    	 }
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity; UnitConversions is then started explicitly,
		// as with the header back button.
		super.onBackPressed();
		Intent unitConversion_intent = new Intent(context,UnitConversions.class);
		startActivity(unitConversion_intent);	
		Speed.this.finish();  
	}	
	/**
	 * Shows Msg in a cancelable dialog whose OK button only closes it.
	 */
	public void displayAlert(String Msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);		
			alertbox.setMessage(Msg);
			alertbox.setCancelable(true);
			alertbox.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertbox.show();
			}
  	
}
