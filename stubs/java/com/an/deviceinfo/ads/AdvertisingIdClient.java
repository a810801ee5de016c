// Stand-in for com.an.deviceinfo's ads.AdvertisingIdClient (the android-device-info library), which
// no registry serves. Hands the lookup on to play-services-ads-identifier's AdvertisingIdClient.
package com.an.deviceinfo.ads;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdClient {

    public static final AdvertisingIdClient INSTANCE = new AdvertisingIdClient();

    private AdvertisingIdClient() {
    }

    /** Blocks while Play services answers: call it off the main thread. */
    public AdIdInfo getAdvertisingIdInfo(Context context) throws IOException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
                com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdIdInfo(info.getId());
    }

    public static final class AdIdInfo {

        private final String id;

        public AdIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
