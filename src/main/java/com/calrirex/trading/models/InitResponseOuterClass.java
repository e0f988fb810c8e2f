package com.calrirex.trading.models;

import k.i.g.r_2;

public final class InitResponseOuterClass {
	private InitResponseOuterClass() {}
	/**
	 * The body is empty, so calling this leaves the registry unchanged.
	 */
	public static void registerAllExtensions(
			r_2 registry) {
	}
}
