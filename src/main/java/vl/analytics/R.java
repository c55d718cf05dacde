package vl.analytics;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0d0027;

        public static final int sdk_client_id = 0x7f0d0076;
        public static final int sdk_domain = 0x7f0d0077;
        public static final int sdk_key_oauth = 0x7f0d0078;

        private string() {
        }
    }
}
