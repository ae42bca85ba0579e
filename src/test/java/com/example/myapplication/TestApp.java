package com.example.myapplication;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.robolectric.Robolectric;

/**
 * The host's part that Robolectric leaves undone: a device creates the manifest's providers
 * (FirebaseInitProvider, PicassoProvider) before Application.onCreate; Robolectric 4.18 does not.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        try {
            for (ProviderInfo p : getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
