/*
 * Wraps a non-null name as a value: equality and hash code depend only on that string, so
 * instances built from equal names are interchangeable as map or set keys.
 */
package app.encoding;

import app.events.EventNameBuilder;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejected up front because equals and hashCode dereference name without a check.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    public final String toString() {
        return EventNameBuilder.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
