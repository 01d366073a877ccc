// Part of the replacement backend for the app's tests and runs: api/ClientEntry/* and
// api/Client/* (log in, password reset and change, the client's own profile).
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Handler;
import stubs.backend.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import static stubs.backend.BackendServer.ok;
import static stubs.backend.Store.b;
import static stubs.backend.Store.n;
import static stubs.backend.Store.s;

/** Passwords arrive and are kept as the app's hash (lowercase hex SHA-256 of the password). */
final class ClientHandlers {

    private final Store st;
    private final Views views;

    ClientHandlers(Store st, Views views) {
        this.st = st;
        this.views = views;
    }

    void register(Map<String, Handler> routes) {
        routes.put("api/ClientEntry/Login", this::login);
        routes.put("api/ClientEntry/Forgotpass", this::forgotPassword);
        routes.put("api/Client/ResetPassword", this::resetPassword);
        routes.put("api/Client/GetClient", this::client);
        routes.put("api/Client/UpdateClient", this::updateClient);
    }

    /** The app's password hash: lowercase hex SHA-256 of the UTF-8 password. */
    static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client with this e-mail (any case), or null. */
    JsonObject byEmail(String email) {
        return st.all("clients").stream().filter(c -> s(c, "_Email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** _ER_1: unknown e-mail; _ER_2: wrong password. */
    private JsonObject login(Req r) {
        JsonObject client = byEmail(r.str("_Email"));
        if (client == null) throw new ApiError("_ER_1");
        if (!s(client, "_HashPassword").equalsIgnoreCase(r.str("_Password"))) throw new ApiError("_ER_2");
        long patients = st.where("clientPatients", "_ClientID", n(client, "_ClientID")).stream().filter(Views::active).count();
        JsonObject out = ok();
        out.addProperty("_PatientCount", patients);
        out.add("_HelpLine", views.helpline());
        out.add("_ClientRecord", views.client(client));
        out.addProperty("_FirstInvitedLogin", b(client, "_FirstInvitedLogin"));
        return out;
    }

    /** Stands in for the reset e-mail: keeps a reset token on the client and prints it. _ER_8: unknown e-mail. */
    private JsonObject forgotPassword(Req r) {
        JsonObject client = byEmail(r.str("_Email"));
        if (client == null) throw new ApiError("_ER_8");
        String token = UUID.randomUUID().toString();
        client.addProperty("_PasswordToken", token);
        System.out.println("Password reset requested for " + s(client, "_Email") + ", token " + token);
        return ok();
    }

    /** Sets a new password hash (_UserID = client id); ends the forced change of a first invited login. */
    private JsonObject resetPassword(Req r) {
        JsonObject client = st.need("clients", "_ClientID", r.id("_UserID"), "User");
        String hash = r.str("_NewPassword");
        if (hash.isEmpty()) throw new ApiError("A new password is required");
        if (!hash.equals(r.str("_ReTypedPassword"))) throw new ApiError("The passwords do not match");
        client.addProperty("_HashPassword", hash);
        client.addProperty("_FirstInvitedLogin", false);
        client.remove("_PasswordToken");
        JsonObject out = ok();
        out.addProperty("_ClientID", n(client, "_ClientID"));
        out.addProperty("_UserID", n(client, "_ClientID"));
        out.addProperty("_UserName", s(client, "_Email"));
        return out;
    }

    private JsonObject client(Req r) {
        JsonObject out = ok();
        out.add("_Client", views.client(st.need("clients", "_ClientID", r.id("_ClientID"), "Client")));
        return out;
    }

    /** The profile: names, e-mail (kept unique), mobile and landline with their phone codes (0 = none). */
    private JsonObject updateClient(Req r) {
        JsonObject client = st.need("clients", "_ClientID", r.id("_ClientID"), "Client");
        JsonObject other = byEmail(r.str("_Email"));
        if (r.str("_Email").isEmpty() || r.str("_FirstName").isEmpty()) throw new ApiError("A name and an e-mail are required");
        if (other != null && other != client) throw new ApiError("This e-mail is already in use");
        for (String k : new String[] {"_MobilePhoneCodeID", "_LandlinePhoneCodeID"}) {
            if (r.id(k) != 0) st.need("countryPhoneCodes", "_CountryPhoneCodeID", r.id(k), "Phone code");
            if (r.has(k)) client.addProperty(k, r.id(k));
        }
        for (String k : new String[] {"_FirstName", "_Surname", "_Email", "_Mobile", "_Landline"}) {
            if (r.has(k)) client.addProperty(k, r.str(k));
        }
        return ok();
    }
}
