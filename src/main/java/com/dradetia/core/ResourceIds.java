/*
 * Maps names to fixed int identifiers, sorted into static nested classes by kind: layouts, view
 * ids, strings, styles, drawables, colours, dimensions, booleans, integers, plurals, raw data,
 * xml, animations, projections and attributes. There are no methods and no computation; each value
 * is a literal, assigned when its nested class is first loaded, and callers read fields by name.
 * The one internal link is in Styleable, where the int fields are zero-based positions into the
 * int arrays declared beside them. Those arrays hold the same numbers as the Attr fields of
 * matching names. Every field is public and static and is shared by all callers, and no call order
 * is needed.
 */
package com.dradetia.core;

/**
 * The annotation only turns off the compiler's unused-member warnings for this class and every
 * nested class inside it, with no effect at run time. The class is final and declares no
 * constructor, so Java supplies a public no-argument one; an instance would hold no state, because
 * every member is static.
 */
@SuppressWarnings("unused")
public final class ResourceIds
{
	/**
	 * Xml holds three consecutive values, 2131034112 to 2131034114, declared in the same order as
	 * their numbers. Field names recur across nested classes with different values; for example,
	 * Id.notes_layout is 2131165493 while Style.notes_layout is 2131558504. A bare field name is
	 * therefore ambiguous, and each use must be qualified by its nested class.
	 */
	public static final class Xml
	{
		/**
		 * No int field in ResourceIds is final, so none is a compile-time constant. A switch case
		 * label cannot name one, an annotation argument cannot use one, and javac does not copy
		 * the value into calling classes. A caller reads the current value at run time, and an
		 * assignment from any code would change what every other caller reads.
		 */
		public static int notifications_preferences = 2131034112;
		
		/**
		 * searchable sits one above notifications_preferences (2131034113 against 2131034112). No
		 * value in this class is computed from another, so renumbering one field leaves the others
		 * unchanged.
		 */
		public static int searchable = 2131034113;
		
		public static int secret_preferences = 2131034114;
	}
	
	/**
	 * Each int[] in Styleable lists attribute values for one named group. Each int field whose
	 * name is that group name plus an underscore is a zero-based position in that array, not an
	 * identifier. Example: CirclePageIndicator_centered is 2, and CirclePageIndicator[2] is
	 * 2130772086, the value of Attr.centered. Every array here is in ascending numeric order, and
	 * each position field is tied to that order. Inserting, removing or reordering an entry shifts
	 * the later positions, so every position field of the group must then be renumbered to match.
	 */
	public static final class Styleable
	{
		/**
		 * This is a one-entry group whose only value, 2130772065, equals Attr.fillViewport, so
		 * BiDirectionalScrollView_fillViewport must stay 0. Any larger position would index past
		 * the end and throw ArrayIndexOutOfBoundsException when read.
		 */
		public static final int[] BiDirectionalScrollView = { 2130772065 };
		public static int BiDirectionalScrollView_fillViewport = 0;
		
	    /**
	     * Same shape as the group above: one entry, 2130772064, which is Attr.columns, at position
	     * 0. The array fields are final references, so a field cannot be pointed at another array,
	     * but Java does not stop code from assigning to an element, and every reader of the shared
	     * array would see that change.
	     */
	    public static final int[] BlocksLayout = { 2130772064 };
	    public static int BlocksLayout_columns = 0;
	    
		/**
		 * The two leading entries, 16842948 and 16842964, are below every Attr value in this class
		 * (the smallest is 2130771968), so ascending order puts them first. That is why the
		 * android_ positions here are 0 and 1 and the Attr-backed ones start at 2. The value
		 * 16842964 appears again under the android_background name in LinePageIndicator,
		 * SherlockActivityChooserView, TitlePageIndicator and UnderlinePageIndicator.
		 */
		public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130772086, 2130772088, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094 };
		public static int CirclePageIndicator_android_background = 1;
		public static int CirclePageIndicator_android_orientation = 0;
		public static int CirclePageIndicator_centered = 2;
		/**
		 * Positions 2 to 8 hold 2130772086, 2130772088 and then 2130772090 to 2130772094.
		 * fillColor 4 reads 2130772090 (Attr.fillColor), and strokeColor 8 reads 2130772094
		 * (Attr.strokeColor), the last entry of this nine-entry array.
		 */
		public static int CirclePageIndicator_fillColor = 4;
		public static int CirclePageIndicator_pageColor = 5;
		public static int CirclePageIndicator_radius = 6;
		public static int CirclePageIndicator_snap = 7;
		public static int CirclePageIndicator_strokeColor = 8;
		/**
		 * strokeWidth is declared last but points to position 3, value 2130772088
		 * (Attr.strokeWidth). Position fields are declared in name order, not position order, so
		 * always read the number rather than infer it from where the field sits.
		 */
		public static int CirclePageIndicator_strokeWidth = 3;
		
		/**
		 * This group shares several values with CirclePageIndicator but at different positions:
		 * 2130772086 (Attr.centered) is position 2 there and 1 here, and 16842964 is 1 there and 0
		 * here. A position field is only meaningful with its own group's array;
		 * CirclePageIndicator_centered used against this array would read 2130772087, which is
		 * Attr.selectedColor.
		 */
		public static final int[] LinePageIndicator = { 16842964, 2130772086, 2130772087, 2130772088, 2130772089, 2130772095, 2130772096 };
		public static int LinePageIndicator_android_background = 0;
		public static int LinePageIndicator_centered = 1;
		/**
		 * gapWidth is 6, the highest position of this seven-entry array, and reads 2130772096
		 * (Attr.gapWidth); lineWidth at 5 reads 2130772095. Both values sort after unselectedColor
		 * (2130772089), so they take the last places despite their names.
		 */
		public static int LinePageIndicator_gapWidth = 6;
		public static int LinePageIndicator_lineWidth = 5;
		/**
		 * selectedColor 2 reads 2130772087, the value of Attr.selectedColor. TitlePageIndicator
		 * and UnderlinePageIndicator also list it, at positions 3 and 1.
		 */
		public static int LinePageIndicator_selectedColor = 2;
		public static int LinePageIndicator_strokeWidth = 3;
		public static int LinePageIndicator_unselectedColor = 4;
		
		/**
		 * The four values are consecutive, 2130772049 to 2130772052, so each position is the value
		 * minus 2130772049: sliderBarBackground 0, tabBarBackground 1, dropBarBackground 2,
		 * filterLayout 3. Each matches the Attr field of the same name.
		 */
		public static final int[] ListFilterView = { 2130772049, 2130772050, 2130772051, 2130772052 };
		public static int ListFilterView_dropBarBackground = 2;
		public static int ListFilterView_filterLayout = 3;
		public static int ListFilterView_sliderBarBackground = 0;
		public static int ListFilterView_tabBarBackground = 1;
		
