/*
 * Turns a ranking list from the platform client into GameRecord objects and passes them to the
 * handler's thread. Each ListItem becomes one record. All records go into a SaveRecord stored
 * under the key "data" in a Bundle, and the Bundle is sent as a message through
 * LoginManager.handler.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velrirex.xinnian.egame.farmTD3.GameRecord;
import com.velrirex.xinnian.egame.farmTD3.SaveRecord;
import com.platform.listener.data.ItemListListener;
import com.platform.model.ListItem;

import java.util.ArrayList;
import java.util.List;

final class ItemListCallback implements ItemListListener {
	final LoginManager owner;

	//构造方法
	ItemListCallback(LoginManager owner) {
		super();
		this.owner = owner;
	}

	//实现接口方法
	@Override
	public final void onItemList(String message, List items) {
		System.out.println("--" + message);
		// A null list sends nothing, while an empty list still sends a SaveRecord with no records.
		// LoginManager.handler must be assigned before any list arrives.
		if (items != null) {
			ArrayList records = new ArrayList();
			GameRecord record;
			for (ListItem item : (List<ListItem>) items) {
				System.out.println(item.toString());
				record = new GameRecord();
				record.reset();
				record.rank = item.getRank();
				record.title = item.getName();
				// The numeric score is stored as its decimal text, e.g. 1500 becomes "1500".
				record.score = new StringBuilder(String.valueOf(item.getScore())).toString();
				record.id = item.getId();
				records.add(record);
			}
			Handler handler = LoginManager.handler;
			SaveRecord saveRecord = new SaveRecord();
			saveRecord.setRecords(records);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", saveRecord);
			Message msg = handler.obtainMessage();
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
