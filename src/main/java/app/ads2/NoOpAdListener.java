/*
 * Empty AdListener for places where a listener is required but no events need handling.
 */
package app.ads2;

import app.ads.listener.AdListener;

public final class NoOpAdListener implements AdListener
{
}
