/*
 * Maps identifier names to int values, sorted into five nested holder classes: Strings, Layouts,
 * Ids, Drawables and Animations. The file declares no methods, constructors or logic, so data
 * moves one way only, from these static fields into whatever code reads them. The JVM initializes
 * each nested class on its own first active use, and reading a field of one holder does not
 * initialize the others. The fields are public, static and not final, so they are shared, writable
 * global state rather than compile-time constants, and a reader fetches the current value at run
 * time instead of having it copied in when the reader is compiled. Within a holder the names are
 * listed close to alphabetically, while the numbers often follow another order, so neither order
 * should be used to locate a value.
 */
package com.dradetia.photoflair;

/**
 * The outer class is final, and each of its five nested classes is also final, so none can be
 * subclassed. Code reaches a value only through a name qualified by its holder, such as
 * Resources2.Layouts.main. The same simple name can occur in more than one holder with a different
 * number: Layouts.splash is 2130903167, while Drawables.splash is 2130837681. Nothing here is
 * volatile or guarded, so a value assigned on one thread is only guaranteed to be seen on another
 * thread after some synchronization between them.
 */
public final class Resources2 {

    /**
     * Holds the string-kind identifiers, which span 2131492864, the
     * abs__action_bar_home_description value, to 2131493331, the delete_images_message value. The
     * listing follows the names, not the numbers, so a field's neighbours in the source can be far
     * from it numerically. For example, app_name (2131492998) is listed between all_videos
     * (2131493213) and app_update_dialog_negative (2131493046). Because the fields are not
     * constant variables, none of them can appear as a switch case label or as an annotation
     * element value.
     */
    public static final class Strings {

        /**
         * The ten abs__ fields that open this holder take the ten values 2131492864 through
         * 2131492873, but not in listing order. abs__activity_chooser_view_dialog_title_default
         * (2131492869) is listed before abs__activity_chooser_view_see_all (2131492868).
         * abs__activitychooserview_choose_application (2131492871) is listed before
         * abs__share_action_provider_share_with (2131492870).
         */
        public static int abs__action_bar_home_description = 2131492864;

        public static int abs__action_bar_up_description = 2131492865;

        public static int abs__action_menu_overflow_description = 2131492866;

        public static int abs__action_mode_done = 2131492867;

        public static int abs__activity_chooser_view_dialog_title_default = 2131492869;

        public static int abs__activity_chooser_view_see_all = 2131492868;

        public static int abs__activitychooserview_choose_application = 2131492871;

        public static int abs__share_action_provider_share_with = 2131492870;

        public static int abs__shareactionprovider_share_with = 2131492872;

        public static int abs__shareactionprovider_share_with_application = 2131492873;

        /**
         * action_settings (2131493174) sits numerically with title_activity_feedinator
         * (2131493173), hello_world (2131493175) and title_activity_feedinator_story (2131493176),
         * even though those fields are declared hundreds of lines apart. In this holder, grouping
         * by value and grouping by name disagree.
         */
        public static int action_settings = 2131493174;

        /**
         * Each *_path field in this holder is numbered one below its *_uri partner, so ads_path is
         * 2131492875 and ads_uri is 2131492876. Where a *_sort partner exists it often comes next,
         * as with featured_ (2131492895, 2131492896, 2131492897). Sometimes it comes before
         * instead, as with generic_list_sort (2131492906) ahead of generic_list_item_path
         * (2131492907). Nothing in the code enforces these spacings, so look up each partner by
         * its own name rather than by adding one.
         */
        public static int ads_path = 2131492875;

        public static int ads_uri = 2131492876;

        /**
         * all_images (2131493212) begins a long run of values: all_videos 2131493213, camera_label
         * 2131493214, gallery_picker_label 2131493215, gallery_label 2131493216. The run continues
         * through the camera_, pref_gallery_ and details_ fields up to delete_images_message at
         * 2131493331. The run's order is unrelated to the alphabetical listing.
         */
        public static int all_images = 2131493212;

        public static int all_videos = 2131493213;

        public static int app_name = 2131492998;

        /**
         * The three app_update_dialog_ buttons are numbered positive 2131493044, positive_alt
         * 2131493045 and negative 2131493046. That is the reverse of their listing, which puts
         * negative first only because of the names.
         */
        public static int app_update_dialog_negative = 2131493046;

        public static int app_update_dialog_positive = 2131493044;

        public static int app_update_dialog_positive_alt = 2131493045;

        /**
         * asset_path and asset_uri (2131492879, 2131492880) come after assets_path and assets_uri
         * (2131492877, 2131492878) in value, although the singular names are declared first. The
         * singular and plural names are separate fields, so a one-letter slip between them still
         * compiles and silently reads the other pair's value.
         */
        public static int asset_path = 2131492879;

        public static int asset_uri = 2131492880;

        public static int assets_path = 2131492877;

        public static int assets_uri = 2131492878;

        /**
         * avg_rating_asc_sort is one of nine rating, vote and favorite sort fields occupying
         * 2131492989 to 2131492997. In value order they are total_favorites_asc_sort 989,
         * total_votes_asc_sort 990, avg_rating_asc_sort 991, total_favorites_desc_sort 992,
         * events_total_favorites_sort 993, total_votes_desc_sort 994, events_total_votes_desc_sort
         * 995, avg_rating_desc_sort 996 and events_rating_desc_sort 997 (last three digits shown).
         */
        public static int avg_rating_asc_sort = 2131492991;

        public static int avg_rating_desc_sort = 2131492996;

        /**
         * The calendar_dialog_ quartet is numbered title 2131493097, message 2131493098, positive
         * 2131493099, negative 2131493100. The remind_me_dialog_ group just before it uses the
         * same title, message, positive, negative order, from 2131493093 to 2131493096. The
         * alphabetical listing shows message first and title last for both groups.
         */
        public static int calendar_dialog_message = 2131493098;

        public static int calendar_dialog_negative = 2131493100;

        public static int calendar_dialog_positive = 2131493099;

        public static int calendar_dialog_title = 2131493097;

        /**
         * The camera_ button strings run toss 2131493246, share 2131493247, set 2131493248, play
         * 2131493249, attach 2131493250, cancel 2131493251 and crop 2131493252.
         * camera_pick_wallpaper and camera_setas_wallpaper sit apart at 2131493257 and 2131493258,
         * after video_play (2131493256). camera_label (2131493214) and camerasettings (2131493281)
         * belong to other runs despite sharing the prefix.
         */
        public static int camera_attach = 2131493250;

        public static int camera_cancel = 2131493251;

        public static int camera_crop = 2131493252;

        public static int camera_label = 2131493214;

        public static int camera_pick_wallpaper = 2131493257;

        public static int camera_play = 2131493249;

        public static int camera_set = 2131493248;

        public static int camera_setas_wallpaper = 2131493258;

        public static int camera_share = 2131493247;

        public static int camera_toss = 2131493246;

        public static int camerasettings = 2131493281;

        public static int capture_picture = 2131493238;

        public static int capture_video = 2131493239;

        /**
         * The change_vote_ fields run default_message 2131493158, message_token_previous_vote
         * 2131493159, message_token_new_vote 2131493160, confirm 2131493161 and cancel 2131493162.
         * Cancel therefore has the highest value of the group, though it is listed first.
         */
        public static int change_vote_cancel = 2131493162;

        public static int change_vote_confirm = 2131493161;

        public static int change_vote_default_message = 2131493158;

        public static int change_vote_message_token_new_vote = 2131493160;

        public static int change_vote_message_token_previous_vote = 2131493159;

        /**
         * child_app_unavailable_ is numbered title 2131493152, message 2131493153, confirm
         * 2131493154. It directly follows dialog_default_positive (2131493150) and
         * dialog_default_negative (2131493151) in value.
         */
        public static int child_app_unavailable_confirm = 2131493154;

        public static int child_app_unavailable_message = 2131493153;

        public static int child_app_unavailable_title = 2131493152;

        /**
         * The confirm_delete_ group runs title 2131493242, message 2131493243, video_message
         * 2131493244, multiple_message 2131493245. delete_images_message (2131493331) and the
         * pref_gallery_confirm_delete_ pair (2131493283, 2131493284) are separate fields with
         * their own numbers.
         */
        public static int confirm_delete_message = 2131493243;

        public static int confirm_delete_multiple_message = 2131493245;

        public static int confirm_delete_title = 2131493242;

        public static int confirm_delete_video_message = 2131493244;

        /**
         * context_menu_header (2131493308) and video_context_menu_header (2131493309) are adjacent
         * by value. The video form is a distinct field, not a variant derived from this one.
         */
        public static int context_menu_header = 2131493308;

        public static int crash_toast_text = 2131492999;

        public static int crop_discard_text = 2131493241;

        public static int crop_label = 2131493220;

        public static int crop_save_text = 2131493240;

        public static int data_detail_ratings_label = 2131493148;

