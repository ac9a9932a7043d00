/*
 * Fetches a URL synchronously with OkHttp, sending a Basic Authorization header, and parses the
 * whole response body as one JSON array. Because execute() blocks, callers must run it off the
 * main thread.
 */
package lb.news.alahednews.Controller;

import android.util.Log;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser {

    private static Response response;
    public static final String TAG = "TAG";

    public static JSONArray getDataFromWeb(String urlString1) {
        try {
            OkHttpClient client = new OkHttpClient();
            String credentials = Credentials.basic("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");

            Request request = new Request.Builder().header("Authorization", credentials)
                    .url(urlString1).build();
            response = client.newCall(request).execute();

            JSONArray json = new JSONArray(response.body().string());

            return json;

        } catch (IOException | JSONException e) {
            // Network and parse failures are logged and reported as null, so callers must check
            // the result before use.
            Log.e(TAG, "" + e.getLocalizedMessage());
            return null;
        }
    }
}
