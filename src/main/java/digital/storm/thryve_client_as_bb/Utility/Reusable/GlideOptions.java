package digital.storm.thryve_client_as_bb.Utility.Reusable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type {@link GlideRequests} stores (Glide's generated options class, written
 * by hand).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @NonNull
    @CheckResult
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
