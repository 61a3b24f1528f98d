/*
 * Holds integer string resource identifiers as static constants, grouped by name prefix into
 * action-bar, search-view, prompt, survey and connection texts. Code passes these values to
 * resource lookups rather than using them as numbers, so each name must map to the identifier of
 * its string. All but one are initialized at their declaration and so are compile-time constants
 * inlined into callers.
 */
package gotit;

public final class StringResourceIds {

  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  public static final int sm_action_give_feedback = 0x7f110244;

  public static final int sm_action_not_now = 0x7f110245;

  public static final int sm_action_settings = 0x7f110246;

  public static final int sm_app_name = 0x7f110247;

  /**
   * Declared blank and assigned in the static block, so it is not a compile-time constant: reads
   * go through the field after class initialization, and it cannot serve as a switch case label.
   */
  public static final int sm_loading_status;

  public static final int sm_no_connection_description = 0x7f110249;

  public static final int sm_no_connection_title = 0x7f11024a;

  public static final int sm_prompt_message_text = 0x7f11024b;

  public static final int sm_prompt_title_text = 0x7f11024c;

  public static final int sm_survey_closed_title = 0x7f11024d;

  public static final int sm_survey_ended_title = 0x7f11024e;

  public static final int status_bar_notification_info_overflow = 0x7f110263;

  static {
    // A blank static final must be assigned exactly once here, or the class fails to compile.
    sm_loading_status = 0x7f110248;
  }
}
