/*
 * Integer view id constants. BaseActivity reads only the first three by default, for its toolbar,
 * title view and fragment container.
 */
package app.ui.base;

public final class ResourceIds {
	/**
	 * Returned by BaseActivity.getToolbarId, getTitleId and getContainerId; the layout from
	 * getLayoutId must hold views with these ids, or setupToolbar fails on a null view.
	 */
	public static final int main_bar = 2131296852;
	public static final int main_bar_title = 2131296853;
	public static final int main_container = 2131296854;
	
	/**
	 * From here on the names are in character order and their values rise with them, with gaps
	 * between some neighbours.
	 */
	public static final int accessibility_action_clickable_span = 2131296287;


	/**
	 * The 32 custom action ids, suffixes 0 to 31, take consecutive values from 2131296288 to
	 * 2131296319 in string order of their names, so _10 follows _1 and _2 follows _19.
	 */
	public static final int accessibility_custom_action_0 = 2131296288;


	public static final int accessibility_custom_action_1 = 2131296289;


	public static final int accessibility_custom_action_10 = 2131296290;


	public static final int accessibility_custom_action_11 = 2131296291;


	public static final int accessibility_custom_action_12 = 2131296292;


	public static final int accessibility_custom_action_13 = 2131296293;


	public static final int accessibility_custom_action_14 = 2131296294;


	public static final int accessibility_custom_action_15 = 2131296295;


	public static final int accessibility_custom_action_16 = 2131296296;


	public static final int accessibility_custom_action_17 = 2131296297;


	public static final int accessibility_custom_action_18 = 2131296298;


	public static final int accessibility_custom_action_19 = 2131296299;


	public static final int accessibility_custom_action_2 = 2131296300;


	public static final int accessibility_custom_action_20 = 2131296301;


	public static final int accessibility_custom_action_21 = 2131296302;


	public static final int accessibility_custom_action_22 = 2131296303;


	public static final int accessibility_custom_action_23 = 2131296304;


	public static final int accessibility_custom_action_24 = 2131296305;


	public static final int accessibility_custom_action_25 = 2131296306;


	public static final int accessibility_custom_action_26 = 2131296307;


	public static final int accessibility_custom_action_27 = 2131296308;


	public static final int accessibility_custom_action_28 = 2131296309;


	public static final int accessibility_custom_action_29 = 2131296310;


	public static final int accessibility_custom_action_3 = 2131296311;


	public static final int accessibility_custom_action_30 = 2131296312;


	public static final int accessibility_custom_action_31 = 2131296313;


	public static final int accessibility_custom_action_4 = 2131296314;


	public static final int accessibility_custom_action_5 = 2131296315;


	public static final int accessibility_custom_action_6 = 2131296316;


	public static final int accessibility_custom_action_7 = 2131296317;


	public static final int accessibility_custom_action_8 = 2131296318;


	public static final int accessibility_custom_action_9 = 2131296319;


	public static final int action_bar = 2131296321;


	public static final int action_bar_activity_content = 2131296322;


	public static final int action_bar_container = 2131296323;


	public static final int action_bar_root = 2131296324;


	public static final int action_bar_spinner = 2131296325;


	public static final int action_bar_subtitle = 2131296326;


	public static final int action_bar_title = 2131296327;


	public static final int action_container = 2131296328;


	public static final int action_context_bar = 2131296329;


	public static final int action_divider = 2131296330;


	public static final int action_image = 2131296331;


	public static final int action_menu_divider = 2131296332;


	public static final int action_menu_presenter = 2131296333;


	public static final int action_mode_bar = 2131296334;


	public static final int action_mode_bar_stub = 2131296335;


	public static final int action_mode_close_button = 2131296336;


	public static final int action_text = 2131296337;


	public static final int actions = 2131296339;


	public static final int activity_chooser_view_content = 2131296340;


	public static final int add = 2131296341;


	public static final int alertTitle = 2131296346;


	public static final int async = 2131296353;


	public static final int blocking = 2131296365;


	public static final int bottom = 2131296367;


	public static final int buttonPanel = 2131296469;


	public static final int checkbox = 2131296487;


	public static final int checked = 2131296488;


	public static final int chronometer = 2131296495;


	public static final int content = 2131296508;


	public static final int contentPanel = 2131296510;


	public static final int custom = 2131296514;


