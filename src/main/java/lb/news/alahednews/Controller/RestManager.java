/*
 * Builds a Retrofit service for the news API on first request, converting JSON with Gson and
 * adding a Basic-auth interceptor and five-minute timeouts through an OkHttp builder that every
 * instance shares. Each instance keeps its own service after that first call.
 */
package lb.news.alahednews.Controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import lb.news.alahednews.callback.AuthenticationInterceptor;
import lb.news.alahednews.callback.NewsService;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {

    public static String url = null;
    private NewsService mNewsService;
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Builds the service once per instance. Later calls reuse it and ignore a different baseUrl.
     */
    public NewsService getNewsService(Context context, String baseUrl) {
        if (mNewsService == null) {
            // url is static, so the last instance to build a service sets it for all instances. A
            // default-SharedPreferences setting "apiUrl", when set, is used in place of baseUrl.
            this.url = PreferenceManager.getDefaultSharedPreferences(context).getString("apiUrl", baseUrl);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build() ;

            String credentials = Credentials.basic("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER") ;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // The language setting is only logged here and does not change how the requests are
            // set up.
            String savedLang = sharedPref.getString("langType","عربي") ;
            Log.v("MyPreferencesLang01", "Lang: " + savedLang) ;

            AuthenticationInterceptor interceptor =
                    new AuthenticationInterceptor(credentials) ;

            // The builder is static, so interceptors pile up across instances, and whether this
            // check finds an earlier one depends on the interceptor's equals. When it does, the
            // first build, which has neither this client nor its timeouts, is kept.
            if (!httpClient.interceptors().contains(interceptor)) {
                httpClient.addInterceptor(interceptor);
                httpClient.connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES);
                // The client is built only after the interceptor and timeouts are set, and
                // retrofit is rebuilt so the service uses that client.
                builder.client(httpClient.build());
                retrofit = builder.build();

            }

            mNewsService = retrofit.create(NewsService.class);
        }
        return mNewsService;
    }
}
