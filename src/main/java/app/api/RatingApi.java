/*
 * Declares a Retrofit call that POSTs a subModel review to api/v3/app-review with an api-key
 * header and parses the reply as a subModel.
 */
package app.api;

import com.ralmerex.video.photo.recovery.model.photos.subModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RatingApi {

    // api/v3/app-review


    @POST("api/v3/app-review")
    Call<subModel> sendFeedback(
           @Header("api-key") String apiKey,
            @Body subModel  review
    );

}
