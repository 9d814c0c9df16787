/*
 * Shows a list of VPN servers, lets the user pick one, stores the choice in SharedPrefs and
 * downloads that server's .ovpn config before leaving the screen. onResume and the All Locations
 * tab call serverLoadBlock, which fetches servers from serviceApi and orders them with isFree "1"
 * entries ahead of isFree "0" entries. The result goes into the servers and cachedServers lists
 * and into both adapters, and then selectServer reapplies the saved position. The Done button runs
 * downloadSelectedServer, then downloadOvpnFile, and the download's finish callback pops the back
 * stack. sharePref is never assigned in this class, so it must be set before onViewCreated builds
 * the adapters.
 */
package com.valtavo.securevpn.ui

import android.app.AlertDialog
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import com.google.gson.Gson
import com.valtavo.securevpn.activity.MainActivity
import com.valtavo.securevpn.modelClass.newServers.DModel
import com.valtavo.securevpn.retrofit.CommonApi
import com.valtavo.securevpn.retrofit.dataClass.Data
import com.valtavo.securevpn.retrofit.dataClass.VpnServers
import com.valtavo.securevpn.retrofit.interfaceApi.ServiceApi

import base.BaseFragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import databinding.ServerBinding

import adapter.ListAdapterState
import adapter.NewServerAdapter
import adapter.VpnListAdapter

import ads.NativeAdLoader

import downloader.DownloadListener
import downloader.DownloadRequest

import utils.AppState
import utils.NetworkChecker
import utils.SharedPrefs

import billing.BillingHelper

class ServerFragment : BaseFragment() {
    private lateinit var vpnListAdapter: VpnListAdapter
    private var serviceApi: ServiceApi? = null
    private var serverSelected: Boolean = false
     /**
      * Ordered list that selectServer indexes with the saved position, so its order decides which
      * server a stored index refers to.
      */
     private val servers = ArrayList<Data>()
     /**
      * Copy of servers refilled on each load; the Recommended tab hands this list to
      * vpnListAdapter.
      */
     private val cachedServers = ArrayList<Data>()

    lateinit var newServerAdapter : NewServerAdapter
    lateinit var sharePref : SharedPrefs
    private lateinit var binding : ServerBinding
    /**
     * Kept across view recreation so onCreateView can return the same root and binding instead of
     * inflating again.
     */
    private var rootLayout : ConstraintLayout? = null
    /**
     * True only when onCreateView has just inflated a new layout, which limits the native ad load
     * in onViewCreated to the first view.
     */
    private var showNativeAd = false
    private var alertDialog : AlertDialog? = null

    /**
     * The first call inflates with a null parent and attach false and stores the root; later calls
     * return that stored root, so binding keeps pointing at the same views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if(rootLayout ==null) {
            // Inflate binding
            var inflater = this.layoutInflater
            val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ServerBinding = ServerBinding::inflate
            var b = bindingInflater.invoke(inflater, null, false)
            rootLayout = b.root
            binding = b
            showNativeAd = true
            return binding.root
        }
        else {
            showNativeAd = false
            return rootLayout as ConstraintLayout
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).logEvent("server_Fragment_on_create")
    }

    override fun onPause() {
        // Dismiss the dialog if it is showing
        alertDialog?.dismiss()
        // vpnListAdapter is lateinit and set in onViewCreated, which runs before any onPause, so
        // this access is always after initialisation.
        vpnListAdapter.isActive = false
        super.onPause()
    }

    /**
     * When offline, this shows the wifi layout and hides the progress bar and Done; when online,
     * it highlights All Locations and reloads the list each time the fragment resumes.
     */
    override fun onResume() {
        MainActivity.serverChangeRequested = false
         if (! NetworkChecker.isNetworkAvailable(requireContext()))
        {
            NetworkChecker.setViewVisible(binding.wifiLayout, true)
            NetworkChecker.setViewVisible(binding.progressBar, false)
            NetworkChecker.setViewVisible(binding.toolBar.btnDone , false)

        }
         else
         {
             binding.tvAllLocation.setBackgroundResource(R.drawable.round_btn)
             binding.tvRecommended.setBackgroundResource(android.R.color.transparent)

             if (NetworkChecker.isNetworkAvailable(requireContext()))
             {
                 NetworkChecker.setViewVisible(binding.progressBar, true)
                 NetworkChecker.setViewVisible(binding.wifiLayout, false)
                 // serverLoadBlock is not a suspend function and starts its work in its own
                 // CoroutineScope, so cancelling lifecycleScope does not stop that work.
                 lifecycleScope.launch(Dispatchers.Main) {
                     serverLoadBlock()
                 }
             }
         }
        super.onResume()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).logScreenView("server_fragment")
        // If this is null, the !! in fetchServers throws inside its try and the fetch returns
        // null.
        serviceApi = CommonApi.data
        // The callback only ever makes Done visible; nothing in this class hides it again after
        // the initial GONE.
        vpnListAdapter = VpnListAdapter(sharePref,this) { isServerSelected ->
            if (isServerSelected) {
                binding.toolBar.btnDone.visibility = View.VISIBLE
            }
        }
         newServerAdapter = NewServerAdapter(this)

