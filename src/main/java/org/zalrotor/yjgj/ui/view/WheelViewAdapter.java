/*
 * Contract for supplying a wheel's item views by index, with view reuse through convertView, an
 * empty-item view and data-change observer registration.
 */
package org.zalrotor.yjgj.ui.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	public View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
