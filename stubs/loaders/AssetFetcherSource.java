// Stand-in for Glide's AssetUriLoader.AssetFetcherFactory: only the members this code calls.
package loaders;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.DataFetcher;

/** Opens a fetcher for an asset path. Callers know it by two names; each source overrides one. */
public interface AssetFetcherSource {
    default DataFetcher<?> openAssetFetcher(AssetManager assetManager, String path) {
        return openAssetStream(assetManager, path);
    }

    default DataFetcher<?> openAssetStream(AssetManager assetManager, String path) {
        return openAssetFetcher(assetManager, path);
    }
}
