/*
 * Keeps a fixed two-way mapping between three Priority constants and the integers 0, 1 and 2. A
 * HashMap maps each priority to its value, and a SparseArray inverse is built from that map when
 * the class loads.
 */
package app.priority;

import android.util.SparseArray;

import app.encoding.Priority;
import app.events.EventNameBuilder;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray();
    public static final HashMap valueByPriority = new HashMap();
    
    static {
        valueByPriority.put(Priority.DEFAULT, Integer.valueOf(0));
        valueByPriority.put(Priority.VERY_LOW, Integer.valueOf(1));
        valueByPriority.put(Priority.HIGHEST, Integer.valueOf(2));
        // The inverse is derived from the forward map, so adding a pair above is enough. For
        // example, HIGHEST→2 yields index 2→HIGHEST.
        for (Priority priority : (Set<Priority>) valueByPriority.keySet()) {
            priorityByValue.append(((Integer) valueByPriority.get(priority)).intValue(), priority);
        }
    }
    
    public static int priorityToValue(Priority priority) {
        Integer num = (Integer) valueByPriority.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // A Priority that was never put above, or null, reaches here.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
    
    public static Priority valueToPriority(int i) {
        Priority priority = (Priority) priorityByValue.get(i);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException(EventNameBuilder.concat(i, "Unknown Priority for value "));
    }
}
