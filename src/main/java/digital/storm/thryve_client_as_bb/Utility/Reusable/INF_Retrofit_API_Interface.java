/*
 * Declares the client's HTTP contract with its backend as a Retrofit service interface. Each
 * method maps to one POST endpoint path, and the implementation Retrofit generates turns a call
 * into a request and parses the response body into the named result model. Requests come in two
 * styles. Form-encoded methods send each String argument as a named field, and JsonObject or Map
 * methods send a body the caller builds. Every method returns an unexecuted Call, so nothing goes
 * over the network until the caller runs execute() or enqueue(). No state is held here: base URL,
 * converter and HTTP client all come from the Retrofit instance that creates the implementation.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Models.Result.MDL_AddPatientBioResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_AddPatientProblemsSolutions_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_ClientResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllCareTypes_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllCountryCodes_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllGenderListResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllLanguagesResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMedicalConditions;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMedicationCategories_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllMobility;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllQualificationResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllQuestions_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllServices_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetChecklistLog_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetClientNotificationPreferences_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetContacts_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetDailySchedule_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetGeoFence_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMasterSchedule_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMediaByDailyLogID_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMedia_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetMoodLog_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientAllExpandables_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientCareTypeServices_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientChecklist;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientContacts_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientPastMedication_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientPresentMedication_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientUserResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterBioResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterCareTypeAndServices_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterExperienceResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterQualificationsResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporterServiceResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupportersByPatientID_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetSupporters_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_LoginResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_PatientsByClientResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_PatientsBySupporterResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_RemoveAilment_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_ResetPasswordResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_Schedule_ClockInOut_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_SearchMedication_Result;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_UpdatePatientBioResult;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllActivities;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllAilments;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllMeals;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllMealsMaster;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAllPersonalCares;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetAll_Mood;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetCurrentMedication;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetPatientChecklist;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_UpdateUserRole;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every method uses POST, including the Get… lookups. A returned Call can run only once, so a
 * retry needs clone(). No path starts with a slash, so Retrofit resolves each one relative to the
 * base URL and keeps any path segments the base URL already ends with.
 */
public interface INF_Retrofit_API_Interface {

    @FormUrlEncoded
    @POST("api/ClientEntry/Login")
    Call<MDL_LoginResult> postLogin(
            @Field("_Email") String Username,
            @Field("_Password") String Password
    );

    /**
     * Takes only the email and returns the general result model. Many update and delete calls
     * below share that type, so the type alone does not tell callers which endpoint answered.
     */
    @FormUrlEncoded
    @POST("api/ClientEntry/Forgotpass")
    Call<MDL_GeneralResult> postForgotPass(
            @Field("_Email") String Username
    );

    /**
     * Posts to the UserSup controller. postResetPassword further down sends the same three fields
     * to the Client controller and returns a different model, so the method called decides which
     * endpoint handles the reset. Both password fields are sent exactly as given, and nothing here
     * compares them.
     */
    @FormUrlEncoded
    @POST("api/UserSup/ResetPassword")
    Call<MDL_GeneralResult> postResetPass(
            @Field("_UserID") String UserID,
            @Field("_NewPassword") String NewPassword,
            @Field("_ReTypedPassword") String ReTypedPassword
    );

    /**
     * Lists patients linked to a client ID; the supporter-side lookup below uses a separate
     * controller and result model.
     */
    @FormUrlEncoded
    @POST("api/Patient/GetPatientsByClientID")
    Call<MDL_PatientsByClientResult> postPatientsByClient(
            @Field("_ClientID") String ClientID
    );

    /**
     * Supporter-side counterpart of postPatientsByClient. It is keyed by supporter ID and parsed
     * into its own result model.
     */
    @FormUrlEncoded
    @POST("api/PatientSup/GetPatientsBySupporterID")
    Call<MDL_PatientsBySupporterResult> postPatientsBySupporter(
            @Field("_SupporterID") String SupporterID
    );

    /**
     * Both IDs belong in the form. If either argument is null, Retrofit leaves that field out of
     * the body rather than sending an empty value, so the server sees the key as missing.
     */
    @FormUrlEncoded
    @POST("api/User/GetPatientUsers")
    Call<MDL_GetPatientUserResult> GetPatientUsers(
            @Field("_ClientID") String ClientID,
            @Field("_PatientID") String PatientID
    );

