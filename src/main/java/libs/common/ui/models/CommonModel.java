/*
 * Concrete event-listening ViewModel that adds nothing to its base.
 */
package libs.common.ui.models;

public class CommonModel extends ListenerModel
{

}
