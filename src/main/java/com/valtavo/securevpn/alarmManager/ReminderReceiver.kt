/*
 * On every broadcast it receives, enqueues a one-time WorkManager job that runs ServerScrappingDB,
 * using the application context.
 */
package com.valtavo.securevpn.alarmManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.valtavo.securevpn.workManager.ServerScrappingDB

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("sdfgskuygcf", "onReceive: ");
        // The request has no constraints or input data, so WorkManager may run it as soon as it is
        // able.
        val currensyworkequst = OneTimeWorkRequest.Builder(ServerScrappingDB::class.java)
            .build()
        WorkManager.getInstance(context?.applicationContext!!).enqueue(currensyworkequst)
    }
}
