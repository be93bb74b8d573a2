/*
 * Maps integer resource names of com.solvelin.gigcasa to identifiers with type byte 0x0d. A
 * constant such as max_font_size (0x7f0d0006) is only the key, and the stored number comes from
 * Resources.getInteger.
 */
package com.solvelin.gigcasa;

public final class R$integer {

    public static final int abc_config_activityDefaultDur = 0x7f0d0002;

    public static final int abc_config_activityShortDur = 0x7f0d0003;

    public static final int abc_max_action_buttons = 0x7f0d0000;

    public static final int cancel_button_image_alpha = 0x7f0d0004;

    public static final int design_snackbar_text_max_lines = 0x7f0d0001;

    public static final int google_play_services_version = 0x7f0d0005;

    public static final int max_font_size = 0x7f0d0006;

    public static final int max_line = 0x7f0d0007;

    public static final int max_summary_line = 0x7f0d0008;

    public static final int max_title_line = 0x7f0d000b;

    public static final int status_bar_notification_info_maxnum = 0x7f0d000d;

}
