// Stand-in for the sign-in/ranking platform SDK's rank-list callback: a message and a list of ListItem.
package com.platform.listener.data;

import java.util.List;

public interface ItemListListener {
	void onItemList(String message, List items);
}
