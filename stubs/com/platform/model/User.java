// Stand-in for the sign-in/ranking platform SDK's signed-in user. The stand-in signs nobody in, so none exists.
package com.platform.model;

public interface User {
	String getNickname();

	String getName();

	int getRank();

	/** The rank, as getRank(). */
	int a();

	void update();
}