        public static int data_detail_votes_label = 2131493149;

        /**
         * These two families have similar names but different numbers.
         * data_type_list_for_parent_path and its uri are 2131492885 and 2131492886, while
         * data_type_list_path and its uri, declared just after, are 2131492883 and 2131492884.
         */
        public static int data_type_list_for_parent_path = 2131492885;

        public static int data_type_list_for_parent_uri = 2131492886;

        public static int data_type_list_path = 2131492883;

        public static int data_type_list_uri = 2131492884;

        /**
         * default_take_picture_button_text (2131493207) is one below this field (2131493208) by
         * value. The three toast_no_ fields follow at 2131493209 to 2131493211.
         */
        public static int default_choose_picture_button_text = 2131493208;

        public static int default_take_picture_button_text = 2131493207;

        /**
         * Each default_value_pref_gallery_* field is numbered right after the title, summary and
         * dialogtitle fields of the matching pref_gallery_* setting, though the listing places it
         * far from them. pref_gallery_size_title is 2131493261, summary 2131493262, dialogtitle
         * 2131493263, and this field 2131493264. The sort setting follows the same pattern at
         * 2131493265 to 2131493268, slideshow_interval at 2131493269 to 2131493272, and
         * slideshow_transition at 2131493273 to 2131493276.
         */
        public static int default_value_pref_gallery_size = 2131493264;

        public static int default_value_pref_gallery_slideshow_interval = 2131493272;

        public static int default_value_pref_gallery_slideshow_transition = 2131493276;

        public static int default_value_pref_gallery_sort = 2131493268;

        /**
         * delete_images_message (2131493331) is the highest value in this holder, one above
         * multiselect_cancel (2131493330).
         */
        public static int delete_images_message = 2131493331;

        /**
         * detail_container_show_more (2131493188) is one below this show_less field (2131493189)
         * by value, the opposite of their listing order.
         */
        public static int detail_container_show_less = 2131493189;

        public static int detail_container_show_more = 2131493188;

        /**
         * detail_content_controls_path and its uri (2131492881, 2131492882) sit directly after
         * asset_uri (2131492880) and before data_type_list_path (2131492883) in value.
         */
        public static int detail_content_controls_path = 2131492881;

        public static int detail_content_controls_uri = 2131492882;

        public static int details = 2131493231;

        /**
         * The details_ labels are numbered file_size 2131493287, image_resolution 288, image_make
         * 289, image_model 290, image_whitebalance 291, image_latitude 292, image_longitude 293,
         * image_location 294, duration 295, date_taken 296, frame_rate 297, bit_rate 298, codec
         * 299, format 300, dimension_x 301, ms 302, hms 303, fps 304, kbps 305, mbps 306 and ok
         * 307 (last three digits shown). details_panel_title comes ahead of them at 2131493286.
         */
        public static int details_bit_rate = 2131493298;

        public static int details_codec = 2131493299;

        public static int details_date_taken = 2131493296;

        public static int details_dimension_x = 2131493301;

        public static int details_duration = 2131493295;

        public static int details_file_size = 2131493287;

        public static int details_format = 2131493300;

        public static int details_fps = 2131493304;

        public static int details_frame_rate = 2131493297;

        public static int details_hms = 2131493303;

        public static int details_image_latitude = 2131493292;

        public static int details_image_location = 2131493294;

        public static int details_image_longitude = 2131493293;

        public static int details_image_make = 2131493289;

        public static int details_image_model = 2131493290;

        public static int details_image_resolution = 2131493288;

        public static int details_image_whitebalance = 2131493291;

        public static int details_kbps = 2131493305;

        public static int details_mbps = 2131493306;

        public static int details_ms = 2131493302;

        public static int details_ok = 2131493307;

        public static int details_panel_title = 2131493286;

        /**
         * dial_dialog_ runs title 2131493012, positive 2131493013, negative 2131493014. It comes
         * directly before no_network_dialog_ title, message and positive at 2131493015 to
         * 2131493017, and then location_touch_dialog_ message and positive at 2131493018 and
         * 2131493019.
         */
        public static int dial_dialog_negative = 2131493014;

        public static int dial_dialog_positive = 2131493013;

        public static int dial_dialog_title = 2131493012;

        /**
         * dialog_all_locations_label (2131493186) and dialog_all_tags_label (2131493187) follow
         * the dialog_sort_ labels: sort_label 2131493181, default 2131493182, favorites
         * 2131493183, ratings 2131493184 and votes 2131493185. dialog_filter_title and
         * dialog_notes_title open that block at 2131493179 and 2131493180.
         */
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
         * event_info_ is path 2131492887, uri 2131492888, sort 2131492889. events_sort
         * (2131492890) follows, then event_path and event_uri (2131492891, 2131492892), then
         * event_w_item_info_path and its uri (2131492893, 2131492894). The event_, events_ and
         * event_info_ prefixes name distinct fields that are easy to confuse.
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

        /**
         * feed_type_path and feed_type_uri (2131492904, 2131492905) are numbered after feeds_path,
         * feeds_uri and feeds_sort (2131492901 to 2131492903) and before generic_list_sort
         * (2131492906). The listing nevertheless places feed_type_ ahead of feedinator_ and
         * feeds_.
         */
        public static int feed_type_path = 2131492904;

        public static int feed_type_uri = 2131492905;

        /**
         * The feedback_ fields run text 2131493108, success title 2131493109, success message
         * 2131493110, success positive 2131493111, fail title 2131493112, fail message 2131493113,
         * fail positive 2131493114. The message fields have no _message suffix:
         * feedback_fail_dialog and feedback_success_dialog are their full names.
         */
        public static int feedback_fail_dialog = 2131493113;

        public static int feedback_fail_dialog_positive = 2131493114;

        public static int feedback_fail_dialog_title = 2131493112;

        public static int feedback_success_dialog = 2131493110;

        public static int feedback_success_dialog_positive = 2131493111;

        public static int feedback_success_dialog_title = 2131493109;

        public static int feedback_text = 2131493108;

        /**
         * feedinator_path, feedinator_uri and feedinator_sort are 2131492898, 2131492899 and
         * 2131492900. The feedinator_story_ and title_activity_feedinator fields sit in a
         * different run, at 2131493173 to 2131493178.
         */
        public static int feedinator_path = 2131492898;

        public static int feedinator_sort = 2131492900;

        public static int feedinator_story_action_button_label = 2131493177;

        public static int feedinator_story_page_title = 2131493178;

        public static int feedinator_uri = 2131492899;

        public static int feeds_path = 2131492901;

        public static int feeds_sort = 2131492903;

        public static int feeds_uri = 2131492902;

        public static int file_info_title = 2131493326;

        public static int foursquare_connect_dialog_message = 2131493026;

        public static int foursquare_connect_dialog_negative = 2131493028;

        public static int foursquare_connect_dialog_positive = 2131493027;

        /**
         * ga_sampleFrequency is 2131492874, between the abs__ strings ending at 2131492873 and
         * ads_path at 2131492875. Its mixed-case name must be matched exactly by any code that
         * reads it.
         */
        public static int ga_sampleFrequency = 2131492874;

        public static int gadget_title = 2131493325;

        /**
         * gallery_camera_bucket_name (2131493217), gallery_camera_videos_bucket_name (2131493218)
         * and gallery_camera_media_bucket_name (2131493219) are numbered in that order. The media
         * form is therefore last by value, though it is listed between the other two.
         */
        public static int gallery_camera_bucket_name = 2131493217;

        public static int gallery_camera_media_bucket_name = 2131493219;

        public static int gallery_camera_videos_bucket_name = 2131493218;

        public static int gallery_label = 2131493216;

        public static int gallery_picker_label = 2131493215;

        public static int generic_list_item_path = 2131492907;

        public static int generic_list_item_uri = 2131492908;

        public static int generic_list_sort = 2131492906;

        public static int groupme_connect_dialog_message = 2131493029;

        public static int groupme_connect_dialog_negative = 2131493031;

        public static int groupme_connect_dialog_positive = 2131493030;

        public static int hello_world = 2131493175;

        /**
         * image_gallery_NoImageView_text (2131493282) follows camerasettings (2131493281) and
         * comes before the pref_gallery_confirm_delete_ title and summary at 2131493283 and
         * 2131493284.
         */
        public static int image_gallery_NoImageView_text = 2131493282;

        /**
         * instance_path and instance_uri (2131492912, 2131492913) come after the plural
         * instances_path, instances_uri and instances_sort (2131492909 to 2131492911). As with
         * asset and assets, a one-letter difference selects a different field that is still valid.
         */
        public static int instance_path = 2131492912;

        public static int instance_uri = 2131492913;

        public static int instances_path = 2131492909;

        public static int instances_sort = 2131492911;

        public static int instances_uri = 2131492910;

        /**
         * interstitial_dialog_positive is 2131493040 and this negative is 2131493041.
         * photo_dialog_title and photo_dialog_negative follow at 2131493042 and 2131493043.
         */
        public static int interstitial_dialog_negative = 2131493041;

