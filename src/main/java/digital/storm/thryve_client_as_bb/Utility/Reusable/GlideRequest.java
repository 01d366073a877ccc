/*
 * Subclasses RequestBuilder so that a request chain started from GlideRequests keeps the
 * GlideRequest type. Each overridden chain method calls RequestBuilder's version and casts the
 * result back to this class.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

/**
 * A {@link RequestBuilder} built by {@link GlideRequests}, so chained calls keep the
 * {@link GlideRequest} type (Glide's generated request class, written by hand).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package can create one. The arguments pass unchanged
     * to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // The cast holds because RequestBuilder's chain methods return the builder they were
        // called on, or a clone of it, and both are instances of this subclass.
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }
}
