/*
 * Builds the Gson JsonObject request bodies for the app's API calls, a fresh object per call. Each
 * key repeats the parameter or model field name with its leading underscore. Each value is added
 * as given, with no parsing or checks, so callers must already join list values into single
 * strings. Methods up to the photo and video builder are instance methods and need an object of
 * this class. The rest are static and copy fields from a model object, throwing
 * NullPointerException if that model is null.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Models.MDL_AddLikesDislikes;
import digital.storm.thryve_client_as_bb.Models.MDL_Add_Medication;
import digital.storm.thryve_client_as_bb.Models.MDL_Medication_Delete;
import digital.storm.thryve_client_as_bb.Models.MDL_Medication_Update;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemsSolutions;
import digital.storm.thryve_client_as_bb.Models.MDL_SearchMedication;
import digital.storm.thryve_client_as_bb.Models.MDL_SupportedEditLoadSubmit;
import digital.storm.thryve_client_as_bb.Models.MDL_SupportedFirstLoadSubmit;
import digital.storm.thryve_client_as_bb.Models.MDL_UpdateGeoFence;

public class CL_Retrofit_API_JsonObjects {


    /**
     * Comment on one daily log. The supporter is named by first name only, with no supporter ID in
     * the body.
     */
    public JsonObject PPost_Schedule_AddComment_Json(String _DailyLogID, String _SupporterFirstName, String _Comment) {

        JsonObject _AddComment = new JsonObject();
        _AddComment.addProperty("_DailyLogID", _DailyLogID);
        _AddComment.addProperty("_SupporterFirstName", _SupporterFirstName);
        _AddComment.addProperty("_Comment", _Comment);

        return _AddComment;
    }

    /**
     * Only the log ID is a single value. The three list strings pass through as built, with no
     * count or format check, so lists of different lengths reach the receiver unchanged.
     */
    public JsonObject PPost_Schedule_CreateMoodLog_Json(String _DailyLogID, String _MoodIDList, String _DateTimeList, String _AdditionalInfoList) {

        JsonObject _AddMoodLog = new JsonObject();

        _AddMoodLog.addProperty("_DailyLogID", _DailyLogID);
        // list seperator is a comma
        _AddMoodLog.addProperty("_MoodIDList", _MoodIDList);
        // list seperator is a comma
        _AddMoodLog.addProperty("_DateTimeList", _DateTimeList);
        // list seperator is a comma
        _AddMoodLog.addProperty("_AdditionalInfoList", _AdditionalInfoList);


        return _AddMoodLog;
    }

    /**
     * One-off activity with a single _TaskDate and _TaskTime. The master variant below replaces
     * the date with _DaysList and _isDaily.
     */
    public JsonObject PPost_Schedule_AddActivity_Json(String _PatientID, String _ActivityID, String _AdditionalInfo, String _TaskDate, String _TaskTime) {

        JsonObject _AddActivity = new JsonObject();

        _AddActivity.addProperty("_PatientID", _PatientID);
        _AddActivity.addProperty("_ActivityID", _ActivityID);
        _AddActivity.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddActivity.addProperty("_TaskDate", _TaskDate);
        _AddActivity.addProperty("_TaskTime", _TaskTime);

        return _AddActivity;
    }

    /**
     * _isDaily is a String parameter, so it is written as a JSON string such as "true", not as a
     * JSON boolean; the receiver gets exactly the text passed.
     */
    public JsonObject PPost_Schedule_AddActivityMaster_Json(String _PatientID, String _ActivityID, String _AdditionalInfo, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddActivityMaster = new JsonObject();

        _AddActivityMaster.addProperty("_PatientID", _PatientID);
        _AddActivityMaster.addProperty("_ActivityID", _ActivityID);
        _AddActivityMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddActivityMaster.addProperty("_TaskTime", _TaskTime);
        // list seperator is a comma
        _AddActivityMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddActivityMaster.addProperty("_isDaily", _isDaily);

        return _AddActivityMaster;
    }

    /**
     * Same one-off shape as the activity body, plus the three appointment fields. A null argument
     * is stored as JSON null by addProperty rather than being skipped.
     */
    public JsonObject PPost_Schedule_AddAppointment_Json(String _PatientID, String _AppointmentWith, String _AppointmentAddress, String _AppointmentReason, String _AdditionalInfo, String _TaskDate, String _TaskTime) {

        JsonObject _AddAppointment = new JsonObject();

        _AddAppointment.addProperty("_PatientID", _PatientID);
        _AddAppointment.addProperty("_AppointmentWith", _AppointmentWith);
        _AddAppointment.addProperty("_AppointmentAddress", _AppointmentAddress);
        _AddAppointment.addProperty("_AppointmentReason", _AppointmentReason);
        _AddAppointment.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddAppointment.addProperty("_TaskDate", _TaskDate);
        _AddAppointment.addProperty("_TaskTime", _TaskTime);

        return _AddAppointment;
    }

    /**
     * Keys are inserted in a different order from the parameters, with _TaskTime last. JsonObject
     * keeps insertion order, so it also comes last when serialized.
     */
    public JsonObject PPost_Schedule_AddAppointmentMaster_Json(String _PatientID, String _AppointmentWith, String _AppointmentAddress, String _AppointmentReason, String _AdditionalInfo, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddAppointmentMaster = new JsonObject();

        _AddAppointmentMaster.addProperty("_PatientID", _PatientID);
        _AddAppointmentMaster.addProperty("_AppointmentWith", _AppointmentWith);
        _AddAppointmentMaster.addProperty("_AppointmentAddress", _AppointmentAddress);
        _AddAppointmentMaster.addProperty("_AppointmentReason", _AppointmentReason);
        _AddAppointmentMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        // Passed through unsplit, like the _DaysList of the other master builders.
        _AddAppointmentMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddAppointmentMaster.addProperty("_isDaily", _isDaily);
        _AddAppointmentMaster.addProperty("_TaskTime", _TaskTime);

        return _AddAppointmentMaster;
    }

    /**
     * Incident carries no type ID; only the free text, date and time describe it.
     */
    public JsonObject PPost_Schedule_AddIncident_Json(String _PatientID, String _AdditionalInfo, String _TaskDate, String _TaskTime) {

        JsonObject _AddIncident = new JsonObject();

        _AddIncident.addProperty("_PatientID", _PatientID);
        _AddIncident.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddIncident.addProperty("_TaskDate", _TaskDate);
        _AddIncident.addProperty("_TaskTime", _TaskTime);

        return _AddIncident;
    }

    /**
     * Values go in as strings, so a numeric _MealID is sent as text; nothing here converts it.
     */
    public JsonObject PPost_Schedule_AddMeal_Json(String _PatientID, String _AdditionalInfo, String _MealID, String _TaskDate, String _TaskTime) {

        JsonObject _AddMeal = new JsonObject();

        _AddMeal.addProperty("_PatientID", _PatientID);
        _AddMeal.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddMeal.addProperty("_MealID", _MealID);
        _AddMeal.addProperty("_TaskDate", _TaskDate);
        _AddMeal.addProperty("_TaskTime", _TaskTime);

        return _AddMeal;
    }

    /**
     * Recurring meal; the date is dropped in favour of _DaysList and _isDaily.
     */
    public JsonObject PPost_Schedule_AddMealMaster_Json(String _PatientID, String _AdditionalInfo, String _MealID, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddMealMaster = new JsonObject();

        _AddMealMaster.addProperty("_PatientID", _PatientID);
        _AddMealMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddMealMaster.addProperty("_MealID", _MealID);
        // list seperator is a comma
        _AddMealMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddMealMaster.addProperty("_isDaily", _isDaily);
        _AddMealMaster.addProperty("_TaskTime", _TaskTime);

        return _AddMealMaster;
    }

    /**
     * Single-key body that only names the patient; no date or filter is sent.
     */
    public JsonObject PPost_Schedule_GetCurrentMedication_Json(String _PatientID) {

        JsonObject _GetCurrentMedications = new JsonObject();

        _GetCurrentMedications.addProperty("_PatientID", _PatientID);

        return _GetCurrentMedications;
    }

    /**
     * _TimesList takes the place of _TaskTime, so one date can carry several times. _ClientID is
     * also included, which among the schedule builders only the two medication ones send.
     */
    public JsonObject PPost_Schedule_AddMedication_Json(String _PatientID, String _MedicationID, String _Dosage, String _AdditionalInfo, String _TaskDate, String _TimesList, String _ClientID) {

        JsonObject _AddMedication = new JsonObject();

        _AddMedication.addProperty("_PatientID", _PatientID);
        _AddMedication.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddMedication.addProperty("_MedicationID", _MedicationID);
        _AddMedication.addProperty("_Dosage", _Dosage);
        _AddMedication.addProperty("_TaskDate", _TaskDate);
        // list seperator is a comma
        _AddMedication.addProperty("_TimesList", _TimesList);
        _AddMedication.addProperty("_ClientID", _ClientID);

        return _AddMedication;
    }

    /**
     * Combines both list strings: _DaysList for the days and _TimesList for the times. Neither is
     * split or checked here.
     */
    public JsonObject PPost_Schedule_AddMedicationMaster_Json(String _PatientID, String _MedicationID, String _Dosage, String _AdditionalInfo, String _TimesList, String _ClientID, String _DaysList, String _isDaily) {

        JsonObject _AddMedicationMaster = new JsonObject();

        _AddMedicationMaster.addProperty("_PatientID", _PatientID);
        _AddMedicationMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddMedicationMaster.addProperty("_MedicationID", _MedicationID);
        _AddMedicationMaster.addProperty("_Dosage", _Dosage);
        // list seperator is a comma
        _AddMedicationMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddMedicationMaster.addProperty("_isDaily", _isDaily);
        // list seperator is a comma
        _AddMedicationMaster.addProperty("_TimesList", _TimesList);
        _AddMedicationMaster.addProperty("_ClientID", _ClientID);

        return _AddMedicationMaster;
    }

    /**
     * Both mood-evaluation builders share this name and take only Strings, so the argument count
     * alone picks the overload: four arguments give this dated body, five give the recurring one
     * below.
     */
    public JsonObject PPost_Schedule_AddMoodEvaluation_Json(String _PatientID, String _AdditionalInfo, String _TaskDate, String _TaskTime) {

        JsonObject _AddMoodEvaluation = new JsonObject();

        _AddMoodEvaluation.addProperty("_PatientID", _PatientID);
        _AddMoodEvaluation.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddMoodEvaluation.addProperty("_TaskDate", _TaskDate);
        _AddMoodEvaluation.addProperty("_TaskTime", _TaskTime);

        return _AddMoodEvaluation;
    }

    /**
     * Five-argument overload. _DaysList and _isDaily replace _TaskDate, and _TaskTime is added
     * last.
     */
    public JsonObject PPost_Schedule_AddMoodEvaluation_Json(String _PatientID, String _AdditionalInfo, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddMoodEvaluationMaster = new JsonObject();

        _AddMoodEvaluationMaster.addProperty("_PatientID", _PatientID);
        _AddMoodEvaluationMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        // list seperator is a comma
        _AddMoodEvaluationMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddMoodEvaluationMaster.addProperty("_isDaily", _isDaily);
        _AddMoodEvaluationMaster.addProperty("_TaskTime", _TaskTime);

        return _AddMoodEvaluationMaster;
    }

    /**
     * Same four keys as the incident body, so the JSON alone does not tell the two apart.
     */
    public JsonObject PPost_Schedule_AddPatientChecklist_Json(String _PatientID, String _AdditionalInfo, String _TaskDate, String _TaskTime) {

        JsonObject _AddPatientChecklist = new JsonObject();

        _AddPatientChecklist.addProperty("_PatientID", _PatientID);
        _AddPatientChecklist.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddPatientChecklist.addProperty("_TaskDate", _TaskDate);
        _AddPatientChecklist.addProperty("_TaskTime", _TaskTime);

        return _AddPatientChecklist;
    }

    /**
     * Recurring checklist, with the same shape as the recurring mood-evaluation body.
     */
    public JsonObject PPost_Schedule_AddPatientChecklistMaster_Json(String _PatientID, String _AdditionalInfo, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddPatientChecklistMaster = new JsonObject();

        _AddPatientChecklistMaster.addProperty("_PatientID", _PatientID);
        _AddPatientChecklistMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        // list seperator is a comma
        _AddPatientChecklistMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddPatientChecklistMaster.addProperty("_isDaily", _isDaily);
        _AddPatientChecklistMaster.addProperty("_TaskTime", _TaskTime);

        return _AddPatientChecklistMaster;
    }

    /**
     * Matches the meal body key for key, except that _PersonalCareID replaces _MealID.
     */
    public JsonObject PPost_Schedule_AddPersonalCare_Json(String _PatientID, String _AdditionalInfo, String _PersonalCareID, String _TaskDate, String _TaskTime) {

        JsonObject _AddPersonalCare = new JsonObject();

        _AddPersonalCare.addProperty("_PatientID", _PatientID);
        _AddPersonalCare.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddPersonalCare.addProperty("_PersonalCareID", _PersonalCareID);
        _AddPersonalCare.addProperty("_TaskDate", _TaskDate);
        _AddPersonalCare.addProperty("_TaskTime", _TaskTime);

        return _AddPersonalCare;
    }

    /**
     * Recurring personal care; the date gives way to _DaysList and _isDaily, with _TaskTime added
     * last.
     */
    public JsonObject PPost_Schedule_AddPersonalCareMaster_Json(String _PatientID, String _AdditionalInfo, String _PersonalCareID, String _TaskTime, String _DaysList, String _isDaily) {

        JsonObject _AddPersonalCareMaster = new JsonObject();

        _AddPersonalCareMaster.addProperty("_PatientID", _PatientID);
        _AddPersonalCareMaster.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddPersonalCareMaster.addProperty("_PersonalCareID", _PersonalCareID);
        // list seperator is a comma
        _AddPersonalCareMaster.addProperty("_DaysList", _DaysList);
        // if true will list task for all days _DaysList will need to be empty, if false will only list for the days specified in _DaysList and will be for every week
        _AddPersonalCareMaster.addProperty("_isDaily", _isDaily);
        _AddPersonalCareMaster.addProperty("_TaskTime", _TaskTime);

        return _AddPersonalCareMaster;
    }

    /**
     * Uses _DateStarted with no time field, and nothing here builds a recurring form of it.
     */
    public JsonObject PPost_Schedule_AddAilment_Json(String _PatientID, String _AilmentID, String _AdditionalInfo, String _DateStarted) {

        JsonObject _AddAilment = new JsonObject();

        _AddAilment.addProperty("_PatientID", _PatientID);
        _AddAilment.addProperty("_AilmentID", _AilmentID);
        _AddAilment.addProperty("_AdditionalInfo", _AdditionalInfo);
        _AddAilment.addProperty("_DateStarted", _DateStarted);

        return _AddAilment;
    }

    /**
     * Uses the key _FirstName, not the _SupporterFirstName used by the comment and media bodies.
     */
    public JsonObject PPost_AddNote_Json(String _PatientID, String _FirstName, String _Note) {

        JsonObject _AddNote = new JsonObject();

        _AddNote.addProperty("_PatientID", _PatientID);
        _AddNote.addProperty("_FirstName", _FirstName);
        _AddNote.addProperty("_Note", _Note);

        return _AddNote;
    }

    /**
     * Only metadata goes in this body, never file bytes: download URL, GUID, size and thumbnail,
     * all as strings, so _FileSize is sent as text.
     */
    public JsonObject PPost_Schedule_Add_Photos_Videos_Json(String _PatientID, String _SupporterFirstName, String _Title, String _MediaType, String _DownloadURL, String _FileGUID, String _FileSize, String _Thumbnail) {

        JsonObject _AddPhotoVideo = new JsonObject();

        _AddPhotoVideo.addProperty("_PatientID", _PatientID);
        _AddPhotoVideo.addProperty("_SupporterFirstName", _SupporterFirstName);
        _AddPhotoVideo.addProperty("_Title", _Title);
        _AddPhotoVideo.addProperty("_MediaType", _MediaType);
        _AddPhotoVideo.addProperty("_DownloadURL", _DownloadURL);
        _AddPhotoVideo.addProperty("_FileGUID", _FileGUID);
        _AddPhotoVideo.addProperty("_FileSize", _FileSize);
        _AddPhotoVideo.addProperty("_Thumbnail", _Thumbnail);

        return _AddPhotoVideo;
    }

    /**
     * First of the static builders; it needs no instance and sends just two strings.
     */
    public static JsonObject PPost_Update_Supported_Profile_image(String _PatientID, String _ProfileImage) {

        JsonObject _ChangeProfileImage = new JsonObject();

        _ChangeProfileImage.addProperty("_PatientID", _PatientID);
        _ChangeProfileImage.addProperty("_ProfileImage", _ProfileImage);

        return _ChangeProfileImage;
    }

    /**
     * Copies the first-load model field by field. It sends _MoodID and _ClientID but no
     * _PatientID.
     */
    public static JsonObject PPost_Add_Patient_Bio(MDL_SupportedFirstLoadSubmit _SupportedFirstLoadSubmit) {


        JsonObject _AddPatientBio = new JsonObject();

        // Each field goes through whichever addProperty overload matches its declared type, so
        // non-String fields keep their JSON kind.
        _AddPatientBio.addProperty("_MoodID", _SupportedFirstLoadSubmit._MoodID);
        _AddPatientBio.addProperty("_ClientID", _SupportedFirstLoadSubmit._ClientID);
        _AddPatientBio.addProperty("_LanguageID", _SupportedFirstLoadSubmit._LanguageID);
        _AddPatientBio.addProperty("_GenderID", _SupportedFirstLoadSubmit._GenderID);
        _AddPatientBio.addProperty("_PhoneCodeID", _SupportedFirstLoadSubmit._PhoneCodeID);
        _AddPatientBio.addProperty("_FirstName", _SupportedFirstLoadSubmit._FirstName);
        _AddPatientBio.addProperty("_Surname", _SupportedFirstLoadSubmit._Surname);
        _AddPatientBio.addProperty("_PreferredName", _SupportedFirstLoadSubmit._PreferredName);
        _AddPatientBio.addProperty("_DateOfBirth", _SupportedFirstLoadSubmit._DateOfBirth);
        _AddPatientBio.addProperty("_Weight", _SupportedFirstLoadSubmit._Weight);
        _AddPatientBio.addProperty("_Address", _SupportedFirstLoadSubmit._Address);
        _AddPatientBio.addProperty("_MobileNumber", _SupportedFirstLoadSubmit._MobileNumber);
        // can be nullable
        _AddPatientBio.addProperty("_AdditionalInfo", _SupportedFirstLoadSubmit._AdditionalInfo);
        _AddPatientBio.addProperty("_MobilityID", _SupportedFirstLoadSubmit._MobilityID);
        _AddPatientBio.addProperty("_isParalysed", _SupportedFirstLoadSubmit._isParalysed);
        _AddPatientBio.addProperty("_ParalysisExtent", _SupportedFirstLoadSubmit._ParalysisExtent);
        _AddPatientBio.addProperty("_MedicalIDList", _SupportedFirstLoadSubmit._MedicalIDList);
        _AddPatientBio.addProperty("_DiagnosisDateList", _SupportedFirstLoadSubmit._DiagnosisDateList);

        return _AddPatientBio;
    }

    /**
     * Edit form of the first-load body: it adds _PatientID, leaves out _MoodID and _ClientID, and
     * matches the rest key for key.
     */
    public static JsonObject PPost_Update_Patient_Bio(MDL_SupportedEditLoadSubmit _inputEditBio) {


        JsonObject _AddPatientBio = new JsonObject();

        _AddPatientBio.addProperty("_PatientID", _inputEditBio._PatientID);
        _AddPatientBio.addProperty("_LanguageID", _inputEditBio._LanguageID);
        _AddPatientBio.addProperty("_GenderID", _inputEditBio._GenderID);
        _AddPatientBio.addProperty("_PhoneCodeID", _inputEditBio._PhoneCodeID);
        _AddPatientBio.addProperty("_FirstName", _inputEditBio._FirstName);
        _AddPatientBio.addProperty("_Surname", _inputEditBio._Surname);
        _AddPatientBio.addProperty("_PreferredName", _inputEditBio._PreferredName);
        _AddPatientBio.addProperty("_DateOfBirth", _inputEditBio._DateOfBirth);
        _AddPatientBio.addProperty("_Weight", _inputEditBio._Weight);
        _AddPatientBio.addProperty("_Address", _inputEditBio._Address);
        _AddPatientBio.addProperty("_MobileNumber", _inputEditBio._MobileNumber);
        // can be nullable
        _AddPatientBio.addProperty("_AdditionalInfo", _inputEditBio._AdditionalInfo);
        _AddPatientBio.addProperty("_MobilityID", _inputEditBio._MobilityID);
        _AddPatientBio.addProperty("_isParalysed", _inputEditBio._isParalysed);
        _AddPatientBio.addProperty("_ParalysisExtent", _inputEditBio._ParalysisExtent);
        _AddPatientBio.addProperty("_MedicalIDList", _inputEditBio._MedicalIDList);
        _AddPatientBio.addProperty("_DiagnosisDateList", _inputEditBio._DiagnosisDateList);

        return _AddPatientBio;
    }

    /**
     * Address, radius and coordinates are copied straight from the model, with no range check on
     * latitude, longitude or distance.
     */
    public static JsonObject PPost_Update_GeoFence(MDL_UpdateGeoFence _UpdateFence) {


        JsonObject _AddUpdateFence = new JsonObject();

        _AddUpdateFence.addProperty("_PatientID", _UpdateFence._PatientID);
        _AddUpdateFence.addProperty("_Address", _UpdateFence._Address);
        _AddUpdateFence.addProperty("_RadialDistance", _UpdateFence._RadialDistance);
        _AddUpdateFence.addProperty("_Latitude", _UpdateFence._Latitude);
        _AddUpdateFence.addProperty("_Longitude", _UpdateFence._Longitude);

        return _AddUpdateFence;
    }

    /**
     * Each list arrives as a single model field and is copied without splitting.
     */
    public static JsonObject PPost_Add_Patient_Likes_Dislikes(MDL_AddLikesDislikes _LikesDislikes) {


        JsonObject _AddLikesDisLikes = new JsonObject();

        _AddLikesDisLikes.addProperty("_PatientID", _LikesDislikes._PatientID);
        _AddLikesDisLikes.addProperty("_LikesList", _LikesDislikes._LikesList);
        _AddLikesDisLikes.addProperty("_DislikesList", _LikesDislikes._DislikesList);

        return _AddLikesDisLikes;
    }

    /**
     * Problem and solution lists are copied as single values, the same way as the likes body.
     */
    public static JsonObject PPost_Add_Patient_Problems_Solutions(MDL_PatientProblemsSolutions _ProblemsSolutions) {


        JsonObject _AddProblemsSolutions = new JsonObject();

        _AddProblemsSolutions.addProperty("_PatientID", _ProblemsSolutions._PatientID);
        _AddProblemsSolutions.addProperty("_ProblemList", _ProblemsSolutions._ProblemList);
        _AddProblemsSolutions.addProperty("_SolutionList", _ProblemsSolutions._SolutionList);

        return _AddProblemsSolutions;
    }

    /**
     * Identifies the existing record by _PatientMedicationID alone. The add body below uses
     * _PatientID and _MedicationID instead, and the other five keys match.
     */
    public static JsonObject PPost_Update_Patient_Med(MDL_Medication_Update _MedicationUpdate) {


        JsonObject _UpdatePatientMedication = new JsonObject();

        _UpdatePatientMedication.addProperty("_PatientMedicationID", _MedicationUpdate._PatientMedicationID);
        _UpdatePatientMedication.addProperty("_StartDate", _MedicationUpdate._StartDate);
        _UpdatePatientMedication.addProperty("_EndDate", _MedicationUpdate._EndDate);
        _UpdatePatientMedication.addProperty("_Dosage", _MedicationUpdate._Dosage);
        _UpdatePatientMedication.addProperty("_isSupporterScheduled", _MedicationUpdate._isSupporterScheduled);
        _UpdatePatientMedication.addProperty("_ClientID", _MedicationUpdate._ClientID);

        return _UpdatePatientMedication;
    }

    /**
     * Sends every identifier together: the record, the patient, the medication and the client.
     */
    public static JsonObject PPost_Delete_Patient_Med(MDL_Medication_Delete _MedicationDelete) {


        JsonObject _DeletePatientMedication = new JsonObject();

        _DeletePatientMedication.addProperty("_PatientMedicationID", _MedicationDelete._PatientMedicationID);
        _DeletePatientMedication.addProperty("_PatientID", _MedicationDelete._PatientID);
        _DeletePatientMedication.addProperty("_MedicationID", _MedicationDelete._MedicationID);
        _DeletePatientMedication.addProperty("_ClientID", _MedicationDelete._ClientID);

        return _DeletePatientMedication;
    }

    /**
     * Only the typed search text and a category ID; no patient is named.
     */
    public static JsonObject PPost_Search_Medication(MDL_SearchMedication _SearchMedication) {


        JsonObject _SearchPatientMedication = new JsonObject();

        _SearchPatientMedication.addProperty("_MedicationInput", _SearchMedication._MedicationInput);
        _SearchPatientMedication.addProperty("_MedicationCategoryID", _SearchMedication._MedicationCategoryID);

        return _SearchPatientMedication;
    }

    /**
     * Creates the record that the update and delete bodies above later refer to by
     * _PatientMedicationID.
     */
    public static JsonObject PPost_Add_Patient_Medication(MDL_Add_Medication _AddMedication) {


        JsonObject _AddPatientMedication = new JsonObject();

        _AddPatientMedication.addProperty("_PatientID", _AddMedication._PatientID);
        _AddPatientMedication.addProperty("_MedicationID", _AddMedication._MedicationID);
        _AddPatientMedication.addProperty("_StartDate", _AddMedication._StartDate);
        _AddPatientMedication.addProperty("_EndDate", _AddMedication._EndDate);
        _AddPatientMedication.addProperty("_Dosage", _AddMedication._Dosage);
        _AddPatientMedication.addProperty("_isSupporterScheduled", _AddMedication._isSupporterScheduled);
        _AddPatientMedication.addProperty("_ClientID", _AddMedication._ClientID);

        return _AddPatientMedication;
    }

}
