/*
 * Measures round-trip time to a host by running the system ping command once and parsing its
 * output. A scheme and a path on the host string are stripped first. The coroutine returns the
 * time in whole milliseconds, or Long.MAX_VALUE when no time could be read.
 */
package app.overlay;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class PingLatency extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A host or URL given at construction; create copies it into each new instance.
     */
    public final String host;

    public PingLatency(String string, Continuation continuation) {
        super(2, continuation);
        this.host = string;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new PingLatency(this.host, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PingLatency)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object reader) {
        ResultKt.throwOnFailure(reader);
        long latency = Long.MAX_VALUE;
        try {
            String host = this.host;
            // strip the scheme and any path to get the bare host name
            String afterScheme = StringsKt.substringAfter(host, "//", host);
            String hostName = StringsKt.substringBefore(afterScheme, "/", afterScheme);
            // -c 1 sends one probe and -W 2 waits up to two seconds for its reply.
            Process process = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", "1", "-W", "2", hostName});
            String output;
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                output = kotlin.io.TextStreamsKt.readText(bufferedReader);
                // All output is read before waiting for exit, and the finally block destroys the
                // process even if reading fails.
                process.waitFor();
            } finally {
                process.destroy();
            }
            MatchResult matchResult = new Regex("time=([0-9.]+) ms").find(output, 0);
            if (matchResult != null) {
                List<String> groupValues = matchResult.getGroupValues();
                if (groupValues != null) {
                    String time = groupValues.get(1);
                    if (time != null) {
                        // A fractional time is truncated, so time=23.7 ms gives 23.
                        latency = (long) Double.parseDouble(time);
                    }
                }
            }
        }
        catch (Exception exception) {
            // an unreachable host or unreadable output leaves the latency at Long.MAX_VALUE
        }
        return latency;
    }
}
