// Stand-in for the consent SDK's ConsentStatus; the app stores its ordinal.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
