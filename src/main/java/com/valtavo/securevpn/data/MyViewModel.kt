/*
 * Passes SharedPrefs inserts and reads, plus per-package selection flags, straight to the
 * repository's dao, on the caller's thread and without caching.
 */
package com.valtavo.securevpn.data

import androidx.lifecycle.ViewModel
import localdb.SharedPrefs
import repository.ServerRepository

class MyViewModel(val repository: ServerRepository): ViewModel(){

   fun insert(sharedPrefs: SharedPrefs){
       return repository.dao.insert(sharedPrefs)
   }

    fun getAll(): List<SharedPrefs> {
        return repository.dao.getAll()
    }
    fun setPackageSelected(packageName: String, isSelected: Boolean) {
        repository.dao.setPackageSelected(packageName, isSelected)
    }

    fun isPackageSelected(appPackageNames: String): Boolean {
        return repository.dao.isPackageSelected(appPackageNames)
    }
}
