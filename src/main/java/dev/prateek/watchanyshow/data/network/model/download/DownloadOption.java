/*
 * Holds one download option's name and numeric id as mutable public fields with getters and
 * setters. The masked constructor fills in defaults for the arguments whose bits are set, the way
 * Kotlin default parameters work.
 */
package dev.prateek.watchanyshow.data.network.model.download;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadOption {
	public String name;
	public Integer id;

	public DownloadOption() {
		// Mask 3 sets both bits, so a no-argument instance gets an empty name and id -1 instead of
		// nulls.
		this(null, null, 3, null);
	}

	public DownloadOption(String name, Integer id) {
		this.name = name;
		this.id = id;
	}

	public final Integer getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	// Each set bit in mask replaces the matching argument with its default value
	public DownloadOption(String name, Integer id, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this((mask & 1) != 0 ? "" : name, (mask & 2) != 0 ? Integer.valueOf(-1) : id);
	}
}
