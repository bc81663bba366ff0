/*
 * Holds eighteen named int identifiers for browse, details, guided-step, title and vertical-grid
 * transitions, with no methods and nothing that changes after class initialization. Values rise by
 * one in declaration order from 2131951616 to 2131951633, so no two fields share a value. Five
 * fields get theirs from the static block instead of an initializer.
 */
package ui.leanback.res;

public final class AnimationIds {

    public static final int lb_browse_enter_transition = 2131951616;

    public static final int lb_browse_entrance_transition;

    public static final int lb_browse_headers_in;

    public static final int lb_browse_headers_out;

    public static final int lb_browse_return_transition = 2131951620;

    public static final int lb_details_enter_transition = 2131951621;

    public static final int lb_details_return_transition = 2131951622;

    public static final int lb_enter_transition = 2131951623;

    public static final int lb_guidedstep_activity_enter = 2131951624;

    public static final int lb_guidedstep_activity_enter_bottom = 2131951625;

    public static final int lb_return_transition = 2131951626;

    public static final int lb_shared_element_enter_transition = 2131951627;

    public static final int lb_shared_element_return_transition = 2131951628;

    public static final int lb_title_in;

    public static final int lb_title_out;

    public static final int lb_vertical_grid_enter_transition = 2131951631;

    public static final int lb_vertical_grid_entrance_transition = 2131951632;

    public static final int lb_vertical_grid_return_transition = 2131951633;

    static {
        // These blank finals are not compile-time constants, so callers read them at run time
        // instead of inlining them, and they cannot be switch case labels or annotation values.
        lb_browse_entrance_transition = 2131951617;
        lb_browse_headers_in = 2131951618;
        lb_browse_headers_out = 2131951619;
        lb_title_in = 2131951629;
        lb_title_out = 2131951630;
    }
}
