/*
 * Loads one AdMob native ad and renders it into a template chosen by the available height in dp.
 * The container is hidden when the height is too small or no ad arrives. Control runs from
 * loadAdsWithConfiguration through loadAdMob and showNative to populateUnifiedNativeAdView.
 * Premium status from BillingUtilsIAP is checked at the first two steps, and the container is
 * hidden for premium users. The companion field adMobNativeAd is shared by every instance. It acts
 * as a one-slot cache: showNative uses an ad already stored there, otherwise requests one, and
 * clears it once the ad is displayed.
 */
package com.example.myapplication.AdsHelper

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.myapplication.R
import com.example.myapplication.other.BillingUtilsIAP
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class NativeHelper(private val context: Context) {

    companion object {
        /**
         * Set by the loader's forNativeAd callback and reset to null right after the ad is bound
         * to a view. An ad loaded while the screen was not shown stays here for the next
         * showNative call.
         */
        var adMobNativeAd: NativeAd? = null
    }

    /**
     * Passing -1 as height makes loadAdMob measure the container after layout instead of using a
     * given dp value.
     */
    fun loadAdsWithConfiguration(
        nativeContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        height: Int,
        adMobId: String?,
        fbAdId: String?,
        config: Int
    ) {
        if (!BillingUtilsIAP.isPremium) {
            // Config 0 hides the container and configs 1 and 3 load AdMob. Any other value, such
            // as 2, leaves the container's visibility unchanged and loads nothing.
            when (config) {
                0 -> nativeContainer.visibility = View.GONE
                1, 3 -> loadAdMob(nativeContainer, adMobContainer, height, adMobId, fbAdId, config)
            }
        } else {
            nativeContainer.visibility = View.GONE
        }
    }

    private fun showNative(
        nativeContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        height: Int,
        adMobId: String?,
        fbAdId: String?,
        config: Int
    ) {
        // With no cached ad, a new request is built on the application context, so the loader does
        // not hold the Activity.
        if (adMobNativeAd == null) {
            Log.i("SingleAdsStatus", "Null")
            val builder = AdLoader.Builder(context.applicationContext, adMobId)
            // The lambda only stores the ad. Display happens in onAdLoaded, which reads the ad
            // back from the shared field.
            val adLoader = builder.forNativeAd { ad: NativeAd ->
                adMobNativeAd = ad
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.i("SingleAdsStatus", "Failed; code: ${loadAdError.code}, message: ${loadAdError.message}")
                    // On failure the whole native area is removed from the layout rather than left
                    // empty.
                    nativeContainer.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.i("SingleAdsStatus", "Loaded")

                    // This cast throws ClassCastException if the helper was built with a
                    // non-Activity context.
                    val activity = context as Activity

                    // The ad is bound only while the activity's root view is shown. Otherwise it
                    // stays cached in adMobNativeAd and the else branch below shows it on a later
                    // call.
                    if (activity.window.decorView.rootView.isShown) {
                        Log.i("SingleAdsStatus", "Screen Visible")
                        val nativeAd = adMobNativeAd
                        nativeContainer.visibility = View.VISIBLE
                        adMobContainer.visibility = View.VISIBLE
                        populateUnifiedNativeAdView(nativeAd, nativeContainer, adMobContainer, height)
                        // Clearing the cache makes the next showNative call request a fresh ad
                        // instead of reusing this one.
                        adMobNativeAd = null
                    }
                }
            }).withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                .build()

            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            // Reuses the cached ad immediately without a network request.
            Log.i("SingleAdsStatus", "not null")
            val nativeAd = adMobNativeAd
            nativeContainer.visibility = View.VISIBLE
            adMobContainer.visibility = View.VISIBLE
            populateUnifiedNativeAdView(nativeAd, nativeContainer, adMobContainer, height)
            adMobNativeAd = null
        }
    }

    private fun loadAdMob(
        nativeContainer: ConstraintLayout,
        adMobContainer: FrameLayout,
        height: Int,
        adMobId: String?,
        fbAdId: String?,
        config: Int
    ) {
        if (!BillingUtilsIAP.isPremium) {
            // Before layout, measuredHeight is still 0, so the height is read in the first global
            // layout pass. It is converted from pixels to dp, e.g. 300 px at density 2.0 gives 150
            // dp, which selects the small template. The listener removes itself so it runs once.
            if (height == -1) {
                nativeContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val adHeight =
                            (nativeContainer.measuredHeight / context.resources.displayMetrics.density).toInt()
                        nativeContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Containers under 49 dp are treated as too small for any template and are
                        // hidden.
                        if (adHeight < 49) {
                            nativeContainer.visibility = View.GONE
                        } else {
                            showNative(nativeContainer, adMobContainer, adHeight, adMobId, fbAdId, config)
                        }
                    }
                })
            } else if (height < 49) {
                nativeContainer.visibility = View.GONE
            } else {
                showNative(nativeContainer, adMobContainer, height, adMobId, fbAdId, config)
            }
        } else {
            nativeContainer.visibility = View.GONE
        }
    }

    /**
     * Inflates a template sized for height and binds each asset the template contains. A null ad
     * hides the container.
     */
    fun populateUnifiedNativeAdView(
        nativeAd: NativeAd?,
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        height: Int
    ) {
        if (nativeAd != null) {
            // The placeholder is optional. It is hidden only when the container has a view with
            // the loading_ad id.
            val loadingView: TextView? = nativeContainer.findViewById(R.id.loading_ad)
            if (loadingView != null) {
                loadingView.visibility = View.GONE
            }

            val layoutInflater = LayoutInflater.from(context)
            var adUnifiedNativeAdView: NativeAdView? = null

            // Ranges in dp: 60–89 banner, 90–179 small, 180–269 medium, 280–349 original. Every
            // other height falls to the final branch, which also inflates original. For example,
            // 55 or 275 gives original.
            if (height in 60..89) {
                adUnifiedNativeAdView = layoutInflater.inflate(R.layout.admob_banner_native, null) as NativeAdView
            } else if (height in 90..179) {
                adUnifiedNativeAdView = layoutInflater.inflate(R.layout.admob_small_native, null) as NativeAdView
            } else if (height in 180..269) {
                adUnifiedNativeAdView = layoutInflater.inflate(R.layout.admob_medium_native, null) as NativeAdView
            } else if (height in 280..349) {
                adUnifiedNativeAdView = layoutInflater.inflate(R.layout.admob_orignal_native, null) as NativeAdView
            } else {
                adUnifiedNativeAdView = layoutInflater.inflate(R.layout.admob_orignal_native, null) as NativeAdView
            }

            adMobNativeContainer.visibility = View.VISIBLE
            // Clearing first replaces any earlier ad view so repeated calls do not stack
            // templates.
            adMobNativeContainer.removeAllViews()
            adMobNativeContainer.addView(adUnifiedNativeAdView)

            // A MediaView is registered only if the chosen template contains ad_media.
            if (adUnifiedNativeAdView.findViewById<View>(R.id.ad_media) != null) {
                val mediaView = adUnifiedNativeAdView.findViewById<View>(R.id.ad_media) as MediaView
                adUnifiedNativeAdView.mediaView = mediaView
            }

            // These lookups yield null when the template lacks an id, so each block below checks
            // for null before use.
            adUnifiedNativeAdView.headlineView = adUnifiedNativeAdView.findViewById(R.id.ad_headline)
            adUnifiedNativeAdView.bodyView = adUnifiedNativeAdView.findViewById(R.id.ad_body)
            adUnifiedNativeAdView.callToActionView = adUnifiedNativeAdView.findViewById(R.id.ad_call_to_action)
            adUnifiedNativeAdView.iconView = adUnifiedNativeAdView.findViewById(R.id.ad_app_icon)

            if (adUnifiedNativeAdView.headlineView != null) {
                (adUnifiedNativeAdView.headlineView as TextView).text = nativeAd.headline
                // Selecting the TextView lets marquee ellipsizing scroll, if the layout enables
                // it.
                adUnifiedNativeAdView.headlineView!!.isSelected = true
            }

            if (adUnifiedNativeAdView.bodyView != null) {
                // INVISIBLE rather than GONE keeps the template's spacing when the ad has no body
                // text.
                if (nativeAd.body == null) {
                    adUnifiedNativeAdView.bodyView!!.visibility = View.INVISIBLE
                } else {
                    adUnifiedNativeAdView.bodyView!!.visibility = View.VISIBLE
                    (adUnifiedNativeAdView.bodyView as TextView).text = nativeAd.body
                }
            }

            if (adUnifiedNativeAdView.callToActionView != null) {
                if (nativeAd.callToAction == null) {
                    adUnifiedNativeAdView.callToActionView!!.visibility = View.INVISIBLE
                } else {
                    adUnifiedNativeAdView.callToActionView!!.visibility = View.VISIBLE
                    (adUnifiedNativeAdView.callToActionView as TextView).text = nativeAd.callToAction
                }
            }

            // The icon drawable is set before the view is made visible.
            if (adUnifiedNativeAdView.iconView != null) {
                if (nativeAd.icon == null) {
                    adUnifiedNativeAdView.iconView!!.visibility = View.INVISIBLE
                } else {
                    (adUnifiedNativeAdView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                    adUnifiedNativeAdView.iconView!!.visibility = View.VISIBLE
                }
            }

            // Price and store text is bound when present, but both branches keep the view GONE.
            if (adUnifiedNativeAdView.priceView != null) {
                if (nativeAd.price == null) {
                    adUnifiedNativeAdView.priceView!!.visibility = View.GONE
                } else {
                    adUnifiedNativeAdView.priceView!!.visibility = View.GONE
                    (adUnifiedNativeAdView.priceView as TextView).text = nativeAd.price
                }
            }

            if (adUnifiedNativeAdView.storeView != null) {
                if (nativeAd.store == null) {
                    adUnifiedNativeAdView.storeView!!.visibility = View.GONE
                } else {
                    adUnifiedNativeAdView.storeView!!.visibility = View.GONE
                    (adUnifiedNativeAdView.storeView as TextView).text = nativeAd.store
                }
            }

            // The rating is copied when the ad provides one, but the bar is always hidden.
            if (adUnifiedNativeAdView.starRatingView != null) {
                if (nativeAd.starRating != null) {
                    (adUnifiedNativeAdView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                }
                adUnifiedNativeAdView.starRatingView!!.visibility = View.GONE
            }

            // Advertiser text is likewise bound but the view stays hidden.
            if (adUnifiedNativeAdView.advertiserView != null) {
                if (nativeAd.advertiser != null) {
                    (adUnifiedNativeAdView.advertiserView as TextView).text = nativeAd.advertiser
                }
                adUnifiedNativeAdView.advertiserView!!.visibility = View.GONE
            }

            // Assigning the ad after all asset views are registered lets the SDK associate clicks
            // and impressions with those views.
            adUnifiedNativeAdView.nativeAd = nativeAd
        } else {
            // A null ad hides the whole native area instead of leaving the loading placeholder
            // shown.
            nativeContainer.visibility = View.GONE
        }
    }
}
