/*
 * Runs as a WorkManager coroutine worker that fills the local FreeServer table from the VPN Gate
 * site and then arranges for the work to run again. doWork makes sure the shared DataBase instance
 * exists and hands a Dao to scrapServerData. If enough servers are already stored, scrapServerData
 * returns early. Otherwise it promotes the work to foreground with a silent notification and walks
 * the "tr" entries of the eighth "table" entry of the result. It stores one FreeServer per row
 * that has both an ovpn page link and a file link, writes a config file for it and posts a
 * progress value to AppState.connectionType. At the end it sets a daily repeating alarm aimed at
 * ReminderReceiver.
 */
package com.valtavo.securevpn.workManager

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.alarmManager.ReminderReceiver
import com.valtavo.securevpn.db.DataBase
import java.io.File
import java.io.IOException
import java.security.cert.CertPathValidatorException
import java.util.Calendar
import model.FreeServer
import oe.d_2
import p1.c0_2
import qe.h_2
import repository.Dao
import utils.AppState
import utils.AppUtils

class ServerScrapping(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Derived from this work request's UUID, so the notification id stays fixed for the whole run
     * and usually differs between work requests.
     */
    private val notificationId = this.id.hashCode()



    /**
     * These per-row values are overwritten on every loop pass in scrapServerData; the lateinit
     * ones are only set once the first row is read.
     */
    var country: String? = null
    var host: String? = null
    lateinit var countryFlag: String
    lateinit var ovpnFileUri: String
    var ovpnFile: String? = null
    lateinit var serverSession: String
    lateinit var serverDays: String
    lateinit var serverUser: String
    lateinit var serverSpeed: String
    lateinit var serverPings: String
    lateinit var serverData: String



    /**
     * Sets up the database if needed, then leaves all the work to scrapServerData.
     */
    override suspend fun doWork(): Result {
        val context = this.applicationContext

        // create the database on first use
        if (DataBase.instance == null) {
            // Built only when no instance exists yet, so the name "DataBase" and these builder
            // settings apply once per process and later runs reuse DataBase.instance.
            val builder = c0_2.a(context.applicationContext, DataBase::class.java, "DataBase")
            builder.h = true
            builder.i = false
            builder.j = true
            DataBase.instance = builder.b()
        }
        val db = DataBase.instance
        val dao = Dao(db!!.getDao())
        scrapServerData(dao)

        // Success is reported even when scrapServerData stopped early for lack of network or
        // stored no rows.
        return Result.success()
    }

    // a single name without folder parts, so the file stays in the config folder
    private fun isPlainFileName(name: String): Boolean {
        return name.isNotEmpty() && name.indexOf('\u0000') < 0 &&
            !name.contains('/') && !name.contains(File.separatorChar) &&
            File(name).name == name && name != "." && name != ".."
    }

    private suspend fun scrapServerData(dao: Dao) {
        // A stored count of 60 or more ends the run here, skipping the notification, network work
        // and alarm scheduling. Example: with 45 rows, all are deleted and the recursive call
        // finds an empty table and goes on to scrape.
        if (dao.serverDao.getAllFreeServer().isNotEmpty()) {
            // too few stored servers: clear them and scrape again
            if (dao.serverDao.getFreeServerCount().size < 60) {
                dao.serverDao.deleteAllServer()
                scrapServerData(dao)
            }
            return
        }
        val context = this.applicationContext
        // Progress value posted after each stored server: 5 for the first, 6 for the second, and
        // so on.
        var count = 5

        val id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below Android O channels don't exist, so the builder gets an empty channel id;
            // IMPORTANCE_NONE keeps the channel silent.
            val importance = NotificationManager.IMPORTANCE_NONE
            val mChannel = NotificationChannel("fetching_server", "Geo VPN", importance)
            mChannel.lightColor = Color.BLUE
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
            "fetching_server"
        } else {
            ""
        }
        val builder = NotificationCompat.Builder(context, id)

        builder.setOngoing(true)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(context.getString(R.string.fetching_servers))
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.priority = NotificationCompat.PRIORITY_MIN
        builder.setCategory(Notification.CATEGORY_SERVICE)
        val notification: Notification = builder.build()
        // Called before the network check, so the worker becomes a foreground worker even when it
        // then returns at once for lack of network.
        setForeground(ForegroundInfo(notificationId, notification))
        if (AppUtils.isNetworkAvailable(context).not())
        {
            return
        }

        var vpnGateList: h_2
        // The first try passes 7000. Any exception, including IOException and
        // CertPathValidatorException, leads to one retry with 60000, and an exception from that
        // retry leaves this method.
        try {
            vpnGateList = (ne.c_2.a("https://www.vpngate.net/en/") as d_2).d(7000)
                .b()
        } catch (ex: IOException) {
            Log.i("serverScrapping", "scrapServerData: " + ex.message)
            vpnGateList = (ne.c_2.a("https://www.vpngate.net/en/") as d_2).d(60000)
                .b()
        }catch (ex: CertPathValidatorException) {
            Log.i("serverScrapping", "scrapServerData: " + ex.message)
            vpnGateList = (ne.c_2.a("https://www.vpngate.net/en/") as d_2).d(60000)
                .b()
        } catch (ex: Exception) {
            Log.i("serverScrapping", "scrapServerData: " + ex.message)
            vpnGateList = (ne.c_2.a("https://www.vpngate.net/en/") as d_2).d(60000)
                .b()
        }

        // The loop below reads cells from each row by fixed index, so every field depends on this
        // table's layout.
        val tresByCountry = vpnGateList.S("table")[7]

        for (strInfo in tresByCountry.S("tr")) {
                // Checked once per row: losing the network posts -1 to connectionType and stops
                // the loop, but the daily alarm below is still set.
                if (AppUtils.isNetworkAvailable(context).not()) {
                    AppState.connectionType.value.postValue(-1)
                    break
                }
                country = strInfo.S("td")[0].i(2).toString()
                // This one country name gets a different name in its flag address; every other
                // name is used as it stands.
                if (country == "Korea Republic of")
                    countryFlag = "https://countryflagsapi.com/png/South Korea"
                else
                    countryFlag = "https://countryflagsapi.com/png/${country}"

                host = strInfo.S("td")[1].i(2).C().toString()
                serverSession = strInfo.S("td")[2].i(0).C()?.C().toString()
                serverDays = strInfo.S("td")[2].i(2).C().toString()
                // On failure serverUser is left empty.
                try {
                    serverUser = strInfo.S("td")[2].i(4).toString()
                } catch (e: Exception) {
                    serverUser = ""
                    Log.i("serverScrapping", "getServerUser")
                }
                serverSpeed = strInfo.S("td")[3].i(0).C()?.C().toString()
                serverPings = strInfo.S("td")[3].i(3).C().toString()
                // On failure serverData is left empty.
                try {
                    serverData = strInfo.S("td")[3].i(6).C().toString()
                } catch (e: Exception) {
                    serverData = ""
                    Log.i("serverScrapping", "getServerData")
                }



                // An empty string marks a row with no link in its seventh cell, and such rows are
                // never stored.
                ovpnFileUri = if (strInfo.S("td")[6].N()) {
                    strInfo.S("td")[6].i(0).e("href")
                } else ""

                //get ovpn File
                ovpnFile = null
                // Because ovpnFile is reset to null just above, a previous row's file link can't
                // be paired with this row.
                if (ovpnFileUri != "") {
                    try {
                        val doc =
                            (ne.c_2.a(
                                "https://www.vpngate.net/en/" + ovpnFileUri
                            ) as d_2).d(10000)
                                .b()

                        // On failure ovpnFile stays null and the row is not stored.
                        ovpnFile =
                            doc.M()[2].i(1).i(1).e("href")
                    } catch (e: Exception) {
                        Log.i("serverScrapping", "getOVPNFile")
                    }
                }

                //get ovpn File finish

                if (country?.contains("Physical location")!!.not()) {
                    // Rows whose country text contains "Physical location" are skipped, as are
                    // rows missing either link.
                    if (ovpnFileUri != "" && ovpnFile != null) {

                        val freeServer = FreeServer(
                            0,
                            country,
                            countryFlag,
                            host,
                            "https://www.vpngate.net/en/" + ovpnFileUri,
                            "https://www.vpngate.net" + ovpnFile,
                            serverSession,
                            serverDays,
                            serverUser,
                            serverSpeed,
                            serverPings,
                            serverData,
                            "",
                        )

                        // The row is inserted before the config file step, so it is stored even if
                        // its file name is refused or the file already exists.
                        dao.serverDao.insertFreeServer(freeServer)

                        val configFileName = "$country($host).ovpn"
                        if (isPlainFileName(configFileName)) {
                            val destinationFile =
                                File(
                                    AppUtils.getNoAdServerConfigFilePath(context),
                                    configFileName
                                )
                            // An existing file is kept as it is, so a repeat run doesn't fetch it
                            // again.
                            if (!destinationFile.exists()) {
                                val request = ea.c_2("https://www.vpngate.net" + ovpnFile)
                                request.m(destinationFile.absolutePath)
                                request.n()
                            }
                        }
                        // The count rises only for stored rows, so skipped rows leave gaps in
                        // neither the posted values nor the sequence.
                        AppState.connectionType.value.postValue(count)
                        count++
                    }
                }
            }

        //servers scrapping done .now start next life cycle of work

        // repeat the scrapping daily through ReminderReceiver
        Log.i("sdfgskuygcf", "alarmManagerForScrapping: ")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmIntentsuccess = Intent(context, ReminderReceiver::class.java)
        val pendingIntentSuccess =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Request code 1133 with no extras gives the same PendingIntent on every run, so
                // setRepeating replaces the earlier alarm instead of adding another. From Android
                // 12 a mutability flag is required, hence FLAG_IMMUTABLE.
                PendingIntent.getBroadcast(
                    context, 1133, alarmIntentsuccess, PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(context, 1133, alarmIntentsuccess, 0)
            }
        val calendar = Calendar.getInstance()

        // The calendar was read before currentTimeMillis, so it is at or behind it and the first
        // alarm comes about a day later.
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        // RTC_WAKEUP wakes the device at about the same clock time each day; since Android KitKat,
        // repeating alarms may be delivered inexactly.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntentSuccess
        )
    }
}
