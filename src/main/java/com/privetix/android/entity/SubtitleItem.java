/*
 * Mutable holder for one subtitle line: its time, how long it stays, a color and the text. The
 * color can be set but has no getter.
 */
package com.privetix.android.entity;

public class SubtitleItem {
	private double time;
	private double stay;
	private String color;
	private String text;

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public double getStay() {
		return stay;
	}

	public void setStay(double stay) {
		this.stay = stay;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