    /**
     * The LastName argument is sent under _Surname. All six parameters are Strings, so swapping
     * two of them still compiles and sends wrong data. The role is free text, and the server
     * decides which values it accepts.
     */
    @FormUrlEncoded
    @POST("api/User/InviteUser")
    Call<MDL_GeneralResult> InviteUser(
            @Field("_PatientID") String PatientID,
            @Field("_ClientID") String ClientID,
            @Field("_FirstName") String FirstName,
            @Field("_Surname") String LastName,
            @Field("_Email") String Email,
            @Field("_UserRole") String UserRole
    );

    /**
     * Keyed by the client-patient link ID, not by a user or patient ID alone.
     */
    @FormUrlEncoded
    @POST("api/User/DeactivateUser")
    Call<MDL_GeneralResult> DeactivateUser(
            @Field("_ClientPatientID") String clientPatientID
    );


    /**
     * Uses the same link key as DeactivateUser, but returns its own result type instead of the
     * general one.
     */
    @FormUrlEncoded
    @POST("api/User/UpdateUserRole")
    Call<RSLT_UpdateUserRole> UpdateUserRole(
            @Field("_ClientPatientID") String clientPatientID,
            @Field("_UserRole") String UserRole
    );


    @FormUrlEncoded
    @POST("api/Patient/GetPatientLikesDislikes")
    Call<MDL_GetPatientLikesDislikes> postGetPatientLikesDislikes(
            @Field("_PatientID") String PatientID
    );

    /**
     * This method and postScheduleGetPatientChecklist post to the same GetPatientChecklist path
     * with the same field. The only difference is the model the converter maps the JSON into, so
     * one response can be read in two shapes.
     */
    @FormUrlEncoded
    @POST("api/Patient/GetPatientChecklist")
    Call<MDL_GetPatientChecklist> postGetPatientChecklist(
            @Field("_PatientID") String PatientID
    );

    @FormUrlEncoded
    @POST("api/Patient/GetPatientChecklist")
    Call<RSLT_GetPatientChecklist> postScheduleGetPatientChecklist(
            @Field("_PatientID") String PatientID
    );

    /**
     * Read-only lookup by patient ID. Problems and solutions are added through
     * postAddProblemAndSolution or postAddPatientProblemsSolutions, each of which posts to a
     * different controller.
     */
    @FormUrlEncoded
    @POST("api/Patient/GetPatientProblemsSolutions")
    Call<MDL_GetPatientProblemsSolutions> postGetPatientProblemsSolutions(
            @Field("_PatientID") String PatientID
    );

    /**
     * Past and present medication are separate endpoints with separate result models, and each is
     * keyed only by patient ID.
     */
    @FormUrlEncoded
    @POST("api/Patient/GetPastMedication")
    Call<MDL_GetPatientPastMedication_Result> postGetPastMedication(
            @Field("_PatientID") String PatientID
    );

    @FormUrlEncoded
    @POST("api/Patient/GetPresentMedication")
    Call<MDL_GetPatientPresentMedication_Result> postGetPresentMedication(
            @Field("_PatientID") String PatientID
    );

    @FormUrlEncoded
    @POST("api/Patient/GetPatientBio")
    Call<MDL_GetPatientBio> postGetPatientBio(
            @Field("_PatientID") String PatientID
    );

    /**
     * Reads contacts from the Contacts controller. postGetPatientContacts at the end reads the
     * same operation name from ContactsSup into a different model.
     */
    @FormUrlEncoded
    @POST("api/Contacts/GetContactsByPatientID")
    Call<MDL_GetContacts_Result> postGetContacts(
            @Field("_PatientID") String PatientID
    );

    /**
     * The emergency flag is sent as text like every other field. A form body carries no types, so
     * the server decides how to parse it.
     */
    @FormUrlEncoded
    @POST("api/Contacts/AddContact")
    Call<MDL_GeneralResult> postAddContact(
            @Field("_PatientID") String PatientID,
            @Field("_PhoneCodeID") String PhoneCodeID,
            @Field("_Name") String Name,
            @Field("_Relationship") String Relationship,
            @Field("_ContactNumber") String ContactNumber,
            @Field("_isEmergency") String isEmergency
    );

    /**
     * Deletes by contact ID alone; no patient ID is sent.
     */
    @FormUrlEncoded
    @POST("api/Contacts/DeleteContact")
    Call<MDL_GeneralResult> postDeleteContact(
            @Field("_ContactID") String ContactID
    );

