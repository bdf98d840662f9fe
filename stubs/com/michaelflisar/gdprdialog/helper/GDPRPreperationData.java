/*
 * Stand-in for GDPRPreperationData of com.michaelflisar.gdprdialog (GDPRDialog), which no registry serves
 * here. The library fills it with what it found out before asking (the user's location); the stand-in
 * finds out nothing, so it carries nothing.
 */
package com.michaelflisar.gdprdialog.helper;

public class GDPRPreperationData {}