        public static int interstitial_dialog_positive = 2131493040;

        /**
         * items_sort (2131492914) is numbered before item_path and item_uri (2131492915,
         * 2131492916). The plural and singular names are separate fields.
         */
        public static int item_path = 2131492915;

        public static int item_uri = 2131492916;

        public static int items_sort = 2131492914;

        public static int links_path = 2131492917;

        public static int links_sort = 2131492919;

        public static int links_uri = 2131492918;

        public static int loading_video = 2131493320;

        public static int location_touch_dialog_message = 2131493018;

        public static int location_touch_dialog_positive = 2131493019;

        public static int locations_path = 2131492920;

        public static int locations_sort = 2131492922;

        public static int locations_uri = 2131492921;

        /**
         * The three menuitems_ families each hold path, uri and sort in that value order. The
         * plain family uses 2131492923 to 2131492925, submenu uses 2131492926 to 2131492928, and
         * sliding uses 2131492929 to 2131492931. The listing puts the sliding fields before
         * menuitems_sort and the submenu fields only because of the names.
         */
        public static int menuitems_path = 2131492923;

        public static int menuitems_sliding_path = 2131492929;

        public static int menuitems_sliding_sort = 2131492931;

        public static int menuitems_sliding_uri = 2131492930;

        public static int menuitems_sort = 2131492925;

        public static int menuitems_submenu_path = 2131492926;

        public static int menuitems_submenu_sort = 2131492928;

        public static int menuitems_submenu_uri = 2131492927;

        public static int menuitems_uri = 2131492924;

        public static int movieviewlabel = 2131493319;

        /**
         * msg_default_status (2131493115) is numbered one below this field (2131493116), and the
         * scavenger_intro_text run begins right after at 2131493117.
         */
        public static int msg_camera_framework_bug = 2131493116;

        public static int msg_default_status = 2131493115;

        /**
         * multiface_crop_help (2131493310) sits between video_context_menu_header (2131493309) and
         * photos_gallery_title (2131493311) in value.
         */
        public static int multiface_crop_help = 2131493310;

        /**
         * multiselect (2131493237) stands apart from the three multiselect_ action fields, which
         * are share 2131493328, delete 2131493329 and cancel 2131493330.
         */
        public static int multiselect = 2131493237;

        public static int multiselect_cancel = 2131493330;

        public static int multiselect_delete = 2131493329;

        public static int multiselect_share = 2131493328;

        /**
         * The *_empty_loading fields run news 2131493103, social 2131493104, photos 2131493105 and
         * videos 2131493106. sched_horiz_empty follows at 2131493107.
         */
        public static int news_empty_loading = 2131493103;

        public static int no_location_image = 2131493285;

        public static int no_network_dialog_message = 2131493016;

        public static int no_network_dialog_positive = 2131493017;

        public static int no_network_dialog_title = 2131493015;

        public static int no_skin_dialog = 2131493146;

        public static int no_storage = 2131493224;

        /**
         * The no_way_to_share fields are image 2131493253, video 2131493254 and the unsuffixed
         * no_way_to_share 2131493255, so the plain name has the highest value of the three.
         */
        public static int no_way_to_share = 2131493255;

        public static int no_way_to_share_image = 2131493253;

        public static int no_way_to_share_video = 2131493254;

        public static int not_enough_space = 2131493225;

        /**
         * note_path and note_uri are 2131492932 and 2131492933, while notes_info (2131493009) and
         * notes_hint (2131493010) lie in a separate run. The note_ and notes_ prefixes differ by
         * one letter.
         */
        public static int note_path = 2131492932;

        public static int note_uri = 2131492933;

        public static int notes_hint = 2131493010;

        public static int notes_info = 2131493009;

        /**
         * The pass_ fields run title 2131493163, hint 2131493164, message 2131493165,
         * message_token 2131493166, positive_button 2131493167 and negative_button 2131493168. The
         * wrong_pass_ group continues with title 2131493169, message 2131493170, message_token
         * 2131493171 and confirm 2131493172.
         */
        public static int pass_hint = 2131493164;

        public static int pass_message = 2131493165;

        public static int pass_message_token = 2131493166;

        public static int pass_negative_button = 2131493168;

        public static int pass_positive_button = 2131493167;

        public static int pass_title = 2131493163;

        /**
         * The pe_ fields start with three directories: overlays 2131493190, stickers 2131493191
         * and frames 2131493192. The descriptions follow as choosing 2131493193, cropping
         * 2131493194, editing_with_frames 2131493195 and editing 2131493196, so the longer
         * _with_frames name sits one below the plain editing one.
         */
        public static int pe_default_choosing_description = 2131493193;

        public static int pe_default_confirm_overlay_button_text = 2131493197;

        public static int pe_default_cropping_description = 2131493194;

        public static int pe_default_editing_description = 2131493196;

        public static int pe_default_editing_description_with_frames = 2131493195;

        /**
         * The pe_ run continues with confirm_overlay_button 2131493197, remove_overlay_button
         * 2131493198, out_of_memory 2131493199, file_not_found 2131493200, menu_cancel 2131493201,
         * menu_done 2131493202 and no_frames 2131493203. It ends with the save_changes_dialog
         * message, positive and negative at 2131493204 to 2131493206.
         */
        public static int pe_default_file_not_found_text = 2131493200;

        public static int pe_default_menu_cancel_text = 2131493201;

        public static int pe_default_menu_done_text = 2131493202;

        public static int pe_default_no_frames_text = 2131493203;

        public static int pe_default_out_of_memory_text = 2131493199;

        public static int pe_default_remove_overlay_button_text = 2131493198;

        public static int pe_default_save_changes_dialog_message = 2131493204;

        public static int pe_default_save_changes_dialog_negative = 2131493206;

        public static int pe_default_save_changes_dialog_positive = 2131493205;

        public static int pe_frames_dir = 2131493192;

        public static int pe_overlays_dir = 2131493190;

        public static int pe_stickers_dir = 2131493191;

        public static int photo_dialog_negative = 2131493043;

        public static int photo_dialog_title = 2131493042;

        public static int photos_empty_loading = 2131493105;

        public static int photos_fb_button = 2131493008;

        /**
         * photos_gallery_title 2131493311, pick_photos_gallery_title 2131493312,
         * videos_gallery_title 2131493313 and pick_videos_gallery_title 2131493314 alternate
         * between the plain and pick_ forms by value.
         */
        public static int photos_gallery_title = 2131493311;

        public static int photos_info = 2131493007;

        public static int pick_photos_gallery_title = 2131493312;

        public static int pick_videos_gallery_title = 2131493314;

        /**
         * pref_gallery_category (2131493259) and pref_slideshow_category (2131493260) come just
         * before pref_gallery_size_title (2131493261). The slideshow repeat and shuffle title and
         * summary fields sit later, at 2131493277 to 2131493280.
         */
        public static int pref_gallery_category = 2131493259;

        public static int pref_gallery_confirm_delete_summary = 2131493284;

        public static int pref_gallery_confirm_delete_title = 2131493283;

        public static int pref_gallery_size_dialogtitle = 2131493263;

        public static int pref_gallery_size_summary = 2131493262;

        public static int pref_gallery_size_title = 2131493261;

        public static int pref_gallery_slideshow_interval_dialogtitle = 2131493271;

        public static int pref_gallery_slideshow_interval_summary = 2131493270;

        public static int pref_gallery_slideshow_interval_title = 2131493269;

        public static int pref_gallery_slideshow_repeat_summary = 2131493278;

        public static int pref_gallery_slideshow_repeat_title = 2131493277;

        public static int pref_gallery_slideshow_shuffle_summary = 2131493280;

        public static int pref_gallery_slideshow_shuffle_title = 2131493279;

        public static int pref_gallery_slideshow_transition_dialogtitle = 2131493275;

        public static int pref_gallery_slideshow_transition_summary = 2131493274;

        public static int pref_gallery_slideshow_transition_title = 2131493273;

        public static int pref_gallery_sort_dialogtitle = 2131493267;

        public static int pref_gallery_sort_summary = 2131493266;

        public static int pref_gallery_sort_title = 2131493265;

        public static int pref_slideshow_category = 2131493260;

        public static int preferences_label = 2131493222;

        public static int preparing_sd = 2131493226;

        /**
         * push_message_dialog_positive (2131493054) differs from push_messaging_dialog_positive
         * (2131493052) only in message versus messaging. The push_messaging_dialog_ trio is
         * message 2131493051, positive 2131493052 and negative 2131493053, so the near-identical
         * names hold different values.
         */
        public static int push_message_dialog_positive = 2131493054;

        public static int push_messaging_dialog_message = 2131493051;

        public static int push_messaging_dialog_negative = 2131493053;

        public static int push_messaging_dialog_positive = 2131493052;

