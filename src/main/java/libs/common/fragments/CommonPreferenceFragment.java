/*
 * Empty base for preference fragments; all behaviour comes from ListenerPreferenceFragment.
 */
package libs.common.fragments;

public abstract class CommonPreferenceFragment extends ListenerPreferenceFragment {}