	public static final int customPanel = 2131296517;


	public static final int dataBinding = 2131296521;


	public static final int decor_content_parent = 2131296522;


	public static final int default_activity_button = 2131296523;


	public static final int edit_query = 2131296567;


	public static final int end = 2131296574;


	public static final int expand_activities_button = 2131296585;


	public static final int expanded_menu = 2131296587;


	public static final int forever = 2131296597;


	public static final int gone = 2131296603;


	public static final int group_divider = 2131296604;


	public static final int home = 2131296606;


	public static final int icon = 2131296608;


	public static final int icon_group = 2131296609;


	public static final int image = 2131296612;


	public static final int info = 2131296645;


	public static final int invisible = 2131296646;


	public static final int italic = 2131296647;


	public static final int item_touch_helper_previous_elevation = 2131296648;


	public static final int left = 2131296703;


	public static final int line1 = 2131296712;


	public static final int line3 = 2131296713;


	public static final int listMode = 2131296817;


	public static final int list_item = 2131296819;


	public static final int message = 2131296864;


	public static final int multiply = 2131296882;


	public static final int none = 2131296887;


	public static final int normal = 2131296888;


	public static final int notification_background = 2131296889;


	public static final int notification_main_column = 2131296890;


	public static final int notification_main_column_container = 2131296891;


	public static final int off = 2131296892;


	public static final int on = 2131296893;


	public static final int onAttachStateChangeListener = 2131296894;


	public static final int onDateChanged = 2131296895;


	public static final int packed = 2131296897;


	public static final int parent = 2131296916;


	public static final int parentPanel = 2131296917;


	public static final int percent = 2131296929;


	public static final int progress_circular = 2131296943;


	public static final int progress_horizontal = 2131296945;


	public static final int radio = 2131296954;


	public static final int right = 2131296967;


	public static final int right_icon = 2131296972;


	public static final int right_side = 2131296973;


	public static final int screen = 2131296989;


	public static final int scrollIndicatorDown = 2131296991;


	public static final int scrollIndicatorUp = 2131296992;


	public static final int scrollView = 2131296993;


	public static final int search_badge = 2131296999;


	public static final int search_bar = 2131297000;


	public static final int search_button = 2131297002;


	public static final int search_close_btn = 2131297003;


	public static final int search_edit_frame = 2131297004;


	public static final int search_go_btn = 2131297005;


	public static final int search_mag_icon = 2131297007;


	public static final int search_plate = 2131297008;


	public static final int search_src_text = 2131297009;


	public static final int search_voice_btn = 2131297010;


	public static final int select_dialog_listview = 2131297014;


	public static final int shortcut = 2131297041;


	public static final int spacer = 2131297058;


	public static final int split_action_bar = 2131297109;


	public static final int spread = 2131297111;


	public static final int spread_inside = 2131297112;


	public static final int src_atop = 2131297115;


	public static final int src_in = 2131297116;


	public static final int src_over = 2131297117;


	public static final int start = 2131297119;


	public static final int submenuarrow = 2131297122;


	public static final int submit_area = 2131297123;


	public static final int tabMode = 2131297153;


	public static final int tag_accessibility_actions = 2131297156;


	public static final int tag_accessibility_clickable_spans = 2131297157;


	public static final int tag_accessibility_heading = 2131297158;


	public static final int tag_accessibility_pane_title = 2131297159;


	public static final int tag_screen_reader_focusable = 2131297160;


	public static final int tag_transition_group = 2131297161;


	public static final int tag_unhandled_key_event_manager = 2131297162;


	public static final int tag_unhandled_key_listeners = 2131297163;


	public static final int text = 2131297179;


	public static final int text2 = 2131297180;


	public static final int textSpacerNoButtons = 2131297185;


	public static final int textSpacerNoTitle = 2131297186;


	public static final int textWatcher = 2131297203;


	public static final int time = 2131297211;


	public static final int title = 2131297212;


	public static final int titleDividerNoCustom = 2131297214;


	public static final int title_template = 2131297217;


	public static final int top = 2131297222;


	public static final int topPanel = 2131297223;


	public static final int unchecked = 2131297333;


	public static final int uniform = 2131297334;


	public static final int up = 2131297336;


	public static final int wrap = 2131297374;


	public static final int wrap_content = 2131297375;
}