    /**
     * Takes the same fields as postAddContact plus a leading ContactID that selects the record to
     * overwrite. The order of all seven String parameters must be kept.
     */
    @FormUrlEncoded
    @POST("api/Contacts/UpdateContact")
    Call<MDL_GeneralResult> postUpdateContact(
            @Field("_ContactID") String ContactID,
            @Field("_PatientID") String PatientID,
            @Field("_PhoneCodeID") String PhoneCodeID,
            @Field("_Name") String Name,
            @Field("_Relationship") String Relationship,
            @Field("_ContactNumber") String ContactNumber,
            @Field("_isEmergency") String isEmergency
    );

    /**
     * Form-encoded write to the PatientSup controller. postAddPatientProblemsSolutions later posts
     * a JSON body to the Patient controller and returns the general result instead.
     */
    @FormUrlEncoded
    @POST("api/PatientSup/AddPatientProblemsSolutions")
    Call<MDL_AddPatientProblemsSolutions_Result> postAddProblemAndSolution(
            @Field("_PatientID") String PatientID,
            @Field("_Problem") String Problem,
            @Field("_Solution") String Solution
    );

    @POST("api/Patient/AddPatientBio")
    Call<MDL_AddPatientBioResult> postAddPatientBio(
            @Body JsonObject requestBody
    );

    /**
     * Same three fields as postResetPass, but posted to the Client controller and parsed into the
     * reset-password result model.
     */
    @FormUrlEncoded
    @POST("api/Client/ResetPassword")
    Call<MDL_ResetPasswordResult> postResetPassword(
            @Field("_UserID") String UserID,
            @Field("_NewPassword") String NewPassword,
            @Field("_ReTypedPassword") String ReTypedPassword
    );

    /**
     * This method and postGetSupporterBioInfo hit different controllers, UserSup and Supporter,
     * yet both parse into the same supporter bio model.
     */
    @FormUrlEncoded
    @POST("api/UserSup/GetSupporterBio")
    Call<MDL_GetSupporterBioResult> postGetSupporterBio(
            @Field("_SupporterID") String SupporterID
    );

    @FormUrlEncoded
    @POST("api/Supporter/GetSupporterBio")
    Call<MDL_GetSupporterBioResult> postGetSupporterBioInfo(
            @Field("_SupporterID") String SupporterID
    );

    @FormUrlEncoded
    @POST("api/UserSup/GetSupporterQualifications")
    Call<MDL_GetSupporterQualificationsResult> postGetSupporterQualifications(
            @Field("_SupporterID") String SupporterID
    );

    /**
     * Lookup by supporter ID only; the Supporter controller serves this one, while qualifications
     * come from UserSup.
     */
    @FormUrlEncoded
    @POST("api/Supporter/GetSupporterExperience")
    Call<MDL_GetSupporterExperienceResult> postGetSupporterExperience(
            @Field("_SupporterID") String SupporterID
    );

    /**
     * Needs both a supporter and a patient ID, so the services returned are tied to that pairing
     * rather than to the supporter alone.
     */
    @FormUrlEncoded
    @POST("api/Supporter/GetSupporterService")
    Call<MDL_GetSupporterServiceResult> postGetSupporterService(
            @Field("_SupporterID") String SupporterID,
            @Field("_PatientID") String PatientID
    );

    @FormUrlEncoded
    @POST("api/Supporter/GetSupportersByPatientID")
    Call<MDL_GetSupportersByPatientID_Result> postGetSupportersByPatientID(
            @Field("_PatientID") String PatientID
    );

    /**
     * Patient-side care types and services. The supporter-side version follows, from UserSup with
     * its own model.
     */
    @FormUrlEncoded
    @POST("api/Patient/GetPatientCareTypeAndServices")
    Call<MDL_GetPatientCareTypeServices_Result> postGetPatientCareTypeService(
            @Field("_PatientID") String PatientID
    );

    @FormUrlEncoded
    @POST("api/UserSup/GetCareTypeAndServices")
    Call<MDL_GetSupporterCareTypeAndServices_Result> postGetSupporterCareTypeAndServices(
            @Field("_SupporterID") String SupporterID
    );

    /**
     * Each list travels as one String field. Any joining of several IDs into that string is done
     * by the caller and has to match what the server reads.
     */
    @FormUrlEncoded
    @POST("api/UserSup/UpdateCareTypeAndServices")
    Call<MDL_GeneralResult> postUpdateSupporterCareTypeAndServices(
            @Field("_SupporterID") String SupporterID,
            @Field("_CareTypeList") String CareTypeList,
            @Field("_ServicesList") String ServicesList
    );

