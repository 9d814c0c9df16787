// Stand-in for Glide's UriLoader.LocalUriFetcherFactory: only the members this code calls.
package loaders;

import android.net.Uri;
import com.bumptech.glide.load.data.DataFetcher;

/** Opens a fetcher for a local Uri. Callers know it by two names; each source overrides one. */
public interface UriFetcherSource {
    default DataFetcher<?> openUriFetcher(Uri uri) {
        return openUri(uri);
    }

    default DataFetcher<?> openUri(Uri uri) {
        return openUriFetcher(uri);
    }
}
