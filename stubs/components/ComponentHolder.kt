// Stand-in for the Firebase sessions SDK's SessionSubscriber, as app.session.Dependency holds it (no member is called).
package components

interface ComponentHolder