        /**
         * rating_control_default_avg_label 2131493155, voting_control_default_description
         * 2131493156 and voting_control_default_num_votes_label 2131493157 form one run, right
         * after child_app_unavailable_confirm (2131493154).
         */
        public static int rating_control_default_avg_label = 2131493155;

        public static int remind_me_dialog_message = 2131493094;

        public static int remind_me_dialog_negative = 2131493096;

        public static int remind_me_dialog_positive = 2131493095;

        public static int remind_me_dialog_title = 2131493093;

        /**
         * reminder_alert_text (2131493147) lies between no_skin_dialog (2131493146) and
         * data_detail_ratings_label (2131493148) in value.
         */
        public static int reminder_alert_text = 2131493147;

        /**
         * restart_dialog_ message 2131493049 and positive 2131493050 follow upgrade_error_dialog_
         * message 2131493047 and positive 2131493048. They precede the push_messaging_dialog_ run.
         */
        public static int restart_dialog_message = 2131493049;

        public static int restart_dialog_positive = 2131493050;

        /**
         * resume_playing_ runs title 2131493321, message 2131493322, resume 2131493323 and restart
         * 2131493324, with loading_video (2131493320) directly before it.
         */
        public static int resume_playing_message = 2131493322;

        public static int resume_playing_restart = 2131493324;

        public static int resume_playing_resume = 2131493323;

        public static int resume_playing_title = 2131493321;

        /**
         * rotate 2131493233, rotate_left 2131493234 and rotate_right 2131493235 sit between
         * show_on_map (2131493232) and slide_show (2131493236).
         */
        public static int rotate = 2131493233;

        public static int rotate_left = 2131493234;

        public static int rotate_right = 2131493235;

        /**
         * savingImage (2131493228) and runningFaceDetection (2131493229) keep camel-case names,
         * unlike most fields here. wallpaper (2131493227) comes before them and view (2131493230)
         * after.
         */
        public static int runningFaceDetection = 2131493229;

        public static int savingImage = 2131493228;

        /**
         * The scav_ fields interleave with scavenger_ ones by value: scavenger_not_enabled
         * 2131493130, scavenger_title 2131493131, scav_not_complete_title 2131493132,
         * scav_not_complete 2131493133, step1 2131493134, step2 2131493135,
         * step3_not_complete_w_threshold 2131493136, step3_not_complete 2131493137,
         * scav_register_title 2131493138, scav_register_message 2131493139, scav_submit_title
         * 2131493140, code_doesnt_match_title 2131493141, code_doesnt_match 2131493142.
         */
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

        /**
         * scavenger_email_alert (2131493145) follows scavenger_submit_label1 and
         * scavenger_submit_label2 (2131493143, 2131493144), and no_skin_dialog (2131493146) comes
         * next.
         */
        public static int scavenger_email_alert = 2131493145;

        /**
         * In value order the run is scavenger_intro_text 2131493117, signup_label1 to
         * signup_label4 at 2131493118 to 2131493121, help_label1 2131493122 and help_label2
         * 2131493123. Ids also declares scavenger_help_label1, scavenger_signup_label1 to
         * scavenger_signup_label4 and scavenger_submit_label1 and scavenger_submit_label2, with
         * different numbers. The holder name therefore decides which value is read.
         */
        public static int scavenger_help_label1 = 2131493122;

        public static int scavenger_help_label2 = 2131493123;

        public static int scavenger_intro_text = 2131493117;

        public static int scavenger_item_path = 2131492937;

        public static int scavenger_item_uri = 2131492938;

        public static int scavenger_list_path = 2131492934;

        public static int scavenger_list_sort = 2131492936;

        public static int scavenger_list_uri = 2131492935;

        public static int scavenger_not_enabled = 2131493130;

        /**
         * scavenger_register_dialog_ title 2131493124 and message 2131493125 are followed by
         * threshold_reached_ title and message (2131493126, 2131493127) and winner_ title and
         * message (2131493128, 2131493129). In each pair the title is one below the message.
         */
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

        /**
         * select_instance_dialog_ runs title 2131493063, message 2131493064 and positive
         * 2131493065. select_maps_dialog_ follows with title 2131493066 and negative 2131493067.
         */
        public static int select_instance_dialog_message = 2131493064;

        public static int select_instance_dialog_positive = 2131493065;

        public static int select_instance_dialog_title = 2131493063;

        public static int select_maps_dialog_negative = 2131493067;

        public static int select_maps_dialog_title = 2131493066;

        /**
         * sendImage 2131493315, setImage 2131493316, sendVideo 2131493317 and send_media_files
         * 2131493318 follow pick_videos_gallery_title (2131493314). sendImage and setImage differ
         * in one letter but hold different values.
         */
        public static int sendImage = 2131493315;

        public static int sendVideo = 2131493317;

        public static int send_media_files = 2131493318;

        public static int setImage = 2131493316;

        /**
         * Ids declares settings_web_sync_text as 2131165634, while the Strings field of that name,
         * declared just below, is 2131493001. The holder prefix must match the kind of value the
         * caller expects.
         */
        public static int settings_fb_text = 2131493000;

        public static int settings_path = 2131492939;

        public static int settings_uri = 2131492940;

        public static int settings_web_sync_text = 2131493001;

        public static int show_on_map = 2131493232;

        public static int slide_show = 2131493236;

        /**
         * The social_ labels start with social_text at 2131493003 and end with social_both_button
         * at 2131493006. They lie between version_text_title (2131493002) and photos_info
         * (2131493007).
         */
        public static int social_both_button = 2131493006;

        /**
         * The social_*_dialog_ pairs run error message and positive at 2131493032 and 2131493033,
         * dup_error at 2131493034 and 2131493035, success at 2131493036 and 2131493037, and
         * out_of_memory at 2131493038 and 2131493039. In each pair the message is one below the
         * positive button.
         */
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

        /**
         * In several families the plural sort field is numbered before its singular path and uri.
         * sponsors_sort (2131492941) precedes sponsor_path and sponsor_uri (2131492942,
         * 2131492943). subitems_sort (2131492950) precedes subitem_path and subitem_uri
         * (2131492951, 2131492952). vendors_sort (2131492980) and vendor_items_sort (2131492983)
         * do the same for their families.
         */
        public static int sponsor_path = 2131492942;

        public static int sponsor_uri = 2131492943;

        public static int sponsors_sort = 2131492941;

        public static int sql_path = 2131492944;

        public static int sql_uri = 2131492945;

        /**
         * stories_path and stories_uri (2131492946, 2131492947) are distinct from story_path and
         * story_uri (2131492948, 2131492949). sql_path and sql_uri (2131492944, 2131492945) come
         * just before them.
         */
        public static int stories_path = 2131492946;

        public static int stories_uri = 2131492947;

        public static int story_path = 2131492948;

        public static int story_uri = 2131492949;

        public static int subitem_path = 2131492951;

        public static int subitem_uri = 2131492952;

        public static int subitems_sort = 2131492950;

        /**
         * The sync_ dialog strings run in this value order. no_sched_dialog title, message and
         * positive use 2131493068 to 2131493070. dialog title, message and positive use 2131493071
         * to 2131493073. error_dialog title, message and positive use 2131493074 to 2131493076.
         * push_dialog and pull_dialog message, positive and negative use 2131493077 to 2131493079
         * and 2131493080 to 2131493082. credentials_dialog title, message, positive and negative
         * use 2131493083 to 2131493086.
         */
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

        /**
         * The run continues with sync_pull_button 2131493087, sync_push_button 2131493088,
         * sync_pull_text 2131493089 and sync_push_text 2131493090. Ids also declares
         * sync_pull_text (2131165683) and sync_push_text (2131165685), which are different numbers
         * under the same names.
         */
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

        /**
         * ticker_path and ticker_uri (2131492953, 2131492954) come directly before tiled_map_path
         * and tiled_map_uri (2131492955, 2131492956).
         */
        public static int ticker_path = 2131492953;

        public static int ticker_uri = 2131492954;

        /**
         * The tiled_map_ families in value order are: tiled_map path and uri at 2131492955 and
         * 2131492956; annotations path, uri and sort at 2131492957 to 2131492959; flags at
         * 2131492960 to 2131492962; layers (plural) at 2131492963 to 2131492965; layer (singular)
         * path and uri at 2131492966 and 2131492967; search at 2131492968 to 2131492970.
         */
        public static int tiled_map_annotations_path = 2131492957;

        public static int tiled_map_annotations_sort = 2131492959;

        public static int tiled_map_annotations_uri = 2131492958;

        public static int tiled_map_flags_path = 2131492960;

        public static int tiled_map_flags_sort = 2131492962;

        public static int tiled_map_flags_uri = 2131492961;

        /**
         * tiled_map_layer_ and tiled_map_layers_ differ by one letter. The singular pair is
         * 2131492966 and 2131492967, while the plural trio is 2131492963 to 2131492965.
         */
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

