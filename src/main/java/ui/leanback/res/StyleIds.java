/*
 * Holds 124 named int identifiers for text appearances, themes and widget styles covering
 * notification text, cards, details, guided steps, onboarding, playback, rows, search and title
 * views. Values rise in declaration order in three unbroken runs: 2131820839 to 2131820872,
 * 2131820898 to 2131820908 and 2131820991 to 2131821069. No field here takes a number between the
 * runs. Two fields are blank finals filled by the static block, and nothing in the class changes
 * after initialization.
 */
package ui.leanback.res;

public final class StyleIds {

    /**
     * First of ten Compat notification text appearances, 2131820839 through 2131820848. The Media
     * variants of Info, Line2, Time and Title each sit one above their plain entry, for example
     * Info at 2131820840 and Info_Media at 2131820841, but Notification_Media at 2131820844 does
     * not follow Notification.
     */
    public static final int TextAppearance_Compat_Notification = 2131820839;

    public static final int TextAppearance_Compat_Notification_Info = 2131820840;

    public static final int TextAppearance_Compat_Notification_Info_Media = 2131820841;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131820842;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820843;

    public static final int TextAppearance_Compat_Notification_Media = 2131820844;

    public static final int TextAppearance_Compat_Notification_Time = 2131820845;

    public static final int TextAppearance_Compat_Notification_Time_Media = 2131820846;

    public static final int TextAppearance_Compat_Notification_Title = 2131820847;

    public static final int TextAppearance_Compat_Notification_Title_Media = 2131820848;

    /**
     * The Leanback text appearances continue the same run without a break, so this first one is
     * 2131820849, one above TextAppearance_Compat_Notification_Title_Media.
     */
    public static final int TextAppearance_Leanback = 2131820849;

    public static final int TextAppearance_Leanback_DetailsActionButton = 2131820850;

    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 2131820851;

    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131820852;

    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 2131820853;

    public static final int TextAppearance_Leanback_ErrorMessage = 2131820854;

    public static final int TextAppearance_Leanback_Header = 2131820855;

    public static final int TextAppearance_Leanback_Header_Section = 2131820856;

    public static final int TextAppearance_Leanback_ImageCardView = 2131820857;

    public static final int TextAppearance_Leanback_ImageCardView_Content = 2131820858;

    public static final int TextAppearance_Leanback_ImageCardView_Title = 2131820859;

    public static final int TextAppearance_Leanback_PlaybackControlLabel = 2131820860;

    public static final int TextAppearance_Leanback_PlaybackControlsTime = 2131820861;

    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 2131820862;

    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 2131820863;

    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 2131820864;

    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2131820865;

    public static final int TextAppearance_Leanback_Row_Header = 2131820866;

    public static final int TextAppearance_Leanback_Row_Header_Description = 2131820867;

    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 2131820868;

    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 2131820869;

    /**
     * Filled by the static block with 2131820870, the value between Row_HoverCardTitle
     * (2131820869) and Title (2131820871). The run stays unbroken even though this field is not a
     * compile-time constant like its neighbours.
     */
    public static final int TextAppearance_Leanback_SearchTextEdit;

    public static final int TextAppearance_Leanback_Title = 2131820871;

    /**
     * Closes the first run at 2131820872. Nothing in the class checks for duplicate values, so a
     * new entry must be given a number no other field already uses.
     */
    public static final int TextAppearance_LeanbackBase = 2131820872;

    /**
     * The themes start a second run at 2131820898, skipping 25 values after 2131820872, so a
     * field's value cannot be found by counting positions from the top of the class.
     */
    public static final int Theme_Leanback = 2131820898;

    public static final int Theme_Leanback_Browse = 2131820899;

    public static final int Theme_Leanback_Details = 2131820900;

    public static final int Theme_Leanback_Details_NoSharedElementTransition = 2131820901;

    /**
     * GuidedStep, GuidedStep_Half, GuidedStep_HalfBase and GuidedStepBase are four separate
     * identifiers, 2131820902 to 2131820905; a Base name and its plain name do not share a value.
     */
    public static final int Theme_Leanback_GuidedStep = 2131820902;

    public static final int Theme_Leanback_GuidedStep_Half = 2131820903;

    public static final int Theme_Leanback_GuidedStep_HalfBase = 2131820904;

    public static final int Theme_Leanback_GuidedStepBase = 2131820905;

    public static final int Theme_Leanback_Onboarding = 2131820906;

    public static final int Theme_Leanback_VerticalGrid = 2131820907;

    /**
     * Closes the theme run at 2131820908; the widget styles resume 82 values later at 2131820991.
     */
    public static final int Theme_LeanbackBase = 2131820908;

    /**
     * Start of the third and longest run: 79 fields from 2131820991 to 2131821069 with no break,
     * including the static-block entry for ImageCardView.
     */
    public static final int Widget_Compat_NotificationActionContainer = 2131820991;

    public static final int Widget_Compat_NotificationActionText = 2131820992;

    public static final int Widget_Leanback = 2131820993;

    public static final int Widget_Leanback_BaseCardViewStyle = 2131820994;

    public static final int Widget_Leanback_DetailsActionButtonStyle = 2131820995;

