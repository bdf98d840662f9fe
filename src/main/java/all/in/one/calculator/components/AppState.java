package all.in.one.calculator.components;

/** Whether the user owns the pro version. Only a confirmed purchase may set it. */
public final class AppState {

    public static final AppState current = new AppState();

    private AppState() {}

    public boolean isPremium() {

        return AppSettings.preferences().getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {

        AppSettings.preferences().edit().putBoolean("premium", premium).apply();
    }
}
