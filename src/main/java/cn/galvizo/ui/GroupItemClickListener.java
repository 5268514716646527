/*
 * Handles a tap on a child cell in topGrid. It records the cell's index as selectedChild, builds a
 * "group->child" label and type code for titleBlock, updates the view's title and starts loading.
 * The tapped cell is then selected in the grid. GroupClickListener calls it directly through
 * performClick to load the preselected child.
 */
package cn.galvizo.ui;

import android.view.View;

import java.util.List;

final class GroupItemClickListener implements View.OnClickListener {
	private final int index;
	final GroupClickListener owner;

	GroupItemClickListener(GroupClickListener paramGroupClickListener,
			int paramInt) {
		this.owner = paramGroupClickListener;
		this.index = paramInt;
	}

	public final void onClick(View paramView) {
		// The index is looked up in the group that is selected when the click happens. This
		// matches the grid because GroupClickListener sets selectedGroup before it builds the
		// cells.
		this.owner.view.selectedChild = this.index;
		String str1 = (String) this.owner.view.groupNames
				.get(this.owner.view.selectedGroup);
		String str2 = ((ColumnItem) ((List) this.owner.view.childItems
				.get(this.owner.view.selectedGroup)).get(this.index)).text;
		short s = ((ColumnItem) ((List) this.owner.view.childItems
				.get(this.owner.view.selectedGroup)).get(this.index)).type;
		if (str1.length() > 0) {
			str1 = str1 + "->";
		}
		CBlockInfoTitle title = this.owner.view.titleBlock;
		if (title != null) {
			title.setup(this.owner.view, str1 + str2, s);
			// For type 400 with non-empty blockItems, the items are passed on before loading.
			// cancelled is set here, but it is cleared again below before loadData.
			if ((s == 400) && (CBlockColumnView.blockItems.size() > 0)) {
				title.setItems(CBlockColumnView.blockItems);
				title.cancelled = true;
			}
			if (((List) this.owner.view.childItems
					.get(this.owner.view.selectedGroup)).size() > 1) {
				this.owner.view
						.setTitleText((String) this.owner.view.groupNames
								.get(this.owner.view.selectedGroup) + "->"
								+ str2);
			} else {
				this.owner.view
						.setTitleText((String) this.owner.view.groupNames
								.get(this.owner.view.selectedGroup));
			}
			title.cancelled = false;
			title.loadingFlag = false;
			title.loadData();
		}
		this.owner.view.topGrid.selectItem(paramView);
		paramView.setSelected(true);
	}
}
