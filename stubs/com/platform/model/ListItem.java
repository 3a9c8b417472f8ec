// Stand-in for the sign-in/ranking platform SDK's rank-list entry. The stand-in keeps no cloud data, so none exists.
package com.platform.model;

public interface ListItem {
	int getRank();

	String getName();

	int getScore();

	String getId();
}