        /**
         * time_intervals_ path, uri and sort (2131492971 to 2131492973) and timespan_ path and uri
         * (2131492974, 2131492975) sit between tiled_map_search_sort (2131492970) and
         * userdata_path (2131492976).
         */
        public static int time_intervals_path = 2131492971;

        public static int time_intervals_sort = 2131492973;

        public static int time_intervals_uri = 2131492972;

        public static int timespan_path = 2131492974;

        public static int timespan_uri = 2131492975;

        public static int title_activity_feedinator = 2131493173;

        public static int title_activity_feedinator_story = 2131493176;

        /**
         * toast_no_camera_found is 2131493209, toast_no_image_picker_found 2131493210 and
         * toast_no_storage_for_image 2131493211. The similarly named no_storage field (2131493224)
         * is a different id.
         */
        public static int toast_no_camera_found = 2131493209;

        public static int toast_no_image_picker_found = 2131493210;

        public static int toast_no_storage_for_image = 2131493211;

        public static int total_favorites_asc_sort = 2131492989;

        public static int total_favorites_desc_sort = 2131492992;

        public static int total_votes_asc_sort = 2131492990;

        public static int total_votes_desc_sort = 2131492994;

        public static int twitter_connect_dialog_message = 2131493023;

        public static int twitter_connect_dialog_negative = 2131493025;

        public static int twitter_connect_dialog_positive = 2131493024;

        /**
         * updating_dialog_message (2131493055) lies between push_message_dialog_positive
         * (2131493054) and web_sync_error_dialog_message (2131493056).
         */
        public static int updating_dialog_message = 2131493055;

        public static int upgrade_error_dialog_message = 2131493047;

        public static int upgrade_error_dialog_positive = 2131493048;

        /**
         * userdata_path and userdata_uri (2131492976, 2131492977) come before userdata_totals_path
         * and userdata_totals_uri (2131492978, 2131492979).
         */
        public static int userdata_path = 2131492976;

        public static int userdata_totals_path = 2131492978;

        public static int userdata_totals_uri = 2131492979;

        public static int userdata_uri = 2131492977;

        /**
         * The vendor fields run vendors_sort 2131492980, vendor_path 2131492981, vendor_uri
         * 2131492982, vendor_items_sort 2131492983, vendor_item_path 2131492984 and
         * vendor_item_uri 2131492985.
         */
        public static int vendor_item_path = 2131492984;

        public static int vendor_item_uri = 2131492985;

        public static int vendor_items_sort = 2131492983;

        public static int vendor_path = 2131492981;

        public static int vendor_uri = 2131492982;

        public static int vendors_sort = 2131492980;

        /**
         * version_error_dialog_ message 2131493091 and positive 2131493092 lie between
         * sync_push_text (2131493090) and remind_me_dialog_title (2131493093).
         */
        public static int version_error_dialog_message = 2131493091;

        public static int version_error_dialog_positive = 2131493092;

        public static int version_text_title = 2131493002;

        public static int video_context_menu_header = 2131493309;

        /**
         * video_exceed_mms_limit (2131493327) follows file_info_title (2131493326) and comes
         * before the multiselect_ actions at 2131493328 to 2131493330.
         */
        public static int video_exceed_mms_limit = 2131493327;

        public static int video_play = 2131493256;

        public static int videos_empty_loading = 2131493106;

        public static int videos_gallery_title = 2131493313;

        /**
         * view (2131493230) and view_label (2131493221) are not adjacent by value. view sits
         * between runningFaceDetection (2131493229) and details (2131493231).
         */
        public static int view = 2131493230;

        public static int view_label = 2131493221;

        public static int voice_search_hint = 2131493102;

        public static int voting_control_default_description = 2131493156;

        public static int voting_control_default_num_votes_label = 2131493157;

        /**
         * wait 2131493223, no_storage 2131493224, not_enough_space 2131493225 and preparing_sd
         * 2131493226 form a run after preferences_label (2131493222).
         */
        public static int wait = 2131493223;

        public static int wallpaper = 2131493227;

        /**
         * weather_path, weather_uri and weather_sort (2131492986 to 2131492988) are the last of
         * the path and uri families. total_favorites_asc_sort follows at 2131492989.
         */
        public static int weather_path = 2131492986;

        public static int weather_sort = 2131492988;

        public static int weather_uri = 2131492987;

        /**
         * The web_sync_ fields run error_dialog message and positive at 2131493056 and 2131493057,
         * blank_error_dialog message and positive at 2131493058 and 2131493059, then dialog title,
         * positive and negative at 2131493060 to 2131493062.
         */
        public static int web_sync_blank_error_dialog_message = 2131493058;

        public static int web_sync_blank_error_dialog_positive = 2131493059;

        public static int web_sync_dialog_negative = 2131493062;

        public static int web_sync_dialog_positive = 2131493061;

        public static int web_sync_dialog_title = 2131493060;

        public static int web_sync_error_dialog_message = 2131493056;

        public static int web_sync_error_dialog_positive = 2131493057;

        /**
         * wheel_button (2131493011) lies between notes_hint (2131493010) and dial_dialog_title
         * (2131493012).
         */
        public static int wheel_button = 2131493011;

        public static int wrong_pass_confirm = 2131493172;

        public static int wrong_pass_message = 2131493170;

        public static int wrong_pass_message_token = 2131493171;

        public static int wrong_pass_title = 2131493169;

    }

    /**
     * Holds layout identifiers, whose values rise in listing order from abs__action_bar_home
     * (2130903040) to web (2130903181). The values are not consecutive throughout.
     * filter_controller is 2130903106 and the next field, hint, is 2130903108. interstitial_ad is
     * 2130903114 and the next field, list_filter_drop_bar, is 2130903117. ticker is 2130903171 and
     * the next field is 2130903174. Code must not step from one layout to another by adding one.
     */
    public static final class Layouts {

        /**
         * The twenty abs__ layouts occupy 2130903040 to 2130903059, the lowest values in this
         * holder.
         */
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

        /**
         * adapter_no_frames_textview (2130903060) and adapter_overlay_imageview (2130903061)
         * directly follow the abs__ run.
         */
        public static int adapter_no_frames_textview = 2130903060;

        public static int adapter_overlay_imageview = 2130903061;

        public static int base_dialog_controller = 2130903062;

        public static int blocks_content = 2130903063;

        /**
         * The cell_ layouts run from cell_blank (2130903064) to cell_twoline (2130903075) in
         * listing order. cell_image_threeline_lineonewrap (2130903069) and
         * cell_threeline_lineonewrap (2130903074) are separate entries from their plain threeline
         * counterparts (2130903068, 2130903073).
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

        public static int cropimage = 2130903079;

        public static int custom_action_bar = 2130903080;

        /**
         * Several plain layouts are followed at the next value by their _fragment form.
         * data_detail 2130903081 and data_detail_fragment 2130903082 follow this pattern, as do
         * data_list 2130903083 and data_list_fragment 2130903084, featured_list, feeds and
         * scavenger_list. event_info (2130903092) differs, with event_info_cell at 2130903093
         * before event_info_fragment at 2130903094.
         */
        public static int data_detail = 2130903081;

        public static int data_detail_fragment = 2130903082;

        public static int data_list = 2130903083;

        public static int data_list_fragment = 2130903084;

        public static int date_slider_bar = 2130903085;

        public static int detail_content_holder_control = 2130903086;

        /**
         * detail_text_control here is 2130903087, while Ids.detail_text_control is 2131165282. The
         * same name in two holders stands for two unrelated numbers.
         */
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

        /**
         * hint (2130903108) and hint_popup (2130903109) follow filter_controller (2130903106) with
         * one value skipped between them.
         */
        public static int hint = 2130903108;

        public static int hint_popup = 2130903109;

        public static int html_viewer = 2130903110;

        public static int image_dialog_fragment = 2130903111;

        public static int image_fragment = 2130903112;

        public static int image_viewer = 2130903113;

        public static int interstitial_ad = 2130903114;

        /**
         * list_filter_drop_bar, list_filter_slider_bar and list_filter_tab_bar take 2130903117 to
         * 2130903119, after interstitial_ad at 2130903114.
         */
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

        public static int photo_choosing_fragment = 2130903134;

        public static int photo_cropping_fragment = 2130903135;

        public static int photo_edit_activity = 2130903136;

        public static int photo_editing_fragment = 2130903137;

        public static int photo_share = 2130903138;

        public static int photogram_dialog = 2130903139;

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

        /**
         * schedule_alarm_dialog_fragment 2130903152, schedule_calendar_dialog_fragment 2130903153
         * and schedule_fragment 2130903154 run consecutively.
         */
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

        /**
         * slidingmenumain here is 2130903162, and Ids declares a field of the same name as
         * 2131165668.
         */
        public static int slidingmenumain = 2130903162;

        public static int social = 2130903163;

        public static int social_share = 2130903164;

        public static int social_story_fragment = 2130903165;

