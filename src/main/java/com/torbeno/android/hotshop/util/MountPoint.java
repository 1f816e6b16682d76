/*
 * Holds one dev_mount entry parsed from vold.fstab by StorageUtils.
 */
package com.torbeno.android.hotshop.util;

final class MountPoint {
	public String label;
	public String mountPoint;
	public String fsType;
	public String[] devices;
}
