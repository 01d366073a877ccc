/*
 * Keeps the signed-in user's session on the device in Android SharedPreferences, spread over five
 * named files. "_ClientProfile" holds the client's details, tokens and phone settings,
 * "_PatientProfile" holds the chosen patient and clock state, and "_IsLogin",
 * "_IsFirstPermissionAsk" and "_CheckUnsavedChanges" hold flags. The three data constructors write
 * a snapshot after login or patient selection, while the context-only constructor serves later
 * reads and writes. Every getter and setter reopens its file by name, so the shared preference and
 * editor fields only point at whatever file the last call touched. Until a matching constructor or
 * setter has run, getters return their defaults of 0, "" or false (true for the permission flag).
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientPatients;
import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_LoginResult;

import java.io.File;

//This class manages local data storage
public class CL_SharedPreferences {

    //Private properties
    private SharedPreferences.Editor _SharedPreferenceEditor;
    /**
     * Reassigned by each method that reads or writes to the file that method works on, and no
     * method relies on its earlier value, so calls can come in any order.
     */
    private SharedPreferences _SharedPreference;
    /**
     * Needed by every getter, setter and clear method to open preference files; each constructor
     * sets it, and a null context makes those calls throw NullPointerException.
     */
    private Context _CurrentContext;
    private PreferenceManager _PrefManager;

    /**
     * Cached copies filled by the getters and some setters; the getters return what the file
     * holds, not these fields, so the fields only mirror the last value this instance saw.
     */
    private long _SupporterID;
    private String _FirstName;
    private String _Surname;
    private String _PreferredName;
    private String _Email;
    private String _ProfileImage;
    private String _AccessToken;
    private String _RefreshToken;
    private long _PatientID;
    private long _CountryPhoneCodeID;
    private long _PhoneCode;
    private boolean _HasAddedCountry;
    private String _Patient_FirstName;
    private String _Patient_PreferredName;

    private boolean _FirstInvitedLogin;
    private boolean _Unsaved_Profile_Personal;
    private boolean _Unsaved_Profile_Qualifications;
    private boolean _Unsaved_Profile_Support;
    private boolean _Unsaved_Schedule_PatientChecklist;
    private boolean _IsFirstPermissionAsk,_IsLogin,_Last_Clock_Value;
    private long _SupporterPatientID;

    //Stores the logged in client's profile
    public CL_SharedPreferences(MDL_LoginResult pLoginResult, Context pCurrentContext, String pPassword){
        // Writes the client record into "_ClientProfile", where get_ClientID later reads the
        // client ID back from "_UserID". Keys already in the file, such as tokens or the profile
        // image, are kept, since the editor only overwrites these six. commit() writes to disk
        // before the constructor returns, so a read right after login sees the new values.
        _CurrentContext = pCurrentContext;
        new Gson();
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app; every file in
        // this class is opened with the same mode.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putLong("_UserID", pLoginResult._ClientRecord._ClientID);
        _SharedPreferenceEditor.putString("_FirstName", pLoginResult._ClientRecord._FirstName);
        _SharedPreferenceEditor.putString("_Surname", pLoginResult._ClientRecord._Surname);
        _SharedPreferenceEditor.putString("_Email", pLoginResult._ClientRecord._Email);
        _SharedPreferenceEditor.putString("_Cellphone", pLoginResult._ClientRecord._Mobile);
        _SharedPreferenceEditor.putString("_Password", pPassword);
        _SharedPreferenceEditor.commit();
    }

    //Stores the selected client patient's profile
    public CL_SharedPreferences(MDL_ClientPatients pClientPatients, Context pCurrentContext, String pPassword){
        // Writes the chosen client patient into "_PatientProfile" without clearing it, so keys
        // left by an earlier supporter patient, such as "_SupporterPatientID" or
        // "_Last_Clock_Value", stay in the file. The "_UserID" written here lands in the patient
        // file, not "_ClientProfile", so get_ClientID does not see it.
        _CurrentContext = pCurrentContext;
        _SharedPreference = pCurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putLong("_ClientPatientID", pClientPatients._ClientPatientID);
        _SharedPreferenceEditor.putLong("_PatientID", pClientPatients._PatientID);
        // Stored under "_Name"; get_Patient_FirstName reads "_Patient_FirstName" instead, which
        // only set_Patient_FirstName writes.
        _SharedPreferenceEditor.putString("_Name", pClientPatients._Patient._FirstName);
        _SharedPreferenceEditor.putString("_Surname", pClientPatients._Patient._Surname);
        _SharedPreferenceEditor.putString("_Email", pClientPatients._Patient._Email);
        _SharedPreferenceEditor.putString("_Cellphone", pClientPatients._Patient._MobileNumber);
        _SharedPreferenceEditor.putString("_Company", "");
        _SharedPreferenceEditor.putLong("_UserID", pClientPatients._ClientID);
        // Skipping null matters because putString with null removes the key, so switching patient
        // without a password keeps the one stored earlier in this file.
        if (pPassword != null) {
            _SharedPreferenceEditor.putString("_Password", pPassword);
        }
        _SharedPreferenceEditor.putString("_UserRole", pClientPatients._UserRole);
        // apply() updates the in-memory copy at once and writes to disk in the background, unlike
        // the other writes here, which block on commit(); reads through the same context still see
        // the new values immediately.
        _SharedPreferenceEditor.apply();
    }

    //Stores the selected supporter patient and its last clock state
    public CL_SharedPreferences(MDL_SupporterPatients pSupporterPatients, Context pCurrentContext){
        // Writes only the supporter patient's IDs and clock state into "_PatientProfile"; any
        // client patient keys already in the file stay.
        _CurrentContext = pCurrentContext;
        _SharedPreference = pCurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putLong("_SupporterPatientID", pSupporterPatients._SupporterPatientID);
        _SharedPreferenceEditor.putLong("_PatientID", pSupporterPatients._PatientID);
        // Maps the text to a boolean: "In" stores true and "Out" stores false. Any other text
        // leaves the previously stored value, so is_Last_Clock_Value keeps its old answer, or
        // false if none was ever stored. Example: "in" in lower case matches neither branch, since
        // equals is case-sensitive. A null value throws NullPointerException here before anything
        // is committed.
        if (pSupporterPatients._Last_Clock_Value.equals("In")) {
            _SharedPreferenceEditor.putBoolean("_Last_Clock_Value", true);
        } else if (pSupporterPatients._Last_Clock_Value.equals("Out")) {
            _SharedPreferenceEditor.putBoolean("_Last_Clock_Value", false);
        }
        _SharedPreferenceEditor.commit();
    }

    /**
     * Opens and writes nothing; this form serves the getters, setters and clear methods once a
     * data constructor has stored a profile.
     */
    public CL_SharedPreferences(Context pCurrentContext){
        _CurrentContext = pCurrentContext;
    }

    public long get_ClientID(){
        // Reads "_UserID", the key the login constructor fills with the client ID; returns 0 if no
        // login was stored.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _SupporterID = _SharedPreference.getLong("_UserID", 0);
    }

    public long get_SupporterID(){
        // Reads "_SupporterID" from "_ClientProfile"; none of the writers in this class set that
        // key, so it returns 0 unless the file already holds it.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _SupporterID = _SharedPreference.getLong("_SupporterID", 0);
    }

    public String get_FirstName(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _FirstName = _SharedPreference.getString("_FirstName", "");
    }

    public String get_Surname(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _Surname = _SharedPreference.getString("_Surname", "");
    }

    public String get_PreferredName(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _PreferredName = _SharedPreference.getString("_PreferredName", "");
    }

    public String get_Email(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _Email = _SharedPreference.getString("_Email", "");
    }

    public String get_UserRole(){
        // Reads the role from "_PatientProfile", where only the client patient constructor stores
        // it; returns "" before such a patient is chosen.
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _Email = _SharedPreference.getString("_UserRole", "");
    }

    public String get_ProfileImage(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _ProfileImage = _SharedPreference.getString("_ProfileImage", "");
    }

    public String get_AccessToken(){
        // Returns "" when the key is absent; none of the writers in this class set either token
        // key.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _AccessToken = _SharedPreference.getString("_AccessToken", "");
    }

    public String get_RefreshToken(){
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _RefreshToken = _SharedPreference.getString("_RefreshToken", "");
    }

    public boolean is_FirstInvitedLogin() {
        // Defaults to false, so an install with no flag stored is treated as not a first invited
        // login.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _FirstInvitedLogin = _SharedPreference.getBoolean("_FirstInvitedLogin", false);
    }

    public long get_CountryPhoneCodeID() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _CountryPhoneCodeID = _SharedPreference.getLong("_CountryPhoneCodeID",0);
    }

    public long get_PhoneCode() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _PhoneCode = _SharedPreference.getLong("_PhoneCode",0);
    }

    public boolean is_HasAddedCountry() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _HasAddedCountry = _SharedPreference.getBoolean("_HasAddedCountry", false);
    }

    public long get_SupporterPatientID() {
        // Only the supporter constructor writes this key, so it stays 0 after a client patient
        // selection unless a supporter patient was stored earlier and the file was not cleared
        // since.
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _SupporterPatientID = _SharedPreference.getLong("_SupporterPatientID",0);
    }

    public long get_PatientID() {
        // Written by both patient constructors and by set_PatientID, so it holds whichever patient
        // was stored last.
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _PatientID = _SharedPreference.getLong("_PatientID",0);
    }

    public boolean is_Last_Clock_Value() {
        // true stands for "In" and false for "Out", following the supporter constructor's mapping;
        // false also comes back when nothing was ever stored, so the result cannot tell "Out" from
        // unset.
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _Last_Clock_Value = _SharedPreference.getBoolean("_Last_Clock_Value", false);
    }

    public String get_Patient_FirstName() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _Patient_FirstName = _SharedPreference.getString("_Patient_FirstName","");
    }

    public String get_Patient_PreferredName() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        return _Patient_PreferredName = _SharedPreference.getString("_Patient_PreferredName","");
    }

    public boolean is_IsLogin() {
        // Kept in its own "_IsLogin" file, so clearing only "_ClientProfile" leaves this flag as
        // it was.
        _SharedPreference = _CurrentContext.getSharedPreferences("_IsLogin", 0);
        return _IsLogin = _SharedPreference.getBoolean("_IsLogin", false);
    }

    public boolean is_IsFirstPermissionAsk() {
        // Unlike every other flag here this defaults to true, so a fresh install reports a first
        // ask until set_IsFirstPermissionAsk(false) is stored. Its file is not cleared by name in
        // PDeleteAllInfoKeys, only removed by that method's folder sweep.
        _SharedPreference = _CurrentContext.getSharedPreferences("_IsFirstPermissionAsk", 0);
        return _IsFirstPermissionAsk = _SharedPreference.getBoolean("_IsFirstPermissionAsk", true);
    }

    public boolean is_Unsaved_Profile_Personal() {
        // The four unsaved flags share "_CheckUnsavedChanges", so PDeleteUnsavedChangeCheckedKeys
        // resets all of them to false at once.
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        return _Unsaved_Profile_Personal = _SharedPreference.getBoolean("_Unsaved_Profile_Personal", false);
    }

    public boolean is_Unsaved_Profile_Qualifications() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        return _Unsaved_Profile_Qualifications = _SharedPreference.getBoolean("_Unsaved_Profile_Qualifications", false);
    }

    public boolean is_Unsaved_Profile_Support() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        return _Unsaved_Profile_Support = _SharedPreference.getBoolean("_Unsaved_Profile_Support", false);
    }

    public void set_Last_Clock_Value(boolean last_Clock_Value) {
        _Last_Clock_Value = last_Clock_Value;
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Same key and meaning as the supporter constructor, with true for "In"; commit() blocks
        // until the value is on disk.
        _SharedPreferenceEditor.putBoolean("_Last_Clock_Value", last_Clock_Value);
        _SharedPreferenceEditor.commit();
    }

    public boolean is_Unsaved_Schedule_PatientChecklist() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        return _Unsaved_Schedule_PatientChecklist = _SharedPreference.getBoolean("_Unsaved_Schedule_PatientChecklist", false);
    }

    public long get_ClientPatientID() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        // Returns 0 when only a supporter patient has been stored.
        return _SharedPreference.getLong("_ClientPatientID", 0);
    }

    public void set_PatientID(String patientID) {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Takes the ID as text and parses it, so a null or non-numeric string throws
        // NumberFormatException before anything is written. Example: "42" stores 42L, while "42a"
        // throws and the old value stays.
        _SharedPreferenceEditor.putLong("_PatientID", Long.parseLong(patientID));
        _SharedPreferenceEditor.commit();
    }

    public void set_Patient_FirstName(String patient_FirstName) {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // A null name removes the key, so get_Patient_FirstName then returns "".
        _SharedPreferenceEditor.putString("_Patient_FirstName", patient_FirstName);
        _SharedPreferenceEditor.commit();
    }

    public void set_Patient_PreferredName(String patient_PreferredName) {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putString("_Patient_PreferredName", patient_PreferredName);
        _SharedPreferenceEditor.commit();
    }

    public void set_ClientPatientID(String clientPatientID) {
        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Same parsing rule as set_PatientID: the string must be a valid long, otherwise
        // NumberFormatException is thrown and nothing is written.
        _SharedPreferenceEditor.putLong("_ClientPatientID", Long.parseLong(clientPatientID));
        _SharedPreferenceEditor.commit();
    }

    public void set_IsLogin(boolean isLogin) {
        _IsLogin = isLogin;
        _SharedPreference = _CurrentContext.getSharedPreferences("_IsLogin", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Written to its own file, so PDeleteUnsavedChangeCheckedKeys leaves it alone while
        // PDeleteAllInfoKeys clears it.
        _SharedPreferenceEditor.putBoolean("_IsLogin", isLogin);
        _SharedPreferenceEditor.commit();

    }

    public void set_FirstInvitedLogin(boolean pFirstInvitedLogin) {
        _FirstInvitedLogin = pFirstInvitedLogin;
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Stored in "_ClientProfile", so clearing that file in PDeleteAllInfoKeys brings
        // is_FirstInvitedLogin back to false.
        _SharedPreferenceEditor.putBoolean("_FirstInvitedLogin", pFirstInvitedLogin);
        _SharedPreferenceEditor.commit();
    }

    public void set_IsFirstPermissionAsk(boolean isFirstPermissionAsk) {
        _SharedPreference = _CurrentContext.getSharedPreferences("_IsFirstPermissionAsk", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // The only writer of "_IsFirstPermissionAsk"; storing false overrides the getter's true
        // default.
        _SharedPreferenceEditor.putBoolean("_IsFirstPermissionAsk", isFirstPermissionAsk);
        _SharedPreferenceEditor.commit();
    }

    public void set_ProfileImage(String pProfileImage) {
        _ProfileImage = pProfileImage;
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // A null image removes the key, and get_ProfileImage then returns "".
        _SharedPreferenceEditor.putString("_ProfileImage", pProfileImage);
        _SharedPreferenceEditor.commit();
    }

    public void set_Unsaved_Profile_Personal(boolean unsaved_Profile_Personal) {
        _Unsaved_Profile_Personal = unsaved_Profile_Personal;
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Writes the field just set, so the stored value always equals the argument; the field
        // mirrors it on this instance only.
        _SharedPreferenceEditor.putBoolean("_Unsaved_Profile_Personal", _Unsaved_Profile_Personal);
        _SharedPreferenceEditor.commit();
    }

    public void set_Unsaved_Profile_Qualifications(boolean unsaved_Profile_Qualifications) {
        _Unsaved_Profile_Qualifications = unsaved_Profile_Qualifications;
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putBoolean("_Unsaved_Profile_Qualifications", _Unsaved_Profile_Qualifications);
        _SharedPreferenceEditor.commit();
    }

    public void set_Unsaved_Profile_Support(boolean unsaved_Profile_Support) {
        _Unsaved_Profile_Support = unsaved_Profile_Support;
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putBoolean("_Unsaved_Profile_Support", _Unsaved_Profile_Support);
        _SharedPreferenceEditor.commit();
    }

    public void set_Unsaved_Schedule_PatientChecklist(boolean unsaved_Schedule_PatientChecklist) {
        _Unsaved_Schedule_PatientChecklist = unsaved_Schedule_PatientChecklist;
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putBoolean("_Unsaved_Schedule_PatientChecklist", _Unsaved_Schedule_PatientChecklist);
        _SharedPreferenceEditor.commit();
    }

    public void set_CountryPhoneCodeID(long pCountryPhoneCodeID) {
        _CountryPhoneCodeID = pCountryPhoneCodeID;
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Stored next to "_PhoneCode"; each is written on its own, so setting one leaves the other
        // unchanged.
        _SharedPreferenceEditor.putLong("_CountryPhoneCodeID", _CountryPhoneCodeID);
        _SharedPreferenceEditor.commit();
    }

    public void set_PhoneCode(long pPhoneCode) {
        _PhoneCode = pPhoneCode;
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putLong("_PhoneCode", _PhoneCode);
        _SharedPreferenceEditor.commit();
    }

    public void set_HasAddedCountry(boolean pHasAddedCountry) {
        _HasAddedCountry = pHasAddedCountry;
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        // Read by is_HasAddedCountry; cleared with the rest of "_ClientProfile" on
        // PDeleteAllInfoKeys.
        _SharedPreferenceEditor.putBoolean("_HasAddedCountry",_HasAddedCountry);
        _SharedPreferenceEditor.commit();
    }

    public void PDeleteAllInfoKeys(Context pActivity){
        // Logs out in three stages: clearing each named file, deleting the preference folder, then
        // clearing the default preferences. Clearing through an editor first matters because
        // Android keeps an in-memory copy per preference file; emptying it here makes later
        // getters return defaults even though the files are also deleted below.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();

        _SharedPreference = _CurrentContext.getSharedPreferences("_PatientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();

        _SharedPreference = _CurrentContext.getSharedPreferences("_IsLogin", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();

        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();

        _SharedPreference = _CurrentContext.getSharedPreferences("_Last_Clock_Value", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();

        //Remove every preference file of the app
        File dir = new File("/data/data/" +pActivity.getPackageName()
                + "/shared_prefs/");
        // listFiles returns null when the folder is missing or unreadable, and the check skips the
        // sweep in that case. Each delete result is ignored, so a file that cannot be removed
        // stays without error. The folder path uses the package name of pActivity, not of
        // _CurrentContext.
        File[] files = dir.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();

        // The default preferences file went with the folder sweep, but its in-memory copy may
        // still hold values; clearing and committing empties that copy so later reads return
        // defaults.
        _SharedPreference = PreferenceManager.getDefaultSharedPreferences(pActivity);
        _SharedPreference.edit().clear().commit();
    }

    public void set_FirebaseToken(String pToken){
        // Stored in "_ClientProfile", so PDeleteAllInfoKeys removes the token along with the
        // profile; get_FirebaseToken returns "" until it is set again.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putString("_FirebaseToken", pToken);
        _SharedPreferenceEditor.commit();
    }

    public String get_FirebaseToken() {
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        return _SharedPreference.getString("_FirebaseToken","");
    }

    public void PDeleteUnsavedChangeCheckedKeys(){
        // Resets only the four unsaved flags to their false default; profile, patient and login
        // data are untouched.
        _SharedPreference = _CurrentContext.getSharedPreferences("_CheckUnsavedChanges",0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.clear();
        _SharedPreferenceEditor.commit();
    }

    public void PDeleteByProfileKey(String key) {
        // Removes one known key from "_ClientProfile" only, so a matching key in "_PatientProfile"
        // stays. A key not among the cases falls through, and nothing is removed or committed.
        // Example: "_Email" removes the client's stored email, while any unlisted key does
        // nothing. A null key throws NullPointerException at the switch.
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        if (_SharedPreferenceEditor != null){
            switch (key){
                case "_Cellphone":
                    _SharedPreferenceEditor.remove("_Cellphone");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_Company":
                    _SharedPreferenceEditor.remove("_Company");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_Email":
                    _SharedPreferenceEditor.remove("_Email");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_Password":
                    _SharedPreferenceEditor.remove("_Password");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_PracticeID":
                    _SharedPreferenceEditor.remove("_PracticeID");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_Surname":
                    _SharedPreferenceEditor.remove("_Surname");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_UserID":
                    _SharedPreferenceEditor.remove("_UserID");
                    _SharedPreferenceEditor.commit();
                    break;
                case "_FirstName":
                    _SharedPreferenceEditor.remove("_FirstName");
                    _SharedPreferenceEditor.commit();
                    break;
            }
        }
    }

    public void PUpdateProfileKeys(String firstname, String surname, String email, String cellNumber, String company) {
        // Overwrites five contact keys in "_ClientProfile" in one commit, so readers see all five
        // new values together. Passing null for any argument removes that key, after which
        // get_FirstName, get_Surname or get_Email returns "".
        _SharedPreference = _CurrentContext.getSharedPreferences("_ClientProfile", 0);
        _SharedPreferenceEditor = _SharedPreference.edit();
        _SharedPreferenceEditor.putString("_Cellphone",cellNumber);
        _SharedPreferenceEditor.putString("_Company", company);
        _SharedPreferenceEditor.putString("_Email", email);
        _SharedPreferenceEditor.putString("_Surname", surname);
        _SharedPreferenceEditor.putString("_FirstName",firstname);
        _SharedPreferenceEditor.commit();
    }
}
