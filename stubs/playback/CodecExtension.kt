// Stand-in for the media player's codec extension hook: only the members this code calls.
package playback

interface CodecExtension
