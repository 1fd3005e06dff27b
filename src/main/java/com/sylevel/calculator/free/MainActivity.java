/*
 * Start screen of the calculator: it stores the chosen unit system, opens CalculatorMenu or a
 * titled web page screen, and fires a background request when a network is present. Its two static
 * preference fields are opened here and reused by other screens through static imports, so they
 * hold values only after this activity's onCreate has run. It also supplies two static helpers,
 * sigFigs and parseValue, that the calculator screens use to read field text and round results.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity {
	public static final int Disable_Color = Color.GRAY;
	public static final int Enable_Color = Color.WHITE;
	Button btn_metric, btn_imperial, btn_visitus, btn_moreapps;
	Context context;
	/**
	 * Static so other activities share one preferences object and editor; both stay null until
	 * onCreate assigns them.
	 */
	public static SharedPreferences myPrefs;
	public static SharedPreferences.Editor prefsEditor;
	public static final String PREFS_NAME = "HydroCalFile";
	

	public static final String PrecisionDec = "%.4f";
	public static final int SignificantDec = 3;
	
	/**
	 * Screen size in pixels as decimal strings, set in onCreate and sent as query parameters by
	 * SponsorApiTask.
	 */
	String mDeviceWidth,mDeviceHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		context = getApplicationContext();
				
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      
	      myPrefs = getSharedPreferences(PREFS_NAME, 0);
		prefsEditor = myPrefs.edit();
		
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		Log.v("Device Height", "Device Height : "+display.heightPixels);
		Log.v("Device Width", "Device Width : "+display.widthPixels);
		
		mDeviceWidth = display.widthPixels+"";
		mDeviceHeight = display.heightPixels+"";
		
		btn_metric = (Button) findViewById(R.id.btn_metric);
		btn_metric.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 0 marks metric and 1 imperial; commit writes synchronously, so the value is
				// stored before CalculatorMenu starts.
				prefsEditor.putInt("unitselected", 0);
				prefsEditor.commit();
				Intent metric_intent = new Intent(context,
						com.sylevel.calculator.free.CalculatorMenu.class);
				startActivity(metric_intent);
				// finish drops this screen from the back stack, which is why MoreAppsActivity
				// starts a new MainActivity to come back.
				finish();
			}
		});
		
		btn_imperial = (Button) findViewById(R.id.btn_imperial);
		btn_imperial.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				prefsEditor.putInt("unitselected", 1);
				prefsEditor.commit();
				Intent imperial_intent = new Intent(context,
						com.sylevel.calculator.free.CalculatorMenu.class);
				startActivity(imperial_intent);
				finish();
			}
		});
		
		btn_visitus = (Button) findViewById(R.id.btn_visitus);
		btn_visitus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// MoreAppsActivity reads both the Title and Url extras, so both must be set here.
				Intent visitusIntent = new Intent(context, MoreAppsActivity.class);
				visitusIntent.putExtra("Title", "Hydraulic Calculator");
				visitusIntent.putExtra("Url", "http://www.pressureflow-tools.example");
				startActivity(visitusIntent);
				finish();
			}
		});
		
		btn_moreapps = (Button) findViewById(R.id.btn_moreapps);
		btn_moreapps.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent moreappsIntent = new Intent(context, MoreAppsActivity.class);
				moreappsIntent.putExtra("Title", "See Our Other Apps");
				moreappsIntent.putExtra("Url", "http://pressureflow-tools.example/apps/index-android.html");
				startActivity(moreappsIntent);
				finish();
			}
		});
		
		// The request is attempted only when getConnectionState reports an active network.
		Boolean isNetworkAvailable = getConnectionState();
		
		if(isNetworkAvailable){
			
			new SponsorApiTask().execute();
		}

	}

	/**
	 * Returns true exactly when the connectivity service gives a non-null active network, without
	 * looking at its connected state.
	 */
	public boolean getConnectionState() {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		Log.v("NetworkInfo", "NetworkInfo = " + ni);
		if (ni != null) {
			return true;
		} else {
			return false;
		}

	}
	
	private class SponsorApiTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread; the width and height strings from onCreate go into the
			// query, and the response body is only logged.
			HttpPost hpost = new HttpPost("http://pressureflow-tools.example/wp-content/plugins/site-sponsors/api.php?w="+mDeviceWidth+"&h="+mDeviceHeight+"&app_id=1");
			
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse resp = null;
			try {
				resp = client.execute(hpost);
			} catch (ClientProtocolException e) {
				Log.v("Hydraulic Calculator", "Error : "+e.toString());
			} catch (IOException e) {
				Log.v("Hydraulic Calculator", "Error : "+e.toString());
			}
			String result = null;
			// resp stays null when the request failed
			if (resp != null) {
				try {
					result = EntityUtils.toString(resp.getEntity());
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			Log.v("Hydraulic Calculator", "Result : "+result);
			
			return "Executed";
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}
	
	/**
	 * Rounds value to SignificantDec (3) significant digits by scaling with a power of ten,
	 * rounding to a whole number and scaling back. Example: 1234.5 has 4 digits before the point,
	 * so the factor is 10^-1, round(123.45) is 123 and the result is 1230; 0.012345 gives factor
	 * 10^4 and 0.0123.
	 */
	public static double sigFigs(double value) {
	    double upper_limit_10, numDigits, temp_value, return_value;

	    // Largest power of 10 that can be raised without leaving the double range
	    upper_limit_10 = Math.floor(Math.log10(Double.MAX_VALUE));

	    // Check if the value passed to us is a zero
	    if (value == 0) {
	        // Handled apart because log10(0) is negative infinity.
	        return_value = 0;
	    } else {
	        temp_value = ((value >= 0) ? value : -value);

	        // Calculate number of digits before the decimal point
	        numDigits = Math.ceil(Math.log10(temp_value));

	        // Positive for values up to 100 and negative above; 5.6 gives 3 - 1 = 2 decimal
	        // places.
	        int precision_factor = SignificantDec - (int)numDigits;

	        double first_factor;
	        double second_factor = 1.0;

	        // Split the power of 10 in two factors when it would overflow
	        if (precision_factor > upper_limit_10) {
	            // upper_limit_10 is 308, so 1e-310 (precision 313) is scaled by 10^308 and then
	            // 10^5 rather than by one power that would overflow to infinity.
	            first_factor = Math.pow(10, upper_limit_10);
	            second_factor = Math.pow(10, precision_factor - upper_limit_10);
	        } else {
	            // This is the normal case of rounding
	            first_factor = Math.pow(10, precision_factor);
	        }
	        // Math.round rounds halves upward, so -1234.5 becomes round(-123.45) = -123, then
	        // -1230.
	        return_value = Math.round(value * first_factor * second_factor)
	                       / first_factor
	                       / second_factor;
	    }
	    return (return_value);
	}

	/**
	 * Reads a field's text as a number. A lone "." or "-", a number still being typed, counts as
	 * 0, as an empty text does.
	 */
	public static double parseValue(String text) {
	    // The pattern also accepts "-."; other non-numeric text makes Double.parseDouble throw
	    // NumberFormatException, and null text throws NullPointerException.
	    return text.matches("-?\\.?") ? 0 : Double.parseDouble(text);
	}
}
