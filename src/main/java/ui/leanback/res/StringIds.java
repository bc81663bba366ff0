/*
 * Holds named int identifiers for text entries used by playback controls, search bar hints, guided
 * actions, onboarding and a media-player error. Values rise by one in declaration order from
 * 2131755125 to 2131755162, and then the last two fields jump to 2131755177 and 2131755189, so a
 * field's value cannot be worked out from its neighbour's. Nine fields are blank finals set in the
 * static block.
 */
package ui.leanback.res;

public final class StringIds {

    /**
     * A separate identifier from lb_playback_controls_fast_forward_multiplier (2131755136); the
     * similar names do not share a value, and the same holds for the two rewind multipliers.
     */
    public static final int lb_control_display_fast_forward_multiplier = 2131755125;

    public static final int lb_control_display_rewind_multiplier = 2131755126;

    public static final int lb_guidedaction_continue_title = 2131755127;

    public static final int lb_guidedaction_finish_title = 2131755128;

    /**
     * Given 2131755129 in the static block, the slot between lb_guidedaction_finish_title and
     * lb_navigation_menu_contentDescription, so the rising order holds even though the assignment
     * sits at the end of the class.
     */
    public static final int lb_media_player_error;

    public static final int lb_navigation_menu_contentDescription = 2131755130;

    public static final int lb_onboarding_accessibility_next = 2131755131;

    public static final int lb_onboarding_get_started = 2131755132;

    public static final int lb_playback_controls_closed_captioning_disable = 2131755133;

    public static final int lb_playback_controls_closed_captioning_enable = 2131755134;

    public static final int lb_playback_controls_fast_forward = 2131755135;

    public static final int lb_playback_controls_fast_forward_multiplier = 2131755136;

    public static final int lb_playback_controls_hidden;

    public static final int lb_playback_controls_high_quality_disable = 2131755138;

    public static final int lb_playback_controls_high_quality_enable = 2131755139;

    public static final int lb_playback_controls_more_actions = 2131755140;

    public static final int lb_playback_controls_pause;

    public static final int lb_playback_controls_picture_in_picture = 2131755142;

    public static final int lb_playback_controls_play;

    public static final int lb_playback_controls_repeat_all = 2131755144;

    public static final int lb_playback_controls_repeat_none = 2131755145;

    public static final int lb_playback_controls_repeat_one = 2131755146;

    public static final int lb_playback_controls_rewind = 2131755147;

    public static final int lb_playback_controls_rewind_multiplier = 2131755148;

    public static final int lb_playback_controls_shown;

    public static final int lb_playback_controls_shuffle_disable = 2131755150;

    public static final int lb_playback_controls_shuffle_enable = 2131755151;

    public static final int lb_playback_controls_skip_next = 2131755152;

    public static final int lb_playback_controls_skip_previous = 2131755153;

    public static final int lb_playback_controls_thumb_down = 2131755154;

    public static final int lb_playback_controls_thumb_down_outline = 2131755155;

    public static final int lb_playback_controls_thumb_up = 2131755156;

    public static final int lb_playback_controls_thumb_up_outline = 2131755157;

    public static final int lb_playback_time_separator = 2131755158;

    public static final int lb_search_bar_hint;

    public static final int lb_search_bar_hint_speech;

    public static final int lb_search_bar_hint_with_title;

    public static final int lb_search_bar_hint_with_title_speech;

    /**
     * The unbroken run ends at 2131755162 above; this value skips fourteen numbers, and the next
     * field skips eleven more.
     */
    public static final int orb_search_action = 2131755177;

    public static final int status_bar_notification_info_overflow = 2131755189;

    static {
        // Each blank final must be assigned exactly once here or the class does not compile.
        // Because these are not constant expressions, the first read of any of them triggers
        // initialization of this class. They also cannot appear where Java demands a constant,
        // such as a switch case label.
        lb_media_player_error = 2131755129;
        lb_playback_controls_hidden = 2131755137;
        lb_playback_controls_pause = 2131755141;
        lb_playback_controls_play = 2131755143;
        lb_playback_controls_shown = 2131755149;
        lb_search_bar_hint = 2131755159;
        lb_search_bar_hint_speech = 2131755160;
        lb_search_bar_hint_with_title = 2131755161;
        lb_search_bar_hint_with_title_speech = 2131755162;
    }
}
