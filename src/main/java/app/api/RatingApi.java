package app.api;

import com.ralmerex.video.photo.recovery.model.photos.subModel;

import l.b_2;
import l.w.a;
import l.w.i_2;
import l.w.o;

/**
 * Review endpoint. The key is sent under the name api-key, separate from the review body.
 */
public interface RatingApi {

    // api/v3/app-review


    @o("api/v3/app-review")
    b_2<subModel> postReview(
           @i_2("api-key") String api_key,
            @a subModel  review
    );

}
