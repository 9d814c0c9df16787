// Stand-in for a dependency-injection library's internal provider interface (lazy.Factory, as the
// decompiled code names it): the one member its implementers give.
package lazy;

/** Gives a value each time it is asked. */
public interface Factory {
    Object get();
}
