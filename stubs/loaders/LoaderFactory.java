// Stand-in for Glide's ModelLoaderFactory: only the members this code calls.
package loaders;

/** Builds a model loader. Callers know the one method by three names; each factory overrides one. */
public interface LoaderFactory {
    default Loader build(LoaderRegistry registry) {
        return createModelLoader(registry);
    }

    default Loader createModelLoader(LoaderRegistry registry) {
        return createFactory(registry);
    }

    default Loader createFactory(LoaderRegistry registry) {
        return build(registry);
    }
}
