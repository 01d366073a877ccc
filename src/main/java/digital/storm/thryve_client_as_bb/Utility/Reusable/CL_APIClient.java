package digital.storm.thryve_client_as_bb.Utility.Reusable;

import digital.storm.thryve_client_as_bb.network.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Hands the Java callers the app's one Retrofit, the one network/RetrofitClient builds (same base
 * URL, OkHttp client and Gson).
 */
public class CL_APIClient {

    public static Retrofit PGetRetrofitAPIClient() {
        return RetrofitClient.getInstance();
    }
}
