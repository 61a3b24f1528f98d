package gotit;

/** The signed-in user's features may have changed: screens that depend on them refresh. */
public class EnabledFeatureChangedEvent {
}
