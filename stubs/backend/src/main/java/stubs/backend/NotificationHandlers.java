// Part of the replacement backend for the app's tests and runs: api/Notification/* (device
// tokens, notification preferences per client-patient link).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.util.Map;

import static stubs.backend.BackendServer.ok;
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
