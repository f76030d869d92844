/*
 * Holds a received score breakdown for one coop: its id, name and breed, a total, and several int
 * sub-scores. Any int field that is not filled in stays at 0, so an absent score cannot be told
 * apart from a real 0.
 */
package org.zalrotor.yjgj.control.bean.messageReceive;

import java.io.Serializable;

public class ScoreData implements Serializable {

	private String coop_id;

	private String coop_name;
	private String hens_breed;  // 雏鸡品种
	
	private int total_code;
	
	private int kexuefangyi; //科学防疫
	
	private int danjibaoxian; //单鸡保险
	
	private int yingyang; //营养

	private int chandanlv; // 产蛋率

	private int posunlv; //破损率
	
	private int pingjunwendu; //平均温度

	private int junyundu;// 均匀度

	private int chenghuolv; // 成活率

	private int aver_eggweight;// 平鸡蛋重

	public String getCoop_id() {
		return coop_id;
	}

	public String getCoop_name() {
		return coop_name;
	}

	public String getHens_breed() {
		return hens_breed;
	}

	public int getTotal_code() {
		return total_code;
	}

	public int getKexuefangyi() {
		return kexuefangyi;
	}

	public int getDanjibaoxian() {
		return danjibaoxian;
	}

	public int getYingyang() {
		return yingyang;
	}

	public int getChandanlv() {
		return chandanlv;
	}

	public int getPosunlv() {
		return posunlv;
	}

	public int getPingjunwendu() {
		return pingjunwendu;
	}

	public int getJunyundu() {
		return junyundu;
	}

	public int getChenghuolv() {
		return chenghuolv;
	}

	public int getAver_eggweight() {
		return aver_eggweight;
	}
}
