package app.georadius.geoth.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the server address the user signed in with (the saved
 * "DomainName"), e.g. "tracker.example.com" or "http://10.0.0.5:8080/".
 */
public class ApiClient {

    public static Retrofit getClient(String domainName) {
        return getClient2(domainName);
    }

    public static Retrofit getClient2(String domainName) {
        String baseUrl = domainName.contains("://") ? domainName : "http://" + domainName;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
