package calclib.core.presenter;

/** Drives a view and tells its listener what happened there. */
public abstract class BasePresenter {
  protected Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public interface Listener {
    /** The pad opened (true) or closed. */
    void onStateChanged(boolean enabled);

    /** The user asked to close the calculator. */
    void onClose();

    /** "=" gave this value. */
    void onResult(Double value);

    /** The display changed, by a key (manual) or by a result. */
    void onDisplayUpdated(boolean isManual);

    /** The user cleared the calculator. */
    void onClear();
  }
}
