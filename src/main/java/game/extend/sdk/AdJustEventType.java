/*
 * Lists game milestone events, each with a numeric id and a string name, and resolves an event
 * from its name.
 */
package game.extend.sdk;

import com.calteto.unitesdkbase.utils.EnumAide;

public enum AdJustEventType {
	ACTIVATION(1, "ACTIVATION"),
	LOGIN(2, "LOGIN"),
	CREATEROLE(3, "CREATEROLE"),
	FIRSTENTERGAME(4, "FIRSTENTERGAME"),
	FIRSTEQUIPMENTGUIDE(5, "FIRSTEQUIPMENTGUIDE"),
	SHUTTLEGATEGUIDE(6, "SHUTTLEGATEGUIDE"),
	TASKGUIDE(7, "TASKGUIDE"),
	SMALLMAPGUIDE(8, "SMALLMAPGUIDE"),
	SKILLGUIDE(9, "SKILLGUIDE"),
	LOGINDAY2(10, "LOGINDAY2"),
	FIRSTRECHARGE(11, "FIRSTRECHARGE"),
	RECHARGE(12, "RECHARGE"),;
	private int id;
	private String name;

	AdJustEventType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Matches against getName(), and each name equals its constant's identifier, so "LOGIN"
	 * resolves to LOGIN; unknown names are left to EnumAide.uncheckOf.
	 */
	public static AdJustEventType ForName(String name) {
		return EnumAide.uncheckOf(AdJustEventType.class, it -> {
			return it.getName();
		}, name);
	}
}
