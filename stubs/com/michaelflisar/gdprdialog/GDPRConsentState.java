/*
 * Stand-in for GDPRConsentState of com.michaelflisar.gdprdialog (GDPRDialog), which no registry serves
 * here: the consent the user gave.
 */
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {

    private final GDPRConsent consent;

    public GDPRConsentState(GDPRConsent consent) {

        this.consent = consent;
    }

    public GDPRConsent getConsent() {

        return consent;
    }
}
