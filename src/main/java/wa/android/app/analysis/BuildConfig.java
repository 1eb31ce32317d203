package wa.android.app.analysis;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