    /**
     * One above Widget_Leanback_DetailsActionButtonStyle (2131820995), just as
     * OnboardingStartButtonStyleBase (2131821038) sits one above OnboardingStartButtonStyle
     * (2131821037); each Base entry is its own identifier.
     */
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 2131820996;

    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 2131820997;

    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131820998;

    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 2131820999;

    public static final int Widget_Leanback_ErrorMessageStyle = 2131821000;

    public static final int Widget_Leanback_GridItems = 2131821001;

    public static final int Widget_Leanback_GridItems_VerticalGridView = 2131821002;

    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 2131821003;

    public static final int Widget_Leanback_GuidanceContainerStyle = 2131821004;

    public static final int Widget_Leanback_GuidanceDescriptionStyle = 2131821005;

    public static final int Widget_Leanback_GuidanceIconStyle = 2131821006;

    public static final int Widget_Leanback_GuidanceTitleStyle = 2131821007;

    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131821008;

    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 2131821009;

    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 2131821010;

    public static final int Widget_Leanback_GuidedActionItemContentStyle = 2131821011;

    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131821012;

    public static final int Widget_Leanback_GuidedActionItemIconStyle = 2131821013;

    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 2131821014;

    public static final int Widget_Leanback_GuidedActionsContainerStyle = 2131821015;

    public static final int Widget_Leanback_GuidedActionsListStyle = 2131821016;

    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 2131821017;

    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 2131821018;

    public static final int Widget_Leanback_GuidedSubActionsListStyle = 2131821019;

    public static final int Widget_Leanback_Header = 2131821020;

    public static final int Widget_Leanback_Header_Section = 2131821021;

    public static final int Widget_Leanback_Headers = 2131821022;

    public static final int Widget_Leanback_Headers_VerticalGridView = 2131821023;

    /**
     * Set in the static block to 2131821024, between Headers_VerticalGridView (2131821023) and
     * ImageCardView_BadgeStyle (2131821025). It is also distinct from
     * Widget_Leanback_ImageCardViewStyle at 2131821030, though the two names differ only by the
     * Style suffix.
     */
    public static final int Widget_Leanback_ImageCardView;

    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 2131821025;

    public static final int Widget_Leanback_ImageCardView_ContentStyle = 2131821026;

    public static final int Widget_Leanback_ImageCardView_ImageStyle = 2131821027;

    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 2131821028;

    public static final int Widget_Leanback_ImageCardView_TitleStyle = 2131821029;

    /**
     * Comes after the ImageCardView_ sub-entries (2131821025 to 2131821029) rather than beside
     * Widget_Leanback_ImageCardView, so neighbouring names do not imply neighbouring values.
     */
    public static final int Widget_Leanback_ImageCardViewStyle = 2131821030;

    public static final int Widget_Leanback_OnboardingDescriptionStyle = 2131821031;

    public static final int Widget_Leanback_OnboardingHeaderStyle = 2131821032;

    public static final int Widget_Leanback_OnboardingLogoStyle = 2131821033;

    public static final int Widget_Leanback_OnboardingMainIconStyle = 2131821034;

    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 2131821035;

    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 2131821036;

    public static final int Widget_Leanback_OnboardingStartButtonStyle = 2131821037;

    public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 2131821038;

    public static final int Widget_Leanback_OnboardingTitleStyle = 2131821039;

    public static final int Widget_Leanback_PlaybackControlLabelStyle = 2131821040;

    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131821041;

    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 2131821042;

    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 2131821043;

    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2131821044;

    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 2131821045;

    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 2131821046;

    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 2131821047;

    public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2131821048;

    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 2131821049;

    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2131821050;

    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 2131821051;

    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2131821052;

    public static final int Widget_Leanback_PlaybackRow = 2131821053;

    public static final int Widget_Leanback_Row = 2131821054;

    public static final int Widget_Leanback_Row_Header = 2131821055;

    public static final int Widget_Leanback_Row_Header_Description = 2131821056;

    public static final int Widget_Leanback_Row_HeaderDock = 2131821057;

    public static final int Widget_Leanback_Row_HorizontalGridView = 2131821058;

    public static final int Widget_Leanback_Row_HoverCardDescription = 2131821059;

    public static final int Widget_Leanback_Row_HoverCardTitle = 2131821060;

    public static final int Widget_Leanback_Rows = 2131821061;

    public static final int Widget_Leanback_Rows_VerticalGridView = 2131821062;

    public static final int Widget_Leanback_SearchOrbViewStyle = 2131821063;

    public static final int Widget_Leanback_Title = 2131821064;

    public static final int Widget_Leanback_Title_Icon = 2131821065;

    public static final int Widget_Leanback_Title_Text = 2131821066;

    public static final int Widget_Leanback_TitleView = 2131821067;

    public static final int Widget_LeanbackBase = 2131821068;

    /**
     * Highest value in the class, 2131821069; it follows Widget_LeanbackBase even though its name
     * does not start with Widget_Leanback.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131821069;

    static {
        // Runs once, when the class is initialized, which the first read of either of these two
        // fields triggers. Reads of the other fields are constant variables that the compiler
        // inlines into callers, so those reads do not trigger initialization and do not pick up a
        // changed value until the callers are recompiled.
        TextAppearance_Leanback_SearchTextEdit = 2131820870;
        Widget_Leanback_ImageCardView = 2131821024;
    }
}
