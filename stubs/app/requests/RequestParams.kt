// Stand-in for the media player's selection request parameters: only the members this code calls.
package app.requests

class RequestParams
