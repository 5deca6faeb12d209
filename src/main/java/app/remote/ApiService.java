/*
 * Declares three Retrofit calls whose relative paths resolve against the base URL given to
 * ServiceFactory. Both POSTs are form-encoded; the shown activities pass a section name as
 * secretkey and a category name as request.
 */
package app.remote;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @POST("app/mystorystatuscategory")
    @FormUrlEncoded
    Call<CategoryResponse> getStoryCategoryData(@Field("secretkey") String secretKey);

    @POST("app/mystorystatuscategoryimage")
    @FormUrlEncoded
    Call<StoryFileResponse> getStoryFileData(@Field("secretkey") String secretKey, @Field("request") String request);

    @GET("app/skyline_ads_json")
    Call<MoreAppsResponse> getMoreApps(@Query("directory") String directory);
}
