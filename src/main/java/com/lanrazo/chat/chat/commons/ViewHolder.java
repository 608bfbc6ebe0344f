/*
 * Base RecyclerView holder typed by its item data; subclasses implement onBind to fill the item
 * view from one DATA value.
 */
package com.lanrazo.chat.chat.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

	public ViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void onBind(DATA data);

}