    /**
     * The start date is plain text, and its format is not checked before sending.
     */
    @FormUrlEncoded
    @POST("api/Supporter/InviteSupporter")
    Call<MDL_GeneralResult> postInviteSupporter(
            @Field("_PatientID") String PatientID,
            @Field("_ClientID") String ClientID,
            @Field("_Firstname") String _Firstname,
            @Field("_Surname") String _Surname,
            @Field("_Email") String _Email,
            @Field("_StartDate") String _StartDate
    );

    /**
     * Clock-in and clock-out share one endpoint and differ only in the _isClockIn value. The
     * out-of-zone distance is sent as text alongside.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/ClockInOut")
    Call<MDL_Schedule_ClockInOut_Result> postScheduleClockInOut(
            @Field("_SupporterPatientID") String SupporterPatientID,
            @Field("_SupporterFirstName") String SupporterFirstName,
            @Field("_PatientID") String patientID,
            @Field("_isClockIn") String isClockIn,
            @Field("_OutZoneInM") String OutZoneInM
    );

    /**
     * Overloaded by postScheduleAddComment(JsonObject) below, which targets the same path. Java
     * picks by argument types: three Strings give this form-encoded request, and a single
     * JsonObject gives a JSON body.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/AddComment")
    Call<MDL_GeneralResult> postScheduleAddComment(
            @Field("_DailyLogID") String DailyLogID,
            @Field("_SupporterFirstName") String SupporterFirstName,
            @Field("_Comment") String Comment
    );

    /**
     * Needs only the daily log ID. Marking incomplete below also requires a commenter name and a
     * comment.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/MarkComplete")
    Call<MDL_GeneralResult> postScheduleMarkComplete(@Field("_DailyLogID") String DailyLogID);

    @FormUrlEncoded
    @POST("api/DailyScheduleSup/MarkInComplete")
    Call<MDL_GeneralResult> postScheduleMarkInComplete(
            @Field("_DailyLogID") String DailyLogID,
            @Field("_SupporterFirstName") String SupporterFirstName,
            @Field("_Comment") String Comment
    );

    @POST("api/UserSup/GetAllServices")
    Call<MDL_GetAllServices_Result> postGetAllServices();

    @POST("api/UserSup/GetAllCareTypes")
    Call<MDL_GetAllCareTypes_Result> postGetAllCareTypes();

    @POST("api/UserSup/GetAllQualifications")
    Call<MDL_GetAllQualificationResult> postGetAllQualifications();

    /**
     * The only Map body in this interface. The converter writes each entry as a JSON member, so a
     * one-entry map becomes a one-member JSON object.
     */
    @POST("api/Supporter/GetSupportersByInputString")
    Call<MDL_GetSupporters_Result> postGetSupporters(@Body Map<String, String> param);

    @POST("api/Patient/GetAllLanguages")
    Call<MDL_GetAllLanguagesResult> postGetAllLanguages();

    @POST("api/Patient/GetAllGenders")
    Call<MDL_GetAllGenderListResult> postGetAllGenders();

    @POST("api/Patient/GetAllMedicalCondition")
    Call<MDL_GetAllMedicalConditions> postGetAllMedicalConditions();

    @POST("api/Patient/GetAllMobility")
    Call<MDL_GetAllMobility> postGetAllMobility();

    /**
     * Seventeen String fields in fixed order. Flags such as driver's licence and own transport,
     * the date of birth and both language lists all go as text, and their formats are left to the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/UserSup/UpdateSupporterBio")
    Call<MDL_GeneralResult> postUpdateSupporterBio(
            @Field("_SupporterID") String SupporterID,
            @Field("_FirstName") String FirstName,
            @Field("_Surname") String Surname,
            @Field("_PreferredName") String PreferredName,
            @Field("_Email") String Email,
            @Field("_PhoneCodeID") String PhoneCodeID,
            @Field("_MobileNumber") String MobileNumber,
            @Field("_GenderID") String GenderID,
            @Field("_DateOfBirth") String DateOfBirth,
            @Field("_IDNumber") String IDNumber,
            @Field("_CountryID") String CountryID,
            @Field("_Address") String Address,
            @Field("_hasDriversLicense") String hasDriversLicense,
            @Field("_hasOwnTransport") String hasOwnTransport,
            @Field("_About") String About,
            @Field("_LanguageIDList") String LanguageIDList,
            @Field("_LanguageProficiencyList") String LanguageProficiencyList
    );

    /**
     * Updates one supporter-patient link. The dates, rating and review all travel as strings.
     */
    @FormUrlEncoded
    @POST("api/Supporter/UpdateSupporterPatient")
    Call<MDL_GeneralResult> postUpdateSupporterPatient(
            @Field("_SupporterPatientID") String SupporterPatientID,
            @Field("_StartDate") String StartDate,
            @Field("_EndDate") String EndDate,
            @Field("_ReviewRating") String ReviewRating,
            @Field("_Review") String Review
    );