        public static int spinner_item = 2130903166;

        /**
         * Layouts.splash is 2130903167, while Drawables.splash is 2130837681.
         */
        public static int splash = 2130903167;

        public static int story = 2130903168;

        public static int subheading_control = 2130903169;

        public static int sync = 2130903170;

        public static int ticker = 2130903171;

        public static int twitter = 2130903174;

        public static int user_data_rating_control = 2130903175;

        public static int user_data_voting_control = 2130903176;

        public static int userdata_cell = 2130903177;

        public static int weather_overlay = 2130903178;

        public static int weather_popup = 2130903179;

        public static int weather_row = 2130903180;

        /**
         * web, at 2130903181, is the highest value in this holder and the last field declared.
         */
        public static int web = 2130903181;

    }

    /**
     * Holds view identifiers, from wrap_content at 2131165184 up to web_browser at 2131165747. The
     * listing follows the names, but the numbers cluster by component. For example, the
     * countdown_timer_ ids form one consecutive block and the weather_popup_ ids another. Several
     * names here also appear in Strings, Layouts or Drawables with different numbers.
     */
    public static final class Ids {

        /**
         * The abs__ ids fall in two blocks by value. abs__home, abs__up, abs__action_menu_divider,
         * abs__action_menu_presenter and the two abs__progress_ ids take 2131165194 to 2131165199.
         * The other twenty-three run from abs__action_bar_title (2131165325) to
         * abs__action_mode_bar (2131165347).
         */
        public static int abs__action_bar = 2131165343;

        public static int abs__action_bar_container = 2131165342;

        public static int abs__action_bar_subtitle = 2131165326;

        public static int abs__action_bar_title = 2131165325;

        public static int abs__action_context_bar = 2131165344;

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

        /**
         * The sort controls are numbered sort_button_container 2131165439, sort_label 2131165440,
         * alpha_sort_btn 2131165441, fav_sort_btn 2131165442, ratings_sort_btn 2131165443 and
         * votes_sort_btn 2131165444.
         */
        public static int alpha_sort_btn = 2131165441;

        public static int banner_ad_container = 2131165410;

        /**
         * blocks (2131165356) and blocks_scroll (2131165355) sit next to body_scroll_view
         * (2131165353) and body (2131165354). They are far from blocks_ruler (2131165286) and
         * blocks_now (2131165287).
         */
        public static int blocks = 2131165356;

        public static int blocks_now = 2131165287;

        public static int blocks_ruler = 2131165286;

        public static int blocks_scroll = 2131165355;

        public static int body = 2131165354;

        public static int body_scroll_view = 2131165353;

        public static int border_layout = 2131165391;

        /**
         * bottom (2131165321) and top (2131165322) are different ids from bottom_container
         * (2131165309) and top_container (2131165308). The similar names select different views.
         */
        public static int bottom = 2131165321;

        public static int bottom_container = 2131165309;

        public static int bottom_line = 2131165367;

        public static int bundle_image = 2131165360;

        /**
         * capture_preview_view 2131165536, capture_viewfinder_view 2131165537 and
         * capture_status_view 2131165538 are listed alphabetically as preview, status, viewfinder,
         * but numbered as preview, viewfinder, status.
         */
        public static int capture_preview_view = 2131165536;

        public static int capture_status_view = 2131165538;

        public static int capture_viewfinder_view = 2131165537;

        public static int checkbox_image = 2131165364;

        public static int child_control_container = 2131165392;

        public static int clear_button = 2131165247;

        /**
         * The countdown_timer_ ids form one consecutive block: image 2131165368, then text_layout
         * 2131165369, then each unit followed by its _label. Days take 2131165370 and 2131165371,
         * hours 2131165372 and 2131165373, mins 2131165374 and 2131165375, and secs 2131165376 and
         * 2131165377.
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

        /**
         * detail_submenu_layout (2131165251) and detail_action_bar (2131165252) are followed by
         * the detail_button_ ids: fav 2131165253, social 2131165254, photo 2131165255, ticket
         * 2131165256, web 2131165257, phone 2131165258, notes 2131165259 and directions
         * 2131165260. The detail_actionbar_ ids follow later as bookmarks 2131165262, favorites
         * 2131165263, share 2131165264 and notes 2131165265.
         */
        public static int detail_action_bar = 2131165252;

        public static int detail_actionbar_bookmarks = 2131165262;

        public static int detail_actionbar_favorites = 2131165263;

        public static int detail_actionbar_notes = 2131165265;

        public static int detail_actionbar_share = 2131165264;

        public static int detail_button_directions = 2131165260;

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
         * detail_line1 to detail_line5 take 2131165270 to 2131165274 in order, right after
         * detail_image (2131165268) and detail_image_popup (2131165269).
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

        /**
         * Layouts also has detail_text_control (2130903087), while this view id (2131165282) is a
         * separate number.
         */
        public static int detail_text_control = 2131165282;

        public static int detail_title_text = 2131165396;

        public static int detail_total_favorites = 2131165285;

        public static int detail_web = 2131165277;

        public static int dialog_checkbox = 2131165619;

        public static int dialog_imageview = 2131165455;

        public static int dialog_message = 2131165534;

        public static int dialog_rating_bar = 2131165535;

        public static int disableHome = 2131165193;

        public static int discard = 2131165380;

        public static int divide_line = 2131165365;

        public static int done_button = 2131165352;

        public static int drop_bar_layout = 2131165471;

        /**
         * start_time (2131165532) is one below end_time (2131165533). The four toggles just before
         * them are push_enabled 2131165528, sound_enabled 2131165529, vibrate_enabled 2131165530
         * and quiet_time_enabled 2131165531.
         */
        public static int end_time = 2131165533;

        public static int event_info_layout_root = 2131165403;

        public static int fav_sort_btn = 2131165442;

        public static int favorite_action_item = 2131165292;

        public static int favorites = 2131165207;

        public static int feature_description = 2131165408;

        public static int feature_icon = 2131165407;

        public static int feature_image = 2131165317;

        public static int feature_layout_root = 2131165316;

        public static int feature_overlay = 2131165405;

        public static int feature_title = 2131165406;

        /**
         * The featured_content_ ids run layout_root 2131165311, viewpager 2131165312, indicator
         * 2131165313, left 2131165314 and right 2131165315, followed by feature_layout_root
         * 2131165316 and feature_image 2131165317. feature_overlay, feature_title, feature_icon
         * and feature_description belong to a later block, at 2131165405 to 2131165408.
         */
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

        /**
         * The hint_ ids are numbered layout 2131165445, title 2131165446, message 2131165447,
         * image 2131165448, prev 2131165449, done 2131165450, next 2131165451 and view 2131165452.
         * hint_done lies between prev and next by value, though it is listed first.
         */
        public static int hint_done = 2131165450;

        public static int hint_image = 2131165448;

        public static int hint_layout = 2131165445;

        public static int hint_message = 2131165447;

        public static int hint_next = 2131165451;

        public static int hint_prev = 2131165449;

        public static int hint_title = 2131165446;

        public static int hint_view = 2131165452;

        /**
         * The mixed-case ids take the values right after wrap_content (2131165184) and ahead of
         * abs__home: normal 2131165185, listMode 2131165186, tabMode 2131165187, useLogo
         * 2131165188, showHome 2131165189, homeAsUp 2131165190, showTitle 2131165191, showCustom
         * 2131165192 and disableHome 2131165193.
         */
        public static int homeAsUp = 2131165190;

        public static int html_viewer_browser = 2131165454;

        public static int html_viewer_layout_root = 2131165453;

        public static int image = 2131165378;

        public static int image_fragment_layout_root = 2131165456;

        public static int image_fragment_web_container = 2131165457;

        public static int image_viewer_layout_root = 2131165458;

        public static int interstitial_close_button = 2131165460;

        public static int interstitial_image = 2131165459;

        public static int item_name_textview = 2131165366;

        public static int layout_root = 2131165204;

        public static int left = 2131165200;

        public static int left_scroll = 2131165387;

        /**
         * lines_container (2131165677) lies between splash_layout_root (2131165676) and
         * ratings_textview (2131165678), with votes_textview at 2131165679.
         */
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

        /**
         * list_item_top_margin 2131165357, list_item_layout 2131165358 and list_item_bottom_margin
         * 2131165359 are in a different block from the list_item_ cell, gutter and row ids. Those
         * run from list_item_separator (2131165220) to list_item_favorite (2131165232).
         */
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

        /**
         * list_item_row_layout (2131165228) comes before list_item_row1, list_item_row2 and
         * list_item_row3 at 2131165229 to 2131165231. list_item_favorite follows at 2131165232.
         */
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

        /**
         * The main_ ids split into two blocks. The first is main_logo 2131165215,
         * main_menu_wrapper 2131165216, main_grid 2131165217, main_settings 2131165218 and
         * main_weather 2131165219. The second is main_root_layout 2131165477, main_ticker
         * 2131165478, main_countdown_timer_layout 2131165479, main_features 2131165480,
         * main_features_indicator 2131165481, main_fragment_container 2131165482 and
         * main_banner_ad_container 2131165483.
         */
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

