/*
 * Orifice calculator relating flow, orifice diameter and pressure drop through flow = K × d² × √p,
 * with K = 18.4 when CalculatorMenu.Unit_Selected is 1 and 0.421209 otherwise. Given two filled,
 * editable fields, calculate_orifice_result computes the third, writes it rounded by sigFigs and
 * disables it so it acts as the output. The computed field's tag and the three texts are kept in
 * MainActivity's shared preferences, so restore_orifice_result reopens the screen in the same
 * state. Calculation runs on Enter or when a changed field loses focus.
 */
package com.sylevel.calculator.free;

import static com.sylevel.calculator.free.MainActivity.myPrefs;
import static com.sylevel.calculator.free.MainActivity.prefsEditor;
import static com.sylevel.calculator.free.MainActivity.parseValue;
import static com.sylevel.calculator.free.MainActivity.sigFigs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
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
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Orifice extends Activity {
	Context context;
	Button btn_back;
	Button btn_copy;
	Button btn_reset;

	EditText fof_txt, fdia_txt, fpd_txt;
	TextView mTxtView1,mTxtView2,mTxtView3;
	
	TextView mTxtViewUnit1,mTxtViewUnit2,mTxtViewUnit3;
	
	/**
	 * No grouping and no trailing separator, so 1230.0 prints as 1230.
	 */
	DecimalFormat format;
	/**
	 * Values stored under calcTag_key to mark which field was computed; 0 means none.
	 */
	Integer calcTag_Flow = 1;
	Integer calcTag_Dia = 2;
	Integer calcTag_Pressure = 3;
	String calcTag_key = "orifice_calcTag";
	/**
	 * Text of the focused field when it gained focus; a single value shared by all three fields.
	 */
	String previousValue = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orifice);
		context = getApplicationContext();
		format = new DecimalFormat();

		format.setDecimalSeparatorAlwaysShown(false);
		format.setGroupingUsed(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText("Orifice");

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent main_intent = new Intent(context, CalculatorMenu.class);

				startActivity(main_intent);

				finish();
			}
		});

		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reset_orifice_result();
			}
		});

		btn_copy = (Button) findViewById(R.id.mBtnCopy);
		btn_copy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				displayAlert(getResources().getString(R.string.copy_message));
			}
		});

		fof_txt = (EditText) findViewById(R.id.orifice_edit_val1);
		fdia_txt = (EditText) findViewById(R.id.orifice_edit_val2);
		fpd_txt = (EditText) findViewById(R.id.orifice_edit_val3);
		
		mTxtView1 = (TextView) findViewById(R.id.textView1);
		mTxtView2 = (TextView) findViewById(R.id.textView2);
		mTxtView3 = (TextView) findViewById(R.id.textView3);
		
		mTxtViewUnit1 = (TextView) findViewById(R.id.orifice_unit1);
		mTxtViewUnit2 = (TextView) findViewById(R.id.orifice_unit2);
		mTxtViewUnit3 = (TextView) findViewById(R.id.orifice_unit3);
		
		// Runs before the listeners are attached: restores the texts, disables the saved output
		// field and recalculates from them.
		restore_orifice_result();

		if (CalculatorMenu.Unit_Selected == 1) {
			mTxtViewUnit1.setText("USgpm");
			mTxtViewUnit2.setText("in");
			mTxtViewUnit3.setText("psi");
		}
		setCalculateAction(fof_txt);
		setCalculateAction(fdia_txt);
		setCalculateAction(fpd_txt);
	}

	public void copyAllValue() {

		String copyStr;
		// Each line joins a label's text, the field's text and its unit label.
		copyStr = "Orifice Calculations" + "\nwww.pressureflow-tools.example\n"
				+ mTxtView1.getText().toString()+fof_txt.getText().toString()+" "+mTxtViewUnit1.getText().toString()+"\n"+
				mTxtView2.getText().toString()+fdia_txt.getText().toString()+" "+mTxtViewUnit2.getText().toString()+"\n"+
				mTxtView3.getText().toString()+fpd_txt.getText().toString()+" "+mTxtViewUnit3.getText().toString();			

		// How to copy text to clipboard example
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// The text ClipboardManager is used below Honeycomb, where ClipData is not available.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copyStr);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("text label", copyStr);
			clipboard.setPrimaryClip(clip);
		}
		Log.v("Hydr Calcy", "Copy Done .");
		Toast.makeText(getApplicationContext(), "Copied...", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Attaches both recalculation triggers to one field; each path recalculates and then saves the
	 * texts.
	 */
	private void setCalculateAction(final EditText edit_result_action) {
		edit_result_action.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isCalculateActionNote=false;
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)
						&& (edit_result_action.isEnabled())) {
					calculate_orifice_result();		
					remember_orifice_result();
					// Returning true consumes the Enter key so it is not handled further.
					isCalculateActionNote = true;
				}
				return isCalculateActionNote;

			}
		});
		
		  edit_result_action.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                if (hasFocus) {
	                    // Cursor enters
	                	previousValue = edit_result_action.getText().toString();
	                } else {
	                    // Cursor leaves
	                    String curValue = edit_result_action.getText().toString();
	                    // A disabled field holds a computed result, so leaving it never
	                    // recalculates; an unchanged field is skipped too.
	                    if (edit_result_action.isEnabled()) {
	                        if (previousValue.equals(curValue)) {
	                            // 值没有改变
	                        } else {
	                            // 值改变了
	                        	calculate_orifice_result();		
	            				remember_orifice_result();
	                        }
	                    }
	                }
	            }
	        });
	}
	
	/**
	 * Disabled fields count as empty, so the computed field is ignored and recomputed from the
	 * other two. Example: with flow disabled as output, editing diameter falls to the second
	 * branch and calls calcflow. If all three are filled and editable, the first branch wins and
	 * pressure is overwritten. With fewer than two usable values nothing happens.
	 */
	public void calculate_orifice_result() {
		if (!(fof_txt.getText().toString()).equals("")
				&& (fof_txt.isEnabled())) {
			if (!(fdia_txt.getText().toString()).equals("")
					&& (fdia_txt.isEnabled())) {
				calcpressure();
			} else if (!(fpd_txt.getText().toString()).equals("")
					&& (fpd_txt.isEnabled())) {
				calcdiameter();
			}
		} else if (!(fdia_txt.getText().toString()).equals("")
				&& (fdia_txt.isEnabled())) {
			if (!(fpd_txt.getText().toString()).equals("")
					&& (fpd_txt.isEnabled())) {
				calcflow();
			} else if (!(fof_txt.getText().toString()).equals("")
					&& (fof_txt.isEnabled())) {
				calcpressure();
			}
		} else if (!(fpd_txt.getText().toString()).equals("")
				&& (fpd_txt.isEnabled())) {
			if (!(fof_txt.getText().toString()).equals("")
					&& (fof_txt.isEnabled())) {
				calcdiameter();
			} else if (!(fdia_txt.getText().toString()).equals("")
					&& (fdia_txt.isEnabled())) {
				calcflow();
			}
		}
	}

	public void calcpressure() {
		System.out.println("CAL PRESSURE");
		// Stored before computing so restore_orifice_result disables this field again.
		prefsEditor.putInt(calcTag_key, calcTag_Pressure);
		prefsEditor.commit();
		Double fof = 0.0, fdia = 0.0, fpd = 0.0;
		// A lone "." or "-" counts as 0.
		fof = parseValue(fof_txt.getText().toString());
		fdia = parseValue(fdia_txt.getText().toString());

		if (CalculatorMenu.Unit_Selected == 1) {
			// Rearranged from flow = K·d²·√p to p = (Q / (K·d²))². Metric example: Q 10 and d 2
			// give 10 / 1.684836 ≈ 5.935, squared ≈ 35.23, shown as 35.2.
			Double temp = fof / (fdia * fdia * 18.4);
			fpd = temp * temp;
		} else {
			Double temp = fof / (fdia * fdia * 0.421209);
			fpd = temp * temp;
		}
		fpd_txt.setText("" + format.format(sigFigs(fpd)));
		fpd_txt.setEnabled(false);
	}

	public void calcdiameter() {
		System.out.println("CAL DIAMETER");
		prefsEditor.putInt(calcTag_key, calcTag_Dia);
		prefsEditor.commit();
		Double fof = 0.0, fpd = 0.0, fdia = 0.0;
		fof = parseValue(fof_txt.getText().toString());
		fpd = parseValue(fpd_txt.getText().toString());

		if (CalculatorMenu.Unit_Selected == 1) {
			// d = √(Q / (K·√p)); with Q 10 and p 35.23 in metric, K·√p ≈ 2.5, Q / 2.5 = 4, so d =
			// 2.
			Double temp = fof / (Math.sqrt(fpd) * 18.4);
			fdia = Math.sqrt(temp);
		} else {
			Double temp = fof / (Math.sqrt(fpd) * 0.421209);
			fdia = Math.sqrt(temp);
		}
		fdia_txt.setText("" + format.format(sigFigs(fdia)));
		fdia_txt.setEnabled(false);
	}

	public void calcflow() {
		System.out.println("CAL OIL FLOW");
		prefsEditor.putInt(calcTag_key, calcTag_Flow);
		prefsEditor.commit();
		Double fof = 0.0, fpd = 0.0, fdia = 0.0;
		fdia = parseValue(fdia_txt.getText().toString());
		fpd = parseValue(fpd_txt.getText().toString());

		if (CalculatorMenu.Unit_Selected == 1) {
			// Imperial example: p 4 and d 1 give 2 × 1 × 18.4 = 36.8.
			fof = Math.sqrt(fpd) * fdia * fdia * 18.4;
		} else {
			fof = Math.sqrt(fpd) * fdia * fdia * 0.421209;
		}
		fof_txt.setText("" + format.format(sigFigs(fof)));
		fof_txt.setEnabled(false);
	}

	public void reset_orifice_result() {
		fof_txt.setText("");
		fof_txt.setEnabled(true);
		fdia_txt.setText("");
		fdia_txt.setEnabled(true);
		fpd_txt.setText("");
		fpd_txt.setEnabled(true);
		previousValue = "";
		// Tag 0 leaves every field editable on the next restore.
		prefsEditor.putInt(calcTag_key, 0);
		prefsEditor.commit();
		// With all fields empty this computes nothing; remember then stores the empty texts.
		calculate_orifice_result();		
		remember_orifice_result();
	}

	public void remember_orifice_result() {
		prefsEditor.putString("orifice_fof_txt", fof_txt.getText().toString());
		prefsEditor
				.putString("orifice_fdia_txt", fdia_txt.getText().toString());
		prefsEditor.putString("orifice_fpd_txt", fpd_txt.getText().toString());
		prefsEditor.commit();
	}

	public void restore_orifice_result() {
		fof_txt.setText(myPrefs.getString("orifice_fof_txt", ""));
		fdia_txt.setText(myPrefs.getString("orifice_fdia_txt", ""));
		fpd_txt.setText(myPrefs.getString("orifice_fpd_txt", ""));

		// Defaults to 0 when nothing was saved, so no field is disabled.
		Integer calcTag = myPrefs.getInt(calcTag_key, 0);

		if (calcTag == calcTag_Flow) {
			fof_txt.setEnabled(false);
		} else if (calcTag == calcTag_Dia) {
			fdia_txt.setEnabled(false);
		} else if (calcTag == calcTag_Pressure) {
			fpd_txt.setEnabled(false);
		}

		// Recomputes the output from the restored inputs without saving, so stored texts change
		// only on the next save.
		calculate_orifice_result();
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this activity; CalculatorMenu is then started anew.
		super.onBackPressed();
		Intent main_intent = new Intent(context, CalculatorMenu.class);

		startActivity(main_intent);

		finish();

	}
	
	public void displayAlert(String Msg) {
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
