/*
 * Holds one weather report: the city, high, low and current temperatures, a condition text, an int
 * icon id, a message and two fields named WD and WS. Every value except iconId is a String. Each
 * field has a getter and a setter, and the upper-case fields keep their case in the accessor names
 * getWD, setWD, getWS and setWS.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class Weather implements JSONBean {
	private static final long serialVersionUID = -4210603546191127487L;
	
	public String city;
	public String h_tmp;
	/**
	 * The only int field; the temperatures beside it are text and need parsing before any
	 * comparison.
	 */
	public int iconId;
	public String l_tmp;
	public String msg;
	public String temp;
	public String weather;
	public String WD;
	public String WS;
	
	public String getCity() {
		return city;
	}
	
	public String getH_tmp() {
		return h_tmp;
	}

	public int getIconId() {
		return iconId;
	}

	public String getL_tmp() {
		return l_tmp;
	}

	public String getMsg() {
		return msg;
	}

	public String getTemp() {
		return temp;
	}

	public String getWD() {
		return WD;
	}

	public String getWS() {
		return WS;
	}

	public String getWeather() {
		return weather;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setH_tmp(String h_tmp) {
		this.h_tmp = h_tmp;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setL_tmp(String l_tmp) {
		this.l_tmp = l_tmp;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	/**
	 * The parameter is named wD, so the assignment needs no this prefix to reach the upper-case
	 * field; setWS below works the same way.
	 */
	public void setWD(String wD) {
		WD = wD;
	}

	public void setWS(String wS) {
		WS = wS;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}
}