        /**
         * menu_type_tag_key (2131165288) and menu_description_tag_key (2131165289) sit between
         * blocks_now (2131165287) and sliding_menu (2131165290). This is far from the menu_image
         * and menu_name ids at 2131165490 and 2131165491.
         */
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

        /**
         * pe_cancel_action_item 2131165323 and pe_done_action_item 2131165324 come right after top
         * (2131165322). The pe_chooser_ and pe_editor_ ids run separately, from 2131165506 to
         * 2131165520.
         */
        public static int pe_cancel_action_item = 2131165323;

        public static int pe_chooser_button_layout = 2131165506;

        public static int pe_chooser_camera_button = 2131165507;

        public static int pe_chooser_description_text = 2131165509;

        public static int pe_chooser_fragment_container = 2131165510;

        public static int pe_chooser_picker_button = 2131165508;

        public static int pe_done_action_item = 2131165324;

        /**
         * The pe_editor_ ids in value order are toolbar_layout 2131165511, top_toolbar 2131165512,
         * description_text 2131165513, overlay_scroller 2131165514, confirm_toolbar 2131165515,
         * confirm_overlay_button 2131165516, remove_overlay_button 2131165517, overlay_filter
         * 2131165518, image_layout 2131165519 and image 2131165520.
         */
        public static int pe_editor_confirm_overlay_button = 2131165516;

        public static int pe_editor_confirm_toolbar = 2131165515;

        public static int pe_editor_description_text = 2131165513;

        public static int pe_editor_image = 2131165520;

        public static int pe_editor_image_layout = 2131165519;

        public static int pe_editor_overlay_filter = 2131165518;

        public static int pe_editor_overlay_scroller = 2131165514;

        public static int pe_editor_remove_overlay_button = 2131165517;

        public static int pe_editor_toolbar_layout = 2131165511;

        public static int pe_editor_top_toolbar = 2131165512;

        public static int photo_caption_layout = 2131165505;

        public static int photo_image_layout = 2131165501;

        public static int photo_layout = 2131165498;

        public static int photo_layout_root = 2131165497;

        /**
         * The photogram_ ids are numbered title 2131165521, message 2131165522, button_layout
         * 2131165523, positive_button 2131165524, negative_button 2131165525 and image 2131165526.
         */
        public static int photogram_button_layout = 2131165523;

        public static int photogram_image = 2131165526;

        public static int photogram_message = 2131165522;

        public static int photogram_negative_button = 2131165525;

        public static int photogram_positive_button = 2131165524;

        public static int photogram_title = 2131165521;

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

        /**
         * In the rating control, avg_label (2131165715) comes before avg_text (2131165716). In the
         * voting control the order flips: voting_control_info_avg_text is 2131165720 and
         * voting_control_info_avg_label is 2131165721. The remaining ids are
         * rating_control_ratingbar_container 2131165713, rating_control_info_layout 2131165714,
         * voting_control_checkbox 2131165717, voting_control_description 2131165718 and
         * voting_control_info_layout 2131165719.
         */
        public static int rating_control_info_avg_label = 2131165715;

        public static int rating_control_info_avg_text = 2131165716;

        public static int rating_control_info_layout = 2131165714;

        public static int rating_control_ratingbar_container = 2131165713;

        public static int ratings_sort_btn = 2131165443;

        public static int ratings_textview = 2131165678;

        /**
         * This id shares its name with Drawables.refresh_arrow (2130837673). The refresh ids run
         * refresh_container 2131165301, then new_content_notification_container 2131165302 and
         * new_content_label 2131165303, then refresh_view 2131165304, refresh_arrow 2131165305,
         * refresh_progress 2131165306 and refresh_text_view 2131165307.
         */
        public static int refresh_arrow = 2131165305;

        public static int refresh_container = 2131165301;

        public static int refresh_progress = 2131165306;

        public static int refresh_text_view = 2131165307;

        public static int refresh_view = 2131165304;

        public static int right = 2131165201;

        public static int right_scroll = 2131165388;

        public static int save = 2131165379;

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

        /**
         * The scavenger_item_ ids form one block in an order unrelated to the listing: layout_root
         * 2131165574, layout 575, name 576, points 577, scan 578, photo 579, share 580,
         * share_photo 581, help 582, image_sublayout 583, image 584, image_arrow 585,
         * description_scroll 586, description 587, score_layout 588, score_label 589, score 590,
         * goal 591, goal_label 592, buttons_layout 593, previous 594, next 595 and completed 596
         * (last three digits shown).
         */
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

        /**
         * The scavenger_list_ block continues from the item block: layout_root 2131165597, list
         * 598, title_bar 599, loading 600, score_layout 601, score_label 602, score 603, goal 604,
         * goal_label 605, name 606, description 607, completed 608 and points 609 (last three
         * digits shown). As in the item block, score_label comes before score while goal comes
         * before goal_label.
         */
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

        /**
         * The signup ids run scavenger_signup_layout_root 2131165550, then signup_label1 to
         * signup_label4 at 2131165551 to 2131165554, scavenger_button_layout 2131165555, prizes
         * 2131165556, rules 2131165557, privacy 2131165558 and scavenger_steps_table 2131165559.
         * The step and placeholder ids follow, interleaved with register (2131165564), start
         * (2131165567) and scavenger_submit (2131165571), up to signup_label_bottom at 2131165573.
         * Strings uses the signup label names with other values.
         */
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

        /**
         * The submit form ids are scavenger_register_layout_root 2131165610, submit_label1
         * 2131165611, submit_label2 2131165612, name 2131165613, email 2131165614, phone
         * 2131165615, submit_button_layout 2131165616 and scavenger_submit_button 2131165617.
         * scavenger_submit (2131165571) is a separate id in the signup block.
         */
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

        /**
         * Most settings ids with a _text or _label suffix are one below the id of the same name
         * without that suffix. app_alerts_text 2131165637 and app_alerts 2131165638 follow this
         * rule, as do favorite_alerts at 2131165639 and 2131165640, favorite_calendar at
         * 2131165641 and 2131165642, and version_label 2131165643 with version 2131165644.
         * web_sync_label (2131165631) is an exception, since web_sync is 2131165635.
         */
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

        /**
         * The feedback ids are settings_feedback 2131165645, instruction_label 2131165646,
         * email_label 2131165647, email 2131165648, subject_label 2131165649, subject 2131165650,
         * feedback_label 2131165651, feedback_text 2131165652 and send 2131165653. They are
         * followed by settings_web 2131165654, settings_bottom_layout 2131165655,
         * settings_created_by 2131165656 and, at 2131165658, settings_test_mode.
         */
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

        /**
         * Strings declares settings_web_sync_text as 2131493001, while this view id of the same
         * name is 2131165634.
         */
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

        /**
         * sliding_menu (2131165290) sits far from the other sliding_menu_ ids. Those run
         * item_header 2131165661, header_name 2131165662, item 2131165663, image 2131165664, name
         * 2131165665, child_item 2131165666 and child_name 2131165667, followed by slidingmenumain
         * 2131165668.
         */
        public static int sliding_menu = 2131165290;

        public static int sliding_menu_child_item = 2131165666;

        public static int sliding_menu_child_name = 2131165667;

        public static int sliding_menu_header_name = 2131165662;

        public static int sliding_menu_image = 2131165664;

        public static int sliding_menu_item = 2131165663;

        public static int sliding_menu_item_header = 2131165661;

        public static int sliding_menu_name = 2131165665;

        public static int slidingmenumain = 2131165668;

        /**
         * The social_ ids run social_layout_root 2131165669, social_layout 2131165670, social_text
         * 2131165671 and social_text_example 2131165672, then three toggle ids ending with
         * social_both at 2131165675. Strings.social_text (2131493003) shares a name with one of
         * these ids.
         */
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

        /**
         * The story_ ids are numbered layout_root 2131165411, pager 2131165412, layout 2131165413,
         * name 2131165414, date 2131165415, description_scroll 2131165416, image_layout
         * 2131165417, image 2131165418, description 2131165419 and action 2131165420.
         * story_share_action_item (2131165291) belongs with the other *_action_item ids at
         * 2131165291 to 2131165299.
         */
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

        /**
         * The sync ids run sync_layout_root 2131165680, sync_title_bar 2131165681 and sync_title
         * 2131165682. Each _text id is then one below its partner: pull_text 2131165683 and pull
         * 2131165684, push_text 2131165685 and push 2131165686. tickerText follows at 2131165687.
         */
        public static int sync_layout_root = 2131165680;

        public static int sync_pull = 2131165684;

        public static int sync_pull_text = 2131165683;

        public static int sync_push = 2131165686;

        public static int sync_push_text = 2131165685;

        public static int sync_title = 2131165682;

