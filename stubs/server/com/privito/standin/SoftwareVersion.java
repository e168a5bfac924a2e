/*
 * Stand-in for the update server's software record: one released version of one software.
 */
package com.privito.standin;

import java.nio.charset.StandardCharsets;

public class SoftwareVersion {
	private String softno;
	private String version;
	private String versionDesc;
	private String versionDate;
	/** The content of the package file (the seed holds a short text, not a real APK). */
	private String file;

	public SoftwareVersion(String softno, String version, String versionDesc, String versionDate, String file) {
		this.softno = softno;
		this.version = version;
		this.versionDesc = versionDesc;
		this.versionDate = versionDate;
		this.file = file;
	}

	public String getSoftno() {
		return softno;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getVersionDate() {
		return versionDate;
	}

	public byte[] getBytes() {
		return file.getBytes(StandardCharsets.UTF_8);
	}

	/** Compares dotted version numbers part by part as numbers ("1.10" > "1.9"; missing parts count as 0). */
	public static int compare(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int c = Long.compare(number(pa, i), number(pb, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static long number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}
}
