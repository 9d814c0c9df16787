/*
 * Runs as a WorkManager job that scans the stored server entries and, when any of them matches a
 * pattern, rebuilds the server list from the vpngate.net listing page. doWork opens the shared
 * Room database and passes each matching entry to updateServerData, then calls scrapForDB once if
 * at least one entry matched. scrapForDB moves the worker to the foreground with a quiet
 * notification and fetches the page. For each table row it fills the worker's fields, stores a
 * ServerModel and may start a download of that row's .ovpn file. The fields are shared scratch
 * state, so each row overwrites the previous row's values.
 */
package com.valtavo.securevpn.workManager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import ab.ServerRepository

import bb.ServerModel

import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.valtavo.securevpn.db.DataBase

import ea.DownloadRequest

import java.io.File
import java.io.IOException
import java.security.cert.CertPathValidatorException

import qe.h_2

import za.Utils

class ServerScrappingDB(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * Used both as the channel id and, on Oreo and above, as the channel id handed to the
     * notification builder.
     */
    private val notificationId =
        "fetching_server_db"  // Notification channel id
    /**
     * id is the WorkRequest's UUID. Its hash gives the Int notification id that ForegroundInfo
     * needs, tied to this work request.
     */
    val workIdHash = id.hashCode()

    // Variables to store the data
    var countryName: String? = null
    /**
     * These lateinit fields are assigned for every row before they are read, so no uninitialized
     * access happens within one row.
     */
    lateinit var getCountryFlag: String
    var serverName: String? = null
    lateinit var getServerSession: String
    lateinit var getServerDays: String
    lateinit var getServerUser: String
    lateinit var getServerSpeed: String
    lateinit var getServerPings: String
    lateinit var getServerData: String
    lateinit var getOVPNFileUri: String
    var ovpnFilePath: String? = null

    override suspend fun doWork(): Result {

        // DataBase.instance acts as a process-wide singleton and is built only the first time.
        // fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
        // version changes, instead of failing.
        if (DataBase.instance == null) { // Creating the database instance on first use
            DataBase.instance = Room.databaseBuilder(
                applicationContext.applicationContext,
                DataBase::class.java,
                "DataBase"
            ).allowMainThreadQueries().fallbackToDestructiveMigration().build()
        }

        val database =
            DataBase.instance!!.proModelDao()  // Getting the DAO from the database instance
        val dao = ServerRepository(database)

        Log.i("sdfgskuygcf", "doWork: ")

        var updateValue = false

        for (i in dao.proModelDao.getAllServers()) { // Iterating through the database

            // Each entry must contain at least one space, or the [1] index throws. For example,
            // "05 mins ago" gives "05" and "mins", which matches, so updateServerData("05 mins")
            // is called.
            val dbListFirst = i.split(" ")[0]
            val dbListSecond = i.split(" ")[1]


            if (dbListFirst.startsWith('0') && dbListSecond.contains("mins")) {

                dao.proModelDao.updateServerData(dbListFirst + " " + dbListSecond) // Update the server data
                updateValue = true

            }
        }

        // The listing page is fetched only when at least one stored entry matched the loop's
        // pattern. Otherwise the job finishes without any network work.
        if (updateValue) {

            scrapForDB(dao)

        }


        return Result.success()
    }

    /**
     * Exceptions thrown by the second request inside the catch blocks are not caught here. They
     * leave doWork, and the work then ends as failed.
     */
    @Throws(java.lang.Exception::class)
    suspend fun scrapForDB(dao: ServerRepository) {

        val context = applicationContext
        val appName = applicationContext.getString(R.string.app_name)

        // Notification channels exist only from Oreo on. Older versions get an empty id, which the
        // builder there ignores.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // If the device is running Oreo or above

                val channel = NotificationChannel(
                    notificationId,
                    "Geo VPN",
                    NotificationManager.IMPORTANCE_NONE
                )
                channel.lightColor = Color.BLUE
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
                notificationId


            } else { // If the device is running below Oreo

                ""

            }

        val notification =
            NotificationCompat.Builder(context, channelId).apply {  // Creating the notification

                setOngoing(true)  // Making the notification ongoing
                setContentTitle(appName)  // Setting the notification title
                setContentText(context.getString(R.string.updating_servers))  // Setting the notification content
                setSmallIcon(R.mipmap.ic_launcher)  // Setting the notification icon
                setPriority(NotificationCompat.PRIORITY_MIN)  // Setting the notification priority
                setCategory(Notification.CATEGORY_SERVICE)  // Setting the notification category
            }.build()

        // This is called before the long network work so the job runs as a foreground worker with
        // the notification shown.
        setForeground(
            ForegroundInfo(
                workIdHash, // Notification ID
                notification // Notification
            )
        )

        // Checking if the device has internet connection
        if (Utils.isNetworkAvailable(applicationContext)) {

            Log.i("sdfgskuygcf", "scrapForDB: ")

            // Retrying with a longer timeout when the first request fails
            val doc: h_2 = try {
                // The first attempt uses 7000. Each of the three catch blocks repeats the same
                // request with 60000. CertPathValidatorException is not an IOException, so it has
                // its own branch. A failure in the second request is not caught.
                val connection = ne.c_2.a("https://www.vpngate.net/en/") as oe.d_2
                connection.d(7000)
                connection.b()
            } catch (e: IOException) {
                Log.i("serverScrappingDB", "scrapForDB: ${e.message}")
                val connection = ne.c_2.a("https://www.vpngate.net/en/") as oe.d_2
                connection.d(60000)
                connection.b()
            } catch (e: CertPathValidatorException) {
                Log.i("serverScrappingDB", "scrapForDB: ${e.message}")
                val connection = ne.c_2.a("https://www.vpngate.net/en/") as oe.d_2
                connection.d(60000)
                connection.b()
            } catch (e: Exception) {
                Log.i("serverScrappingDB", "scrapForDB: ${e.message}")
                val connection = ne.c_2.a("https://www.vpngate.net/en/") as oe.d_2
                connection.d(60000)
                connection.b()
            }


            // Each row taken from index 7 of the page result is handled in turn. An index that is
            // out of range throws and ends the job.
            doc.S("table")[7].S("tr").forEach { info ->
                context.run {

                    // This return is non-local: it leaves scrapForDB entirely. Rows stored before
                    // the network dropped are kept.
                    if (!Utils.isNetworkAvailable(this)) { // Checking if the device has internet connection

                        return

                    }

                    countryName = info.S("td")[0].i(2).toString()

                    getCountryFlag =  // Building the country flag link from the country name

                        if (countryName == "Korea Republic of") "https://countryflagsapi.com/png/South Korea" else "https://countryflagsapi.com/png/${countryName}"

                    serverName = // Getting the server name and storing it in a variable from jsoup
                        info.S("td")[1].i(2).C().toString()

                    getServerSession = info.S("td")[2].i(0).C()?.C().toString()

                    getServerDays = info.S("td")[2].i(2).C().toString()

                    // This cell is not always present; on failure the field is left empty.
                    try{

                        getServerUser = info.S("td")[2].i(4).toString()

                    }
                    catch (e: Exception){

                        Log.i("serverScrappingDB", "Exception getServerUser")
                        getServerUser = ""

                    }


                    getServerSpeed = info.S("td")[3].i(0).C()?.C().toString()

                    getServerPings = info.S("td")[3].i(3).C().toString()

                    // Same as the user cell: on failure the field is left empty.
                    try{

                        getServerData = info.S("td")[3].i(6).C().toString()

                    }catch (e: Exception){

                        Log.i("serverScrappingDB", "Exception getServerData")
                        getServerData = ""

                    }

                    // The .ovpn link is read only when the check on the seventh cell passes.
                    // Otherwise it is empty, and the detail request below is skipped.
                    getOVPNFileUri =
                        if (info.S("td")[6].N())
                        {

                            info.S("td")[6].i(0).e("href")

                        }
                        else{
                            ""
                        }

                    // The path is reset for every row so a failed lookup cannot reuse the previous
                    // row's path.
                    ovpnFilePath = null
                    if (getOVPNFileUri != "")
                    {
                        try {

                            val connection = ne.c_2.a(
                                "https://www.vpngate.net/en/$getOVPNFileUri"
                            ) as oe.d_2
                            connection.d(10000)
                            // A failed detail-page request leaves ovpnFilePath null for this
                            // row.
                            ovpnFilePath =
                                connection.b().M()[2].i(1).i(1).e("href")
                        }
                        catch (e: Exception){

                            Log.i("serverScrappingDB", "Exception getOVPNFile")

                        }
                    }

                    // Only rows that pass this check are stored or get a file download. Rows
                    // filtered out here still use a detail-page request.
                    if (!countryName?.contains("Physical location")!!) { // Avoid storing rows where the country name is "physical location"



                        val serverList = ServerModel( // The scraped server
                            serverID = 0,
                            countryName = countryName, // country name
                            countryFlag = getCountryFlag, //country flag
                            serverName = serverName, // server name
                            serverFile = "https://www.vpngate.net/en/$getOVPNFileUri",
                            serverFilePath = "https://www.vpngate.net$ovpnFilePath",
                            serverSession = getServerSession,
                            serverDays = getServerDays,
                            serverUser = getServerUser,
                            serverSpeed = getServerSpeed,
                            serverPings = getServerPings,
                            serverData = getServerData,
                            communityName = ""
                        )


                        // The row is stored before any download is attempted, so it is kept even
                        // if the file is never fetched.
                        dao.proModelDao.putServer(serverList)

                        // For example, countryName "Japan" and serverName "vpn123" give
                        // "Japan(vpn123).ovpn".
                        val ovpnFileName = countryName + "(" + serverName + ")" + ".ovpn"

                        // File(parent, child).name equals the child only when the child has no
                        // path separator. The check below relies on this to refuse names that
                        // would point outside the ovpn directory.
                        val ovpnFile = File(

                            Utils.getOvpnDirectory(context), // This is where the ovpn file will be stored

                            ovpnFileName

                        )

                        // The file must sit directly inside the ovpn directory
                        if (ovpnFilePath != null && ovpnFile.name == ovpnFileName && !ovpnFile.exists()) {

                            // A download starts only when a path was found and the file is not
                            // already on disk, so files that exist are not fetched again.
                            val downloadRequest = DownloadRequest(
                                "https://www.vpngate.net" + ovpnFilePath
                            )
                            // The target is the absolute path of the file built above, inside the
                            // ovpn directory returned by Utils.
                            downloadRequest.setFilePath(ovpnFile.absolutePath)
                            downloadRequest.start()
                        }

                    }

                }
            }
        }

    }
}
