/*
 * Click handler that builds a CBlockChangeAward on the owner's context, hands it the owner with
 * its totalPoints and pointsPerMonth, then displays it.
 */
package cn.galvizo.ui;

import android.view.View;

final class QueryAwardClickListener implements View.OnClickListener {

	final CBlockQueryAward owner;

	QueryAwardClickListener(CBlockQueryAward owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		CBlockChangeAward block = new CBlockChangeAward(owner.getContext());
		block.setAwardInfo(owner, owner.totalPoints, owner.pointsPerMonth);
		block.display();
	}

}
