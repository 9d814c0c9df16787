package app.encoding;

/** The delivery priorities PriorityMapping maps to and from their stored numbers. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
