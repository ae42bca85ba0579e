// Stand-in for play-services-ads (not served here): the error a full-screen ad fails to show with.
package com.google.android.gms.ads;

public class AdError {
}
