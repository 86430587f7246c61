/*
 * Plain data holder for one record: an int id, a video id string and one contact string, each with
 * a getter and setter. The no-argument constructor leaves them at 0 and null.
 */
package com.talbevel.myproof;

public class OfflineVideoDB2 {
	
	private int id;
	private String strVideoId;
	private String strAContact1;
	
	public OfflineVideoDB2(){}
	public OfflineVideoDB2(int id, String strVideoId, String strAContact1){
		this.id = id;
		this.strVideoId = strVideoId;
		this.strAContact1 = strAContact1;		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStrVideoId() {
		return strVideoId;
	}
	public void setStrVideoId(String strVideoId) {
		this.strVideoId = strVideoId;
	}	
	public String getStrAContact1() {
		return strAContact1;
	}
	public void setStrAContact1(String strAContact1) {
		this.strAContact1 = strAContact1;
	}	

}
