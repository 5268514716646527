/*
 * Plain holder for one rank entry, linked to the award block that owns it.
 */
package cn.galvizo.ui;

final class AwardRankItem {
	
	public short code;
	
	public String name;
	
	public int rank;
	
	public String description;

	final CBlockQueryAward owner;
	
	AwardRankItem(CBlockQueryAward owner){
		this.owner = owner;
	}
}
