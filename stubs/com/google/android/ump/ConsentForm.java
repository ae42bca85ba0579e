// Stand-in for the User Messaging Platform consent SDK (not served here): the consent form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** @param formError null when the form was dismissed, or not needed, without an error */
        void onConsentFormDismissed(FormError formError);
    }
}
