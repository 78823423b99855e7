package com.taobao.pandora.pandolet.utils;

/**
 * Codes written into the log beside a pandolet's failures.
 */
public enum ErrorCode {

	/**
	 * There is one code per failing phase: init, execute, stop.
	 */
	INIT_PANDOLET_ERROR("PANDOLET-0001"),
	EXECUTE_PANDOLET_ERROR("PANDOLET-0002"),
	STOP_PANDOLET_ERROR("PANDOLET-0003");

	private final String code;

	ErrorCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