		/**
		 * Nineteen entries in two runs: 2130771968 to 2130771973 at positions 0 to 5, then
		 * 2130772026 to 2130772038 at positions 6 to 18. Example: navigationMode 6 is the first
		 * entry of the second run, 2130772026, equal to Attr.navigationMode; itemPadding 18 is the
		 * last, 2130772038.
		 */
		public static final int[] SherlockActionBar = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038 };
		public static int SherlockActionBar_background = 2;
		public static int SherlockActionBar_backgroundSplit = 3;
		public static int SherlockActionBar_backgroundStacked = 12;
		public static int SherlockActionBar_customNavigationLayout = 13;
		public static int SherlockActionBar_displayOptions = 7;
		public static int SherlockActionBar_divider = 5;
		/**
		 * height 4 reads 2130771972 (Attr.height), in the first run. Within that run the position
		 * equals the value minus 2130771968. In the second run it equals the value minus
		 * 2130772020, for example navigationMode: 2130772026 − 2130772020 = 6.
		 */
		public static int SherlockActionBar_height = 4;
		public static int SherlockActionBar_homeLayout = 14;
		public static int SherlockActionBar_icon = 10;
		public static int SherlockActionBar_indeterminateProgressStyle = 16;
		public static int SherlockActionBar_itemPadding = 18;
		public static int SherlockActionBar_logo = 11;
		public static int SherlockActionBar_navigationMode = 6;
		public static int SherlockActionBar_progressBarPadding = 17;
		public static int SherlockActionBar_progressBarStyle = 15;
		public static int SherlockActionBar_subtitle = 9;
		public static int SherlockActionBar_subtitleTextStyle = 1;
		public static int SherlockActionBar_title = 8;
		public static int SherlockActionBar_titleTextStyle = 0;
		
		/**
		 * One entry, 16843071, below the Attr range, with no Attr field of its own in this class;
		 * android_minWidth is therefore position 0.
		 */
		public static final int[] SherlockActionMenuItemView = { 16843071 };
		public static int SherlockActionMenuItemView_android_minWidth = 0;
	
		/**
		 * The five entries are exactly positions 0 to 4 of SherlockActionBar, so both groups use
		 * the same numbers: titleTextStyle 0, subtitleTextStyle 1, background 2, backgroundSplit 3
		 * and height 4. The two arrays match only because their literals match; changing one does
		 * not update the other.
		 */
		public static final int[] SherlockActionMode = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
		public static int SherlockActionMode_background = 2;
		public static int SherlockActionMode_backgroundSplit = 3;
		public static int SherlockActionMode_height = 4;
		public static int SherlockActionMode_subtitleTextStyle = 1;
		public static int SherlockActionMode_titleTextStyle = 0;
	
		/**
		 * 16842964 is the smallest value here, so android_background is 0. The two Attr-range
		 * values follow: initialActivityCount 1 at 2130772047 and
		 * expandActivityOverflowButtonDrawable 2 at 2130772048.
		 */
		public static final int[] SherlockActivityChooserView = { 16842964, 2130772047, 2130772048 };
		public static int SherlockActivityChooserView_android_background = 0;
		public static int SherlockActivityChooserView_expandActivityOverflowButtonDrawable = 2;
		public static int SherlockActivityChooserView_initialActivityCount = 1;
	
		/**
		 * All six entries lie below the Attr range, so none of these positions has a matching Attr
		 * field. Ascending order fixes enabled at 0 (16842766), id 1 (16842960), visible 2,
		 * menuCategory 3, orderInCategory 4 and checkableBehavior 5 (16843232).
		 */
		public static final int[] SherlockMenuGroup = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
		public static int SherlockMenuGroup_android_checkableBehavior = 5;
		public static int SherlockMenuGroup_android_enabled = 0;
		public static int SherlockMenuGroup_android_id = 1;
		public static int SherlockMenuGroup_android_menuCategory = 3;
		public static int SherlockMenuGroup_android_orderInCategory = 4;
		public static int SherlockMenuGroup_android_visible = 2;
		
		/**
		 * Seventeen entries, positions 0 to 16, all below the Attr range. The values shared with
		 * SherlockMenuGroup sit later here because 16842754 (android_icon, position 0) sorts ahead
		 * of them. For example, 16842766 is enabled at position 0 in SherlockMenuGroup but at 1
		 * here, and 16843156 is visible at 2 there but at 4 here.
		 */
		public static final int[] SherlockMenuItem = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657 };
		public static int SherlockMenuItem_android_actionLayout = 14;
		public static int SherlockMenuItem_android_actionProviderClass = 16;
		public static int SherlockMenuItem_android_actionViewClass = 15;
		public static int SherlockMenuItem_android_alphabeticShortcut = 9;
		public static int SherlockMenuItem_android_checkable = 11;
		public static int SherlockMenuItem_android_checked = 3;
		public static int SherlockMenuItem_android_enabled = 1;
		public static int SherlockMenuItem_android_icon = 0;
		public static int SherlockMenuItem_android_id = 2;
		public static int SherlockMenuItem_android_menuCategory = 5;
		public static int SherlockMenuItem_android_numericShortcut = 10;
		public static int SherlockMenuItem_android_onClick = 12;
		public static int SherlockMenuItem_android_orderInCategory = 6;
		/**
		 * showAsAction 13 and the three action fields 14 to 16 hold the largest values, 16843481,
		 * 16843515, 16843516 and 16843657, so they take the last positions. actionLayout 14 reads
		 * 16843515, and actionProviderClass 16 reads 16843657.
		 */
		public static int SherlockMenuItem_android_showAsAction = 13;
		public static int SherlockMenuItem_android_title = 7;
		public static int SherlockMenuItem_android_titleCondensed = 8;
		public static int SherlockMenuItem_android_visible = 4;
		
		/**
		 * The eight values are consecutive, 2130772039 to 2130772046, so each position is the
		 * value minus 2130772039. Examples: itemTextAppearance 0, windowAnimationStyle 5
		 * (2130772044) and preserveIconSpacing 7 (2130772046), each equal to the Attr field of the
		 * same name.
		 */
		public static final int[] SherlockMenuView = { 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046 };
		public static int SherlockMenuView_headerBackground = 3;
		public static int SherlockMenuView_horizontalDivider = 1;
		public static int SherlockMenuView_itemBackground = 4;
		public static int SherlockMenuView_itemIconDisabledAlpha = 6;
		public static int SherlockMenuView_itemTextAppearance = 0;
		public static int SherlockMenuView_preserveIconSpacing = 7;
		public static int SherlockMenuView_verticalDivider = 2;
		public static int SherlockMenuView_windowAnimationStyle = 5;
		
		/**
		 * Eight entries, all below the Attr range. gravity 0 is the smallest, 16842927, and
		 * popupPromptView 7 the largest, 16843773. The two drop-down offsets sit next to each
		 * other at 5 and 6 (16843436 and 16843437).
		 */
		public static final int[] SherlockSpinner = { 16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 16843773 };
		public static int SherlockSpinner_android_dropDownHorizontalOffset = 5;
		public static int SherlockSpinner_android_dropDownSelector = 1;
		public static int SherlockSpinner_android_dropDownVerticalOffset = 6;
		public static int SherlockSpinner_android_dropDownWidth = 4;
		public static int SherlockSpinner_android_gravity = 0;
		public static int SherlockSpinner_android_popupBackground = 2;
		public static int SherlockSpinner_android_popupPromptView = 7;
		public static int SherlockSpinner_android_prompt = 3;
		
		/**
		 * Fifty-three entries: one value below the Attr range at position 0, then the 52
		 * consecutive values 2130771974 to 2130772025. For any position k from 1 to 52 the entry
		 * is 2130771973 + k. For example, actionButtonStyle 38 reads 2130772011 and
		 * absForceOverflow 52 reads 2130772025, each equal to the Attr field of the same name.
		 */
		public static final int[] SherlockTheme = { 16842839, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
		/**
		 * absForceOverflow is listed first by name yet holds the last position, 52. A position of
		 * 53 or more would fall outside this array.
		 */
		public static int SherlockTheme_absForceOverflow = 52;
		public static int SherlockTheme_actionBarDivider = 9;
		public static int SherlockTheme_actionBarItemBackground = 10;
		public static int SherlockTheme_actionBarSize = 8;
		public static int SherlockTheme_actionBarSplitStyle = 6;
		public static int SherlockTheme_actionBarStyle = 5;
		public static int SherlockTheme_actionBarTabBarStyle = 2;
		public static int SherlockTheme_actionBarTabStyle = 1;
		public static int SherlockTheme_actionBarTabTextStyle = 3;
		public static int SherlockTheme_actionBarWidgetTheme = 7;
		public static int SherlockTheme_actionButtonStyle = 38;
		public static int SherlockTheme_actionDropDownStyle = 37;
		public static int SherlockTheme_actionMenuTextAppearance = 11;
		public static int SherlockTheme_actionMenuTextColor = 12;
		public static int SherlockTheme_actionModeBackground = 15;
		public static int SherlockTheme_actionModeCloseButtonStyle = 14;
		public static int SherlockTheme_actionModeCloseDrawable = 17;
		public static int SherlockTheme_actionModePopupWindowStyle = 19;
		public static int SherlockTheme_actionModeShareDrawable = 18;
		public static int SherlockTheme_actionModeSplitBackground = 16;
		public static int SherlockTheme_actionModeStyle = 13;
		public static int SherlockTheme_actionOverflowButtonStyle = 4;
		public static int SherlockTheme_actionSpinnerItemStyle = 43;
		public static int SherlockTheme_activatedBackgroundIndicator = 51;
		public static int SherlockTheme_activityChooserViewStyle = 50;
		/**
		 * android_windowIsFloating, 16842839, is the one entry below the Attr range. That is why
		 * it alone takes position 0 and every Attr-backed position here starts at 1.
		 */
		public static int SherlockTheme_android_windowIsFloating = 0;
		public static int SherlockTheme_buttonStyleSmall = 20;
		public static int SherlockTheme_dividerVertical = 36;
		public static int SherlockTheme_dropDownListViewStyle = 40;
		public static int SherlockTheme_dropdownListPreferredItemHeight = 42;
		public static int SherlockTheme_homeAsUpIndicator = 39;
		public static int SherlockTheme_listPopupWindowStyle = 49;
		public static int SherlockTheme_listPreferredItemHeightSmall = 30;
		public static int SherlockTheme_listPreferredItemPaddingLeft = 31;
		public static int SherlockTheme_listPreferredItemPaddingRight = 32;
		public static int SherlockTheme_popupMenuStyle = 41;
		public static int SherlockTheme_spinnerDropDownItemStyle = 29;
		public static int SherlockTheme_spinnerItemStyle = 28;
		public static int SherlockTheme_textAppearanceLargePopupMenu = 22;
		public static int SherlockTheme_textAppearanceListItemSmall = 33;
		public static int SherlockTheme_textAppearanceSmall = 24;
		public static int SherlockTheme_textAppearanceSmallPopupMenu = 23;
		public static int SherlockTheme_textColorPrimary = 25;
		public static int SherlockTheme_textColorPrimaryDisableOnly = 26;
		public static int SherlockTheme_textColorPrimaryInverse = 27;
		/**
		 * windowActionBar 45, windowActionBarOverlay 46 and windowActionModeOverlay 47 read
		 * 2130772018 to 2130772020. windowNoTitle 44 reads 2130772017 and windowSplitActionBar 48
		 * reads 2130772021. These window fields are neighbours by value, not by name.
		 */
		public static int SherlockTheme_windowActionBar = 45;
		public static int SherlockTheme_windowActionBarOverlay = 46;
		public static int SherlockTheme_windowActionModeOverlay = 47;
		public static int SherlockTheme_windowContentOverlay = 21;
		public static int SherlockTheme_windowMinWidthMajor = 34;
		public static int SherlockTheme_windowMinWidthMinor = 35;
		public static int SherlockTheme_windowNoTitle = 44;
		public static int SherlockTheme_windowSplitActionBar = 48;
		
		/**
		 * Fourteen consecutive values, 2130772066 to 2130772079, so position = value − 2130772066.
		 * mode 0 reads Attr.mode, shadowWidth 9 reads 2130772075 (Attr.shadowWidth), and
		 * selectorDrawable 13 reads 2130772079.
		 */
		public static final int[] SlidingMenu = { 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079 };
		public static int SlidingMenu_behindOffset = 3;
		public static int SlidingMenu_behindScrollScale = 5;
		public static int SlidingMenu_behindWidth = 4;
		public static int SlidingMenu_fadeDegree = 11;
		public static int SlidingMenu_fadeEnabled = 10;
		public static int SlidingMenu_mode = 0;
		public static int SlidingMenu_selectorDrawable = 13;
		public static int SlidingMenu_selectorEnabled = 12;
		public static int SlidingMenu_shadowDrawable = 8;
		public static int SlidingMenu_shadowWidth = 9;
		public static int SlidingMenu_touchModeAbove = 6;
		public static int SlidingMenu_touchModeBehind = 7;
		public static int SlidingMenu_viewAbove = 1;
		public static int SlidingMenu_viewBehind = 2;
		
		/**
		 * Two entries, 2130772053 and 2130772054, equal to Attr.speed and Attr.targetHeight; speed
		 * 0 and targetHeight 1 are the only valid positions.
		 */
		public static final int[] SlidingPanel = { 2130772053, 2130772054 };
		public static int SlidingPanel_speed = 0;
		public static int SlidingPanel_targetHeight = 1;
		
		/**
		 * Nine consecutive values, 2130772055 to 2130772063, so position = value − 2130772055. The
		 * hour fields come last: startHour 7 reads 2130772062 and endHour 8 reads 2130772063.
		 */
		public static final int[] TimeRulerView = { 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063 };
		public static int TimeRulerView_dividerColor = 6;
		public static int TimeRulerView_endHour = 8;
		public static int TimeRulerView_hasHorizontalDivider = 2;
		public static int TimeRulerView_headerWidth = 0;
		public static int TimeRulerView_hourHeight = 1;
		public static int TimeRulerView_labelColor = 5;
		public static int TimeRulerView_labelPaddingLeft = 4;
		public static int TimeRulerView_labelTextSize = 3;
		public static int TimeRulerView_startHour = 7;
		
		/**
		 * Fifteen entries. Three below the Attr range take positions 0 to 2 (textSize 16842901,
		 * textColor 16842904, background 16842964). selectedColor follows at 3 with 2130772087,
		 * then eleven consecutive values 2130772097 to 2130772107 fill positions 4 to 14. In that
		 * last run position = value − 2130772093, so clipPadding 4 reads 2130772097 and topPadding
		 * 14 reads 2130772107.
		 */
		public static final int[] TitlePageIndicator = { 16842901, 16842904, 16842964, 2130772087, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107 };
		public static int TitlePageIndicator_android_background = 2;
		public static int TitlePageIndicator_android_textColor = 1;
		public static int TitlePageIndicator_android_textSize = 0;
		public static int TitlePageIndicator_clipPadding = 4;
		public static int TitlePageIndicator_footerColor = 5;
		public static int TitlePageIndicator_footerIndicatorHeight = 8;
		/**
		 * footerIndicatorStyle is 7 and footerIndicatorHeight 8, although their names would sort
		 * the other way. Their values, 2130772100 and 2130772101, decide the order; they equal
		 * Attr.footerIndicatorStyle and Attr.footerIndicatorHeight.
		 */
		public static int TitlePageIndicator_footerIndicatorStyle = 7;
		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static int TitlePageIndicator_footerLineHeight = 6;
		public static int TitlePageIndicator_footerPadding = 10;
		public static int TitlePageIndicator_linePosition = 11;
		public static int TitlePageIndicator_selectedBold = 12;
		public static int TitlePageIndicator_selectedColor = 3;
		public static int TitlePageIndicator_titlePadding = 13;
		public static int TitlePageIndicator_topPadding = 14;
		
		/**
		 * Five entries: background 0, selectedColor 1 (2130772087, shared with LinePageIndicator
		 * and TitlePageIndicator), then the fade fields 2 to 4. Those read 2130772108 to
		 * 2130772110, which are Attr.fades, Attr.fadeDelay and Attr.fadeLength.
		 */
		public static final int[] UnderlinePageIndicator = { 16842964, 2130772087, 2130772108, 2130772109, 2130772110 };
		public static int UnderlinePageIndicator_android_background = 0;
		public static int UnderlinePageIndicator_fadeDelay = 3;
		public static int UnderlinePageIndicator_fadeLength = 4;
		public static int UnderlinePageIndicator_fades = 2;
		public static int UnderlinePageIndicator_selectedColor = 1;
		
		/**
		 * Six consecutive values, 2130772080 to 2130772085, so position = value − 2130772080.
		 * vpiTitlePageIndicatorStyle is 3 and vpiTabPageIndicatorStyle is 4 even though the tab
		 * field is declared first; the numbers follow the Attr values 2130772083 and 2130772084.
		 */
		public static final int[] ViewPagerIndicator = { 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085 };
		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
	
	/**
	 * Style values run from 2131558400 (Widget) to 2131558553 (Widget_IconPageIndicator). Fields
	 * are declared in name order, so neighbours in the source are often far apart in value. No
	 * field here refers to another.
	 */
	public static final class Style
	{
		public static int Custom_Transparent = 2131558527;

		public static int DialogWindowTitle_Sherlock = 2131558451;
		
		public static int DialogWindowTitle_Sherlock_Light = 2131558452;
		
		public static int Filter_Control_Dialog = 2131558528;
		
		public static int Sherlock___TextAppearance_Small = 2131558471;
		
		/**
		 * Sherlock___Theme is 2131558474, Sherlock___Theme_Light 2131558475 and
		 * Sherlock___Theme_DarkActionBar 2131558476. Value order differs from declaration order
		 * even among names that share a prefix.
		 */
		public static int Sherlock___Theme = 2131558474;
		
		public static int Sherlock___Theme_DarkActionBar = 2131558476;
		
		public static int Sherlock___Theme_Dialog = 2131558477;
		
		public static int Sherlock___Theme_Light = 2131558475;
		
		public static int Sherlock___Widget_ActionBar = 2131558401;
		
		public static int Sherlock___Widget_ActionMode = 2131558422;
		
		public static int Sherlock___Widget_ActivityChooserView = 2131558430;
		
		public static int Sherlock___Widget_Holo_DropDownItem = 2131558441;
		
		public static int Sherlock___Widget_Holo_ListView = 2131558438;
		
		public static int Sherlock___Widget_Holo_Spinner = 2131558435;
		
		public static int TextAppearance_Sherlock_DialogWindowTitle = 2131558469;
		
		public static int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131558470;
		
		public static int TextAppearance_Sherlock_Light_Small = 2131558473;
		
		public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131558464;
		
		public static int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131558466;
		
		public static int TextAppearance_Sherlock_Small = 2131558472;
		
		public static int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131558453;
		
		public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131558456;
		
		public static int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131558457;
		
		public static int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131558454;
		
		public static int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131558455;
		
		public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131558460;
		
		public static int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131558461;
		
		public static int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131558458;
		
		public static int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131558459;
		
		public static int TextAppearance_Sherlock_Widget_DropDownItem = 2131558468;
		
		public static int TextAppearance_Sherlock_Widget_PopupMenu = 2131558462;
		
		public static int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131558463;
		
		public static int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131558465;
		
		public static int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131558467;
		
		public static int TextAppearance_TabPageIndicator = 2131558552;
		
		public static int Theme_Alt = 2131558546;
		
		public static int Theme_Dialog = 2131558549;
		
		public static int Theme_Main = 2131558545;
		
		public static int Theme_PageIndicatorDefaults = 2131558550;
		
		public static int Theme_Search = 2131558547;
		
		/**
		 * The Theme_Sherlock fields occupy ten consecutive values, 2131558478 to 2131558487. In
		 * value order these are the plain theme, Light, Light_DarkActionBar, the two NoActionBar
		 * forms, the three ForceOverflow forms and the two Dialog forms.
		 */
		public static int Theme_Sherlock = 2131558478;
		
		public static int Theme_Sherlock_Dialog = 2131558486;
		
		public static int Theme_Sherlock_ForceOverflow = 2131558483;
		
		public static int Theme_Sherlock_Light = 2131558479;
		
		public static int Theme_Sherlock_Light_DarkActionBar = 2131558480;
		
		public static int Theme_Sherlock_Light_DarkActionBar_ForceOverflow = 2131558485;
		
		public static int Theme_Sherlock_Light_Dialog = 2131558487;
		
		public static int Theme_Sherlock_Light_ForceOverflow = 2131558484;
		
		public static int Theme_Sherlock_Light_NoActionBar = 2131558482;
		
		public static int Theme_Sherlock_NoActionBar = 2131558481;
		
		public static int Theme_Splash = 2131558543;
		
		public static int Theme_Transparent = 2131558548;
		
		public static int Theme_Web = 2131558544;
	
		public static int Widget = 2131558400;
		
		public static int Widget_IconPageIndicator = 2131558553;
		
		public static int Widget_Sherlock_ActionBar = 2131558402;
		
		public static int Widget_Sherlock_ActionBar_Solid = 2131558403;
		
		public static int Widget_Sherlock_ActionBar_TabBar = 2131558410;
		
		public static int Widget_Sherlock_ActionBar_TabText = 2131558413;
		
		public static int Widget_Sherlock_ActionBar_TabView = 2131558407;
		
		/**
		 * Dark and Light variants here sit one apart: Widget_Sherlock_ActionButton is 2131558416
		 * and Widget_Sherlock_Light_ActionButton 2131558417. The CloseMode pair is 2131558418 and
		 * 2131558419, and the Overflow pair 2131558420 and 2131558421.
		 */
		public static int Widget_Sherlock_ActionButton = 2131558416;
		
		public static int Widget_Sherlock_ActionButton_CloseMode = 2131558418;
		
		public static int Widget_Sherlock_ActionButton_Overflow = 2131558420;
		
		public static int Widget_Sherlock_ActionMode = 2131558423;
		
		public static int Widget_Sherlock_ActivityChooserView = 2131558431;
		
		public static int Widget_Sherlock_Button_Small = 2131558433;
		
		public static int Widget_Sherlock_DropDownItem_Spinner = 2131558442;
		
		public static int Widget_Sherlock_Light_ActionBar = 2131558404;
		
		public static int Widget_Sherlock_Light_ActionBar_Solid = 2131558405;
		
		public static int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131558406;
		
		public static int Widget_Sherlock_Light_ActionBar_TabBar = 2131558411;
		
		public static int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131558412;
		
		public static int Widget_Sherlock_Light_ActionBar_TabText = 2131558414;
		
		public static int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131558415;
		
		public static int Widget_Sherlock_Light_ActionBar_TabView = 2131558408;
		
		public static int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131558409;
		
		public static int Widget_Sherlock_Light_ActionButton = 2131558417;
		
		public static int Widget_Sherlock_Light_ActionButton_CloseMode = 2131558419;
		
		public static int Widget_Sherlock_Light_ActionButton_Overflow = 2131558421;
		
		public static int Widget_Sherlock_Light_ActionMode = 2131558424;
		
		public static int Widget_Sherlock_Light_ActionMode_Inverse = 2131558425;
		
		public static int Widget_Sherlock_Light_ActivityChooserView = 2131558432;
		
		public static int Widget_Sherlock_Light_Button_Small = 2131558434;
		
		public static int Widget_Sherlock_Light_DropDownItem_Spinner = 2131558443;
		
		public static int Widget_Sherlock_Light_ListPopupWindow = 2131558427;
		
		public static int Widget_Sherlock_Light_ListView_DropDown = 2131558440;
		
		public static int Widget_Sherlock_Light_PopupMenu = 2131558429;
		
		public static int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131558445;
		
		public static int Widget_Sherlock_Light_ProgressBar = 2131558447;
		
		public static int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131558449;
		
		public static int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131558437;
		
		public static int Widget_Sherlock_ListPopupWindow = 2131558426;
		
		public static int Widget_Sherlock_ListView_DropDown = 2131558439;
		
		public static int Widget_Sherlock_PopupMenu = 2131558428;
		
		public static int Widget_Sherlock_PopupWindow_ActionMode = 2131558444;
		
		public static int Widget_Sherlock_ProgressBar = 2131558446;
		
		public static int Widget_Sherlock_ProgressBar_Horizontal = 2131558448;
		
		public static int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131558436;
		
		public static int Widget_Sherlock_TextView_SpinnerItem = 2131558450;
		
		public static int Widget_TabPageIndicator = 2131558551;
		
		/**
		 * From here on the names are lower case, with values between 2131558488 and 2131558542.
		 * data_list_empty_text (2131558488) sits below data_detail_empty_text (2131558489)
		 * although it is declared after it.
		 */
		public static int countdown_text = 2131558526;
		
		public static int data_detail_empty_text = 2131558489;
		
		public static int data_list_empty_text = 2131558488;
		
		public static int feeds_empty_text = 2131558490;
		
		public static int filter_wheel_dropdown = 2131558541;
		
		public static int hint_button = 2131558525;
		
		public static int hint_message = 2131558524;
		
		/**
		 * hint_title, hint_message and hint_button hold 2131558523, 2131558524 and 2131558525; the
		 * source declares them in the reverse order.
		 */
		public static int hint_title = 2131558523;
		
		public static int notes_info_text = 2131558502;
		
		public static int notes_layout = 2131558504;
		
		public static int notes_text = 2131558503;
		
		public static int notes_title = 2131558501;
		
		public static int photo_button = 2131558499;
		
		public static int photo_layout = 2131558500;
		
		public static int photo_title = 2131558496;
		
		public static int photos_caption = 2131558498;
		
		public static int photos_info_text = 2131558497;
		
		public static int qr_instr_text = 2131558520;
		
		public static int rating_control_info = 2131558530;
		
		public static int rating_control_info_avg = 2131558532;
		
		public static int rating_control_info_avg_label = 2131558533;
		
		public static int rating_control_info_avg_text = 2131558534;
		
		public static int rating_control_info_total = 2131558531;
		
		/**
		 * The settings_ fields take the eight values 2131558505 to 2131558512. Id has fields with
		 * several of the same names, such as Id.settings_layout at 2131165630, and those are
		 * separate numbers.
		 */
		public static int settings_bottom_layout = 2131558511;
		
		public static int settings_created_by = 2131558512;
		
		public static int settings_feedback_label = 2131558507;
		
		public static int settings_feedback_text = 2131558508;
		
		public static int settings_label = 2131558505;
		
		public static int settings_layout = 2131558510;
		
		public static int settings_test_mode = 2131558509;
		
		public static int settings_text = 2131558506;
		
		public static int slider_bar_filter_text = 2131558518;
		
		public static int slider_filter_text = 2131558542;
		
		public static int social_button = 2131558494;
		
		public static int social_layout = 2131558495;
		
		public static int social_text = 2131558492;
		
		public static int social_text_example = 2131558493;
		
		public static int social_title = 2131558491;
		
		public static int sync_pull_button = 2131558515;
		
		public static int sync_pull_text = 2131558514;
		
		public static int sync_push_button = 2131558517;
		
		public static int sync_push_text = 2131558516;
		
		public static int sync_title = 2131558513;
		
		public static int tab_bar_filter_text = 2131558519;
		
		public static int user_data_edit_control_text = 2131558529;
		
		public static int voting_control_description = 2131558535;
		
		public static int voting_control_info = 2131558536;
		
		public static int voting_control_info_total = 2131558537;
		
		public static int voting_control_info_votes = 2131558538;
		
		public static int voting_control_info_votes_label = 2131558539;
		
		public static int voting_control_info_votes_text = 2131558540;
		
		public static int x_header_text = 2131558521;
		
		public static int y_header_text = 2131558522;
	}
	
	/**
	 * Inside ResourceIds, including every nested class, the simple name String means this class
	 * and no longer java.lang.String. A text field or a method with a text parameter added
	 * anywhere in ResourceIds must therefore be written with java.lang.String. The same clash
	 * applies to a caller that imports ResourceIds.String. Values here run from 2131492864
	 * (abs__action_bar_home_description) to 2131493334 (trivia_intro_text).
	 */
	public static final class String
	{
		public static int abs__action_bar_home_description = 2131492864;
		
		public static int abs__action_bar_up_description = 2131492865;
		
		public static int abs__action_menu_overflow_description = 2131492866;
		
		public static int abs__action_mode_done = 2131492867;
		
		public static int abs__activity_chooser_view_dialog_title_default = 2131492869;
		
		/**
		 * abs__activity_chooser_view_see_all is 2131492868, one below
		 * abs__activity_chooser_view_dialog_title_default (2131492869), though declared after it.
		 * The abs__ entries fill 2131492864 to 2131492873.
		 */
		public static int abs__activity_chooser_view_see_all = 2131492868;
		
		public static int abs__activitychooserview_choose_application = 2131492871;
		
		public static int abs__share_action_provider_share_with = 2131492870;
		
		public static int abs__shareactionprovider_share_with = 2131492872;
		
		public static int abs__shareactionprovider_share_with_application = 2131492873;
		
		public static int action_settings = 2131493174;
		
		/**
		 * In every _path and _uri pair in this class the _uri value is the _path value plus one.
		 * For example, ads_path is 2131492875 and ads_uri 2131492876, and weather_path is
		 * 2131492986 and weather_uri 2131492987. Nothing in this class computes one from the
		 * other, so name each field rather than adding one to a _path value.
		 */
		public static int ads_path = 2131492875;
		
		public static int ads_uri = 2131492876;
		
		public static int app_name = 2131492998;
		
		public static int app_update_dialog_negative = 2131493046;
		
		public static int app_update_dialog_positive = 2131493044;
		
		public static int app_update_dialog_positive_alt = 2131493045;
		
		public static int asset_path = 2131492879;
		
		public static int asset_uri = 2131492880;
		
		public static int assets_path = 2131492877;
		
		public static int assets_uri = 2131492878;
		
		public static int avg_rating_asc_sort = 2131492991;
		
		public static int avg_rating_desc_sort = 2131492996;
		
		public static int calendar_dialog_message = 2131493098;
		
		public static int calendar_dialog_negative = 2131493100;
		
		public static int calendar_dialog_positive = 2131493099;
		
		public static int calendar_dialog_title = 2131493097;
		
		public static int change_vote_cancel = 2131493162;
		
		public static int change_vote_confirm = 2131493161;
		
		public static int change_vote_default_message = 2131493158;
		
		public static int change_vote_message_token_new_vote = 2131493160;
		
		public static int change_vote_message_token_previous_vote = 2131493159;
		
		public static int child_app_unavailable_confirm = 2131493154;
		
		public static int child_app_unavailable_message = 2131493153;
		
		public static int child_app_unavailable_title = 2131493152;
		
		public static int crash_toast_text = 2131492999;
		
		public static int data_detail_ratings_label = 2131493148;
		
		public static int data_detail_votes_label = 2131493149;
		
		public static int data_type_list_for_parent_path = 2131492885;
		
		public static int data_type_list_for_parent_uri = 2131492886;
		
		public static int data_type_list_path = 2131492883;
		
		public static int data_type_list_uri = 2131492884;
		
		public static int detail_container_show_less = 2131493189;
		
		public static int detail_container_show_more = 2131493188;
		
		public static int detail_content_controls_path = 2131492881;
		
		public static int detail_content_controls_uri = 2131492882;
		
		public static int dial_dialog_negative = 2131493014;
		
		public static int dial_dialog_positive = 2131493013;
		
		public static int dial_dialog_title = 2131493012;
		
		public static int dialog_all_locations_label = 2131493186;
		
		public static int dialog_all_tags_label = 2131493187;
		
		public static int dialog_default_negative = 2131493151;
		
		public static int dialog_default_positive = 2131493150;
		
		public static int dialog_filter_title = 2131493179;
		
		public static int dialog_notes_title = 2131493180;
		
		public static int dialog_sort_default_label = 2131493182;
		
		public static int dialog_sort_favorites_label = 2131493183;
		
		public static int dialog_sort_label = 2131493181;
		
		public static int dialog_sort_ratings_label = 2131493184;
		
		public static int dialog_sort_votes_label = 2131493185;
		
		/**
		 * event_info_sort (2131492889) follows event_info_uri (2131492888), but a _sort value is
		 * not always next to its _path and _uri. For example, generic_list_sort 2131492906 is one
		 * below generic_list_item_path 2131492907, and events_sort 2131492890 has no events_path
		 * or events_uri in this class.
		 */
		public static int event_info_path = 2131492887;
		
		public static int event_info_sort = 2131492889;
		
		public static int event_info_uri = 2131492888;
		
		public static int event_path = 2131492891;
		
		public static int event_uri = 2131492892;
		
		public static int event_w_item_info_path = 2131492893;
		
		public static int event_w_item_info_uri = 2131492894;
		
		public static int events_rating_desc_sort = 2131492997;
		
		public static int events_sort = 2131492890;
		
		public static int events_total_favorites_sort = 2131492993;
		
		public static int events_total_votes_desc_sort = 2131492995;
		
		public static int facebook_connect_dialog_message = 2131493020;
		
		public static int facebook_connect_dialog_negative = 2131493022;
		
		public static int facebook_connect_dialog_positive = 2131493021;
		
		public static int featured_path = 2131492895;
		
		public static int featured_sort = 2131492897;
		
		public static int featured_uri = 2131492896;
		
		public static int feed_type_path = 2131492904;
		
		public static int feed_type_uri = 2131492905;
		
		public static int feedback_fail_dialog = 2131493113;
		
		public static int feedback_fail_dialog_positive = 2131493114;
		
		public static int feedback_fail_dialog_title = 2131493112;
		
		public static int feedback_success_dialog = 2131493110;
		
		public static int feedback_success_dialog_positive = 2131493111;
		
		public static int feedback_success_dialog_title = 2131493109;
		
		public static int feedback_text = 2131493108;
		
		public static int feedinator_path = 2131492898;
		
		public static int feedinator_sort = 2131492900;
		
		public static int feedinator_story_action_button_label = 2131493177;
		
		public static int feedinator_story_page_title = 2131493178;
		
		public static int feedinator_uri = 2131492899;
		
		public static int feeds_path = 2131492901;
		
		public static int feeds_sort = 2131492903;
		
		public static int feeds_uri = 2131492902;
		
		public static int foursquare_connect_dialog_message = 2131493026;
		
		public static int foursquare_connect_dialog_negative = 2131493028;
		
		public static int foursquare_connect_dialog_positive = 2131493027;
		
		/**
		 * Although its name suggests a number, ga_sampleFrequency is declared in String. Its
		 * neighbour by prefix, ga_dispatchPeriod, is in Integer, and the other ga_ fields are in
		 * Bool, so look each one up in the class that declares it.
		 */
		public static int ga_sampleFrequency = 2131492874;
		
		public static int generic_list_item_path = 2131492907;
		
		public static int generic_list_item_uri = 2131492908;
		
		public static int generic_list_sort = 2131492906;
		
		public static int groupme_connect_dialog_message = 2131493029;
		
		public static int groupme_connect_dialog_negative = 2131493031;
		
		public static int groupme_connect_dialog_positive = 2131493030;
		
		public static int hello_world = 2131493175;
		
		public static int instance_path = 2131492912;
		
		public static int instance_uri = 2131492913;
		
		public static int instances_path = 2131492909;
		
		public static int instances_sort = 2131492911;
		
		public static int instances_uri = 2131492910;
		
		public static int interstitial_dialog_negative = 2131493041;
		
		public static int interstitial_dialog_positive = 2131493040;
		
		public static int item_path = 2131492915;
		
		public static int item_uri = 2131492916;
		
		public static int items_sort = 2131492914;
		
		public static int links_path = 2131492917;
		
		public static int links_sort = 2131492919;
		
		public static int links_uri = 2131492918;
		
		public static int location_touch_dialog_message = 2131493018;
		
		public static int location_touch_dialog_positive = 2131493019;
		
		public static int locations_path = 2131492920;
		
		public static int locations_sort = 2131492922;
		
		public static int locations_uri = 2131492921;
		
		public static int menuitems_path = 2131492923;
		
		public static int menuitems_sliding_path = 2131492929;
		
		public static int menuitems_sliding_sort = 2131492931;
		
		public static int menuitems_sliding_uri = 2131492930;
		
		public static int menuitems_sort = 2131492925;
		
		public static int menuitems_submenu_path = 2131492926;
		
		public static int menuitems_submenu_sort = 2131492928;
		
		public static int menuitems_submenu_uri = 2131492927;
		
		public static int menuitems_uri = 2131492924;
		
		public static int msg_camera_framework_bug = 2131493116;
		
		public static int msg_default_status = 2131493115;
		
		public static int news_empty_loading = 2131493103;
		
		public static int no_network_dialog_message = 2131493016;
		
		public static int no_network_dialog_positive = 2131493017;
		
		public static int no_network_dialog_title = 2131493015;
		
		public static int no_skin_dialog = 2131493146;
		
		public static int note_path = 2131492932;
		
		public static int note_uri = 2131492933;
		
		public static int notes_hint = 2131493010;
		
		public static int notes_info = 2131493009;
		
		public static int pass_hint = 2131493164;
		
		public static int pass_message = 2131493165;
		
		public static int pass_message_token = 2131493166;
		
		public static int pass_negative_button = 2131493168;
		
		public static int pass_positive_button = 2131493167;
		
		public static int pass_title = 2131493163;
		
		public static int photo_dialog_negative = 2131493043;
		
		public static int photo_dialog_title = 2131493042;
		
		public static int photos_empty_loading = 2131493105;
		
		public static int photos_fb_button = 2131493008;
		
		public static int photos_info = 2131493007;
		
		public static int push_message_dialog_positive = 2131493054;
		
		public static int push_messaging_dialog_message = 2131493051;
		
		public static int push_messaging_dialog_negative = 2131493053;
		
		public static int push_messaging_dialog_positive = 2131493052;
		
		public static int rating_control_default_avg_label = 2131493155;
		
		public static int remind_me_dialog_message = 2131493094;
		
		public static int remind_me_dialog_negative = 2131493096;
		
		public static int remind_me_dialog_positive = 2131493095;
		
		public static int remind_me_dialog_title = 2131493093;
		
		public static int reminder_alert_text = 2131493147;
		
		public static int restart_dialog_message = 2131493049;
		
		public static int restart_dialog_positive = 2131493050;
		
		public static int scav_code_doesnt_match = 2131493142;
		
		public static int scav_code_doesnt_match_title = 2131493141;
		
		public static int scav_not_complete = 2131493133;
		
		public static int scav_not_complete_title = 2131493132;
		
		public static int scav_register_message = 2131493139;
		
		public static int scav_register_title = 2131493138;
		
		public static int scav_step1_not_complete = 2131493134;
		
		public static int scav_step2_not_complete = 2131493135;
		
		public static int scav_step3_not_complete = 2131493137;
		
		public static int scav_step3_not_complete_w_threshold = 2131493136;
		
		public static int scav_submit_title = 2131493140;
		
		public static int scavenger_email_alert = 2131493145;
		
		public static int scavenger_help_label1 = 2131493122;
		
		public static int scavenger_help_label2 = 2131493123;
		
		public static int scavenger_intro_text = 2131493117;
		
		public static int scavenger_item_path = 2131492937;
		
		public static int scavenger_item_uri = 2131492938;
		
		public static int scavenger_list_path = 2131492934;
		
		public static int scavenger_list_sort = 2131492936;
		
		public static int scavenger_list_uri = 2131492935;
		
		public static int scavenger_not_enabled = 2131493130;
		
		public static int scavenger_register_dialog_message = 2131493125;
		
		public static int scavenger_register_dialog_title = 2131493124;
		
		public static int scavenger_signup_label1 = 2131493118;
		
		public static int scavenger_signup_label2 = 2131493119;
		
		public static int scavenger_signup_label3 = 2131493120;
		
		public static int scavenger_signup_label4 = 2131493121;
		
		public static int scavenger_submit_label1 = 2131493143;
		
		public static int scavenger_submit_label2 = 2131493144;
		
		public static int scavenger_threshold_reached_message = 2131493127;
		
		public static int scavenger_threshold_reached_title = 2131493126;
		
		public static int scavenger_title = 2131493131;
		
		public static int scavenger_winner_message = 2131493129;
		
		public static int scavenger_winner_title = 2131493128;
		
		public static int sched_horiz_empty = 2131493107;
		
		public static int search_hint = 2131493101;
		
		public static int select_instance_dialog_message = 2131493064;
		
		public static int select_instance_dialog_positive = 2131493065;
		
		public static int select_instance_dialog_title = 2131493063;
		
		public static int select_maps_dialog_negative = 2131493067;
		
		public static int select_maps_dialog_title = 2131493066;
		
		public static int settings_fb_text = 2131493000;
		
		public static int settings_path = 2131492939;
		
		public static int settings_uri = 2131492940;
		
		public static int settings_web_sync_text = 2131493001;
		
		public static int social_both_button = 2131493006;
		
		public static int social_dup_error_dialog_message = 2131493034;
		
		public static int social_dup_error_dialog_positive = 2131493035;
		
		public static int social_empty_loading = 2131493104;
		
		public static int social_error_dialog_message = 2131493032;
		
		public static int social_error_dialog_positive = 2131493033;
		
		public static int social_fb_button = 2131493004;
		
		public static int social_out_of_memory_dialog_message = 2131493038;
		
		public static int social_out_of_memory_dialog_positive = 2131493039;
		
		public static int social_success_dialog_message = 2131493036;
		
		public static int social_success_dialog_positive = 2131493037;
		
		public static int social_text = 2131493003;
		
		public static int social_twitter_button = 2131493005;
		
		public static int sponsor_path = 2131492942;
		
		public static int sponsor_uri = 2131492943;
		
		public static int sponsors_sort = 2131492941;
		
		public static int sql_path = 2131492944;
		
		public static int sql_uri = 2131492945;
		
		public static int stories_path = 2131492946;
		
		public static int stories_uri = 2131492947;
		
		public static int story_path = 2131492948;
		
		public static int story_uri = 2131492949;
		
		public static int subitem_path = 2131492951;
		
		public static int subitem_uri = 2131492952;
		
		public static int subitems_sort = 2131492950;
		
		public static int sync_credentials_dialog_message = 2131493084;
		
		public static int sync_credentials_dialog_negative = 2131493086;
		
		public static int sync_credentials_dialog_positive = 2131493085;
		
		public static int sync_credentials_dialog_title = 2131493083;
		
		public static int sync_dialog_message = 2131493072;
		
		public static int sync_dialog_positive = 2131493073;
		
		public static int sync_dialog_title = 2131493071;
		
		public static int sync_error_dialog_message = 2131493075;
		
		public static int sync_error_dialog_positive = 2131493076;
		
		public static int sync_error_dialog_title = 2131493074;
		
		public static int sync_no_sched_dialog_message = 2131493069;
		
		public static int sync_no_sched_dialog_positive = 2131493070;
		
		public static int sync_no_sched_dialog_title = 2131493068;
		
		public static int sync_pull_button = 2131493087;
		
		public static int sync_pull_dialog_message = 2131493080;
		
		public static int sync_pull_dialog_negative = 2131493082;
		
		public static int sync_pull_dialog_positive = 2131493081;
		
		public static int sync_pull_text = 2131493089;
		
		public static int sync_push_button = 2131493088;
		
		public static int sync_push_dialog_message = 2131493077;
		
		public static int sync_push_dialog_negative = 2131493079;
		
		public static int sync_push_dialog_positive = 2131493078;
		
		public static int sync_push_text = 2131493090;
		
		public static int ticker_path = 2131492953;
		
		public static int ticker_uri = 2131492954;
		
		public static int tiled_map_annotations_path = 2131492957;
		
		public static int tiled_map_annotations_sort = 2131492959;
		
		public static int tiled_map_annotations_uri = 2131492958;
		
		public static int tiled_map_flags_path = 2131492960;
		
		public static int tiled_map_flags_sort = 2131492962;
		
		public static int tiled_map_flags_uri = 2131492961;
		
		public static int tiled_map_layer_path = 2131492966;
		
		public static int tiled_map_layer_uri = 2131492967;
		
		public static int tiled_map_layers_path = 2131492963;
		
		public static int tiled_map_layers_sort = 2131492965;
		
		public static int tiled_map_layers_uri = 2131492964;
		
		public static int tiled_map_path = 2131492955;
		
		public static int tiled_map_search_path = 2131492968;
		
		public static int tiled_map_search_sort = 2131492970;
		
		public static int tiled_map_search_uri = 2131492969;
		
		public static int tiled_map_uri = 2131492956;
		
		public static int time_intervals_path = 2131492971;
		
		public static int time_intervals_sort = 2131492973;
		
		public static int time_intervals_uri = 2131492972;
		
		public static int timespan_path = 2131492974;
		
		public static int timespan_uri = 2131492975;
		
		public static int title_activity_feedinator = 2131493173;
		
		public static int title_activity_feedinator_story = 2131493176;
		
		public static int total_favorites_asc_sort = 2131492989;
		
		public static int total_favorites_desc_sort = 2131492992;
		
		public static int total_votes_asc_sort = 2131492990;
		
		public static int total_votes_desc_sort = 2131492994;

		/**
		 * The three trivia_ fields hold 2131493332 to 2131493334, well above the next highest
		 * value in String, detail_container_show_less at 2131493189.
		 */
		public static int trivia_high_score = 2131493332;

		public static int trivia_intro_start = 2131493333;

		public static int trivia_intro_text = 2131493334;
		
		public static int twitter_connect_dialog_message = 2131493023;
		
		public static int twitter_connect_dialog_negative = 2131493025;
		
		public static int twitter_connect_dialog_positive = 2131493024;
		
		public static int updating_dialog_message = 2131493055;
		
		public static int upgrade_error_dialog_message = 2131493047;
		
		public static int upgrade_error_dialog_positive = 2131493048;
		
		public static int userdata_path = 2131492976;
		
		public static int userdata_totals_path = 2131492978;
		
		public static int userdata_totals_uri = 2131492979;
		
		public static int userdata_uri = 2131492977;
		
		public static int vendor_item_path = 2131492984;
		
		public static int vendor_item_uri = 2131492985;
		
		public static int vendor_items_sort = 2131492983;
		
		public static int vendor_path = 2131492981;
		
		public static int vendor_uri = 2131492982;
		
		public static int vendors_sort = 2131492980;
		
		public static int version_error_dialog_message = 2131493091;
		
		public static int version_error_dialog_positive = 2131493092;
		
		public static int version_text_title = 2131493002;
		
		public static int videos_empty_loading = 2131493106;
		
		public static int voice_search_hint = 2131493102;
		
		public static int voting_control_default_description = 2131493156;
		
		public static int voting_control_default_num_votes_label = 2131493157;
		
		public static int weather_path = 2131492986;
		
		public static int weather_sort = 2131492988;
		
		public static int weather_uri = 2131492987;
		
		public static int web_sync_blank_error_dialog_message = 2131493058;
		
		public static int web_sync_blank_error_dialog_positive = 2131493059;
		
		public static int web_sync_dialog_negative = 2131493062;
		
		public static int web_sync_dialog_positive = 2131493061;
		
		public static int web_sync_dialog_title = 2131493060;
		
		public static int web_sync_error_dialog_message = 2131493056;
		
		public static int web_sync_error_dialog_positive = 2131493057;
		
		public static int wheel_button = 2131493011;
		
		/**
		 * The pass_ and wrong_pass_ fields form one run, 2131493163 to 2131493172. In value order
		 * these are pass_ title, hint, message, message_token, positive and negative button, then
		 * wrong_pass_ title, message, message_token and confirm.
		 */
		public static int wrong_pass_confirm = 2131493172;
		
		public static int wrong_pass_message = 2131493170;
		
		public static int wrong_pass_message_token = 2131493171;
		
		public static int wrong_pass_title = 2131493169;
	}
	
	/**
	 * Six consecutive values, 2131099648 to 2131099653, declared in the same order as their
	 * numbers. Raw.slideshow (2131099653) and Layout.slideshow (2130903159) share a name but not a
	 * value.
	 */
	public static final class Raw
	{
		public static int beep = 2131099648;
		
		public static int intro = 2131099649;
		
		public static int skin_fawg_android_mdpi = 2131099650;
		
		public static int skin_fawg_android_xhdpi = 2131099651;
		
		public static int defaultdb = 2131099652;
		
		public static int slideshow = 2131099653;
	}
	
	/**
	 * Five consecutive values, 2131689472 to 2131689476. The countdown fields take 2131689473 to
	 * 2131689476, from days to seconds. voting_control_people_plural, declared last, holds the
	 * lowest value, 2131689472.
	 */
	public static final class Plurals
	{
		public static int countdownDays = 2131689473;
		
		public static int countdownHours = 2131689474;
		
		public static int countdownMinutes = 2131689475;
		
		public static int countdownSeconds = 2131689476;
		
		public static int voting_control_people_plural = 2131689472;
	}
	
	/**
	 * Layout values begin at 2130903040. The twenty abs__ fields fill 2130903040 to 2130903059 in
	 * declaration order, and base_dialog_controller follows at 2130903062.
	 */
	public static final class Layout
	{
		public static int abs__action_bar_home = 2130903040;
		
		public static int abs__action_bar_tab = 2130903041;
		
		public static int abs__action_bar_tab_bar_view = 2130903042;
		
		public static int abs__action_bar_title_item = 2130903043;
		
		public static int abs__action_menu_item_layout = 2130903044;
		
		public static int abs__action_menu_layout = 2130903045;
		
		public static int abs__action_mode_bar = 2130903046;
		
		public static int abs__action_mode_close_item = 2130903047;
		
		public static int abs__activity_chooser_view = 2130903048;
		
		public static int abs__activity_chooser_view_list_item = 2130903049;
		
		public static int abs__dialog_title_holo = 2130903050;
		
		public static int abs__list_menu_item_checkbox = 2130903051;
		
		public static int abs__list_menu_item_icon = 2130903052;
		
		public static int abs__list_menu_item_layout = 2130903053;
		
		public static int abs__list_menu_item_radio = 2130903054;
		
		public static int abs__popup_menu_item_layout = 2130903055;
		
		public static int abs__screen_action_bar = 2130903056;
		
		public static int abs__screen_action_bar_overlay = 2130903057;
		
		public static int abs__screen_simple = 2130903058;
		
		public static int abs__screen_simple_overlay_action_mode = 2130903059;
		
		public static int base_dialog_controller = 2130903062;
		
		public static int blocks_content = 2130903063;
		
		/**
		 * The cell_ fields fill the twelve consecutive values 2130903064 (cell_blank) to
		 * 2130903075 (cell_twoline), so here alphabetical order and value order agree.
		 */
		public static int cell_blank = 2130903064;
		
		public static int cell_bundle_list = 2130903065;
		
		public static int cell_feedinator_type = 2130903066;
		
		public static int cell_image_oneline = 2130903067;
		
		public static int cell_image_threeline = 2130903068;
		
		public static int cell_image_threeline_lineonewrap = 2130903069;
		
		public static int cell_image_twoline = 2130903070;
		
		public static int cell_oneline = 2130903071;
		
		public static int cell_oneline_link = 2130903072;
		
		public static int cell_threeline = 2130903073;
		
		public static int cell_threeline_lineonewrap = 2130903074;
		
		public static int cell_twoline = 2130903075;
		
		public static int checkbox_list_item = 2130903076;
		
		public static int child_app_list = 2130903077;
		
		public static int countdown_timer = 2130903078;
		
		public static int custom_action_bar = 2130903080;
		
		public static int data_detail = 2130903081;
		
		public static int data_detail_fragment = 2130903082;
		
		public static int data_list = 2130903083;
		
		public static int data_list_fragment = 2130903084;
		
		public static int date_slider_bar = 2130903085;
		
		public static int detail_content_holder_control = 2130903086;
		
		public static int detail_text_control = 2130903087;
		
		public static int detail_total_bookmarks_visible = 2130903088;
		
		public static int detail_total_favorites_visible = 2130903089;
		
		public static int empty_popup = 2130903090;
		
		public static int enter_password_dialog = 2130903091;
		
		public static int event_info = 2130903092;
		
		public static int event_info_cell = 2130903093;
		
		public static int event_info_fragment = 2130903094;
		
		public static int feature = 2130903095;
		
		public static int featured_content_view = 2130903096;
		
		public static int featured_list = 2130903097;
		
		public static int featured_list_fragment = 2130903098;
		
		public static int featured_list_item = 2130903099;
		
		public static int feedinator_fragment = 2130903100;
		
		public static int feedinator_list = 2130903101;
		
		public static int feedinator_story = 2130903102;
		
		public static int feeds = 2130903103;
		
		public static int feeds_fragment = 2130903104;
		
		public static int filter_bar = 2130903105;
		
		public static int filter_controller = 2130903106;
		
		public static int filter_controller_orig = 2130903197;
		
		public static int hint = 2130903108;
		
		public static int hint_popup = 2130903109;
		
		public static int html_viewer = 2130903110;
		
		public static int image_dialog_fragment = 2130903111;
		
		public static int image_fragment = 2130903112;
		
		public static int image_viewer = 2130903113;
		
		public static int interstitial_ad = 2130903114;
		
		public static int list_filter_drop_bar = 2130903117;
		
		public static int list_filter_slider_bar = 2130903118;
		
		public static int list_filter_tab_bar = 2130903119;
		
		public static int listview_header_controller = 2130903120;
		
		public static int login_dialog = 2130903121;
		
		public static int main = 2130903122;
		
		public static int map_activity = 2130903123;
		
		public static int map_fragment = 2130903124;
		
		public static int media_player = 2130903125;
		
		public static int menu_grid_fragment = 2130903126;
		
		public static int menu_grid_item = 2130903127;
		
		public static int menu_list_fragment = 2130903128;
		
		public static int menu_list_item = 2130903129;
		
		public static int news_story_fragment = 2130903130;
		
		public static int notes = 2130903131;
		
		public static int notes_dialog = 2130903132;
		
		public static int photo = 2130903133;
		
		public static int photo_share = 2130903138;
		
		public static int popup = 2130903140;
		
		public static int push_preferences_dialog = 2130903141;
		
		public static int rating_dialog_fragment = 2130903142;
		
		public static int refresh_pull_down = 2130903143;
		
		public static int scan_code = 2130903144;
		
		public static int scavenger_info = 2130903145;
		
		public static int scavenger_intro = 2130903146;
		
		public static int scavenger_item = 2130903147;
		
		public static int scavenger_list = 2130903148;
		
		public static int scavenger_list_fragment = 2130903149;
		
		public static int scavenger_list_list_item = 2130903150;
		
		public static int scavenger_register = 2130903151;
		
		public static int schedule_alarm_dialog_fragment = 2130903152;
		
		public static int schedule_calendar_dialog_fragment = 2130903153;
		
		public static int schedule_fragment = 2130903154;
		
		public static int settings = 2130903155;
		
		public static int sherlock_spinner_dropdown_item = 2130903156;
		
		public static int sherlock_spinner_item = 2130903157;
		
		public static int simple_list_item_custom = 2130903158;
		
		public static int slideshow = 2130903159;
		
		public static int sliding_menu_fragment = 2130903160;
		
		public static int sliding_menu_list_item = 2130903161;
		
		public static int slidingmenumain = 2130903162;
		
		public static int social = 2130903163;
		
		public static int social_share = 2130903164;
		
		public static int social_story_fragment = 2130903165;
		
		public static int spinner_item = 2130903166;
		
		public static int splash = 2130903167;
		
		public static int story = 2130903168;
		
		public static int subheading_control = 2130903169;
		
		public static int sync = 2130903170;
		
		public static int ticker = 2130903171;

		public static int trivia_detail = 2130903172;
		
		public static int trivia_intro = 2130903173;
		
		public static int twitter = 2130903174;
		
		public static int user_data_rating_control = 2130903175;
		
		public static int user_data_voting_control = 2130903176;
		
		public static int userdata_cell = 2130903177;
		
		public static int weather_overlay = 2130903178;
		
		public static int weather_popup = 2130903179;
		
		public static int weather_row = 2130903180;
		
		public static int web = 2130903181;
	}
	
	/**
	 * Like String, this class hides java.lang.Integer for all code inside ResourceIds. A call
	 * written Integer.parseInt there refers to this class and does not compile, so it must be
	 * written java.lang.Integer.parseInt.
	 */
	public static final class Integer
	{
	    public static int abs__max_action_buttons = 2131427328;
	    
	    public static int default_circle_indicator_orientation = 2131427330;
	    
	    public static int default_title_indicator_footer_indicator_style = 2131427331;
	    
	    public static int default_title_indicator_line_position = 2131427332;
	    
	    public static int default_underline_indicator_fade_delay = 2131427333;
	    
	    public static int default_underline_indicator_fade_length = 2131427334;

		/**
		 * ga_dispatchPeriod is declared last, but its value 2131427329 falls between
		 * abs__max_action_buttons (2131427328) and default_circle_indicator_orientation
		 * (2131427330).
		 */
		public static int ga_dispatchPeriod = 2131427329;
	}
	
	/**
	 * Id is the largest class, with values from 2131165184 (wrap_content, declared near the end)
	 * to 2131165770 (sports_container). Many names repeat names in Style, Layout or Drawable2 with
	 * different numbers; for example, Id.settings_test_mode is 2131165658 and
	 * Style.settings_test_mode 2131558509. Compare an id only against other Id fields.
	 */
	public static final class Id
	{
		public static int abs__action_bar = 2131165343;

		public static int abs__action_bar_container = 2131165342;
		
		public static int abs__action_bar_subtitle = 2131165326;
		
		public static int abs__action_bar_title = 2131165325;
		
		public static int abs__action_context_bar = 2131165344;

		/**
		 * abs__home, abs__up, abs__action_menu_divider, abs__action_menu_presenter and the two
		 * abs__progress_ fields hold 2131165194 to 2131165199. The other abs__ fields hold
		 * 2131165325 to 2131165347, a split that alphabetical order hides.
		 */
		public static int abs__action_menu_divider = 2131165196;
		
		public static int abs__action_menu_presenter = 2131165197;

		public static int abs__action_mode_bar = 2131165347;

		public static int abs__action_mode_bar_stub = 2131165346;

		public static int abs__action_mode_close_button = 2131165329;

		public static int abs__activity_chooser_view_content = 2131165330;

		public static int abs__checkbox = 2131165339;

		public static int abs__content = 2131165338;

		public static int abs__default_activity_button = 2131165333;

		public static int abs__expand_activities_button = 2131165331;

		public static int abs__home = 2131165194;

		public static int abs__icon = 2131165335;

		public static int abs__image = 2131165332;

		public static int abs__imageButton = 2131165327;
		
		public static int abs__list_item = 2131165334;

		public static int abs__progress_circular = 2131165198;

		public static int abs__progress_horizontal = 2131165199;

		public static int abs__radio = 2131165341;

		public static int abs__shortcut = 2131165340;

		public static int abs__split_action_bar = 2131165345;

		public static int abs__textButton = 2131165328;

		public static int abs__title = 2131165336;

		public static int abs__titleDivider = 2131165337;

		public static int abs__up = 2131165195;

		public static int alpha_sort_btn = 2131165441;

		public static int banner_ad_container = 2131165410;

		public static int blocks = 2131165356;

		public static int blocks_now = 2131165287;

		public static int blocks_ruler = 2131165286;

		public static int blocks_scroll = 2131165355;

		public static int body = 2131165354;

		public static int body_scroll_view = 2131165353;

		public static int border_layout = 2131165391;

		public static int bottom = 2131165321;

		public static int bottom_container = 2131165309;

		public static int bottom_line = 2131165367;

		public static int bundle_image = 2131165360;

		public static int capture_preview_view = 2131165536;

		public static int capture_status_view = 2131165538;

		public static int capture_viewfinder_view = 2131165537;

		public static int checkbox_image = 2131165364;

		public static int child_control_container = 2131165392;

		public static int clear_button = 2131165247;

		/**
		 * countdown_timer_image is 2131165368, and the text fields follow from the layout at
		 * 2131165369 up to 2131165377. They alternate value and label for days, hours, minutes and
		 * seconds: days 2131165370, days_label 2131165371, and so on up to secs_label.
		 */
		public static int countdown_timer_image = 2131165368;

		public static int countdown_timer_text_days = 2131165370;

		public static int countdown_timer_text_days_label = 2131165371;

		public static int countdown_timer_text_hours = 2131165372;

		public static int countdown_timer_text_hours_label = 2131165373;

		public static int countdown_timer_text_layout = 2131165369;

		public static int countdown_timer_text_mins = 2131165374;

		public static int countdown_timer_text_mins_label = 2131165375;

		public static int countdown_timer_text_secs = 2131165376;

		public static int countdown_timer_text_secs_label = 2131165377;

		public static int detail_action_bar = 2131165252;

		public static int detail_actionbar_bookmarks = 2131165262;

		public static int detail_actionbar_favorites = 2131165263;

		public static int detail_actionbar_notes = 2131165265;

		public static int detail_actionbar_share = 2131165264;

		public static int detail_button_directions = 2131165260;

		/**
		 * The detail_button_ fields run from detail_button_fav at 2131165253 to 2131165261, in an
		 * order that differs from their names. The detail_actionbar_ fields follow at 2131165262
		 * to 2131165265.
		 */
		public static int detail_button_fav = 2131165253;

		public static int detail_button_foursquare = 2131165261;

		public static int detail_button_notes = 2131165259;

		public static int detail_button_phone = 2131165258;

		public static int detail_button_photo = 2131165255;

		public static int detail_button_social = 2131165254;

		public static int detail_button_ticket = 2131165256;

		public static int detail_button_web = 2131165257;

		public static int detail_custom_action_bar = 2131165267;

		public static int detail_description = 2131165279;

		public static int detail_description_scroll = 2131165280;

		public static int detail_description_text = 2131165397;

		public static int detail_favorites_icon = 2131165284;

		public static int detail_favorites_image = 2131165283;

		public static int detail_filter = 2131165275;

		public static int detail_fragment = 2131165213;

		public static int detail_image = 2131165268;

		public static int detail_image_popup = 2131165269;

		public static int detail_layout = 2131165381;

		/**
		 * detail_line1 to detail_line5 are consecutive, 2131165270 to 2131165274, so the numeric
		 * suffix and the value rise together. That pattern is only in the literals; nothing here
		 * makes it hold if one field changes.
		 */
		public static int detail_line1 = 2131165270;

		public static int detail_line2 = 2131165271;

		public static int detail_line3 = 2131165272;

		public static int detail_line4 = 2131165273;

		public static int detail_line5 = 2131165274;

		public static int detail_list_layout = 2131165276;

		public static int detail_map = 2131165278;

		public static int detail_my_schedule_button = 2131165266;

		public static int detail_slideshow = 2131165281;

		public static int detail_submenu_layout = 2131165251;

		public static int detail_text_control = 2131165282;

		public static int detail_title_text = 2131165396;

		public static int detail_total_favorites = 2131165285;

		public static int detail_web = 2131165277;

		public static int dialog_checkbox = 2131165619;

		public static int dialog_imageview = 2131165455;

		public static int dialog_message = 2131165534;

		public static int dialog_rating_bar = 2131165535;

		public static int disableHome = 2131165193;

		public static int divide_line = 2131165365;

		public static int done_button = 2131165352;

		public static int drop_bar_layout = 2131165471;

		public static int end_time = 2131165533;

		public static int event_info_layout_root = 2131165403;

		public static int fav_sort_btn = 2131165442;

		public static int favorite_action_item = 2131165292;

		public static int favorites = 2131165207;

		public static int feature_description = 2131165408;

		public static int feature_icon = 2131165407;

		public static int feature_image = 2131165317;

		public static int feature_layout_root = 2131165316;

		public static int feature_logo_image_view = 2131165404;

		public static int feature_overlay = 2131165405;

		public static int feature_title = 2131165406;

		public static int featured_content_indicator = 2131165313;

		public static int featured_content_layout_root = 2131165311;

		public static int featured_content_left = 2131165314;

		public static int featured_content_right = 2131165315;

		public static int featured_content_viewpager = 2131165312;

		public static int feeds_web = 2131165421;

		public static int filter_action_item = 2131165298;

		public static int filter_bar_layout = 2131165245;

		public static int filter_controller_parent = 2131165348;

		public static int filter_dropdown = 2131165472;

		public static int filter_scoll = 2131165386;

		public static int filter_scroll_button = 2131165473;

		public static int filter_text = 2131165246;

		public static int fragment_container = 2131165409;

		public static int fullscreen = 2131165203;

		public static int header = 2131165349;

		public static int header_container = 2131165384;

		public static int header_image_bg = 2131165350;

		public static int header_title = 2131165351;

		public static int help_action_item = 2131165294;

		public static int hint_done = 2131165450;

		public static int hint_image = 2131165448;

		/**
		 * The hint_ view ids fill 2131165445 to 2131165452. In value order these are layout,
		 * title, message, image, prev, done, next and view, not their order by name.
		 */
		public static int hint_layout = 2131165445;

		public static int hint_message = 2131165447;

		public static int hint_next = 2131165451;

		public static int hint_prev = 2131165449;

		public static int hint_title = 2131165446;

		public static int hint_view = 2131165452;

		public static int homeAsUp = 2131165190;

		public static int html_viewer_browser = 2131165454;

		public static int html_viewer_layout_root = 2131165453;

		public static int image_fragment_layout_root = 2131165456;

		public static int image_fragment_web_container = 2131165457;

		public static int image_viewer_layout_root = 2131165458;

		public static int interstitial_close_button = 2131165460;

		public static int interstitial_image = 2131165459;

		public static int item_name_textview = 2131165366;

		public static int layout_root = 2131165204;

		public static int left = 2131165200;

		public static int left_scroll = 2131165387;

		public static int lines_container = 2131165677;

		public static int listMode = 2131165186;

		public static int list_banner_ad_container = 2131165383;

		public static int list_feature_content_container = 2131165249;

		public static int list_filter_info_container = 2131165244;

		public static int list_filters = 2131165210;

		public static int list_fragment = 2131165212;

		public static int list_fragment_container = 2131165382;

		public static int list_header = 2131165211;

		public static int list_hidable_container = 2131165248;

		public static int list_item_bottom_margin = 2131165359;

		public static int list_item_cell_foreground = 2131165225;

		public static int list_item_cell_layout = 2131165221;

		public static int list_item_date = 2131165361;

		public static int list_item_favorite = 2131165232;

		public static int list_item_gutter_layout = 2131165222;

		public static int list_item_gutter_line1 = 2131165223;

		public static int list_item_gutter_line2 = 2131165224;

		public static int list_item_image = 2131165226;

		public static int list_item_layout = 2131165358;

		public static int list_item_link_ind = 2131165362;

		public static int list_item_link_text = 2131165363;

		public static int list_item_row1 = 2131165229;

		public static int list_item_row2 = 2131165230;

		public static int list_item_row3 = 2131165231;

		public static int list_item_row_layout = 2131165228;

		public static int list_item_separator = 2131165220;

		public static int list_item_top_margin = 2131165357;

		public static int list_item_userdata_container = 2131165227;

		public static int list_slide_filter_container = 2131165250;

		public static int loading = 2131165209;

		public static int location_list_container = 2131165438;

		public static int locations_container = 2131165436;

		public static int main_banner_ad_container = 2131165483;

		public static int main_countdown_timer_layout = 2131165479;

		public static int main_features = 2131165480;

		public static int main_features_indicator = 2131165481;

		public static int main_fragment_container = 2131165482;

		public static int main_grid = 2131165217;

		public static int main_logo = 2131165215;

		public static int main_menu_wrapper = 2131165216;

		public static int main_root_layout = 2131165477;

		public static int main_settings = 2131165218;

		public static int main_ticker = 2131165478;

		public static int main_weather = 2131165219;

		public static int map_activity_layout_root = 2131165484;

		public static int map_browser = 2131165487;

		public static int map_fragment_container = 2131165485;

		public static int map_layout_root = 2131165486;

		public static int margin = 2131165202;

		public static int menu_description_tag_key = 2131165289;

		public static int menu_image = 2131165490;

		public static int menu_name = 2131165491;

		public static int menu_table_layout = 2131165489;

		public static int menu_type_tag_key = 2131165288;

		public static int my_schedule_action_item = 2131165299;

		public static int new_content_label = 2131165303;

		public static int new_content_notification_container = 2131165302;

		public static int none = 2131165318;

		public static int normal = 2131165185;

		public static int notes_info_text = 2131165494;

		public static int notes_layout = 2131165493;

		public static int notes_layout_root = 2131165492;

		public static int notes_share_button = 2131165496;

		public static int notes_text = 2131165495;

		public static int page_left_action_item = 2131165296;

		public static int page_right_action_item = 2131165297;

		public static int pager = 2131165214;

		public static int pass_message_text = 2131165402;

		public static int pass_text_entry = 2131165401;

		public static int password = 2131165476;

		public static int photo_caption_layout = 2131165505;

		public static int photo_image_layout = 2131165501;

		public static int photo_layout = 2131165498;

		public static int photo_layout_root = 2131165497;

		public static int photos_caption = 2131165500;

		public static int photos_fb_button = 2131165504;

		public static int photos_image = 2131165502;

		public static int photos_info_text = 2131165499;

		public static int photos_rotate = 2131165503;

		public static int popup_close = 2131165400;

		public static int popup_image = 2131165527;

		public static int popup_layout_container = 2131165399;

		public static int popup_layout_root = 2131165398;

		public static int progress_bar_back = 2131165568;

		public static int progress_bar_label = 2131165569;

		public static int push_enabled = 2131165528;

		public static int quiet_time_enabled = 2131165531;

		public static int rating_control_info_avg_label = 2131165715;

		public static int rating_control_info_avg_text = 2131165716;

		public static int rating_control_info_layout = 2131165714;

		public static int rating_control_ratingbar_container = 2131165713;

		public static int ratings_sort_btn = 2131165443;

		public static int ratings_textview = 2131165678;

		public static int refresh_arrow = 2131165305;

		public static int refresh_container = 2131165301;

		public static int refresh_progress = 2131165306;

		public static int refresh_text_view = 2131165307;

		public static int refresh_view = 2131165304;

		public static int right = 2131165201;

		public static int right_scroll = 2131165388;

		/**
		 * The scavenger_ fields span 2131165539 (scavenger_info_layout_root) to 2131165618
		 * (scavenger_close_button). The step1_ to step4_ label and placeholder fields and the
		 * submit fields fall between them by value.
		 */
		public static int scavenger_button_layout = 2131165555;

		public static int scavenger_close_button = 2131165618;

		public static int scavenger_help_container = 2131165546;

		public static int scavenger_help_image = 2131165548;

		public static int scavenger_help_label1 = 2131165547;

		public static int scavenger_help_label2 = 2131165549;

		public static int scavenger_info_container = 2131165541;

		public static int scavenger_info_label1 = 2131165542;

		public static int scavenger_info_label2 = 2131165543;

		public static int scavenger_info_label3 = 2131165544;

		public static int scavenger_info_label4 = 2131165545;

		public static int scavenger_info_layout_root = 2131165539;

		public static int scavenger_info_scrollview = 2131165540;

		public static int scavenger_instructions = 2131165561;

		public static int scavenger_item_buttons_layout = 2131165593;

		public static int scavenger_item_completed = 2131165596;

		public static int scavenger_item_description = 2131165587;

		public static int scavenger_item_description_scroll = 2131165586;

		public static int scavenger_item_goal = 2131165591;

		public static int scavenger_item_goal_label = 2131165592;

		public static int scavenger_item_help = 2131165582;

		public static int scavenger_item_image = 2131165584;

		public static int scavenger_item_image_arrow = 2131165585;

		public static int scavenger_item_image_sublayout = 2131165583;

		public static int scavenger_item_layout = 2131165575;

		public static int scavenger_item_layout_root = 2131165574;

		public static int scavenger_item_name = 2131165576;

		public static int scavenger_item_next = 2131165595;

		public static int scavenger_item_photo = 2131165579;

		public static int scavenger_item_points = 2131165577;

		public static int scavenger_item_previous = 2131165594;

		public static int scavenger_item_scan = 2131165578;

		public static int scavenger_item_score = 2131165590;

		public static int scavenger_item_score_label = 2131165589;

		public static int scavenger_item_score_layout = 2131165588;

		public static int scavenger_item_share = 2131165580;

		public static int scavenger_item_share_photo = 2131165581;

		public static int scavenger_list_completed = 2131165608;

		public static int scavenger_list_description = 2131165607;

		public static int scavenger_list_goal = 2131165604;

		public static int scavenger_list_goal_label = 2131165605;

		public static int scavenger_list_layout_root = 2131165597;

		public static int scavenger_list_list = 2131165598;

		public static int scavenger_list_loading = 2131165600;

		public static int scavenger_list_name = 2131165606;

		public static int scavenger_list_points = 2131165609;

		public static int scavenger_list_score = 2131165603;

		public static int scavenger_list_score_label = 2131165602;

		public static int scavenger_list_score_layout = 2131165601;

		public static int scavenger_list_title_bar = 2131165599;

		public static int scavenger_register_layout_root = 2131165610;

		public static int scavenger_signup_label1 = 2131165551;

		public static int scavenger_signup_label2 = 2131165552;

		public static int scavenger_signup_label3 = 2131165553;

		public static int scavenger_signup_label4 = 2131165554;

		public static int scavenger_signup_label_bottom = 2131165573;

		public static int scavenger_signup_layout_root = 2131165550;

		public static int scavenger_signup_privacy = 2131165558;

		public static int scavenger_signup_prizes = 2131165556;

		public static int scavenger_signup_register = 2131165564;

		public static int scavenger_signup_rules = 2131165557;

		public static int scavenger_signup_start = 2131165567;

		public static int scavenger_steps_table = 2131165559;

		public static int scavenger_submit = 2131165571;

		public static int scavenger_submit_button = 2131165617;

		public static int scavenger_submit_email = 2131165614;

		public static int scavenger_submit_label1 = 2131165611;

		public static int scavenger_submit_label2 = 2131165612;

		public static int scavenger_submit_name = 2131165613;

		public static int scavenger_submit_phone = 2131165615;

		public static int sched_view = 2131165310;

		public static int schedule_empty = 2131165626;

		public static int schedule_filters = 2131165620;

		public static int search = 2131165208;

		public static int search_action_item = 2131165293;

		public static int dradetia_logo = 2131165657;

		public static int select_all_locations_container = 2131165437;

		public static int select_all_tags_container = 2131165431;

		public static int selected_view = 2131165300;

		public static int settings_alerts_label = 2131165636;

		public static int settings_app_alerts = 2131165638;

		public static int settings_app_alerts_text = 2131165637;

		public static int settings_bottom_layout = 2131165655;

		public static int settings_created_by = 2131165656;

		public static int settings_favorite_alerts = 2131165640;

		public static int settings_favorite_alerts_text = 2131165639;

		public static int settings_favorite_calendar = 2131165642;

		public static int settings_favorite_calendar_text = 2131165641;

		public static int settings_fb = 2131165633;

		public static int settings_fb_text = 2131165632;

		public static int settings_feedback = 2131165645;

		public static int settings_feedback_email = 2131165648;

		public static int settings_feedback_email_label = 2131165647;

		public static int settings_feedback_instruction_label = 2131165646;

		public static int settings_feedback_label = 2131165651;

		public static int settings_feedback_send = 2131165653;

		public static int settings_feedback_subject = 2131165650;

		public static int settings_feedback_subject_label = 2131165649;

		public static int settings_feedback_text = 2131165652;

		public static int settings_filter = 2131165628;

		public static int settings_general = 2131165629;

		public static int settings_layout = 2131165630;

		public static int settings_layout_root = 2131165627;

		public static int settings_test_mode = 2131165658;

		public static int settings_version = 2131165644;

		public static int settings_version_label = 2131165643;

		public static int settings_web = 2131165654;

		public static int settings_web_sync = 2131165635;

		public static int settings_web_sync_label = 2131165631;

		public static int settings_web_sync_text = 2131165634;

		public static int showCustom = 2131165192;

		public static int showHome = 2131165189;

		public static int showTitle = 2131165191;

		public static int show_arrow_imageview = 2131165395;

		public static int show_fav_container = 2131165422;

		public static int show_more_textview = 2131165394;

		public static int show_more_view = 2131165393;

		public static int slider_bar_layout = 2131165385;

		public static int slideshow_browser = 2131165660;

		public static int slideshow_layout_root = 2131165659;

		public static int sliding_menu = 2131165290;

		public static int sliding_menu_child_item = 2131165666;

		public static int sliding_menu_child_name = 2131165667;

		public static int sliding_menu_header_name = 2131165662;

		public static int sliding_menu_image = 2131165664;

		public static int sliding_menu_item = 2131165663;

		public static int sliding_menu_item_header = 2131165661;

		public static int sliding_menu_name = 2131165665;

		public static int slidingmenumain = 2131165668;

		public static int social_both = 2131165675;

		public static int social_fb = 2131165674;

		public static int social_layout = 2131165670;

		public static int social_layout_root = 2131165669;

		public static int social_text = 2131165671;

		public static int social_text_example = 2131165672;

		public static int social_twitter = 2131165673;

		public static int sort_action_item = 2131165295;

		public static int sort_button_container = 2131165439;

		public static int sort_label = 2131165440;

		public static int sound_enabled = 2131165529;

		public static int splash_layout_root = 2131165676;

		public static int start_time = 2131165532;

		public static int step1_label = 2131165560;

		public static int step1_placehold = 2131165562;

		public static int step2_label = 2131165563;

		public static int step2_placehold = 2131165565;

		public static int step3_label = 2131165566;

		public static int step4_label = 2131165570;

		public static int step4_placehold = 2131165572;

		public static int story_action = 2131165420;

		public static int story_date = 2131165415;

		public static int story_description = 2131165419;

		public static int story_description_scroll = 2131165416;

		public static int story_image = 2131165418;

		public static int story_image_layout = 2131165417;

		public static int story_layout = 2131165413;

		public static int story_layout_root = 2131165411;

		public static int story_name = 2131165414;

		public static int story_pager = 2131165412;

		public static int story_share_action_item = 2131165291;

		public static int submit_button_layout = 2131165616;

		public static int surface = 2131165488;

		public static int sync_layout_root = 2131165680;

		public static int sync_pull = 2131165684;

		public static int sync_pull_text = 2131165683;

		public static int sync_push = 2131165686;

		public static int sync_push_text = 2131165685;

		public static int sync_title = 2131165682;

		public static int sync_title_bar = 2131165681;

		public static int tabMode = 2131165187;

		public static int tab_bar_layout = 2131165474;

		public static int tab_container = 2131165389;

		public static int tab_textview = 2131165390;

		public static int tag_list_container = 2131165432;

		public static int tags_container = 2131165430;

		public static int tickerText = 2131165687;

		public static int title = 2131165206;

		public static int title_bar = 2131165205;

		public static int top = 2131165322;

		public static int top_container = 2131165308;

		public static int triangle = 2131165319;

		/**
		 * The trivia_ fields run from 2131165688 to 2131165703 in declaration order, which here is
		 * not alphabetical. The detail screen fields come first, then answers a to d each followed
		 * by its text field, then the counter, then the intro fields.
		 */
		public static int trivia_detail_layout_root = 2131165688;

		public static int trivia_name = 2131165689;

		public static int trivia_question = 2131165690;

		public static int trivia_answer_a = 2131165691;

		public static int trivia_answer_a_text = 2131165692;

		public static int trivia_answer_b = 2131165693;

		public static int trivia_answer_b_text = 2131165694;

		public static int trivia_answer_c = 2131165695;

		public static int trivia_answer_c_text = 2131165696;

		public static int trivia_answer_d = 2131165697;

		public static int trivia_answer_d_text = 2131165698;

		public static int trivia_question_counter = 2131165699;

		public static int trivia_intro_layout_root = 2131165700;

		public static int trivia_intro_text = 2131165701;

		public static int trivia_intro_high_score = 2131165702;

		public static int trivia_intro_start = 2131165703;

		public static int twitter_text = 2131165712;

		public static int underline = 2131165320;

		public static int useLogo = 2131165188;

		public static int userdata_favorite_image = 2131165235;

		public static int userdata_favorite_layout = 2131165234;

		public static int userdata_favorite_text = 2131165236;

		public static int userdata_layout = 2131165233;

		public static int userdata_ratings_image = 2131165239;

		public static int userdata_ratings_layout = 2131165238;

		public static int userdata_ratings_text = 2131165240;

		public static int userdata_totals_layout = 2131165237;

		public static int userdata_votes_image = 2131165242;

		public static int userdata_votes_layout = 2131165241;

		public static int userdata_votes_text = 2131165243;

		public static int username = 2131165475;

		public static int vibrate_enabled = 2131165530;

		public static int votes_sort_btn = 2131165444;

		public static int votes_textview = 2131165679;

		public static int voting_control_checkbox = 2131165717;

		public static int voting_control_description = 2131165718;

		public static int voting_control_info_avg_label = 2131165721;

		public static int voting_control_info_avg_text = 2131165720;

		public static int voting_control_info_layout = 2131165719;

		public static int weather_city_label = 2131165724;

		public static int weather_dialog_layout_root = 2131165727;

		public static int weather_footer_image = 2131165739;

		public static int weather_image = 2131165723;

		public static int weather_overlay_layout = 2131165722;

		public static int weather_popup_city_label = 2131165730;

		public static int weather_popup_close = 2131165740;

		public static int weather_popup_container = 2131165728;

		public static int weather_popup_current_day = 2131165729;

		public static int weather_popup_detail_label = 2131165736;

		public static int weather_popup_footer = 2131165737;

		public static int weather_popup_footer_label = 2131165738;

		public static int weather_popup_index_chill_label = 2131165732;

		public static int weather_popup_index_chill_value_label = 2131165733;

		public static int weather_popup_precipitation_label = 2131165734;

		public static int weather_popup_precipitation_value_label = 2131165735;

		public static int weather_popup_row = 2131165741;

		public static int weather_popup_row_day_label = 2131165742;

		public static int weather_popup_row_high_low_label = 2131165744;

		public static int weather_popup_row_summary_label = 2131165745;

		public static int weather_popup_temperature_label = 2131165731;

		public static int weather_row_image = 2131165743;

		public static int weather_summary_label = 2131165726;

		public static int weather_temperature_label = 2131165725;

		public static int web_browser = 2131165747;

		public static int web_layout_root = 2131165746;

		public static int workspace = 2131165625;

		/**
		 * wrap_content holds 2131165184, the lowest value in Id. normal (2131165185), listMode
		 * (2131165186) and tabMode (2131165187) follow it by value, although each is declared
		 * elsewhere in name order.
		 */
		public static int wrap_content = 2131165184;

		public static int x_axis = 2131165621;

		public static int x_axis_ruler = 2131165622;

		public static int y_axis = 2131165623;

		public static int y_axis_ruler = 2131165624;

		// The event filter dialog's sports tab (FilterDialog, layout filter_controller).
		public static int category_tag_list_container = 2131165763;

		/**
		 * category_tags_container and the six fields after it continue from
		 * category_tag_list_container (2131165763) in steps of one. They end at sports_container,
		 * 2131165770, the highest value in Id.
		 */
		public static int category_tags_container = 2131165764;

		public static int gender_list_container = 2131165765;

		public static int location_button = 2131165766;

		public static int select_all_category_tags_container = 2131165767;

		public static int select_all_gender_container = 2131165768;

		public static int sports_button = 2131165769;

		public static int sports_container = 2131165770;
	}
	
	/**
	 * Drawable2 values run from 2130837504 to 2130837698 and, unlike most classes here, rise
	 * strictly in declaration order. The abs__ fields take 2130837504 to 2130837588 and the vpi__
	 * fields 2130837691 to 2130837697.
	 */
	public static final class Drawable2
	{
	    public static int abs__ab_bottom_solid_dark_holo = 2130837504;
	    
	    public static int abs__ab_bottom_solid_inverse_holo = 2130837505;
	    
	    public static int abs__ab_bottom_solid_light_holo = 2130837506;
	    
	    public static int abs__ab_bottom_transparent_dark_holo = 2130837507;
	    
	    public static int abs__ab_bottom_transparent_light_holo = 2130837508;
	    
	    public static int abs__ab_share_pack_holo_dark = 2130837509;
	    
	    public static int abs__ab_share_pack_holo_light = 2130837510;
	    
	    public static int abs__ab_solid_dark_holo = 2130837511;
	    
	    public static int abs__ab_solid_light_holo = 2130837512;
	    
	    public static int abs__ab_solid_shadow_holo = 2130837513;
	    
	    public static int abs__ab_stacked_solid_dark_holo = 2130837514;
	    
	    public static int abs__ab_stacked_solid_light_holo = 2130837515;
	    
	    public static int abs__ab_stacked_transparent_dark_holo = 2130837516;
	    
	    public static int abs__ab_stacked_transparent_light_holo = 2130837517;
	    
	    public static int abs__ab_transparent_dark_holo = 2130837518;
	    
	    public static int abs__ab_transparent_light_holo = 2130837519;
	    
	    public static int abs__activated_background_holo_dark = 2130837520;
	    
	    public static int abs__activated_background_holo_light = 2130837521;
	    
	    public static int abs__btn_cab_done_default_holo_dark = 2130837522;
	    
	    public static int abs__btn_cab_done_default_holo_light = 2130837523;
	    
	    public static int abs__btn_cab_done_focused_holo_dark = 2130837524;
	    
	    public static int abs__btn_cab_done_focused_holo_light = 2130837525;
	    
	    public static int abs__btn_cab_done_holo_dark = 2130837526;
	    
	    public static int abs__btn_cab_done_holo_light = 2130837527;
	    
	    public static int abs__btn_cab_done_pressed_holo_dark = 2130837528;
	    
	    public static int abs__btn_cab_done_pressed_holo_light = 2130837529;
	    
	    public static int abs__cab_background_bottom_holo_dark = 2130837530;
	    
	    public static int abs__cab_background_bottom_holo_light = 2130837531;
	    
	    public static int abs__cab_background_top_holo_dark = 2130837532;
	    
	    public static int abs__cab_background_top_holo_light = 2130837533;
	    
	    public static int abs__dialog_full_holo_dark = 2130837534;
	    
	    public static int abs__dialog_full_holo_light = 2130837535;
	    
	    public static int abs__ic_ab_back_holo_dark = 2130837536;
	    
	    public static int abs__ic_ab_back_holo_light = 2130837537;
	    
	    public static int abs__ic_cab_done_holo_dark = 2130837538;
	    
	    public static int abs__ic_cab_done_holo_light = 2130837539;
	    
	    public static int abs__ic_menu_moreoverflow_holo_dark = 2130837540;
	    
	    public static int abs__ic_menu_moreoverflow_holo_light = 2130837541;
	    
	    public static int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837542;
	    
	    public static int abs__ic_menu_moreoverflow_normal_holo_light = 2130837543;
	    
	    public static int abs__ic_menu_share_holo_dark = 2130837544;
	    
	    public static int abs__ic_menu_share_holo_light = 2130837545;
	    
	    public static int abs__item_background_holo_dark = 2130837546;
	    
	    public static int abs__item_background_holo_light = 2130837547;
	    
	    public static int abs__list_activated_holo = 2130837548;
	    
	    public static int abs__list_divider_holo_dark = 2130837549;
	    
	    public static int abs__list_divider_holo_light = 2130837550;
	    
	    public static int abs__list_focused_holo = 2130837551;
	    
	    public static int abs__list_longpressed_holo = 2130837552;
	    
	    public static int abs__list_pressed_holo_dark = 2130837553;
	    
	    public static int abs__list_pressed_holo_light = 2130837554;
	    
	    public static int abs__list_selector_background_transition_holo_dark = 2130837555;
	    
	    public static int abs__list_selector_background_transition_holo_light = 2130837556;
	    
	    public static int abs__list_selector_disabled_holo_dark = 2130837557;
	    
	    public static int abs__list_selector_disabled_holo_light = 2130837558;
	    
	    public static int abs__list_selector_holo_dark = 2130837559;
	    
	    public static int abs__list_selector_holo_light = 2130837560;
	    
	    public static int abs__menu_dropdown_panel_holo_dark = 2130837561;
	    
	    public static int abs__menu_dropdown_panel_holo_light = 2130837562;
	    
	    public static int abs__progress_bg_holo_dark = 2130837563;
	    
	    public static int abs__progress_bg_holo_light = 2130837564;
	    
	    public static int abs__progress_horizontal_holo_dark = 2130837565;
	    
	    public static int abs__progress_horizontal_holo_light = 2130837566;
	    
	    public static int abs__progress_medium_holo = 2130837567;
	    
	    public static int abs__progress_primary_holo_dark = 2130837568;
	    
	    public static int abs__progress_primary_holo_light = 2130837569;
	    
	    public static int abs__progress_secondary_holo_dark = 2130837570;
	    
	    public static int abs__progress_secondary_holo_light = 2130837571;
	    
	    public static int abs__spinner_48_inner_holo = 2130837572;
	    
	    public static int abs__spinner_48_outer_holo = 2130837573;
	    
	    public static int abs__spinner_ab_default_holo_dark = 2130837574;
	    
	    public static int abs__spinner_ab_default_holo_light = 2130837575;
	    
	    public static int abs__spinner_ab_disabled_holo_dark = 2130837576;
	    
	    public static int abs__spinner_ab_disabled_holo_light = 2130837577;
	    
	    public static int abs__spinner_ab_focused_holo_dark = 2130837578;
	    
	    public static int abs__spinner_ab_focused_holo_light = 2130837579;
	    
	    public static int abs__spinner_ab_holo_dark = 2130837580;
	    
	    public static int abs__spinner_ab_holo_light = 2130837581;
	    
	    public static int abs__spinner_ab_pressed_holo_dark = 2130837582;
	    
	    public static int abs__spinner_ab_pressed_holo_light = 2130837583;
	    
	    public static int abs__tab_indicator_ab_holo = 2130837584;
	    
	    public static int abs__tab_selected_focused_holo = 2130837585;
	    
	    public static int abs__tab_selected_holo = 2130837586;
	    
	    public static int abs__tab_selected_pressed_holo = 2130837587;
	    
	    public static int abs__tab_unselected_pressed_holo = 2130837588;

	    public static int back_list = 2130837589;

	    public static int back_title = 2130837590;

	    public static int bg_detail_tab = 2130837591;

	    public static int bookmark_add = 2130837592;

	    public static int bookmark_remove = 2130837593;

	    public static int border = 2130837594;

	    public static int btn_block = 2130837595;

	    public static int btn_block_border = 2130837596;

	    public static int btn_block_border_default = 2130837597;

	    public static int btn_block_border_pressed = 2130837598;

	    public static int btn_block_border_selected = 2130837599;

	    public static int btn_block_mask = 2130837600;

	    public static int btn_block_star = 2130837601;

	    public static int btn_new_content_available = 2130837602;

	    /**
	     * btn_star (2130837603) is followed by six state fields at 2130837604 to 2130837609: off
	     * and on, each in focused, normal and pressed. The btn_block_border_ state fields use the
	     * same naming at 2130837597 to 2130837599.
	     */
	    public static int btn_star = 2130837603;

	    public static int btn_star_off_focused = 2130837604;

	    public static int btn_star_off_normal = 2130837605;

	    public static int btn_star_off_pressed = 2130837606;

	    public static int btn_star_on_focused = 2130837607;

	    public static int btn_star_on_normal = 2130837608;

	    public static int btn_star_on_pressed = 2130837609;

	    public static int button = 2130837610;

	    public static int button_foursquare_signin = 2130837611;

	    public static int button_foursquare_signin_pressed = 2130837612;

	    public static int button_foursquare_signout = 2130837613;

	    public static int button_foursquare_signout_pressed = 2130837614;

	    public static int button_rotate = 2130837615;

	    public static int button_title_close = 2130837616;

	    public static int button_title_filter = 2130837617;

	    public static int button_title_search = 2130837618;

	    public static int button_title_sidebar = 2130837619;

	    public static int button_web_signin = 2130837620;

	    public static int button_web_signout = 2130837621;

	    public static int close = 2130837624;

	    public static int close_default = 2130837625;

	    public static int close_pressed = 2130837626;

	    public static int collapse = 2130837627;

	    public static int ct_logo = 2130837628;

	    public static int date_slider_bar = 2130837629;

	    public static int default_no_image = 2130837630;

	    public static int expand = 2130837631;

	    public static int expander_group = 2130837632;

	    public static int facebook_icon = 2130837633;

	    public static int favorite_add = 2130837634;

	    public static int favorite_remove = 2130837635;

	    public static int fb_login = 2130837636;

	    public static int fb_login_button = 2130837637;

	    public static int fb_login_down = 2130837638;

	    public static int fb_logout = 2130837639;

	    public static int fb_logout_button = 2130837640;

	    public static int fb_logout_down = 2130837641;

	    public static int filter_bar = 2130837642;

	    public static int filter_check_off = 2130837643;

	    public static int filter_check_on = 2130837644;

	    public static int filter_footer = 2130837645;

	    public static int filter_title = 2130837646;

	    public static int filterbar_clear = 2130837647;

	    public static int foursquare_icon = 2130837648;

	    public static int foursquare_login_button = 2130837649;

	    public static int foursquare_logout_button = 2130837650;

	    public static int icon = 2130837651;

	    public static int icon_left = 2130837652;

	    public static int icon_right = 2130837653;

	    public static int icon_share = 2130837654;

	    public static int ind_link = 2130837655;

	    public static int ind_slider_left = 2130837656;

	    public static int ind_slider_right = 2130837657;

	    public static int list_cellback = 2130837659;

	    public static int list_ratings = 2130837660;

	    public static int list_voting = 2130837661;

	    public static int map_layers = 2130837662;

	    public static int map_marker = 2130837663;

	    public static int map_target = 2130837664;

	    public static int marker_blue = 2130837665;

	    public static int marker_green = 2130837666;

	    public static int marker_red = 2130837667;

	    public static int nophoto = 2130837668;

	    public static int now_bar = 2130837669;

	    public static int orangutan = 2130837670;

	    public static int popup_small = 2130837671;

	    public static int qrcode = 2130837672;

	    public static int refresh_arrow = 2130837673;

	    public static int scrollbar = 2130837674;

	    public static int searchbar_clear = 2130837675;

	    public static int seed_plus = 2130837676;

	    public static int seed_x = 2130837677;

	    public static int shadow = 2130837678;

	    public static int show_less_arrow = 2130837679;

	    public static int show_more_arrow = 2130837680;

	    public static int splash = 2130837681;

	    public static int stub = 2130837682;

	    public static int titlebartranslucent = 2130837683;

	    public static int twitter_login = 2130837684;

	    public static int twitter_login_button = 2130837685;

	    public static int twitter_login_down = 2130837686;

	    public static int twitter_logout = 2130837687;

	    public static int vertical_separator = 2130837688;

	    public static int voting = 2130837689;

	    public static int voting_selected = 2130837690;

	    public static int vpi__tab_indicator = 2130837691;

	    public static int vpi__tab_selected_focused_holo = 2130837692;

	    public static int vpi__tab_selected_holo = 2130837693;

	    public static int vpi__tab_selected_pressed_holo = 2130837694;

	    public static int vpi__tab_unselected_focused_holo = 2130837695;

	    public static int vpi__tab_unselected_holo = 2130837696;

	    public static int vpi__tab_unselected_pressed_holo = 2130837697;

	    public static int wunderground_logo = 2130837698;
	}
	
	/**
	 * Dimen values span 2131361792 to 2131361839. abs__config_prefDialogWidth, declared ninth, has
	 * the lowest. The schedule_ fields take 2131361806 to 2131361811, and the default_*_indicator_
	 * fields take 2131361827 to 2131361839.
	 */
	public static final class Dimen
	{
	    public static int abs__action_bar_default_height = 2131361793;
	    
	    public static int abs__action_bar_icon_vertical_padding = 2131361794;
	    
	    public static int abs__action_bar_subtitle_bottom_margin = 2131361798;
	    
	    public static int abs__action_bar_subtitle_text_size = 2131361796;
	    
	    public static int abs__action_bar_subtitle_top_margin = 2131361797;
	    
	    public static int abs__action_bar_title_text_size = 2131361795;
	    
	    public static int abs__action_button_min_width = 2131361799;
	    
	    public static int abs__alert_dialog_title_height = 2131361800;
	    
	    public static int abs__config_prefDialogWidth = 2131361792;
	    
	    public static int abs__dialog_min_width_major = 2131361801;
	    
	    public static int abs__dialog_min_width_minor = 2131361802;
	    
	    public static int action_button_min_width = 2131361803;
	    
		/**
		 * The blockview_ dimensions fill 2131361815 to 2131361823. By value the title sizes come
		 * first and the button height and width come last, while the declaration lists the button
		 * fields first.
		 */
		public static int blockview_button_height = 2131361822;
		
		public static int blockview_button_width = 2131361823;
		
		public static int blockview_header_height = 2131361818;
		
		public static int blockview_text_left_padding = 2131361821;
		
		public static int blockview_text_size = 2131361819;
		
		public static int blockview_text_top_padding = 2131361820;
		
		public static int blockview_title_left_padding = 2131361817;
		
		public static int blockview_title_text_size = 2131361815;
		
		public static int blockview_title_top_padding = 2131361816;
		
		public static int data_list_divider = 2131361812;
		
		/**
		 * The default_circle_indicator_ stem also appears in Color2, Bool and Integer, with a
		 * different value in each class. For example, Dimen.default_circle_indicator_radius is
		 * 2131361827 and Bool.default_circle_indicator_snap is 2131230731.
		 */
		public static int default_circle_indicator_radius = 2131361827;
		
		public static int default_circle_indicator_stroke_width = 2131361828;
		
		public static int default_line_indicator_gap_width = 2131361830;
		
		public static int default_line_indicator_line_width = 2131361829;
		
		public static int default_line_indicator_stroke_width = 2131361831;
		
		public static int default_text_size = 2131361804;
		
		public static int default_title_indicator_clip_padding = 2131361832;
		
		public static int default_title_indicator_footer_indicator_height = 2131361834;
		
		public static int default_title_indicator_footer_indicator_underline_padding = 2131361835;
		
		public static int default_title_indicator_footer_line_height = 2131361833;
		
		public static int default_title_indicator_footer_padding = 2131361836;
		
		public static int default_title_indicator_text_size = 2131361837;
		
		public static int default_title_indicator_title_padding = 2131361838;
		
		public static int default_title_indicator_top_padding = 2131361839;
		
		public static int event_info_divider = 2131361814;
		
		public static int feed_list_divider = 2131361813;
		
		public static int schedule_header_padding = 2131361806;
		
		public static int schedule_label_padding = 2131361811;
		
		public static int schedule_x_height = 2131361807;
		
		public static int schedule_x_width = 2131361808;
		
		public static int schedule_y_height = 2131361809;
		
		public static int schedule_y_width = 2131361810;
		
		public static int slidingmenu_list_padding = 2131361825;

		public static int slidingmenu_offset = 2131361824;

		public static int slidingmenu_shadow_width = 2131361826;

		public static int text_size_small = 2131361805;
	}
	
	/**
	 * The annotation affects only which compiler warnings are reported, not any value. Color2
	 * values span 2131296256 to 2131296323, and unlike String and Integer this class name hides
	 * nothing in java.lang.
	 */
	@SuppressWarnings("hiding")
	public static final class Color2
	{
	    public static int abs__background_holo_dark = 2131296256;
	    
	    public static int abs__background_holo_light = 2131296257;
	    
	    public static int abs__bright_foreground_disabled_holo_dark = 2131296260;
	    
	    public static int abs__bright_foreground_disabled_holo_light = 2131296261;
	    
	    public static int abs__bright_foreground_holo_dark = 2131296258;
	    
	    public static int abs__bright_foreground_holo_light = 2131296259;
	    
	    public static int abs__bright_foreground_inverse_holo_dark = 2131296262;
	    
	    public static int abs__bright_foreground_inverse_holo_light = 2131296263;
	    
	    public static int abs__holo_blue_light = 2131296264;
	    
	    /**
	     * The four abs__primary_text_ fields hold 2131296318 to 2131296321, and the two vpi__
	     * theme fields at the end hold 2131296322 and 2131296323. These six are the top of the
	     * Color2 range, though some are declared among much lower values.
	     */
	    public static int abs__primary_text_disable_only_holo_dark = 2131296318;
	    
	    public static int abs__primary_text_disable_only_holo_light = 2131296319;
	    
	    public static int abs__primary_text_holo_dark = 2131296320;
	    
	    public static int abs__primary_text_holo_light = 2131296321;
	    
		public static int alt_text_color = 2131296266;
		
		public static int blockview_text_color = 2131296283;
		
		public static int blockview_title_text_color = 2131296281;
		
		public static int blockview_title_text_color_selected = 2131296282;
		
		public static int default_circle_indicator_fill_color = 2131296295;
		
		public static int default_circle_indicator_page_color = 2131296296;
		
		public static int default_circle_indicator_stroke_color = 2131296297;
		
		public static int default_line_indicator_selected_color = 2131296298;
		
		public static int default_line_indicator_unselected_color = 2131296299;
		
		public static int default_title_indicator_footer_color = 2131296300;
		
		public static int default_title_indicator_selected_color = 2131296301;
		
		public static int default_title_indicator_text_color = 2131296302;
		
		public static int default_underline_indicator_selected_color = 2131296303;
		
		public static int dialog_text_color = 2131296267;
		
		public static int disabled_btn_white = 2131296285;
		
		public static int empty_text_color = 2131296268;
		
		public static int event_info_background = 2131296274;
		
		public static int event_info_divider = 2131296273;
		
		public static int event_info_text = 2131296272;
		
		public static int hsched_cell_back_color = 2131296265;
		
		public static int pressed_btn_gray = 2131296286;
		
		public static int result_image_border = 2131296276;
		
		public static int result_minor_text = 2131296277;
		
		public static int result_points = 2131296278;
		
		public static int result_text = 2131296279;
		
		public static int result_view = 2131296280;
		
		public static int schedule_divider = 2131296271;
		
		public static int selected_btn_gray = 2131296284;
		
		public static int separator_text_shadow_color = 2131296275;
		
		public static int translucent = 2131296269;
		
		public static int transparent = 2131296270;
		
		/**
		 * The vpi__ background and bright_foreground fields fill 2131296287 to 2131296294. They
		 * pair dark and light at adjacent values, for example vpi__background_holo_dark 2131296287
		 * and vpi__background_holo_light 2131296288.
		 */
		public static int vpi__background_holo_dark = 2131296287;
		
		public static int vpi__background_holo_light = 2131296288;
		
		public static int vpi__bright_foreground_disabled_holo_dark = 2131296291;
		
		public static int vpi__bright_foreground_disabled_holo_light = 2131296292;
		
		public static int vpi__bright_foreground_holo_dark = 2131296289;
		
		public static int vpi__bright_foreground_holo_light = 2131296290;
		
		public static int vpi__bright_foreground_inverse_holo_dark = 2131296293;
		
		public static int vpi__bright_foreground_inverse_holo_light = 2131296294;
		
		public static int vpi__dark_theme = 2131296322;
		
		public static int vpi__light_theme = 2131296323;
	}
	
	/**
	 * Bool values span 2131230720 to 2131230734. The abs__ fields fill 2131230720 to 2131230725
	 * but not in declaration order: abs__split_action_bar_is_narrow, declared last of them, is
	 * 2131230721. The ga_ fields take 2131230726 to 2131230729, and the default_*_indicator_
	 * fields take 2131230730 to 2131230734.
	 */
	public static final class Bool
	{
	    public static int abs__action_bar_embed_tabs = 2131230720;
	    
	    public static int abs__action_bar_expanded_action_views_exclusive = 2131230722;
	    
	    public static int abs__config_actionMenuItemAllCaps = 2131230724;
	    
	    public static int abs__config_allowActionMenuItemTextWithIcon = 2131230725;
	    
	    public static int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131230723;
	    
	    public static int abs__split_action_bar_is_narrow = 2131230721;
	    
	    public static int default_circle_indicator_centered = 2131230730;
	    
		public static int default_circle_indicator_snap = 2131230731;
		
		public static int default_line_indicator_centered = 2131230732;
		
		public static int default_title_indicator_selected_bold = 2131230733;
		
		public static int default_underline_indicator_fades = 2131230734;
		
		public static int ga_anonymizeIp = 2131230727;
		
		public static int ga_autoActivityTracking = 2131230726;
		
		public static int ga_debug = 2131230729;
		
		public static int ga_reportUncaughtExceptions = 2131230728;
	}	
	
	/**
	 * Attr values are the same numbers listed in the Styleable arrays: a position field named
	 * after X reads the value of Attr.X. For example, Attr.fadeDelay 2130772109 is
	 * UnderlinePageIndicator[3], and Attr.columns 2130772064 is BlocksLayout[0]. Changing an Attr
	 * value without the matching array entries breaks that equality, and any changed entry must
	 * still keep its array ascending. Values run from 2130771968 (titleTextStyle) to 2130772110
	 * (fadeLength).
	 */
	public static final class Attr
	{
	    public static int absForceOverflow = 2130772025;

	    public static int actionBarDivider = 2130771982;
		
		public static int actionBarItemBackground = 2130771983;
		
		public static int actionBarSize = 2130771981;
		
		public static int actionBarSplitStyle = 2130771979;
		
		public static int actionBarStyle = 2130771978;
		
		public static int actionBarTabBarStyle = 2130771975;
		
		public static int actionBarTabStyle = 2130771974;
		
		public static int actionBarTabTextStyle = 2130771976;
		
		public static int actionBarWidgetTheme = 2130771980;
		
		public static int actionButtonStyle = 2130772011;
		
		public static int actionDropDownStyle = 2130772010;
		
		public static int actionMenuTextAppearance = 2130771984;
		
		public static int actionMenuTextColor = 2130771985;
		
		public static int actionModeBackground = 2130771988;
		
		public static int actionModeCloseButtonStyle = 2130771987;
		
		public static int actionModeCloseDrawable = 2130771990;
		
		public static int actionModePopupWindowStyle = 2130771992;
		
		public static int actionModeShareDrawable = 2130771991;
		
		public static int actionModeSplitBackground = 2130771989;
		
		public static int actionModeStyle = 2130771986;
		
		public static int actionOverflowButtonStyle = 2130771977;
		
		public static int actionSpinnerItemStyle = 2130772016;
		
		public static int activatedBackgroundIndicator = 2130772024;
		
		public static int activityChooserViewStyle = 2130772023;
		
		/**
		 * background (2130771970) is position 2 in both SherlockActionBar and SherlockActionMode.
		 * It differs from the 16842964 entry that other groups list under android_background.
		 */
		public static int background = 2130771970;
		
		public static int backgroundSplit = 2130771971;
		
		public static int backgroundStacked = 2130772032;
		
		public static int behindOffset = 2130772069;
		
		public static int behindScrollScale = 2130772071;
		
		public static int behindWidth = 2130772070;
		
		public static int buttonStyleSmall = 2130771993;
		
		/**
		 * centered (2130772086) is CirclePageIndicator[2] and LinePageIndicator[1]; the same
		 * attribute needs a different position in each group.
		 */
		public static int centered = 2130772086;
		
		public static int clipPadding = 2130772097;
		
		public static int columns = 2130772064;
		
		public static int customNavigationLayout = 2130772033;
		
		public static int displayOptions = 2130772027;
		
		public static int divider = 2130771973;
		
		public static int dividerColor = 2130772061;
		
		public static int dividerVertical = 2130772009;
		
		public static int dropBarBackground = 2130772051;
		
		public static int dropDownListViewStyle = 2130772013;
		
		public static int dropdownListPreferredItemHeight = 2130772015;
		
		public static int endHour = 2130772063;
		
		public static int expandActivityOverflowButtonDrawable = 2130772048;
		
		public static int fadeDegree = 2130772077;
		
		public static int fadeDelay = 2130772109;
		
		public static int fadeEnabled = 2130772076;
		
		public static int fadeLength = 2130772110;
		
		public static int fades = 2130772108;
		
		public static int fillColor = 2130772090;
		
		public static int fillViewport = 2130772065;
		
		public static int filterLayout = 2130772052;
		
		public static int footerColor = 2130772098;
		
		public static int footerIndicatorHeight = 2130772101;
		
		public static int footerIndicatorStyle = 2130772100;
		
		public static int footerIndicatorUnderlinePadding = 2130772102;
		
		public static int footerLineHeight = 2130772099;
		
		public static int footerPadding = 2130772103;
		
		public static int gapWidth = 2130772096;
		
		public static int hasHorizontalDivider = 2130772057;
		
		public static int headerBackground = 2130772042;
		
		public static int headerWidth = 2130772055;
		
		/**
		 * height (2130771972) is position 4 in both SherlockActionBar and SherlockActionMode,
		 * because those two arrays start with the same five values.
		 */
		public static int height = 2130771972;
		
		public static int homeAsUpIndicator = 2130772012;
		
		public static int homeLayout = 2130772034;
		
		public static int horizontalDivider = 2130772040;
		
		public static int hourHeight = 2130772056;
		
		public static int icon = 2130772030;
		
		public static int indeterminateProgressStyle = 2130772036;
		
		public static int initialActivityCount = 2130772047;
		
		public static int itemBackground = 2130772043;
		
		public static int itemIconDisabledAlpha = 2130772045;
		
		public static int itemPadding = 2130772038;
		
		public static int itemTextAppearance = 2130772039;
		
		public static int labelColor = 2130772060;
		
		public static int labelPaddingLeft = 2130772059;
		
		public static int labelTextSize = 2130772058;
		
		public static int linePosition = 2130772104;
		
		public static int lineWidth = 2130772095;
		
		public static int listPopupWindowStyle = 2130772022;
		
		public static int listPreferredItemHeightSmall = 2130772003;
		
		public static int listPreferredItemPaddingLeft = 2130772004;
		
		public static int listPreferredItemPaddingRight = 2130772005;
		
		public static int logo = 2130772031;
		
		public static int mode = 2130772066;
		
		public static int navigationMode = 2130772026;
		
		public static int pageColor = 2130772091;
		
		public static int popupMenuStyle = 2130772014;
		
		public static int preserveIconSpacing = 2130772046;
		
		public static int progressBarPadding = 2130772037;
		
		public static int progressBarStyle = 2130772035;
		
		public static int radius = 2130772092;
		
		public static int selectedBold = 2130772105;
		
		/**
		 * selectedColor (2130772087) appears in three groups: LinePageIndicator at 2,
		 * TitlePageIndicator at 3 and UnderlinePageIndicator at 1.
		 */
		public static int selectedColor = 2130772087;
		
		public static int selectorDrawable = 2130772079;
		
		public static int selectorEnabled = 2130772078;
		
		public static int shadowDrawable = 2130772074;
		
		public static int shadowWidth = 2130772075;
		
		public static int sliderBarBackground = 2130772049;
		
		public static int snap = 2130772093;
		
		public static int speed = 2130772053;
		
		public static int spinnerDropDownItemStyle = 2130772002;
		
		public static int spinnerItemStyle = 2130772001;
		
		public static int startHour = 2130772062;
		
		public static int strokeColor = 2130772094;
		
		/**
		 * strokeWidth (2130772088) is position 3 in both CirclePageIndicator and
		 * LinePageIndicator. The two arrays happen to align here but not at centered.
		 */
		public static int strokeWidth = 2130772088;
		
		public static int subtitle = 2130772029;
		
		public static int subtitleTextStyle = 2130771969;
		
		public static int tabBarBackground = 2130772050;
		
		public static int targetHeight = 2130772054;
		
		public static int textAppearanceLargePopupMenu = 2130771995;
		
		public static int textAppearanceListItemSmall = 2130772006;
		
		public static int textAppearanceSmall = 2130771997;
		
		public static int textAppearanceSmallPopupMenu = 2130771996;
		
		public static int textColorPrimary = 2130771998;
		
		public static int textColorPrimaryDisableOnly = 2130771999;
		
		public static int textColorPrimaryInverse = 2130772000;
		
		/**
		 * Attr.title (2130772028) is SherlockActionBar[8], that is 2130772020 + 8. Id.title
		 * (2131165206) is an unrelated number with the same name.
		 */
		public static int title = 2130772028;
		
		public static int titlePadding = 2130772106;
		
		public static int titleTextStyle = 2130771968;
		
		public static int topPadding = 2130772107;
		
		public static int touchModeAbove = 2130772072;
		
		public static int touchModeBehind = 2130772073;
		
		public static int unselectedColor = 2130772089;
		
		public static int verticalDivider = 2130772041;
		
		public static int viewAbove = 2130772067;
		
		public static int viewBehind = 2130772068;
		
		public static int vpiCirclePageIndicatorStyle = 2130772080;
		
		public static int vpiIconPageIndicatorStyle = 2130772081;
		
		public static int vpiLinePageIndicatorStyle = 2130772082;
		
		public static int vpiTabPageIndicatorStyle = 2130772084;
		
		public static int vpiTitlePageIndicatorStyle = 2130772083;
		
		public static int vpiUnderlinePageIndicatorStyle = 2130772085;
		
		public static int windowActionBar = 2130772018;
		
		public static int windowActionBarOverlay = 2130772019;
		
		public static int windowActionModeOverlay = 2130772020;
		
		public static int windowAnimationStyle = 2130772044;
		
		public static int windowContentOverlay = 2130771994;
		
		public static int windowMinWidthMajor = 2130772007;
		
		public static int windowMinWidthMinor = 2130772008;
		
		public static int windowNoTitle = 2130772017;
		
		public static int windowSplitActionBar = 2130772021;
	}
	
	/**
	 * Projection values span 2131623936 to 2131623979. Singular and plural names hold different
	 * values, with no fixed order between them: events_projection is 2131623940 and
	 * event_projection 2131623942, while sponsors_projection is 2131623962 and sponsor_projection
	 * 2131623963.
	 */
	public static final class Projection
	{
		public static int ads_projection = 2131623936;
		
		public static int assets_projection = 2131623937;
		
		public static int detail_content_controls_projection = 2131623938;
		
		public static int event_info_projection = 2131623939;
		
		public static int event_projection = 2131623942;
		
		public static int event_w_item_info_projection = 2131623943;
		
		public static int events_projection = 2131623940;
		
		public static int events_w_item_info_projection = 2131623941;
		
		public static int featured_projection = 2131623944;
		
		public static int feed_type_projection = 2131623947;
		
		public static int feedinator_projection = 2131623945;
		
		public static int feeds_projection = 2131623946;
		
		public static int filter_projection = 2131623948;
		
		public static int generic_list_item_projection = 2131623950;
		
		public static int generic_list_projection = 2131623949;
		
		public static int instances_projection = 2131623951;
		
		public static int item_projection = 2131623953;
		
		public static int items_projection = 2131623952;
		
		public static int links_projection = 2131623954;
		
		public static int locations_projection = 2131623955;
		
		public static int menuitems_projection = 2131623956;
		
		public static int menuitems_sliding_projection = 2131623957;
		
		public static int note_projection = 2131623958;
		
		public static int scavenger_item_projection = 2131623960;
		
		public static int scavenger_list_projection = 2131623959;
		
		public static int settings_projection = 2131623961;
		
		public static int sponsor_projection = 2131623963;
		
		public static int sponsors_projection = 2131623962;
		
		public static int stories_projection = 2131623964;
		
		public static int subitem_projection = 2131623966;
		
		public static int subitems_projection = 2131623965;
		
		public static int ticker_projection = 2131623967;
		
		public static int tiled_map_annotations_projection = 2131623969;
		
		public static int tiled_map_flags_projection = 2131623970;
		
		public static int tiled_map_layers_projection = 2131623971;
		
		public static int tiled_map_projection = 2131623968;
		
		public static int tiled_map_search_projection = 2131623972;
		
		public static int time_intervals_projection = 2131623973;
		
		public static int timespan_projection = 2131623974;
		
		public static int vendor_item_projection = 2131623978;
		
		public static int vendor_items_projection = 2131623977;
		
		public static int vendor_projection = 2131623976;
		
		public static int vendors_projection = 2131623975;
		
		/**
		 * weather_projection holds 2131623979, the highest value in Projection; ads_projection at
		 * 2131623936 is the lowest.
		 */
		public static int weather_projection = 2131623979;
	}
	
	/**
	 * Five consecutive values, 2130968576 to 2130968580, in declaration order; cycle_4 is the
	 * lowest and shake the highest.
	 */
	public static final class Anim
	{
		public static int cycle_4 = 2130968576;
		
		public static int push_left_out = 2130968577;
		
		public static int push_up_in = 2130968578;
		
		public static int push_up_out = 2130968579;
		
		public static int shake = 2130968580;
	}
}
