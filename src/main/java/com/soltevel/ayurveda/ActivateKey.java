package com.soltevel.ayurveda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

/**
 * Screen that unlocks premium with an 8-digit code tied to a per-device 3-digit ID shown as
 * "ID:nnn". On success it writes Premium.dat, which checkPremiumFile reads.
 */
public class ActivateKey extends Activity  {
	public static String LOG_TAG = "ActivateKey";
	public static String premiumFile = "Premium.dat";
	Button bKeyGo,bHelp,bPro, bSubscribe;
	EditText eCode;
	String PathCode="_codeap.dat";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payscreen);
		bKeyGo = (Button) findViewById(R.id.bKeyGo);
		bHelp = (Button) findViewById(R.id.bHelp);
		bPro = (Button) findViewById(R.id.bPremium);
		bSubscribe = (Button) findViewById(R.id.bSubscribe);
		eCode = (EditText) findViewById(R.id.eActivationCode);
		LinearLayout lKey = (LinearLayout) findViewById(R.id.lKey);
		
		lKey.setVisibility(View.VISIBLE);
		TextView mID = (TextView) findViewById(R.id.tID);
		// Reading the ID here also creates and stores it on first run, so the ID shown is the same
		// one the key is checked against later.
		mID.setText("ID:"+retrieveThreeDigitID());

		bPro.setVisibility(View.GONE);
		bSubscribe.setVisibility(View.GONE);

		bHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailInt = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto","help@mail.example", null));
				emailInt.putExtra(Intent.EXTRA_SUBJECT, "Activation of "
						+getResources().getString(R.string.app_name)+" " );
				startActivity(Intent.createChooser(emailInt, "Send email .."));
			}
		});

		bKeyGo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Verify the Key
				if (activateViaKey()==true) {
					Toast.makeText(ActivateKey.this,
							"App upgraded to PRO on your device, restart the app once",
							Toast.LENGTH_SHORT).show();

					// Premium has already been saved to file by activateViaCode, so closing only
					// leaves the screen.
					finish();
				} else {
					Toast.makeText(ActivateKey.this, "Invalid activation code, CHECK",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		 
	} // onCreate


	/** Activate Premium option via Key/Code received from mail
	 * Config the codes in resources to correspond-decrypt
	 * EG;
	 * - Ask user for ID (make 3 digit)
	 * - user writes him 8 digit code
	 * - Decrypt and see if the code is correct and then its premium
	 * @return boolean (premium / not)
	 */

	private boolean activateViaKey() {
		int key;

		// Returns false with no toast of its own, so the caller's toast is the only message.
		if (eCode.getVisibility()!=View.VISIBLE) // if  the code field not visible
			return false; // donot activate via code

		String strKey = eCode.getText().toString();
		String strFilecode = retrieveThreeDigitID();

		// check if user has text entered
		if ((strKey.isEmpty()) || (strKey.length() !=8) || (strFilecode.length()<3)){
			Log.v(LOG_TAG, "activateViaKey: key = " + strKey + ", fileCode="+strFilecode );
			return false;
		}

		Integer nKey = 0;
		try {
			// Leading zeros are accepted: "01234567" parses to 1234567 and its first digit comes
			// out as 0.
			nKey = Integer.valueOf(strKey);
		}
		catch (NumberFormatException ex) {
			return false;
		};
		key = nKey;

		// Decrypt the code received from the user

		return activateViaCode(strFilecode, key);


	}

	private boolean activateViaCode(String strSysID, int userCode)	{

		int keyDigits[] = new int[10];

		// APP_CODE must be a decimal integer, because a NumberFormatException here is not caught.
		// Only its last three digits are used.
		int appID = Integer.parseInt(getResources().getString(R.string.APP_CODE));
		int appkeyDigits[] = {0,0,0};
		appkeyDigits[0] = (appID / 100) % 10; // hundreds, tens, and units
		appkeyDigits[1] = (appID / 10) % 10;
		appkeyDigits[2] = appID % 10;

		int sysID = 0;

		try {
			// Only the last three digits of the ID are used.
			sysID = Integer.parseInt(strSysID.trim());
		} catch (NumberFormatException ex) {
			return false;
		};


		int  sysKeyDigits[] = {0,0,0};
		sysKeyDigits[0] = (sysID / 100)%10; // hundreds, tens and units ..
		sysKeyDigits[1] = (sysID / 10) %10;
		sysKeyDigits[2] = sysID%10;

		// split the 8 digit key into its digits, most significant first
		keyDigits[1] = (userCode/10000000)%10;
		keyDigits[2] = (userCode/1000000)%10;
		keyDigits[3] = (userCode/100000)%10;
		keyDigits[4] = (userCode/10000)%10;
		keyDigits[5] = (userCode/1000)%10;
		keyDigits[6] = (userCode/100)%10;
		keyDigits[7] = (userCode/10)%10;
		keyDigits[8] = userCode %10;
		
		// Example: ID 472 with APP_CODE 135 needs a key of the form 4?12576?, where ? is any
		// digit, such as 40125760. Each failed check shows its own toast, and the caller's
		// "Invalid activation code, CHECK" toast follows it.
		if (keyDigits[1] != sysKeyDigits[0]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (keyDigits[3] != appkeyDigits[0]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (keyDigits[4] != 9-sysKeyDigits[1]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (keyDigits[5] != appkeyDigits[2]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (keyDigits[6] != 9-sysKeyDigits[2]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (keyDigits[7] != 9-appkeyDigits[1]) {
			Toast.makeText(getApplicationContext(),
					"Invalid activation code",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		Toast.makeText(getApplicationContext(),
				"Activation successful, configuring .. ",
				Toast.LENGTH_SHORT).show();
		//--------- Save that Premium option is Activated --------------------------------------

		Utils.savePrivateFile(ActivateKey.this, premiumFile, "PREMIUM");

		return true;
	}

	// ----------------------------------------------------------------------------------
	// Retreive a 3 digit ID
	private String retrieveThreeDigitID() {
		// Stored text of 3 or more characters is kept as it is. Shorter or empty text gets a new
		// ID saved over it.
		String strCode="";

		// ---- Retrieve unique identity -------------------------------
		strCode = Utils.readPrivateFile(ActivateKey.this, PathCode);

		// check if this is valid, reformat / regenerate if not:
		if ((strCode.length()<3)) {
			// generate a 3 digit another
			Random rand = new Random();
			// The range is 101..999, so the ID always has three digits and no leading zero.
			int intCode = rand.nextInt(899)+101;
			strCode = String.valueOf(intCode);
			Utils.savePrivateFile(ActivateKey.this, PathCode,
					String.valueOf(intCode));
		}
		return strCode;

	}

	/**
	 * Check if application has a Premium.dat file
	 */
	public static boolean checkPremiumFile(Context ctx) {
		String strTotal = "";

		// Read existing premium
		strTotal = Utils.readPrivateFile(ctx, premiumFile);
		if (strTotal==null)
			return false;
		// Any content containing "PREMIUM" counts. This only ever sets mIsPremium to true and
		// never clears it.
		if (strTotal.contains("PREMIUM") == true) {
			Options.mIsPremium = true;
			Log.v(LOG_TAG, "checkPremiumFile = TRUE");
			return true;
		} else {
			return false;
		}
	}

}