        public static int sync_title_bar = 2131165681;

        public static int tabMode = 2131165187;

        /**
         * drop_bar_layout 2131165471, filter_dropdown 2131165472, filter_scroll_button 2131165473
         * and tab_bar_layout 2131165474 are followed by username 2131165475 and password
         * 2131165476.
         */
        public static int tab_bar_layout = 2131165474;

        public static int tab_container = 2131165389;

        public static int tab_textview = 2131165390;

        /**
         * tags_container 2131165430, select_all_tags_container 2131165431 and tag_list_container
         * 2131165432 are mirrored at 2131165436 to 2131165438 by locations_container,
         * select_all_locations_container and location_list_container.
         */
        public static int tag_list_container = 2131165432;

        public static int tags_container = 2131165430;

        public static int tickerText = 2131165687;

        public static int title = 2131165206;

        public static int title_bar = 2131165205;

        public static int top = 2131165322;

        public static int top_container = 2131165308;

        public static int triangle = 2131165319;

        public static int twitter_text = 2131165712;

        public static int underline = 2131165320;

        public static int useLogo = 2131165188;

        /**
         * The userdata_ ids follow list_item_favorite (2131165232). userdata_layout is 2131165233.
         * The favorite layout, image and text take 2131165234 to 2131165236,
         * userdata_totals_layout is 2131165237, ratings take 2131165238 to 2131165240, and votes
         * take 2131165241 to 2131165243.
         */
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

        /**
         * weather_overlay_layout 2131165722, weather_image 2131165723, weather_city_label
         * 2131165724, weather_temperature_label 2131165725 and weather_summary_label 2131165726
         * form one block. weather_dialog_layout_root starts the next block at 2131165727.
         */
        public static int weather_city_label = 2131165724;

        public static int weather_dialog_layout_root = 2131165727;

        public static int weather_footer_image = 2131165739;

        public static int weather_image = 2131165723;

        public static int weather_overlay_layout = 2131165722;

        /**
         * The popup ids run container 2131165728, current_day 729, city_label 730,
         * temperature_label 731, index_chill_label 732 and its value 733, precipitation_label 734
         * and its value 735, detail_label 736, footer 737, footer_label 738, weather_footer_image
         * 739 and close 740. The row ids follow: row 741, row_day_label 742, weather_row_image
         * 743, row_high_low_label 744 and row_summary_label 745 (last three digits shown).
         */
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

        /**
         * web_layout_root (2131165746) and web_browser (2131165747) hold the highest values in
         * this holder.
         */
        public static int web_browser = 2131165747;

        public static int web_layout_root = 2131165746;

        public static int workspace = 2131165625;

        /**
         * wrap_content holds the lowest value in this holder, 2131165184. That value is not the
         * platform's ViewGroup.LayoutParams.WRAP_CONTENT, which is negative, so the two are not
         * interchangeable.
         */
        public static int wrap_content = 2131165184;

        /**
         * x_axis 2131165621, x_axis_ruler 2131165622, y_axis 2131165623, y_axis_ruler 2131165624,
         * workspace 2131165625 and schedule_empty 2131165626 form one block after schedule_filters
         * (2131165620).
         */
        public static int x_axis = 2131165621;

        public static int x_axis_ruler = 2131165622;

        public static int y_axis = 2131165623;

        public static int y_axis_ruler = 2131165624;

    }

    /**
     * Holds drawable identifiers. In this holder the values rise by one per field in listing
     * order, for example back_list 2130837589, back_title 2130837590 and bg_detail_tab 2130837591.
     * They start at 2130837504 and end at 2130837698. No code here keeps the two orders aligned,
     * so adding a field in the middle of the listing does not by itself renumber anything.
     */
    public static final class Drawables {

        /**
         * The 85 abs__ drawables take 2130837504 to 2130837588, ending with
         * abs__tab_unselected_pressed_holo.
         */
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

        /**
         * back_list (2130837589) is the first field after the abs__ run, one above
         * abs__tab_unselected_pressed_holo (2130837588).
         */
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
         * btn_star (2130837603) is followed by six separate state ids, off_focused, off_normal,
         * off_pressed, on_focused, on_normal and on_pressed, at 2130837604 to 2130837609. Code
         * that names btn_star gets 2130837603 and none of the variants.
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

        /**
         * camera_crop_height (2130837622) is both listed and numbered before camera_crop_width
         * (2130837623).
         */
        public static int camera_crop_height = 2130837622;

        public static int camera_crop_width = 2130837623;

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

        /**
         * favorite_add 2130837634 and favorite_remove 2130837635, like bookmark_add 2130837592 and
         * bookmark_remove 2130837593, are separate ids for the two states. The Ids holder's
         * favorites field (2131165207) is unrelated.
         */
        public static int favorite_add = 2130837634;

        public static int favorite_remove = 2130837635;

        public static int fb_login = 2130837636;

        public static int fb_login_button = 2130837637;

        public static int fb_login_down = 2130837638;

        public static int fb_logout = 2130837639;

        public static int fb_logout_button = 2130837640;

        public static int fb_logout_down = 2130837641;

        /**
         * filter_bar is 2130837642 here and 2130903105 in Layouts, and Ids uses the different name
         * filter_bar_layout (2131165245).
         */
        public static int filter_bar = 2130837642;

        public static int filter_check_off = 2130837643;

        public static int filter_check_on = 2130837644;

        public static int filter_footer = 2130837645;

        public static int filter_title = 2130837646;

        public static int filterbar_clear = 2130837647;

        public static int foursquare_icon = 2130837648;

        public static int foursquare_login_button = 2130837649;

        public static int foursquare_logout_button = 2130837650;

        /**
         * icon 2130837651, icon_left 2130837652, icon_right 2130837653 and icon_share 2130837654
         * run consecutively.
         */
        public static int icon = 2130837651;

        public static int icon_left = 2130837652;

        public static int icon_right = 2130837653;

        public static int icon_share = 2130837654;

        public static int ind_link = 2130837655;

        public static int ind_slider_left = 2130837656;

        public static int ind_slider_right = 2130837657;

        public static int indicator_autocrop = 2130837658;

        public static int list_cellback = 2130837659;

        public static int list_ratings = 2130837660;

        public static int list_voting = 2130837661;

        public static int map_layers = 2130837662;

        public static int map_marker = 2130837663;

        public static int map_target = 2130837664;

        /**
         * marker_blue, marker_green and marker_red take 2130837665 to 2130837667, after
         * map_layers, map_marker and map_target at 2130837662 to 2130837664.
         */
        public static int marker_blue = 2130837665;

        public static int marker_green = 2130837666;

        public static int marker_red = 2130837667;

        public static int nophoto = 2130837668;

        public static int now_bar = 2130837669;

        public static int orangutan = 2130837670;

        public static int popup_small = 2130837671;

        public static int qrcode = 2130837672;

        /**
         * Drawables.refresh_arrow (2130837673) and Ids.refresh_arrow (2131165305) share a name but
         * not a value.
         */
        public static int refresh_arrow = 2130837673;

        public static int scrollbar = 2130837674;

        public static int searchbar_clear = 2130837675;

        public static int seed_plus = 2130837676;

        public static int seed_x = 2130837677;

        public static int shadow = 2130837678;

        public static int show_less_arrow = 2130837679;

        public static int show_more_arrow = 2130837680;

        /**
         * Drawables.splash (2130837681) differs from Layouts.splash (2130903167).
         */
        public static int splash = 2130837681;

        public static int stub = 2130837682;

        public static int titlebartranslucent = 2130837683;

        public static int twitter_login = 2130837684;

        public static int twitter_login_button = 2130837685;

        public static int twitter_login_down = 2130837686;

        public static int twitter_logout = 2130837687;

        public static int vertical_separator = 2130837688;

        /**
         * voting (2130837689) and voting_selected (2130837690) are separate state ids.
         */
        public static int voting = 2130837689;

        public static int voting_selected = 2130837690;

        /**
         * The seven vpi__ drawables take 2130837691 to 2130837697, just before the final field of
         * this holder at 2130837698.
         */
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
     * Holds seven animation identifiers, 2130968576 to 2130968582, rising by one in listing order
     * from cycle_4 to slide_up.
     */
    public static final class Animations {

        public static int cycle_4 = 2130968576;

        /**
         * push_left_out 2130968577, push_up_in 2130968578 and push_up_out 2130968579 are three
         * separate ids, and shake (2130968580) follows them.
         */
        public static int push_left_out = 2130968577;

        public static int push_up_in = 2130968578;

        public static int push_up_out = 2130968579;

        public static int shake = 2130968580;

        public static int slide_down = 2130968581;

        /**
         * slide_up holds 2130968582, the highest value in this holder and the last one declared.
         * Like every field in the file it is a plain static int, so a write to it anywhere changes
         * what later readers of Resources2.Animations.slide_up receive.
         */
        public static int slide_up = 2130968582;

    }
}
