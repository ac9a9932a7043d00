/*
 * Retrofit API for the news backend: categories, news lists, article lists, search, a language
 * update and device registration. Each method returns a Call that the caller enqueues or executes.
 */
package lb.news.alahednews.callback;

import java.util.List;
import java.util.Map;

import lb.news.alahednews.Model.model;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Every GET goes to the same script, and the class and action query values select the operation.
 */
public interface NewsService {

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getCategories(@Query("class") String className, @Query("action") String action);

    /**
     * id and limit are sent as strings. A null value makes Retrofit leave that query parameter
     * out.
     */
    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getAllNews(@Query("class") String className, @Query("action") String action, @Query("id") String id, @Query("limit") String limit);

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getInNews(@Query("class") String className, @Query("action") String action, @Query("id") String id, @Query("cid") String cid);

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getInSearch(@Query("class") String className, @Query("action") String action, @Query("txtsearch") String txtsearch, @Query("limit") String limit);

    /**
     * Goes to a different script from the class/action calls; token, lang and stat are passed
     * through unchanged.
     */
    @GET("mobileapp/android/apiV2/updatelang.php")
    Call<List<model>> updatelang(@Query("token") String token, @Query("lang") String lang, @Query("stat") String stat);



    /**
     * Each map entry is posted as a named multipart part; the messaging service sends the device
     * token under regId.
     */
    @Multipart
    @POST("mobileapp/android/apiV2/androidregister.php")
   Call<model> register(@PartMap Map<String, RequestBody> parts);

}
