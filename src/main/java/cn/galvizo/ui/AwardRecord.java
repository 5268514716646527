/*
 * Mutable holder for one award record, with every field set through the constructor and linked to
 * its owning block.
 */
package cn.galvizo.ui;

final class AwardRecord {
	
	final CBlockQueryAward owner;
	
	public String title;
	public int score;
	public String detail;
	public int level;
	
	public AwardRecord(CBlockQueryAward owner, String title, int score, String detail, int level){
		this.owner = owner;
		this.title = title;
		this.score = score;
		this.detail = detail;
		this.level = level;
	}
}