    /**
     * Patient-side twin of postUpdateSupporterCareTypeAndServices. It uses the same list fields
     * but is keyed by patient ID and posted to the Patient controller.
     */
    @FormUrlEncoded
    @POST("api/Patient/UpdateCareTypeAndServices")
    Call<MDL_GeneralResult> postUpdateSupportedCareTypeAndServices(
            @Field("_PatientID") String PatientID,
            @Field("_CareTypeList") String CareTypeList,
            @Field("_ServicesList") String ServicesList
    );

    /**
     * The picture goes in a form field. Every character outside the URL-unreserved set is
     * percent-encoded into three characters, so large values grow noticeably on the wire.
     */
    @FormUrlEncoded
    @POST("api/Patient/UpdatePatientImage")
    Call<MDL_GeneralResult> postUpdateSupportedProfileImage(
            @Field("_PatientID") String PatientID,
            @Field("_PatientPicture") String PatientPicture
    );

    /**
     * Supporter-side image update on UserSup. The same form-encoding growth applies to the image
     * string.
     */
    @FormUrlEncoded
    @POST("api/UserSup/UpdateSupporterImage")
    Call<MDL_GeneralResult> postUpdateProfileImage(
            @Field("_SupporterID") String SupporterID,
            @Field("_ProfileImage") String ProfileImage
    );

    /**
     * Three list fields sent side by side. Any matching between entries across the lists depends
     * on the caller building them consistently.
     */
    @FormUrlEncoded
    @POST("api/UserSup/UpdateQualifications")
    Call<MDL_GeneralResult> postUpdateSupporterQualifications(
            @Field("_SupporterID") String SupporterID,
            @Field("_QualificationIDList") String QualificationIDList,
            @Field("_InstitutionList") String InstitutionList,
            @Field("_DateCompletedList") String DateCompletedList
    );

    /**
     * The log date is a String, so its format must be what the server parses. Results are per
     * patient and per day.
     */
    @FormUrlEncoded
    @POST("api/DailySchedule/GetDailySchedule")
    Call<MDL_GetDailySchedule_Result> postGetDailySchedule(
            @Field("_PatientID") String PatientID,
            @Field("_LogDate") String LogDate
    );

    /**
     * Shares its result model with postGetMedia, but adds a media type filter.
     */
    @FormUrlEncoded
    @POST("api/Media/GetAllMediaByType")
    Call<MDL_GetMedia_Result> postGetMediaByType(
            @Field("_PatientID") String PatientID,
            @Field("_MediaType") String MediaType
    );

    @FormUrlEncoded
    @POST("api/Media/GetMedia")
    Call<MDL_GetMedia_Result> postGetMedia(@Field("_PatientID") String patientID);

    @FormUrlEncoded
    @POST("api/Client/GetClient")
    Call<MDL_ClientResult> postGetClient(@Field("_ClientID") String clientID);

    /**
     * Media attached to one daily log entry, parsed into a model separate from the patient-wide
     * media lists.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/GetMediaByDailyLogID")
    Call<MDL_GetMediaByDailyLogID_Result> postGetMediaByDailyLogID(@Field("_DailyLogID") String dailyLogID);

    /**
     * Mobile and landline each carry their own phone code ID, so the two numbers can use different
     * country codes.
     */
    @FormUrlEncoded
    @POST("api/Client/UpdateClient")
    Call<MDL_GeneralResult> postUpdateClient(
            @Field("_ClientID") String ClientID,
            @Field("_MobilePhoneCodeID") String MobilePhoneCodeID,
            @Field("_LandlinePhoneCodeID") String LandlinePhoneCodeID,
            @Field("_FirstName") String FirstName,
            @Field("_Surname") String Surname,
            @Field("_Email") String Email,
            @Field("_Landline") String Landline,
            @Field("_Mobile") String Mobile
    );

    /**
     * Whole master schedule for a patient. Daily schedules are fetched per date by
     * postGetDailySchedule.
     */
    @FormUrlEncoded
    @POST("api/MasterSchedule/GetMasterSchedule")
    Call<MDL_GetMasterSchedule_Result> postGetMasterSchedule(
            @Field("_PatientID") String PatientID
    );

