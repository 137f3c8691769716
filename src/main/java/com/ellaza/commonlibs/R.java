package com.ellaza.commonlibs;

public final class R {
    public static final class anim {
        /**
         * 对话框的加载动画
         */
        public static final int loading = 0x7f040005;
    }
    public static final class attr {
        /**
         * < 是否显示箭头
         */
        public static final int arrowShow = 0x7f01002f;
        /**
         * < 显示文福
         */
        public static final int keyText = 0x7f010030;
        /**
         * < 显示文福颜色
         */
        public static final int keyTextColor = 0x7f01002e;
        /**
         * < 显示文福字体大小
         */
        public static final int keyTextSize = 0x7f01002b;
        /**
         * < 值文福
         */
        public static final int valueText = 0x7f010031;
        /**
         * < 值文福颜色
         */
        public static final int valueTextColor = 0x7f01002d;
        /**
         * < 值文福字体大小
         */
        public static final int valueTextSize = 0x7f01002c;
        /**
         * < 图标
         */
        public static final int imgSrc = 0x7f010032;
        /**
         * < 箭头图片资源id
         */
        public static final int arrowSrc = 0x7f010033;
        /**
         * < 标题字体大小
         */
        public static final int titleTextSize = 0x7f010034;
        /**
         * < 标题字体颜色
         */
        public static final int titleTextColor = 0x7f010035;
        /**
         * < 左侧按钮背景
         */
        public static final int leftBtnBackground = 0x7f010036;
        /**
         * < 左按钮图标
         */
        public static final int leftBtnSrc = 0x7f010037;
        /**
         * < 底部线段是否显示
         */
        public static final int dividerShow = 0x7f010038;
        /**
         * < 标题文本
         */
        public static final int titleText = 0x7f010039;
        /**
         * < 底部线段的颜色
         */
        public static final int dividerColor = 0x7f01003a;
        /**
         * < 左侧按钮是否显示
         */
        public static final int leftBtnShow = 0x7f01003b;
        /**
         * < 左侧按钮显示的文本
         */
        public static final int leftBtnText = 0x7f01003c;
        /**
         * < 左侧按钮按钮字体大小
         */
        public static final int leftBtnTextSize = 0x7f01003d;
        /**
         * < 左侧按钮字体颜色
         */
        public static final int leftBtnTextColor = 0x7f01003e;
        /**
         * < 右侧按钮的背景
         */
        public static final int rightBtnBackground = 0x7f01003f;
        /**
         * < 右侧按钮的图标
         */
        public static final int rightBtnSrc = 0x7f010040;
        /**
         * < 右侧按钮是否显示
         */
        public static final int rightBtnShow = 0x7f010041;
    }
    public static final class color {
        public static final int background_color = 0x7f080011;
        /**
         * 导航背景色
         */
        public static final int nav_bg_color = 0x7f080012;
        /**
         * 主题颜色
         */
        public static final int main_color = 0x7f080013;
        /**
         * 主题颜色Press状态
         */
        public static final int main_color_press = 0x7f080014;
        /**
         * 线条强调颜色
         */
        public static final int stroke_color = 0x7f080015;
        /**
         * Press的颜色
         */
        public static final int pressed_color = 0x7f080016;
        /**
         * 底部导航颜色
         */
        public static final int bottom_nav_bg_color = 0x7f080017;
        /**
         * 底部线段颜色
         */
        public static final int view_divider_color = 0x7f080018;
        /**
         * 列表分割线颜色
         */
        public static final int list_divider_color = 0x7f080019;
    }
    public static final class dimen {
        /**
         * Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin = 0x7f0b000d;
        public static final int activity_vertical_margin = 0x7f0b000e;
    }
    public static final class drawable {
        public static final int aib_loading_img_bkg_01 = 0x7f020005;
        public static final int aib_loading_img_bkg_02 = 0x7f020006;
        public static final int aib_loading_img_bkg_03 = 0x7f020007;
        public static final int aib_loading_img_bkg_04 = 0x7f020008;
        public static final int aib_loading_img_bkg_05 = 0x7f020009;
        public static final int aib_loading_img_bkg_06 = 0x7f02000a;
        public static final int aib_loading_img_bkg_07 = 0x7f02000b;
        public static final int aib_loading_img_bkg_08 = 0x7f02000c;
        public static final int aib_loading_img_bkg_09 = 0x7f02000d;
        public static final int aib_loading_img_bkg_10 = 0x7f02000e;
        public static final int aib_loading_img_bkg_11 = 0x7f02000f;
        public static final int aib_loading_img_bkg_12 = 0x7f020010;
        /**
         * 通用按钮的背景
         */
        public static final int common_btn_bg = 0x7f020086;
        /**
         * 向右的箭头
         */
        public static final int bxs_arrow_icon = 0x7f020039;
        public static final int ic_launcher = 0x7f0200d7;
        /**
         * 导航的返回图标
         */
        public static final int bxs_nav_back_icon = 0x7f02003a;
        public static final int img_select_icon = 0x7f020101;
        public static final int img_unselect_icon = 0x7f020102;
        /**
         * 输入框底部有线段的背景
         */
        public static final int input_line = 0x7f020105;
        /**
         * 输入框的底部线段，点击获取焦点状态
         */
        public static final int input_line_focus = 0x7f020106;
        /**
         * 输入框的底部线段，默认状态
         */
        public static final int input_line_normal = 0x7f020107;
        public static final int loading_bg = 0x7f02010c;
        /**
         * 加载更过拖动箭头
         */
        public static final int xlistview_arrow = 0x7f020243;
        public static final int star_empty = 0x7f0201fd;
        public static final int star_full = 0x7f0201fe;
        public static final int star_half = 0x7f0201ff;
    }
    public static final class id {
        public static final int viewpager = 0x7f0d00fb;
        public static final int contanierIndicator = 0x7f0d00fc;
        public static final int datepicker = 0x7f0d00fd;
        public static final int timepicker = 0x7f0d00fe;
        /**
         * < 加载等待框
         */
        public static final int dialog_view = 0x7f0d00ff;
        public static final int ProgressBar_dlg_loading = 0x7f0d0100;
        public static final int TextView_dlg_loading_msg = 0x7f0d0101;
        /**
         * < 默认显示为空时的视图
         */
        public static final int TextView_empty = 0x7f0d0102;
        /**
         * 标题栏的标题
         */
        public static final int Nav_title = 0x7f0d010a;
        /**
         * 导航条左侧视图
         */
        public static final int Nav_left = 0x7f0d0167;
        /**
         * 左侧按钮的xml视图， 显示图片
         */
        public static final int Nav_leftImg = 0x7f0d0168;
        /**
         * 导航条底部的分割线
         */
        public static final int Nav_divider = 0x7f0d016a;
        /**
         * 导航条右侧图片
         */
        public static final int Nav_rightImg = 0x7f0d0169;
        /**
         * 导航条左侧文本
         */
        public static final int Nav_leftTxt = 0x7f0d0162;
        public static final int ImageView_row_img = 0x7f0d017c;
        /**
         * 每行显示的key
         */
        public static final int TextView_row_key = 0x7f0d017d;
        /**
         * 每行显示的value
         */
        public static final int TextView_row_value = 0x7f0d017e;
        /**
         * 指向其它页面的箭头
         */
        public static final int ImageView_row_arrow = 0x7f0d017f;
        public static final int xlistview_header_content = 0x7f0d0232;
        public static final int xlistview_header_text = 0x7f0d0233;
        public static final int xlistview_header_hint_textview = 0x7f0d0234;
        public static final int xlistview_header_arrow = 0x7f0d0236;
        public static final int xlistview_header_progressbar = 0x7f0d0237;
        public static final int xlistview_footer_content = 0x7f0d022f;
        public static final int xlistview_footer_progressbar = 0x7f0d0230;
        public static final int xlistview_footer_hint_textview = 0x7f0d0231;
        public static final int xlistview_header_time = 0x7f0d0235;
    }
    public static final class layout {
        public static final int bxs_date_time_view = 0x7f030043;
        /**
         * 等待对话框
         */
        public static final int bxs_dialog_loading = 0x7f030044;
        /**
         * 通用的空白显示视图
         */
        public static final int bxs_empty_view = 0x7f030045;
        public static final int bxs_imgrollview = 0x7f030046;
        public static final int bxs_activity_img_show = 0x7f030042;
        /**
         * 带一个key和value显示在左右两侧的视图
         */
        public static final int row_key_value = 0x7f030073;
        /**
         * 导航视图
         */
        public static final int nav_view = 0x7f03006a;
        public static final int xlistview_header = 0x7f0300ba;
        public static final int xlistview_footer = 0x7f0300b9;
    }
    public static final class string {
        public static final int xlistview_header_hint_normal = 0x7f06000b;
        public static final int xlistview_header_hint_ready = 0x7f06000c;
        public static final int xlistview_header_hint_loading = 0x7f06000d;
        public static final int xlistview_header_last_time = 0x7f06000e;
        public static final int xlistview_footer_hint_normal = 0x7f06000f;
        public static final int xlistview_footer_hint_ready = 0x7f060010;
    }
    public static final class style {
        public static final int LoadingDialog = 0x7f070007;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class styleable {
        public static final int[] keyValueRowView = {R.attr.keyTextSize, R.attr.valueTextSize, R.attr.valueTextColor, R.attr.keyTextColor, R.attr.arrowShow, R.attr.keyText, R.attr.valueText, R.attr.imgSrc, R.attr.arrowSrc};

        /**
         * < 显示文福
         */
        public static final int keyValueRowView_keyText = 0x5;

        /**
         * < 显示文福字体大小
         */
        public static final int keyValueRowView_keyTextSize = 0x0;

        /**
         * < 图标
         */
        public static final int keyValueRowView_imgSrc = 0x7;

        /**
         * < 值文福颜色
         */
        public static final int keyValueRowView_valueTextColor = 0x2;

        /**
         * < 箭头图片资源id
         */
        public static final int keyValueRowView_arrowSrc = 0x8;

        /**
         * < 值文福
         */
        public static final int keyValueRowView_valueText = 0x6;

        /**
         * < 值文福字体大小
         */
        public static final int keyValueRowView_valueTextSize = 0x1;

        /**
         * < 显示文福颜色
         */
        public static final int keyValueRowView_keyTextColor = 0x3;

        /**
         * < 是否显示箭头
         */
        public static final int keyValueRowView_arrowShow = 0x4;

        public static final int[] navView = {R.attr.titleTextSize, R.attr.titleTextColor, R.attr.leftBtnBackground, R.attr.leftBtnSrc, R.attr.dividerShow, R.attr.titleText, R.attr.dividerColor, R.attr.leftBtnShow, R.attr.leftBtnText, R.attr.leftBtnTextSize, R.attr.leftBtnTextColor, R.attr.rightBtnBackground, R.attr.rightBtnSrc, R.attr.rightBtnShow};

        /**
         * < 左侧按钮字体颜色
         */
        public static final int navView_leftBtnTextColor = 0xa;

        /**
         * < 左侧按钮是否显示
         */
        public static final int navView_leftBtnShow = 0x7;

        /**
         * < 标题文本
         */
        public static final int navView_titleText = 0x5;

        /**
         * < 左侧按钮图标
         */
        public static final int navView_leftBtnSrc = 0x3;

        /**
         * < 左侧按钮显示的文本
         */
        public static final int navView_leftBtnText = 0x8;

        /**
         * < 左侧按钮字体大小
         */
        public static final int navView_leftBtnTextSize = 0x9;

        /**
         * < 右侧按钮是否显示
         */
        public static final int navView_rightBtnShow = 0xd;

        /**
         * < 右侧按钮的图标
         */
        public static final int navView_rightBtnSrc = 0xc;

        /**
         * < 右侧按钮的背景
         */
        public static final int navView_rightBtnBackground = 0xb;

        /**
         * < 标题字体大小
         */
        public static final int navView_titleTextSize = 0x0;

        /**
         * < 底部线段是否显示
         */
        public static final int navView_dividerShow = 0x4;

        /**
         * < 标题字体颜色
         */
        public static final int navView_titleTextColor = 0x1;

        /**
         * < 底部线段的颜色
         */
        public static final int navView_dividerColor = 0x6;

        /**
         * < 左侧按钮背景
         */
        public static final int navView_leftBtnBackground = 0x2;
    }
}
