package com.telderix.ares.router;

public final class R {
    private R() {
        super();
    }

    public static final class string {
        public static final int app_name = 2131689510;

        private string() {
            super();
        }
    }

}