    /**
     * Checklist and mood logs are both read by daily log ID, each into its own model.
     */
    @FormUrlEncoded
    @POST("api/DailySchedule/GetCheckListLog")
    Call<MDL_GetChecklistLog_Result> postGetChecklistLog(
            @Field("_DailyLogID") String DailyLogID
    );

    @FormUrlEncoded
    @POST("api/DailySchedule/GetMoodLog")
    Call<MDL_GetMoodLog_Result> postGetMoodLog(
            @Field("_DailyLogID") String DailyLogID
    );

    /**
     * JSON-body write to the DailySchedule controller. postRemoveAilment clears an ailment by
     * daily log ID through DailyScheduleSup.
     */
    @POST("api/DailySchedule/AddAilment")
    Call<MDL_GeneralResult> postScheduleAddAilment(
            @Body JsonObject requestBody
    );

    /**
     * JSON overload of the form-encoded postScheduleAddComment at the same path. The caller
     * chooses the body style by which argument it passes.
     */
    @POST("api/DailyScheduleSup/AddComment")
    Call<MDL_GeneralResult> postScheduleAddComment(
            @Body JsonObject requestBody
    );

    @POST("api/DailyScheduleSup/AddMedia")
    Call<MDL_GeneralResult> postAddPhotosVideos(
            @Body JsonObject requestBody
    );

    /**
     * Preferences are keyed by the client-patient link ID.
     */
    @FormUrlEncoded
    @POST("api/Notification/GetClientNotificationPreferences")
    Call<MDL_GetClientNotificationPreferences_Result> postGetClientNotificationsPreferences(
            @Field("_ClientPatientID") String ClientPatientID
    );

    /**
     * Preference IDs and receive flags are two separate list strings, so the caller has to build
     * them in step.
     */
    @FormUrlEncoded
    @POST("api/Notification/UpdateNotificationPreferences")
    Call<MDL_GeneralResult> postUpdateNotificationPreferences(
            @Field("_ClientPatientID") String ClientPatientID,
            @Field("_PreferenceIDList") String PreferenceIDList,
            @Field("_ReceiveList") String ReceiveList
    );

    /**
     * The argument named ClientPatientID is sent under the _ClientID field.
     */
    @FormUrlEncoded
    @POST("api/Notification/CreateDeviceToken")
    Call<MDL_GeneralResult> postCreateDeviceToken(
            @Field("_ClientID") String ClientPatientID,
            @Field("_Token") String Token
    );


    /**
     * Form-encoded checklist setup on the Patient controller. The MasterSchedule and DailySchedule
     * AddPatientChecklist calls below take JSON bodies instead.
     */
    @FormUrlEncoded
    @POST("api/Patient/AddPatientChecklist")
    Call<MDL_GeneralResult> postAddPatientCheckList(
            @Field("_PatientID") String PatientID,
            @Field("_QuestionIDList") String QuestionIDList,
            @Field("_MandatoryList") String MandatoryList
    );

    /**
     * Daily deletion sends four keys: the log ID, the master schedule ID, the date and the client
     * ID. The master-level delete below needs only two.
     */
    @FormUrlEncoded
    @POST("api/DailySchedule/DeleteDailyScheduleTask")
    Call<MDL_GeneralResult> postDeleteDailyScheduleTask(
            @Field("_DailyLogID") String DailyLogID,
            @Field("_MasterScheduleID") String MasterScheduleID,
            @Field("_DateToDelete") String DateToDelete,
            @Field("_ClientID") String ClientID
    );


    @FormUrlEncoded
    @POST("api/MasterSchedule/DeleteMasterScheduleTask")
    Call<MDL_GeneralResult> postDeleteMasterScheduleTask(
            @Field("_MasterScheduleID") String MasterScheduleID,
            @Field("_ClientID") String ClientID
    );


    /**
     * Returns the same model as postMasterGetCurrentMedication. Only the controller in the path
     * differs, and the request body contents are up to the caller.
     */
    @POST("api/DailySchedule/GetCurrentMedication")
    Call<RSLT_GetCurrentMedication> postScheduleGetCurrentMedication(
            @Body JsonObject requestBody
    );


    /**
     * Empty parameter list, so an empty POST is sent. The master equivalent uses the singular path
     * segment GetAllPersonalCare.
     */
    @POST("api/DailySchedule/GetAllPersonalCares")
    Call<RSLT_GetAllPersonalCares> postScheduleGetAllPersonalCares(

    );

