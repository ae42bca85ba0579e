/*
 * Keeps one regular and one splash interstitial ad cached in a process-wide singleton. It loads
 * each ad on request, shows it later, and skips all of it when BillingUtilsIAP reports premium. A
 * caller loads an ad first with loadInterstitialAd or loadSplashInterstitialAd, and the matching
 * show call displays it only if the load has finished by then. A shown or failed ad is cleared, so
 * the next load call fetches a fresh one. Regular ads are rate-limited by the time of their last
 * impression, while the splash ad is not, and both paths share the isShowing flag, the loading
 * flag and the loading dialog.
 */
package com.example.myapplication.AdsHelper

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import com.example.myapplication.R
import com.example.myapplication.other.BillingUtilsIAP
import com.example.myapplication.other.LoadingDialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InterstitialHelper {


    /**
     * Compared with whole seconds truncated down, and the check is strictly greater, so a show
     * needs at least 2 full seconds after the last impression: 1999 ms gives 1 and is refused,
     * while 2000 ms gives 2 and passes.
     */
    private const val CAPPING_TIME = 1 // in second
    private val TAG = "InterstitialADTag"
    private var mInterstitialAd: InterstitialAd? = null
    private var mInterstitialAdSplash: InterstitialAd? = null
    private var timer: CountDownTimer? = null
    /**
     * Epoch milliseconds of the last regular interstitial impression. Starting at 0 makes the
     * first capping check pass, since the difference is then the whole current epoch time, and the
     * splash path never updates it.
     */
    private var interstitialTimeElapsed: Long = 0
    private var isAdLoading = false
    /**
     * Public flag set true on an impression and false on dismissal for either ad kind, so other
     * code can tell that a full-screen ad is on screen.
     */
    var isShowing = false


    fun showInterstitial(activity: Activity) {

        // Shows the cached regular ad only for non-premium users with a network and an expired
        // capping window; otherwise nothing happens and no dialog appears. Nothing here loads a
        // replacement, so loadInterstitialAd must be called again after an impression.
        if (!BillingUtilsIAP.isPremium) {
            if (isNetworkAvailable(activity) && timeDifference(interstitialTimeElapsed) > CAPPING_TIME) {

                Log.i(TAG, "showAndLoadInterstitial: show and load called")
                // The dialog is shown before the cache is checked, so every branch below has to
                // hide it again.
                LoadingDialog.showLoadingDialog(activity)
                if (mInterstitialAd != null) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Keeps the loading dialog up for 1300 ms before the ad appears; the show
                        // is then switched to the main thread because this coroutine runs on IO.
                        delay(1300)
                        withContext(Dispatchers.Main) {
                            mInterstitialAd?.show(activity)
                            // Clearing mInterstitialAd in these callbacks is what reopens the null
                            // check in loadInterstitialAd so a new ad can be fetched.
                            mInterstitialAd?.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdImpression() {
                                        super.onAdImpression()
                                        isShowing = true
                                        // Cleared on impression because an interstitial instance
                                        // is shown once.
                                        mInterstitialAd = null
                                        val calendar: Calendar = Calendar.getInstance()
                                        // Marks the start of the capping window checked by
                                        // timeDifference on the next show.
                                        interstitialTimeElapsed = calendar.timeInMillis
                                        LoadingDialog.hideLoadingDialog()
                                    }

                                    override fun onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent()
                                        isShowing = false
                                        LoadingDialog.hideLoadingDialog()
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        super.onAdFailedToShowFullScreenContent(adError)
                                        // An ad that can't be shown is dropped so a new one loads.
                                        mInterstitialAd = null
                                    }
                                }
                            // Hides the dialog right after show is requested, without waiting for
                            // the impression callback.
                            LoadingDialog.hideLoadingDialog()
                        }
                    }


                } else {
                    LoadingDialog.hideLoadingDialog()
                }

            }
        }
    }


    fun loadInterstitialAd(activity: Activity, adMobId : String) {
        // Requests a regular interstitial for the given unit id unless the user is premium, an ad
        // is already cached, or no network is available. The result arrives asynchronously:
        // success caches it in mInterstitialAd, and failure leaves it null so a later call
        // retries.
        if (!BillingUtilsIAP.isPremium && mInterstitialAd == null) {
            if (isNetworkAvailable(activity)) {
                isAdLoading = true
                val adRequest: AdRequest = AdRequest.Builder().build()
                Log.d(TAG, "Ad load called.")
                InterstitialAd.load(activity,
                    adMobId,
                    adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            Log.d(TAG, loadAdError.message)
                            mInterstitialAd = null
                            isAdLoading = false
                            timer?.onFinish()
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            Log.d(TAG, "Ad was loaded.")
                            mInterstitialAd = interstitialAd
                            isAdLoading = false
                        }
                    })
            }
        }

    }



    //----------------- Splash Interstitial ----------------------



    fun showSplashInterstitial(activity: Activity) {

        // Same flow as showInterstitial but with no capping check and no timestamp update, so a
        // cached splash ad can show whenever this is called.
        if (!BillingUtilsIAP.isPremium) {
            if (isNetworkAvailable(activity)) {

                Log.i(TAG, "showAndLoadInterstitial: show and load called")
                LoadingDialog.showLoadingDialog(activity)
                if (mInterstitialAdSplash != null) {
                    CoroutineScope(Dispatchers.IO).launch {

                        delay(1300)
                        withContext(Dispatchers.Main) {
                            mInterstitialAdSplash?.show(activity)
                            mInterstitialAdSplash?.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdImpression() {
                                        super.onAdImpression()
                                        isShowing = true
                                        // Clearing the splash ad here lets
                                        // loadSplashInterstitialAd fetch another one.
                                        mInterstitialAdSplash = null
                                        LoadingDialog.hideLoadingDialog()
                                    }

                                    override fun onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent()
                                        isShowing = false
                                        LoadingDialog.hideLoadingDialog()
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                        super.onAdFailedToShowFullScreenContent(adError)
                                        mInterstitialAdSplash = null
                                    }
                                }
                            LoadingDialog.hideLoadingDialog()
                        }
                    }

                } else {
                    LoadingDialog.hideLoadingDialog()
                }

            }
        }
    }

    fun loadSplashInterstitialAd(activity: Activity) {
        // Works like loadInterstitialAd, but the ad unit id comes from the splash_interstitial
        // string resource and the result fills mInterstitialAdSplash; both loaders set the same
        // isAdLoading flag.
        if (!BillingUtilsIAP.isPremium && mInterstitialAdSplash == null) {
            if (isNetworkAvailable(activity)) {
                isAdLoading = true
                val adRequest: AdRequest = AdRequest.Builder().build()
                Log.d(TAG, "Ad load called.")
                InterstitialAd.load(activity,
                    activity.resources.getString(R.string.splash_interstitial),
                    adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            Log.d(TAG, loadAdError.message)
                            mInterstitialAdSplash = null
                            isAdLoading = false
                            timer?.onFinish()
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            Log.d(TAG, "Ad was loaded.")
                            mInterstitialAdSplash = interstitialAd
                            isAdLoading = false
                        }
                    })
            }
        }

    }




    /**
     * Returns whole seconds between now and the given epoch time, truncated and narrowed to Int;
     * for example, a timeElapsed 10500 ms before now gives 10.
     */
    private fun timeDifference(timeElapsed: Long): Int {
        val calendar: Calendar = Calendar.getInstance()
        val currentTime: Long = calendar.timeInMillis
        return TimeUnit.MILLISECONDS.toSeconds(currentTime - timeElapsed).toInt()
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 23 and up inspect the transports of the active network; older versions fall back to
        // the connection state of the deprecated NetworkInfo.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork // added in API 23
            if (network != null) {
                val capabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return false
                when {
                    // Only the transport type is checked: Wi-Fi, cellular or Ethernet returns
                    // true, and any other transport returns false.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            } else {
                false
            }
        } else {
            val networkInfo =
                connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
    }
}
