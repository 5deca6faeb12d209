package app.remote;

import r4.c_2;
import r4.e_2;
import r4.f_2;
import r4.o_2;
import r4.t_2;

public interface ApiService {
    /**
     * The activities pass the section name, such as DailyShare or LyricalVideo, as secretkey.
     */
    @o_2("app/mystorystatuscategory")
    @e_2
    p4.b_2<CategoryResponse> getStoryCategoryData(@c_2("secretkey") String secretKey);

    /**
     * request carries a category name taken from the category call.
     */
    @o_2("app/mystorystatuscategoryimage")
    @e_2
    p4.b_2<StoryFileResponse> getStoryFileData(@c_2("secretkey") String secretKey, @c_2("request") String request);

    @f_2("app/skyline_ads_json")
    p4.b_2<MoreAppsResponse> getMoreApps(@t_2("directory") String str);
}