         binding.vpnListRecycler.setHasFixedSize(true)
         binding.vpnListRecycler.isNestedScrollingEnabled = false
         binding.vpnListRecycler.isDrawingCacheEnabled = true
         // All Locations starts on newServerAdapter; only the Recommended tab switches the
         // recycler to vpnListAdapter.
         binding.vpnListRecycler.adapter = newServerAdapter

        binding.toolBar.title.text = getText(R.string.change_server)
        binding.toolBar.btnDone.text = getText(R.string.done)
        binding.toolBar.btnDone.visibility = View.GONE

        // popBackStack with inclusive false pops down to homeFragment and leaves it on the stack.
        binding.toolBar.btnBack.setOnClickListener {
            if (isAdded) {
                findNavController().popBackStack(R.id.homeFragment, false)

            }
        }
        binding.toolBar.btnDone.setOnClickListener {
            downloadSelectedServer()
        }
        binding.tvReconnect.setOnClickListener {
            reconnectVPN(MainActivity.navController,this)
        }


         val context = requireContext()
         val billingHelper = BillingHelper(context)
          // The tab row is shown only when the user has neither purchased items nor subscriptions.
          if (BillingHelper.purchasedItems().isEmpty() && BillingHelper.subscriptions().isEmpty()) {
            binding.linearTab.visibility = View.VISIBLE
         } else {
            binding.linearTab.visibility = View.GONE
         }

        binding.tvAllLocation.setOnClickListener {

            binding.tvAllLocation.setBackgroundResource(R.drawable.round_btn)
            binding.tvRecommended.setBackgroundResource(android.R.color.transparent)

            if (NetworkChecker.isNetworkAvailable(requireContext()))
            {
                NetworkChecker.setViewVisible(binding.progressBar, true)
                NetworkChecker.setViewVisible(binding.wifiLayout, false)
                lifecycleScope.launch(Dispatchers.Main) {
                    serverLoadBlock()
                }
            }
        }

          binding.tvRecommended.setOnClickListener {

              binding.vpnListRecycler.adapter = vpnListAdapter
              binding.tvRecommended.setBackgroundResource(R.drawable.round_btn)
              binding.tvAllLocation.setBackgroundResource(android.R.color.transparent)
              // The progress bar is shown and hidden within the same main-thread block around
              // setServers.
              CoroutineScope(Dispatchers.Main).launch {
                  binding.progressBar.visibility = View.VISIBLE
                  vpnListAdapter.setServers(cachedServers)
                  binding.progressBar.visibility = View.GONE
              }
          }


