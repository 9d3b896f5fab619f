package app.util;

/**
 * Names of the events the app itself reports through DurationTracker.
 */
public class EventKeys {
    public static final String IDFA_FETCHED = "idfa_fetched";
    public static final String RESUME_EVENT_KEY = "app_resume";
    public static final String RESUME_AD_EVENT_KEY = "app_resume_new_user";
}
