/*
 * Reports the measurement settings from two boolean flags registered under the measurement package
 * namespace, while isEnabled always returns true. The flags are defined once in the static
 * initializer, and each getter reads its flag's value each time it is called.
 */
package gotit;

public final class MeasurementFlags implements MeasurementConfig {
  public static final Flag<Boolean> MANUAL_SCREEN_VIEW_LOGGING_FLAG;
  public static final Flag<Boolean> AUTOMATIC_REPORTING_DISABLED_FLAG;

  static{
    FlagFactory factory = new FlagFactory(FlagConfigs.forPackage("com.google.android.gms.measurement"));
    // Each flag key is registered with true as the value passed alongside it.
    MANUAL_SCREEN_VIEW_LOGGING_FLAG = factory.defineBoolean("measurement.sdk.screen.manual_screen_view_logging", true);
    AUTOMATIC_REPORTING_DISABLED_FLAG = factory.defineBoolean("measurement.sdk.screen.disabling_automatic_reporting", true);

  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  public final boolean isManualScreenViewLoggingEnabled() {
    // The cast to Boolean is auto-unboxed, so a null flag value would throw NullPointerException.
    return (Boolean)MANUAL_SCREEN_VIEW_LOGGING_FLAG.get();
  }

  @Override
  public final boolean isAutomaticReportingDisabled() {
    return (Boolean)AUTOMATIC_REPORTING_DISABLED_FLAG.get();
  }
}
