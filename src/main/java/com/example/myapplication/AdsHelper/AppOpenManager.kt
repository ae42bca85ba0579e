package com.example.myapplication.AdsHelper

/**
 * Holds whether an app-open ad may show; the splash sets it while it runs its own interstitial.
 */
class AppOpenManager {
    companion object {
        @JvmField
        var dontshow = false
    }
}
