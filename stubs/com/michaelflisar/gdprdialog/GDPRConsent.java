/*
 * Stand-in for GDPRConsent of com.michaelflisar.gdprdialog (GDPRDialog), which no registry serves here:
 * the user's answer, UNKNOWN until given.
 */
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT;

    public boolean isPersonalConsent() {

        return this == PERSONAL_CONSENT;
    }
}
