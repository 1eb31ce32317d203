package com.example.ufsuperlist;

public final class R {
    public static final class string {
        public static final int title_activity_main=0x7f070043;
        public static final int app_name=0x7f070040;

        /**
         * <p>This is placeholder text to use during development whenever
         * you need some temporary text in your layouts.</p>
         *
         * <p>You can also refer to this text from your source code using the
         * <code>R.string.hello_world</code> reference. Note that it is
         * usually considered a bad practice to do this since hardcoded
         * strings will make it more difficult to globalize your application.
         * However, it can be useful to use actual text and not references
         * to strings during development.</p>
         *
         * <p>When your application is ready for release, you should remove
         * all usages of this field.</p>
         */
        public static final int hello_world=0x7f070041;
        public static final int menu_settings=0x7f070042;
    }

    public static final class drawable {
        public static final int ic_action_search=0x7f020062;
        public static final int ic_launcher=0x7f020063;
    }

    public static final class layout {
        public static final int activity_main=0x7f030006;
    }

    public static final class id {
        public static final int menu_settings=0x7f0a0056;
    }

    public static final class menu {
        public static final int activity_main=0x7f090000;
    }

    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
