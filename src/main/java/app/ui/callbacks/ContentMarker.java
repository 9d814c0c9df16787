/*
 * Marker interface with no methods; implementing it requires no code.
 */
package app.ui.callbacks;

public interface ContentMarker {
}
