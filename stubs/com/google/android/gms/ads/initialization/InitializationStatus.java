// Stand-in for play-services-ads (not served here): the state the SDK started in.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
