// Stand-in for the consent SDK's ConsentInformation: no consent server is reachable, so the user's location
// is unknown (treated as in the EEA) and the status is the one last chosen in the form, kept in memory.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public interface ConsentInfoUpdateListener {
        void onConsentInfoUpdated(ConsentStatus status);
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Calls back before returning, where the consent SDK answers after a network request.
        listener.onConsentInfoUpdated(status);
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }
}
