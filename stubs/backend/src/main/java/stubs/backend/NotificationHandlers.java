// Part of the replacement backend for the app's tests and runs: api/Notification/* (device
// tokens, notification preferences per client-patient link).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.okList;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

final class NotificationHandlers {

    private final Store st;
    private final Views views;

    NotificationHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/Notification/CreateDeviceToken", this::createDeviceToken);
        routes.put("api/Notification/GetClientNotificationPreferences", this::preferences);
        routes.put("api/Notification/UpdateNotificationPreferences", this::updatePreferences);
    }

    /** The link's preferences, one per notification type; a missing one starts at the type's default. */
    private List<JsonObject> preferencesOf(Req r) {
        long linkId = n(st.need("clientPatients", "_ClientPatientID", r.id("_ClientPatientID"), "User"), "_ClientPatientID");
        List<JsonObject> mine = st.where("notificationPreferences", "_ClientPatientID", linkId);
        for (JsonObject type : st.all("notificationTypes")) {
            if (mine.stream().noneMatch(p -> n(p, "_NotificationTypeID") == n(type, "_NotificationTypeID"))) {
                JsonObject p = new JsonObject();
                p.addProperty("_ClientPatientID", linkId);
                p.addProperty("_NotificationTypeID", n(type, "_NotificationTypeID"));
                p.addProperty("_isReceive", b(type, "_DefaultValue"));
                mine.add(st.insert("notificationPreferences", "_NotificationPreferenceID", p));
            }
        }
        return mine;
    }

    private JsonObject preferences(Req r) {
        return okList("_List_CLIENTPREFERENCES", preferencesOf(r).stream().map(p -> {
            JsonObject v = p.deepCopy();
            v.add("_ClientNotificationType", views.lookup("notificationTypes", "_NotificationTypeID", n(p, "_NotificationTypeID")));
            return v;
        }).collect(Collectors.toList()));
    }

    /** _PreferenceIDList and _ReceiveList ("true"/"false"), paired by position. */
    private JsonObject updatePreferences(Req r) {
        List<JsonObject> mine = preferencesOf(r);
        List<String> ids = r.list("_PreferenceIDList"), receive = r.list("_ReceiveList");
        if (ids.size() != receive.size()) throw new ApiError("Each preference needs its value");
        for (int i = 0; i < ids.size(); i++) {
            long id = Store.parseId(ids.get(i));
            if (mine.stream().noneMatch(p -> n(p, "_NotificationPreferenceID") == id)) throw new ApiError("Preference not found");
        }
        for (int i = 0; i < ids.size(); i++) {
            long id = Store.parseId(ids.get(i));
            boolean on = receive.get(i).trim().equalsIgnoreCase("true");
            mine.stream().filter(p -> n(p, "_NotificationPreferenceID") == id).forEach(p -> p.addProperty("_isReceive", on));
        }
        return ok();
    }

    /** Keeps each (client, token) pair once. */
    private JsonObject createDeviceToken(Req r) {
        long clientId = n(st.need("clients", "_ClientID", r.id("_ClientID"), "Client"), "_ClientID");
        String token = r.str("_Token");
        if (token.isEmpty()) throw new ApiError("A device token is required");
        boolean known = st.where("deviceTokens", "_ClientID", clientId).stream().anyMatch(t -> s(t, "_Token").equals(token));
        if (!known) {
            JsonObject row = new JsonObject();
            row.addProperty("_ClientID", clientId);
            row.addProperty("_Token", token);
            row.addProperty("_DateCreated", Store.nowStamp());
            st.insert("deviceTokens", "_DeviceTokenID", row);
        }
        return ok();
    }
}
