package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's typed Glide API (what Glide's annotation processor would generate; no
 * processor runs in this build). Glide builds its request managers as {@link GlideRequests}
 * through com.bumptech.glide.GeneratedAppGlideModuleImpl, so the cast below holds.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
