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
 * The Java parameter names do not match the keys; the annotation value is what is sent, so url
 * goes out as class.
 */
public interface NewsService {

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getCategories(@Query("class") String url, @Query("action") String cname);

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getAllNews(@Query("class") String url, @Query("action") String cname, @Query("id") String id, @Query("limit") String limit);

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getInNews(@Query("class") String url, @Query("action") String cname, @Query("id") String id, @Query("cid") String cid);

    @GET("mobileapp/android/apiV2/index.php")
    Call<List<model>> getInSearch(@Query("class") String url, @Query("action") String cname, @Query("txtsearch") String txtsearch, @Query("limit") String limit);

    @GET("mobileapp/android/apiV2/updatelang.php")
    Call<List<model>> updatelang(@Query("token") String url, @Query("lang") String cname, @Query("stat") String id);



    /**
     * Each map entry is sent as one multipart form part named by its key.
     */
    @Multipart
    @POST("mobileapp/android/apiV2/androidregister.php")
   Call<model> register(@PartMap Map<String, RequestBody> test);

}
