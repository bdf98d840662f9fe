/*
 * Abstract preference fragment that adds nothing to its event-listening base.
 */
package libs.common.ui.fragments;

public abstract class CommonPreferenceFragment extends ListenerPreferenceFragment
{
    // DUMMY
}
