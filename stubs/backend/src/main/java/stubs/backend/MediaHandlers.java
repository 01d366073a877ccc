// Part of the replacement backend for the app's tests and runs: photos and videos of the patient
// (api/Media/*, and the schedule's api/DailyScheduleSup/AddMedia and GetMediaByDailyLogID).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/**
 * The files themselves live in (the stand-in for) Firebase Storage; a media record keeps their
 * _DownloadURL and Base64 _Thumbnail, and is tied to a "Multimedia-photo"/"Multimedia-video" row of
 * the day it was added (_DailyLogID).
 */
final class MediaHandlers {

    /** How many items "recent media" (GetMedia) holds. */
    private static final int RECENT = 9;

    private final Store st;
    private final ScheduleHandlers schedule;

    MediaHandlers(Store st, ScheduleHandlers schedule) {
        this.st = st;
        this.schedule = schedule;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Media/GetMedia", r -> okList("_mediaList", media(r).limit(RECENT).collect(Collectors.toList())));
        routes.put("api/Media/GetAllMediaByType", r -> okList("_mediaList",
                media(r).filter(m -> s(m, "_MediaType").equalsIgnoreCase(r.str("_MediaType"))).collect(Collectors.toList())));
        routes.put("api/DailyScheduleSup/AddMedia", this::add);
        routes.put("api/DailyScheduleSup/GetMediaByDailyLogID", this::byDailyLog);
    }

    /** The patient's media, newest first (MDL_Media_V2, no back references). */
    private Stream<JsonObject> media(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        return st.where("media", "_PatientID", patientId).stream().filter(m -> !b(m, "_isDeleted"))
                .sorted((a, c) -> Long.compare(n(c, "_PatientMediaID"), n(a, "_PatientMediaID")));
    }

    private JsonObject add(Req r) {
        long patientId = n(st.need("patients", "_PatientID", r.id("_PatientID"), "Patient"), "_PatientID");
        String type = r.str("_MediaType").toLowerCase();
        if (!type.equals("photo") && !type.equals("video")) throw new ApiError("The media type is photo or video");
        if (r.str("_DownloadURL").isEmpty()) throw new ApiError("A download URL is required");
        JsonObject row = schedule.addEvent(patientId, "Multimedia-" + type, r.str("_Title"), ("Added by " + r.str("_SupporterFirstName")).trim());
        JsonObject media = new JsonObject();
        media.addProperty("_PatientID", patientId);
        media.addProperty("_DailyLogID", n(row, "_DailyLogID"));
        media.addProperty("_MediaType", type);
        for (String k : new String[] {"_Title", "_FileGUID", "_FileSize", "_DownloadURL", "_Thumbnail"}) media.addProperty(k, r.str(k));
        media.addProperty("_DateAdded", Store.nowStamp());
        media.addProperty("_isDeleted", false);
        st.insert("media", "_PatientMediaID", media);
        return ok();
    }

    /** MDL_Media (title and URL) of a schedule row. */
    private JsonObject byDailyLog(Req r) {
        JsonObject media = st.find("media", "_DailyLogID", r.id("_DailyLogID"));
        if (media == null) throw new ApiError("Media not found");
        JsonObject m = new JsonObject();
        m.addProperty("_Title", s(media, "_Title"));
        m.addProperty("_DownloadURL", s(media, "_DownloadURL"));
        m.addProperty("_isSuccess", true);
        JsonObject out = ok();
        out.add("_Media", m);
        return out;
    }
}
