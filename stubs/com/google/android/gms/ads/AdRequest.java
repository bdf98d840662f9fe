/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which no registry
 * serves here. The builder takes what the program sets on a request; the stand-in AdView sends nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    private AdRequest() {}

    public static class Builder {

        public Builder addTestDevice(String deviceId) {

            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {

            return this;
        }

        public AdRequest build() {

            return new AdRequest();
        }
    }
}
