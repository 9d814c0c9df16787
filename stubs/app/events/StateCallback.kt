// Stand-in for an SDK's state callback: only the members this code calls.
package app.events

interface StateCallback
