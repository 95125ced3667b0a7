package androidx.core.app;

/**
 * The app's JobIntentService base (HandlePushJobIntentService extends it); it stands in this package as the
 * JobIntentService it builds on does.
 */
public abstract class KyJobIntentService extends JobIntentService {
}
