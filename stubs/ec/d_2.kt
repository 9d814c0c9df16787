// Stand-in name for kotlinx.coroutines' Mutex, as app.session.Dependency holds it.
package ec

typealias d_2 = kotlinx.coroutines.sync.Mutex
