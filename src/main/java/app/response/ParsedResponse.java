package app.response;

/** What a ResponseParser makes of a response's JSON. */
public interface ParsedResponse {
}
