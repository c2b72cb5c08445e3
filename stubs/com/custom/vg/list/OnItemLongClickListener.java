/* Stand-in for the CustomListView library (not served here). */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {

	/** parent is always null: CustomListView is no AdapterView. */
	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