 // Only the first view creation loads the ad, because a reused root already holds the views it
 // filled.
 if (showNativeAd == true) {
         activity?.let { activity ->
             val nativeAdLoader = NativeAdLoader(activity)
             nativeAdLoader.load(
                 binding.adLayout,
                 binding.admobNativeContainer,
                 400,
                 resources.getString(R.string.admob_home_native)
             ) { }
         }
     }
    }
     /**
      * Both adapter states are reset before loading. The saved position, which defaults to 0, is
      * read, and the code then branches: users with no purchases and no subscriptions go through
      * handleFreeUserServers, and everyone else gets an inline fetch, sort and select.
      */
     private fun serverLoadBlock(){
        binding.linearTab.visibility = View.VISIBLE
  vpnListAdapter.state = ListAdapterState()
        CoroutineScope(Dispatchers.Main).launch {
            var selectedPosition = sharePref.getInt(
                "selected_item_position",
                0
            )
            // The state is replaced again here so the new instance carries the saved
            // selectedPosition that selectServer later overwrites.
            vpnListAdapter.state =ListAdapterState()
            vpnListAdapter.state!!.selectedPosition = selectedPosition
            if (BillingHelper.purchasedItems().isEmpty() && BillingHelper.subscriptions().isEmpty()) {
                handleFreeUserServers(selectedPosition)
            } else {
                if (servers.isEmpty()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        var serversfetch = fetchServers()
                        serversfetch?.let {
                            val sortedServers = ArrayList<Data>()
                            // Example: fetched [A isFree "0", B "1", C "0"] becomes [B, A, C]; an
                            // entry with any other isFree value is dropped.
                            sortedServers.addAll(serversfetch.filter { it.isFree == "1" })
                            sortedServers.addAll(serversfetch.filter { it.isFree == "0" })
                            servers.clear()
                            servers.addAll(sortedServers)
                            cachedServers.clear()
                            cachedServers.addAll(sortedServers)
                            if (servers.isNotEmpty() && servers.get(servers.size-1).isTop == "1" && !cachedServers.contains(servers.get(servers.size-1))){
                                cachedServers.reverse()
                            }
                        }
                        // With AutoSelected 1, the adapters are updated only if the list is
                        // non-empty. With any other value, which includes the DEFAULT_CODE 0 used
                        // when the pref is missing, they are updated even with an empty list, and
                        // selectServer then does nothing.
                        var autoSelect = sharePref.getInt("AutoSelected",DEFAULT_CODE)
                        if (autoSelect ==1){
                            if (servers.size > 0) {
                                vpnListAdapter.setServers(servers)
                                newServerAdapter.setServers(servers)
                                selectServer(selectedPosition)
                            }
                        }
                        else
                        {
                            vpnListAdapter.setServers(servers)
                            newServerAdapter.setServers(servers)
                            selectServer(selectedPosition)
                        }
                    }
                } else {
                    // This branch runs when servers already holds entries and does the same fetch,
                    // sort and select as the branch above, but without a nested launch.
                    var serversfetch = fetchServers()
                    serversfetch?.let {
                        val sortedServers = ArrayList<Data>()
                        sortedServers.addAll(serversfetch.filter { it.isFree == "1" })
                        sortedServers.addAll(serversfetch.filter { it.isFree == "0" })
                        servers.clear()
                        servers.addAll(sortedServers)
                        cachedServers.clear()
                        cachedServers.addAll(sortedServers)
                        if (servers.isNotEmpty() && servers.get(servers.size-1).isTop == "1" && !cachedServers.contains(servers.get(servers.size-1))){
                            cachedServers.reverse()
                        }
                    }
                    var autoSelect = sharePref.getInt("AutoSelected",DEFAULT_CODE)
                    if (autoSelect ==1){
                        if (servers.size > 0) {
                            vpnListAdapter.setServers(servers)
                            newServerAdapter.setServers(servers)
                            selectServer(selectedPosition)
                        }
                    }
                    else
                    {
                        vpnListAdapter.setServers(servers)
                        newServerAdapter.setServers(servers)
                        selectServer(selectedPosition)
                    }
                }
            }
        }       }
    /**
     * The servers property is read on the calling coroutine's thread. Any exception, including one
     * from a null serviceApi, turns into a null result, and callers treat null as "no data".
     */
    private suspend fun fetchServers(): List<Data>? {
        return try {
            val vpnServers = serviceApi!!.servers
            withContext(Dispatchers.Default) { shuffleServers(vpnServers) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns a mutable copy of vpnServers.data in its original order; nothing is reordered.
     */
    private fun shuffleServers(vpnServers: VpnServers): List<Data> {
        val mutableList = vpnServers.data.toMutableList()
        return mutableList
    }
    /**
     * A null or empty fetch falls back to fetchWithTimeout; otherwise the fetched list goes
     * straight to updateServerListWithCache.
     */
    private suspend fun handleFreeUserServers(selectedPosition: Int) {

        val fetchedServers = fetchServers()


        if (fetchedServers.isNullOrEmpty()) {
            fetchWithTimeout(selectedPosition)
        } else {
            updateServerListWithCache(selectedPosition, fetchedServers)

        }

    }

    /**
     * retrieveCachedServers returns null, so the let is skipped and the timeout block yields null.
     * The run block then fetches again, and the same happens if the 3000 ms limit expires. That
     * second fetch sorts and selects like serverLoadBlock but never reverses cachedServers.
     */
    private suspend fun fetchWithTimeout(selectedPosition: Int) {
        withTimeoutOrNull(3000) {
            withContext(Dispatchers.Default) {
                retrieveCachedServers()
            }?.let {
                updateServerListWithCache(selectedPosition, it)
            }
        } ?: run {
            var serversfetch = fetchServers()
            serversfetch?.let {
                val sortedServers = ArrayList<Data>()
                sortedServers.addAll(serversfetch.filter { it.isFree == "1" })
                sortedServers.addAll(serversfetch.filter { it.isFree == "0" })
                servers.clear()
                servers.addAll(sortedServers)
                cachedServers.clear()
                cachedServers.addAll(sortedServers)

                var autoSelect = sharePref.getInt("AutoSelected",DEFAULT_CODE)
                if (autoSelect ==1){
                    if (servers.size > 0) {
                        vpnListAdapter.setServers(servers)
                        newServerAdapter.setServers(servers)
                        selectServer(selectedPosition)
                    }
                }
                else
                {
                    vpnListAdapter.setServers(servers)
                    newServerAdapter.setServers(servers)
                    selectServer(selectedPosition)
                }
            }
        }
    }

    /**
     * The parameter hides the field of the same name. Both servers and the cachedServers field
     * are refilled here, with isFree "1" entries ahead of isFree "0" entries.
     */
    private fun updateServerListWithCache(selectedPosition: Int, cachedServers: List<Data>) {
        servers.clear()
        servers.addAll(cachedServers.filter { it.isFree == "1" })
        servers.addAll(cachedServers.filter { it.isFree == "0" })
        this.cachedServers.clear()
        this.cachedServers.addAll(servers)

        // This is set before setServers so the adapter sees the flag during the refill that
        // follows.
        vpnListAdapter.isInitialCall = true

        var autoSelect = sharePref.getInt("AutoSelected",DEFAULT_CODE)
        if (autoSelect ==1){
            if (servers.size > 0) {
                vpnListAdapter.setServers(servers)
                newServerAdapter.setServers(servers)
                selectServer(selectedPosition)
            }
        }
        else
        {
            vpnListAdapter.setServers(servers)
            newServerAdapter.setServers(servers)
            selectServer(selectedPosition)
        }
    }

    /**
     * Always returns null, so fetchWithTimeout always ends in its run block.
     */
    private fun retrieveCachedServers(): ArrayList<Data>? {
        return null
    }

    /**
     * The bounds check covers only the upper end; a negative stored position would make
     * servers[selectedPosition] throw. Example: with 5 servers and saved position 7, it returns
     * false and stores nothing.
     */
    private val selectServer = { selectedPosition: Int ->
        if (selectedPosition < servers.size) {
            // state was assigned in serverLoadBlock before any path that reaches this lambda, so
            // the !! holds on those paths.
            vpnListAdapter.state!!.selectedPosition = selectedPosition

            vpnListAdapter.selectServerAtPosition(selectedPosition)
            val selectedItem = servers[selectedPosition]
            sharePref.putString("ServerName",selectedItem.country)
            sharePref.putString("ServerFlag",selectedItem.countryflag)
            sharePref.putString("ServerIP",selectedItem.ipaddress)

            true
        } else {
            false
        }
    }


    /**
     * The input is Base64 text whose decoded UTF-8 form is JSON for a DModel with value and iv
     * fields. The value is Base64-decoded again and decrypted with AES in CBC mode with PKCS7
     * padding, and the plaintext is returned as UTF-8.
     */
    private fun decryptServerData(encryptedData: String): String {
        // Decode the Base64 encoded JSON data
        val jsonData = String(Base64.decode(encryptedData, Base64.DEFAULT),Charsets.UTF_8)

        // Parse the JSON data into a DModel object
        val model = Gson().fromJson(jsonData, DModel::class.java)

        // Extract the encrypted value and initialization vector (IV)
        val encryptedValue = model.value
        val key = "YOUR_AES_KEY_HERE"
        val iv = model.iv

        // Create a key specification and initialization vector (IV) specification for AES decryption
        val keySpec = SecretKeySpec(key.toByteArray(), "AES")
        // The IV is the raw bytes of the iv string, not a Base64 decode, so that string must
        // encode to exactly 16 bytes.
        val ivSpec = IvParameterSpec(iv.toByteArray())

        // Decode the encrypted value from Base64 encoding
        val encryptedBytes = Base64.decode(encryptedValue, Base64.DEFAULT)

        // Initialize and configure the Cipher for AES decryption
        val cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING")
        // init throws if the key bytes are not a valid AES length (16, 24 or 32) or the IV is not
        // 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        // Decrypt the data
        val decryptedBytes = cipher.doFinal(encryptedBytes)

        // Convert the decrypted bytes to a string
        return String(decryptedBytes,Charsets.UTF_8)
    }



    /**
     * The order matters. The flags are set and the choice is saved first, and then the path and IP
     * of the adapter's selected entry are read. Any exception, such as a null state hitting the
     * !!, ends the method with no download.
     */
    private fun downloadSelectedServer() {
        try{
            if(AppState.serverSelecting)
            {
                 AppState.downloadRequested = true
            }

             saveSelectedServerInfo()
            AppState.serverPicked = true

             // The entry is read from vpnListAdapter.state.servers, not from this fragment's
             // servers list, so the two must agree on indexes.
             val ovpnFilePath = vpnListAdapter.state?.servers?.get(vpnListAdapter.state?.selectedPosition!!)?.ovpndownloadpath

            if (ovpnFilePath != null) {
                val ipAddress = vpnListAdapter.state?.servers?.get(vpnListAdapter.state?.selectedPosition!!)?.ipaddress

                if (ipAddress != null) {
                    downloadOvpnFile(ovpnFilePath,ipAddress)
                }

            }
        }
        catch (ex : Exception){

        }
    }

      fun downloadOvpnFile(url: String,ip : String) {
          // Directory where config files are saved
          var ovpnDirectory = NetworkChecker.getOvpnDirectory(requireContext())

        val fileName = "($ip).ovpn"
        val outputFile = File(ovpnDirectory, fileName)
        Log.i("ldjfvbzxdj","getDownloadFile: $url")
        if (outputFile.exists()) {
            outputFile.delete()
        }
        val request = DownloadRequest(url)
        request.setDestinationPath(outputFile.absolutePath)
        request.listener = object : DownloadListener {

            override fun onIdle() {}

             override fun onStarted() {
                 // Show progress bar
                 binding.progressBar.visibility = View.VISIBLE
             }

             override fun onFinished() {
                 // Download completed, hide progress bar
                 binding.progressBar.visibility = View.GONE

                 // findNavController needs an attached fragment, so a download that finishes after
                 // detach skips the pop.
                 if (isAdded)
                 {
                     popBackIfOnServerScreen(this@ServerFragment)

                 }
             }

            override fun onPause() {}

            override fun onCancel() {}

            override fun onResume() {}

             // Errors leave the progress bar as onStarted set it and do not navigate.
             override fun onError(e: Throwable) {
             }

            override fun onReset() {}

            override fun onRetry() {}

            override fun onStop() {}
        }
        request.start()
    }


    private fun saveSelectedServerInfo() {
        (requireActivity() as MainActivity).logEvent("set_server")
        // Missing entries or null fields fall back to "Japan" for the name and empty strings for
        // the flag and IP; a null state or selectedPosition throws at the !! instead.
        sharePref.putString("ServerName", vpnListAdapter.state?.servers?.get(vpnListAdapter.state?.selectedPosition!!)?.country ?: "Japan")
        sharePref.putString("ServerFlag", vpnListAdapter.state?.servers?.get(vpnListAdapter.state?.selectedPosition!!)?.countryflag ?: "")
        sharePref.putString("ServerIP", vpnListAdapter.state?.servers?.get(vpnListAdapter.state?.selectedPosition!!)?.ipaddress ?: "")
    }

    /**
     * Writes configData to "<serverCountry>.ovpn", replacing any existing file, and calls
     * onSaveConfig(true) only if the file exists afterwards. On IOException the trace is printed
     * and the callback is not called.
     */
    private fun saveConfigFile(
        configData: String,
        serverCountry: String,
        onSaveConfig: Boolean.() -> Unit
    ) {
        val directory = NetworkChecker.getOvpnDirectory(requireContext())
        val fileName = "$serverCountry.ovpn"
        val file = File(directory, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(configData.toByteArray())
            fileOutputStream.close()
            if (file.exists()) {
                onSaveConfig(true)
            }else
                onSaveConfig(false)

        } catch (e: IOException) {
            // Handle the exception
            e.printStackTrace()
        }
    }
    companion object {
        /**
         * Default for the AutoSelected pref; since it is not 1, a missing pref takes the path that
         * updates the adapters unconditionally.
         */
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun popBackIfOnServerScreen(fragment: ServerFragment) {
            // Check the current destination in the navigation graph
            val currentDestination = fragment.findNavController().currentDestination

            // The check keeps a late download callback from popping some other screen after the
            // user has already navigated away from the server list.
            if (currentDestination?.id == R.id.serverFragment) {
                // Try to pop back stack
                fragment.findNavController().popBackStack()
            }
        }
    }
}
