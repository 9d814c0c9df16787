// Stand-in for Firebase datatransport's clock provider (TimeModule_UptimeClockFactory): get gives the clock.
package runtime;

public interface ClockFactory {
    Object get();
}
