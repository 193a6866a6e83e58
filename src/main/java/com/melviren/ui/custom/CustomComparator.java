/*
 * Orders MenuData ascending by Priority, by subtraction; priorities 3 and 5 compare as -2.
 */
package com.melviren.ui.custom;

import com.melviren.data.entities.MenuData;

import java.util.Comparator;

public class CustomComparator implements Comparator<MenuData> {
	public int compare(MenuData original, MenuData dup) {
		return (original.Priority) - (dup.Priority);
	}
}
