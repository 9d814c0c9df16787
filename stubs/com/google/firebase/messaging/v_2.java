// Stand-in for Firebase Cloud Messaging's internal topic operation (v_2, as the decompiled code names
// it): subscribe ("S") or unsubscribe ("U") a topic, kept in the queue as "S!topic".
package com.google.firebase.messaging;

public final class v_2 {
    /** The topic. */
    public final String a;
    /** The operation: "S" or "U". */
    public final String b;
    /** The queue entry: operation!topic. */
    public final String c;

    public v_2(String operation, String topic) {
        this.a = topic;
        this.b = operation;
        this.c = operation + "!" + topic;
    }

    /** The operation of a queue entry, or null for one that is not operation!topic. */
    static v_2 parse(String entry) {
        int split = entry.indexOf('!');
        if (split <= 0 || split == entry.length() - 1) return null;
        return new v_2(entry.substring(0, split), entry.substring(split + 1));
    }
}
