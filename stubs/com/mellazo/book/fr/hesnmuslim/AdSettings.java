// Stand-in for the ad service's settings: no ad network can be had here.
package com.mellazo.book.fr.hesnmuslim;

public class AdSettings {
	public enum AdConfig { DEFAULT }
}