    /**
     * Medication delete and update both take caller-built JSON. Nothing here defines or checks
     * their member names.
     */
    @POST("api/Patient/DeletePatientMedication")
    Call<MDL_GeneralResult> postDeletePatientMedication(
            @Body JsonObject requestBody
    );

    @POST("api/Patient/UpdatePatientMedication")
    Call<MDL_GeneralResult> postUpdatePatientMedication(
            @Body JsonObject requestBody
    );


    /**
     * Most schedule writes come in two forms, DailySchedule for one day's log and MasterSchedule
     * for the recurring plan. Their signatures are identical, so only the method name decides
     * which controller receives the request.
     */
    @POST("api/DailySchedule/AddPersonalCare")
    Call<MDL_GeneralResult> postScheduleAddPersonalCare(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/AddPersonalCare")
    Call<MDL_GeneralResult> postMasterAddPersonalCare(
            @Body JsonObject requestBody
    );

    /**
     * Posts to the DailyScheduleSup controller, like clock-in and comments, not to DailySchedule.
     */
    @POST("api/DailyScheduleSup/AddNote")
    Call<MDL_GeneralResult> postAddNote(
            @Body JsonObject requestBody
    );

    @POST("api/DailySchedule/AddActivity")
    Call<MDL_GeneralResult> postScheduleCreateActivity(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/AddActivity")
    Call<MDL_GeneralResult> postMasterCreateActivity(
            @Body JsonObject requestBody
    );

    @POST("api/DailySchedule/AddAppointment")
    Call<MDL_GeneralResult> postScheduleCreateAppointment(
            @Body JsonObject requestBody
    );

    /**
     * Incident reporting exists only on the daily side; no MasterSchedule AddIncident is declared
     * here.
     */
    @POST("api/DailySchedule/AddIncident")
    Call<MDL_GeneralResult> postScheduleAddIncident(
            @Body JsonObject requestBody
    );


    @POST("api/MasterSchedule/AddAppointment")
    Call<MDL_GeneralResult> postMasterCreateAppointment(
            @Body JsonObject requestBody
    );

    /**
     * Master-plan medication add. The daily counterpart follows with the same JsonObject
     * signature.
     */
    @POST("api/MasterSchedule/AddMedication")
    Call<MDL_GeneralResult> postMasterAddMedication(
            @Body JsonObject requestBody
    );

    @POST("api/DailySchedule/AddMedication")
    Call<MDL_GeneralResult> postScheduleAddMedication(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/GetCurrentMedication")
    Call<RSLT_GetCurrentMedication> postMasterGetCurrentMedication(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/AddMeal")
    Call<MDL_GeneralResult> postMasterAddMeal(
            @Body JsonObject requestBody
    );

    @POST("api/DailySchedule/AddMeal")
    Call<MDL_GeneralResult> postScheduleAddMeal(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/AddMoodEvaluation")
    Call<MDL_GeneralResult> postMasterAddMoodEvaluation(
            @Body JsonObject requestBody
    );

    @POST("api/MasterSchedule/AddPatientChecklist")
    Call<MDL_GeneralResult> postMasterAddPatientChecklist(
            @Body JsonObject requestBody
    );

    /**
     * Same result model as the daily personal-care list, read from the master controller.
     */
    @POST("api/MasterSchedule/GetAllPersonalCare")
    Call<RSLT_GetAllPersonalCares> postMasterGetAllPersonalCares(

    );

    /**
     * Master meals parse into RSLT_GetAllMealsMaster, while daily meals below use
     * RSLT_GetAllMeals, so the two lists need different model types.
     */
    @POST("api/MasterSchedule/GetAllMeals")
    Call<RSLT_GetAllMealsMaster> postMasterGetAllMeals(

    );


    @POST("api/DailySchedule/GetAllMeals")
    Call<RSLT_GetAllMeals> postScheduleGetAllMeals(

    );


    @POST("api/DailySchedule/AddMoodEvaluation")
    Call<MDL_GeneralResult> postScheduleAddMoodEvaluation(
            @Body JsonObject requestBody
    );

    @POST("api/DailySchedule/AddPatientChecklist")
    Call<MDL_GeneralResult> postScheduleAddPatientChecklist(
            @Body JsonObject requestBody
    );


    /**
     * Mood logs are written as JSON, while checklist logs below are form-encoded.
     */
    @POST("api/DailyScheduleSup/CreateMoodLog")
    Call<MDL_GeneralResult> postScheduleCreateMoodLog(
            @Body JsonObject requestBody
    );


    /**
     * Answers and their answer types are sent as two parallel strings.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/CreateChecklistLog")
    Call<MDL_GeneralResult> postScheduleCreateChecklistLog(
            @Field("_DailyLogID") String DailyLogID,
            @Field("_AnswerList") String AnswerList,
            @Field("_AnswerTypeList") String AnswerTypeList
    );

    /**
     * Master and daily activity lists share one result model and differ only in path.
     */
    @POST("api/MasterSchedule/GetAllActivities")
    Call<RSLT_GetAllActivities> postGetAllMasterActivities();

    @POST("api/DailySchedule/GetAllActivities")
    Call<RSLT_GetAllActivities> postGetAllActivities();

    @POST("api/DailyScheduleSup/GetAllMoods")
    Call<RSLT_GetAll_Mood> postGetAllMoods();

    /**
     * Country codes are offered by both UserSup and Contacts, and both parse into the same model.
     */
    @POST("api/UserSup/GetCountryCode")
    Call<MDL_GetAllCountryCodes_Result> postGetAllCountryCodes();

    @POST("api/Contacts/GetCountryCode")
    Call<MDL_GetAllCountryCodes_Result> postContactsGetAllCountryCodes();

    @POST("api/DailyScheduleSup/GetAllAilments")
    Call<RSLT_GetAllAilments> postGetAllAilment();

    /**
     * Empty parameter list: the full question set, with no patient filter.
     */
    @POST("api/Patient/GetAllQuestions")
    Call<MDL_GetAllQuestions_Result> postPatientGetAllQuestions(

    );

    /**
     * The search terms go in a caller-built JSON body rather than form fields.
     */
    @POST("api/Patient/SearchMedication")
    Call<MDL_SearchMedication_Result> postSearchMedication(

            @Body JsonObject requestBody
    );

    /**
     * Fetches every expandable section for a patient in one call through PatientSup.
     */
    @FormUrlEncoded
    @POST("api/PatientSup/GetPatientAllExpandables")
    Call<MDL_GetPatientAllExpandables_Result> postGetPatientAllExpandables(
            @Field("_PatientID") String PatientID
    );

    /**
     * Removes by daily log ID alone and parses into a dedicated result model.
     */
    @FormUrlEncoded
    @POST("api/DailyScheduleSup/RemoveAilment")
    Call<MDL_RemoveAilment_Result> postRemoveAilment(
            @Field("_DailyLogID") String DailyLogID
    );

    /**
     * Bio updates and adds both take JSON bodies, but each returns its own result model.
     */
    @POST("api/Patient/UpdatePatientBio")
    Call<MDL_UpdatePatientBioResult> postUpdatePatientBio(
            @Body JsonObject requestBody
    );

    /**
     * Geofence writes go to the Patient controller.
     */
    @POST("api/Patient/UpdateGeoFence")
    Call<MDL_GeneralResult> postUpdateGeoFence(
            @Body JsonObject requestBody
    );

    /**
     * Geofence reads go to api/Geo with no arguments, so no patient key is sent.
     */
    @POST("api/Geo/GeoFence")
    Call<MDL_GetGeoFence_Result> postGetGeofence();

    @POST("api/Patient/GetAllMedicationCategories")
    Call<MDL_GetAllMedicationCategories_Result> postGetAllMedicationCategories();

    /**
     * Adds medication through the Patient controller, separate from the schedule-level
     * AddMedication calls.
     */
    @POST("api/Patient/AddPatientMedication")
    Call<MDL_GeneralResult> postAddPatientMedication(
            @Body JsonObject requestBody
    );

    @POST("api/Patient/AddPatientLikesDislikes")
    Call<MDL_GeneralResult> postAddPatientLikesDislikes(
            @Body JsonObject requestBody
    );

    /**
     * JSON twin of the form-encoded postAddProblemAndSolution, posted to the Patient controller
     * instead of PatientSup.
     */
    @POST("api/Patient/AddPatientProblemsSolutions")
    Call<MDL_GeneralResult> postAddPatientProblemsSolutions(
            @Body JsonObject requestBody
    );

    /**
     * Same operation name as postGetContacts, but served by ContactsSup and parsed into the
     * patient contacts model.
     */
    @FormUrlEncoded
    @POST("api/ContactsSup/GetContactsByPatientID")
    Call<MDL_GetPatientContacts_Result> postGetPatientContacts(
            @Field("_PatientID") String PatientID
    );
}
