package com.ixlevia.ble;

public final class R {
	public static final class string {
		public static final int app_name = 2131689512;

		private string() {
		}
	}

	private R() {
	}
}
