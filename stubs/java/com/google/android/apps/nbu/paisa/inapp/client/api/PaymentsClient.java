// Stand-in for the Google Pay in-app client (the payment service is not rebuilt). The app only
// keeps a client; nothing is paid through it.
package com.google.android.apps.nbu.paisa.inapp.client.api;

public class PaymentsClient {
    PaymentsClient() {
    }
}
