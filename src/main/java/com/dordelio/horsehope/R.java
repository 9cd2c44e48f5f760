package com.dordelio.horsehope;

public final class R {
    public static final class anim {
        public static final int in=0x7f040000;
        public static final int out=0x7f040001;
    }
    public static final class array {
        public static final int hopes_array=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050003;
        public static final int blue=0x7f050008;
        public static final int blue_sky=0x7f05000c;
        public static final int gray=0x7f050006;
        public static final int light_gray=0x7f050007;
        public static final int ll_bg=0x7f050002;
        public static final int lv_bg=0x7f050004;
        public static final int lv_selected=0x7f050005;
        public static final int red=0x7f05000b;
        public static final int resultbule=0x7f050009;
        public static final int title_bg=0x7f05000a;
        public static final int white=0x7f050001;
        public static final int index_tv=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back_normal=0x7f020000;
        public static final int back_pressed=0x7f020001;
        public static final int background_view_rounded_single=0x7f020002;
        public static final int bg_action_button_normal=0x7f020003;
        public static final int bg_action_button_pressed=0x7f020004;
        public static final int bg_et_content=0x7f020005;
        public static final int bg_title=0x7f020006;
        public static final int biz_fb_no_read=0x7f020007;
        public static final int btn_back=0x7f020008;
        public static final int btn_back_nor=0x7f020009;
        public static final int btn_back_pre=0x7f02000a;
        public static final int btn_back_title=0x7f02000b;
        public static final int btn_send_more=0x7f02000c;
        public static final int btn_title_click=0x7f02000d;
        public static final int exit_bg=0x7f02000e;
        public static final int fragment_logout_button_backgroud_normal=0x7f02000f;
        public static final int fragment_logout_button_backgroud_selected=0x7f020010;
        public static final int fragment_logout_button_selector=0x7f020011;
        public static final int fragment_user_message_backgroud=0x7f020012;
        public static final int huanduchunjie=0x7f020013;
        public static final int ic_luncher=0x7f020014;
        public static final int line=0x7f020015;
        public static final int more_normal=0x7f020016;
        public static final int more_pressed=0x7f020017;
        public static final int night_biz_pc_account_usr_icon=0x7f020018;
        public static final int qrcode_1=0x7f020019;
        public static final int recommend_arrow=0x7f02001a;
        public static final int sp_bg=0x7f02001b;
    }
    public static final class id {
        public static final int action_settings=0x7f0b0017;
        public static final int btn_more=0x7f0b0011;
        public static final int btn_ok=0x7f0b0005;
        public static final int btn_send=0x7f0b0015;
        public static final int btn_send_back=0x7f0b0006;
        public static final int cancel_btn=0x7f0b000c;
        public static final int cancleButton=0x7f0b0010;
        public static final int cb_num=0x7f0b0003;
        public static final int confirmButton=0x7f0b000f;
        public static final int et_content=0x7f0b0013;
        public static final int exit_btn=0x7f0b000b;
        public static final int iv_back=0x7f0b0008;
        public static final int iv_recom=0x7f0b000e;
        public static final int lv_contact=0x7f0b0007;
        public static final int lv_horse=0x7f0b0001;
        public static final int oneBtnInfo=0x7f0b0009;
        public static final int pb_send=0x7f0b0014;
        public static final int tishiInfo=0x7f0b000a;
        public static final int tv_cons=0x7f0b0012;
        public static final int tv_name=0x7f0b0002;
        public static final int tv_num=0x7f0b0004;
        public static final int tv_riqi=0x7f0b0000;
        public static final int tv_text=0x7f0b000d;
        public static final int update_progress=0x7f0b0016;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int contactlist_item=0x7f030001;
        public static final int contactslist=0x7f030002;
        public static final int dailog=0x7f030003;
        public static final int exit_dialog=0x7f030004;
        public static final int hope_item=0x7f030005;
        public static final int popupwindow=0x7f030006;
        public static final int send_msg=0x7f030007;
        public static final int softupdate_progress=0x7f030008;
        public static final int splash=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int list_item_single=0x7f090003;
        public static final int popupAnimation=0x7f090002;
    }
}
