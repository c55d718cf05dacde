package com.galratix.games.moomin.resources;

public final class R {
  private R() {}

  public static final class xml {
    public static final int file_paths = 0x7f100000;

    private xml() {}
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f0e0005;

    public static final int AppTheme = 0x7f0e0006;

    private style() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0d0027;

    public static final int auth_line_button_cancel = 0x7f0d0028;

    public static final int auth_line_button_close = 0x7f0d0029;

    public static final int auth_line_button_ok = 0x7f0d002a;

    public static final int auth_line_game_terms_allow = 0x7f0d002b;

    public static final int auth_line_game_terms_cancel = 0x7f0d002c;

    public static final int auth_line_game_terms_loading = 0x7f0d002d;

    public static final int auth_line_game_terms_reload = 0x7f0d002e;

    public static final int auth_line_game_terms_title = 0x7f0d002f;

    public static final int auth_line_guest_connect = 0x7f0d0030;

    public static final int auth_line_guest_message_1 = 0x7f0d0031;

    public static final int auth_line_guest_message_2 = 0x7f0d0032;

    public static final int auth_line_lead_message_1 = 0x7f0d0033;

    public static final int auth_line_lead_message_2 = 0x7f0d0034;

    public static final int auth_line_line_connect = 0x7f0d0035;

    public static final int litmus_agree_message = 0x7f0d0069;

    public static final int litmus_agree_permit = 0x7f0d006a;

    public static final int litmus_agree_refuse = 0x7f0d006b;

    public static final int litmus_confirm = 0x7f0d006c;

    public static final int litmus_detected_cheating = 0x7f0d006d;

    private string() {}
  }

  public static final class integer {
    public static final int google_play_services_version = 0x7f090004;

    private integer() {}
  }

  public static final class drawable {
    public static final int icon_1 = 0x7f070085;

    private drawable() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f06004b;

    public static final int activity_vertical_margin = 0x7f06004c;

    private dimen() {}
  }

  public static final class color {
    public static final int auth_line_game_terms_allow_button_text_shadow = 0x7f05001a;

    public static final int auth_line_game_terms_bottom = 0x7f05001b;

    public static final int auth_line_game_terms_button_text = 0x7f05001c;

    public static final int auth_line_game_terms_cancel_button_text_shadow = 0x7f05001d;

    public static final int auth_line_game_terms_topbar_text = 0x7f05001e;

    public static final int auth_line_game_welcome_background_land = 0x7f05001f;

    public static final int auth_line_game_welcome_background_port = 0x7f050020;

    public static final int auth_line_game_welcome_guest_connect_button_shadow = 0x7f050021;

    public static final int auth_line_game_welcome_guest_connect_button_text = 0x7f050022;

    public static final int auth_line_game_welcome_line_connect_button_shadow = 0x7f050023;

    public static final int auth_line_game_welcome_line_connect_button_text = 0x7f050024;

    public static final int auth_line_lead_message_1 = 0x7f050025;

    public static final int auth_line_lead_message_2 = 0x7f050026;

    public static final int black = 0x7f05002b;

    public static final int gray = 0x7f050060;

    public static final int white = 0x7f050088;

    private color() {}
  }

  public static final class array {
    public static final int apiAuthAdapter = 0x7f020000;

    public static final int apiBilling = 0x7f020001;

    public static final int apiChannelGW = 0x7f020002;

    public static final int apiGroup = 0x7f020003;

    public static final int apiLan = 0x7f020004;

    public static final int apiLitmus = 0x7f020005;

    public static final int apiLogin = 0x7f020006;

    public static final int apiNelo = 0x7f020007;

    public static final int apiNpush = 0x7f020008;

    public static final int apiPresent = 0x7f020009;

    public static final int apiRanking = 0x7f02000a;

    public static final int apiUILanguage = 0x7f02000b;

    private array() {}
  }
}
