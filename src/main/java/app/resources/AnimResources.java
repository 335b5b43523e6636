/*
 * Defines twenty named int constants, one for each animation-style resource name. Their values go
 * up by one in declaration order, from 2130837504 to 2130837523. Eight of them get their value in
 * the declaration. The other twelve are blank finals that the static block fills in, so only the
 * first eight are constant expressions.
 */
package app.resources;

public final class AnimResources {
	/**
	 * A literal sets this value, so it is a constant variable and its value is copied into each
	 * class that uses it; those classes must be recompiled after any change here.
	 */
	public static final int design_appbar_state_list_animator = 2130837504;
	/**
	 * A blank final is not a constant expression. Other classes read it at run time, that read
	 * triggers this class's initialization, and it cannot be used as a switch case label.
	 */
	public static final int design_fab_hide_motion_spec;
	public static final int design_fab_show_motion_spec;
	public static final int linear_indeterminate_line1_head_interpolator;
	public static final int linear_indeterminate_line1_tail_interpolator;
	public static final int linear_indeterminate_line2_head_interpolator;
	public static final int linear_indeterminate_line2_tail_interpolator;
	public static final int mtrl_btn_state_list_anim = 2130837511;
	public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;
	public static final int mtrl_card_state_list_anim = 2130837513;
	public static final int mtrl_chip_state_list_anim = 2130837514;
	public static final int mtrl_extended_fab_change_size_collapse_motion_spec;
	public static final int mtrl_extended_fab_change_size_expand_motion_spec;
	public static final int mtrl_extended_fab_hide_motion_spec;
	public static final int mtrl_extended_fab_show_motion_spec;
	public static final int mtrl_extended_fab_state_list_animator = 2130837519;
	public static final int mtrl_fab_hide_motion_spec = 2130837520;
	public static final int mtrl_fab_show_motion_spec = 2130837521;
	public static final int mtrl_fab_transformation_sheet_collapse_spec;
	public static final int mtrl_fab_transformation_sheet_expand_spec;
	
	static {
		// Each blank final must be assigned exactly once here or the class won't compile; for
		// example, 2130837505 comes right after design_appbar_state_list_animator's 2130837504.
		design_fab_hide_motion_spec = 2130837505;
		design_fab_show_motion_spec = 2130837506;
		linear_indeterminate_line1_head_interpolator = 2130837507;
		linear_indeterminate_line1_tail_interpolator = 2130837508;
		linear_indeterminate_line2_head_interpolator = 2130837509;
		linear_indeterminate_line2_tail_interpolator = 2130837510;
		mtrl_extended_fab_change_size_collapse_motion_spec = 2130837515;
		mtrl_extended_fab_change_size_expand_motion_spec = 2130837516;
		mtrl_extended_fab_hide_motion_spec = 2130837517;
		mtrl_extended_fab_show_motion_spec = 2130837518;
		mtrl_fab_transformation_sheet_collapse_spec = 2130837522;
		mtrl_fab_transformation_sheet_expand_spec = 2130837523;
	}
}
