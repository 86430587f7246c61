/*
 * Wraps one private preferences file named Share Preference with a getter and setter for each
 * stored string: email, user id, password, CCode, CNo, first name, last name and country code
 * name. Because names are case-sensitive, this file is separate from the share preference file
 * that OfflineVideo reads. Getters return the empty string when a key is unset.
 */
package com.talbevel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *    This class is used to save Values in SharedPreference
 *
 */
public class Shared_Preference {

	SharedPreferences _sharedPref;
	Context context;
	/**
	 * One editor is created in the constructor and reused by every setter; each setter commits at
	 * once, so the value is written synchronously before the method returns.
	 */
	SharedPreferences.Editor _prefsEditor;

	/**
	 * Constructor.
	 * @param context 
	 *            SharedPreference Context
	 *           
	 */
	public Shared_Preference(Context context) {
		this.context = context;
		_sharedPref = context.getSharedPreferences("Share Preference",
				Context.MODE_PRIVATE);
		_prefsEditor = _sharedPref.edit();
	}

	/**
	 * Returns the empty string when the key was never set or has been removed by removePre.
	 */
	public String getEmailId() {
		return _sharedPref.getString("EmailId", "");
	}

	/**
	 * Save SharedPreference
	 * @param strEmailid
	 *            Shared Preference value
	 */
	public void setEmailId(String strEmailid) {

		_prefsEditor.putString("EmailId", strEmailid);
		_prefsEditor.commit();
	}

	public String getUserId() {
		return _sharedPref.getString("UserId", "");
	}

	public void setUserId(String strUserId) {

		_prefsEditor.putString("UserId", strUserId);
		_prefsEditor.commit();
	}
	
	public String getPassword() {
		return _sharedPref.getString("Password", "");
	}
	public void setPassword(String strPassword) {

		_prefsEditor.putString("Password", strPassword);
		_prefsEditor.commit();
	}
	
	public String getCcode() {
		return _sharedPref.getString("CCode", "");
	}
	public void setCcode(String strcode) {

		_prefsEditor.putString("CCode", strcode);
		_prefsEditor.commit();
	}
	public String getCno() {
		return _sharedPref.getString("CNo", "");
	}
	public void setCno(String strno) {

		_prefsEditor.putString("CNo", strno);
		_prefsEditor.commit();
	}
	public String getFname() {
		return _sharedPref.getString("Fname", "");
	}
	public void setFname(String strfname) {

		_prefsEditor.putString("Fname", strfname);
		_prefsEditor.commit();
	}
	public String getLname() {
		return _sharedPref.getString("Lname", "");
	}
	public void setLname(String strname) {

		_prefsEditor.putString("Lname", strname);
		_prefsEditor.commit();
	}
	public String getCname() {
		return _sharedPref.getString("CountryCodeName", "");
	}
	public void setCname(String strcname) {

		_prefsEditor.putString("CountryCodeName", strcname);
		_prefsEditor.commit();
	}

	/**
	 * Remove SharedPreference.
	 */
	public void removePre() {

		_prefsEditor.remove("EmailId");
		_prefsEditor.remove("UserId");
		_prefsEditor.remove("Password");
		// Only the email, user id and password keys are cleared; the names, CCode, CNo and country
		// code name stay stored.
		_prefsEditor.commit();
	}
	
}
