// Stand-in name for androidx.activity's ActivityResultContract.SynchronousResult, as j.a_2 (a copy of the contract) returns it.
package h0

typealias T_2 = androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>
