/*
 * Uninstantiable holder whose extension-registration method leaves the given registry unchanged.
 */
package com.calrirex.trading.models;

import com.google.protobuf.ExtensionRegistryLite;

public final class InitResponseOuterClass {
	private InitResponseOuterClass() {}
	/**
	 * The body is empty, so calling it has no effect.
	 */
	public static void registerAllExtensions(
			ExtensionRegistryLite registry) {
	}
}
